/*
 * Swaps an actor's animation. The stored id is an index, and executeLogic reads the actual
 * animation id from that actor's own customDatas.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * 替换影像<br>
 */
public class ReplaceAnimationTerminalAddin extends BindingActorAITerminal implements IInput {
	private short newAnimationId;// 新的影像数据表id

	public void read(DataInputStream dis) throws Exception {
		animationId = dis.readShort();
		newAnimationId = dis.readShort();
	}

	protected void executeLogic(Actor srcActor, Actor actor) {
		// The customDatas entry is narrowed to short before it is used.
		actor.setAnimationId((short) actor.customDatas[newAnimationId]);
	}

	public String toString() {
		return super.toString();
	}
}
