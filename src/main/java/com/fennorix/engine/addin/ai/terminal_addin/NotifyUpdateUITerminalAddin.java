/*
 * Asks the engine to refresh the UI for one data item. For actor-bound data types, the actor is
 * resolved through animationId and getReplaceActor and passed along. Global system-variable and
 * task types pass null, and any other type does nothing.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;

import java.io.DataInputStream;

public class NotifyUpdateUITerminalAddin extends AITerminal {

	private short animationId;
	private byte dataType;
	private short dataId;

	@Override
	public void read(DataInputStream dataInput) throws Exception {
		animationId = dataInput.readShort();
		dataType = dataInput.readByte();
		dataId = dataInput.readShort();
	}

	@Override
	public void initialize(Actor actor) {
		super.initialize(actor);
		// A null result makes execute use the calling actor itself.
		this.actor = getActor(actor, animationId);
	}

	@Override
	public int execute(Actor actor) {
		switch (this.dataType) {
		// 需要指定Actor的数据
		case Actor.DATA_TYPE_BASEINFO:
		case Actor.DATA_TYPE_PROPERTY:
		case Actor.DATA_TYPE_CUSTOMDATA:
		case Actor.DATA_TYPE_UNIFIED_CUSTOMDATA:
			// The actor check runs only for actor-bound types.
			checkError(actor);
			Actor replaceActor = this.actor == null ? actor : actor
					.getReplaceActor(this.actor);
			JsGameEngine.getInstance().notifyUpdateUI(replaceActor,
					this.dataType, this.dataId);
			break;
		// 与Actor无关的数据
		case Actor.DATA_TYPE_SV:
		case Actor.DATA_TYPE_TASK:
			JsGameEngine.getInstance().notifyUpdateUI(null, this.dataType,
					this.dataId);
			break;
		}

		// Always returns 0.
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
