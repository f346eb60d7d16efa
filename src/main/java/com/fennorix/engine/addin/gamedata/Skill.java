/*
 * Skill record made of the icon header, three text ids, then a LevelUpParam table that carries
 * percent flags because it is built with true. Property, range and percent queries all pass
 * through to that table. Text is looked up through the engine on each call.
 */
package com.fennorix.engine.addin.gamedata;

import com.fennorix.engine.core.JsGameEngine;

import java.io.DataInputStream;

public final class Skill extends Icon {
	private int nameId;
	private int briefDescriptionId;
	private int detailedDescriptionId;
	private LevelUpParam param;

	protected Skill(GameDataAddin gamedataAddin) {
		super(gamedataAddin);
		// Passing true makes the table expect a boolean after each row of six floats in readData.
		param = new LevelUpParam(true);
	}

	@Override
	public IData readData(DataInputStream dis) throws Exception {
		super.readData(dis);
		nameId = dis.readInt();
		briefDescriptionId = dis.readInt();
		detailedDescriptionId = dis.readInt();
		// Fills the existing table in place and comes last, matching the stream order of header,
		// text ids, then table.
		param.readData(dis);
		return this;
	}

	public int getMinValue(int paramIndex) {
		return param.getMinValue(paramIndex);
	}

	public int getMaxValue(int paramIndex) {
		return param.getMaxValue(paramIndex);
	}

	public int getProperty(int index, int value) {
		return param.getProperty(index, value);
	}

	public boolean isValue2Percent(int index) {
		return param.isValue2Percent(index);
	}

	public String getName() {
		return JsGameEngine.getInstance().getText(nameId);
	}

	public String getBriefDescription() {
		return JsGameEngine.getInstance().getText(briefDescriptionId);
	}

	public String getDetailedDescription() {
		return JsGameEngine.getInstance().getText(detailedDescriptionId);
	}

	@Override
	public void dispose() {
		param.dispose();
		param = null;
	}

}
