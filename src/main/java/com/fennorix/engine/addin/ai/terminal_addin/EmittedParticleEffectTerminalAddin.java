/*
 * Attaches a particle effect, looked up by id in the engine's particle effect add-in, to the
 * resolved actor. Its position comes from offsets in the actor's custom data, and three flag bits
 * configure it.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.particleeffect.ParticleEffectAddin;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * AI terminal: emits a particle effect on the actor.
 */
public class EmittedParticleEffectTerminalAddin extends BindingActorAITerminal implements IInput {
	private static final int FLAG_LOOP = 1;
	private static final int FLAG_ABOVE = 2;
	private static final int FLAG_STAY_IN_PLACE = 4;
	private short particleEffectId;
	private short offsetXID;
	private short offsetYID;
	private short flag;
	/**
	 * This initializer runs at construction, so the engine singleton must already hold the add-in
	 * when the terminal is created.
	 */
	private ParticleEffectAddin particleEffectAddin = (ParticleEffectAddin) JsGameEngine.getInstance().getGameAddin(12);

	public void read(DataInputStream dis) throws Exception {
		animationId = dis.readShort();
		particleEffectId = dis.readShort();
		offsetXID = dis.readShort();
		offsetYID = dis.readShort();
		flag = dis.readShort();
	}

	protected void executeLogic(Actor aiActor, Actor realActor) {
		// offsetXID and offsetYID are indexes into customDatas, so the offsets are read again on
		// every tick. With flag 5, the loop-based argument is false, above is false and
		// stay-in-place is true.
		if (!realActor.addParticleEffect(particleEffectAddin.getParticleEffect(particleEffectId), realActor.customDatas[offsetXID], realActor.customDatas[offsetYID], !GameUtils.checkFlag(flag, FLAG_LOOP), GameUtils.checkFlag(flag, FLAG_ABOVE), GameUtils.checkFlag(flag, FLAG_STAY_IN_PLACE))) {

		}

	}

	public String toString() {
		return super.toString();
	}
}
