/*
 * Grants a Hero extra experience as a percentage and then runs its level-up. The Hero is resolved
 * from animationId in initialize and mapped onto the caller through getReplaceActor in execute;
 * its customDatas[customDataId] holds the percentage.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.Hero;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * 等级提升
 */
public class LevelUpTerminalAddin extends AITerminal implements IInput {

	private short animationId;
	private Hero levelUpActor;
	private short customDataId;

	@Override
	public void read(DataInputStream dataInput) throws Exception {
		animationId = dataInput.readShort();
		customDataId = dataInput.readShort();
	}

	@Override
	public void initialize(Actor actor) {
		super.initialize(actor);
		levelUpActor = (Hero) getActor(actor, animationId);
	}

	@Override
	public int execute(Actor actor) {
		checkError(actor);
		// The cast throws ClassCastException if the resolved actor is not a Hero.
		Hero levelUpActor = (Hero) (this.levelUpActor == null ? actor : actor
				.getReplaceActor(this.levelUpActor));
		if (levelUpActor != null) {
			int customData = levelUpActor.customDatas[customDataId];
			// 按百分比增加经验值
			levelUpActor.properties[Actor.PROPERTY_CUR_EXP] += customData
					* actor.properties[Actor.PROPERTY_CUR_EXP] / 100;
			levelUpActor.levelUp(false);
		}
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
