/*
 * Closes the particle effects attached to the target actor. clearType is passed unchanged to the
 * particle addin, which decides which effects stop.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.particle.ParticleAddin;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * <p><b>说明：</b>清除特效终端
 * <br><b>格式：</b> [short]actorAnimationId + [byte]clearType
 * <br><b>周期：</b> 每帧执行1次
 */
public class ClearParticlesTerminalAddin extends BindingActorAITerminal implements IInput {
	private byte clearType; // clearType：-1:停止相对于角色  0：角色默认动作播放完停止  1:角色受攻击时停止 2:角色死亡时停止
	private ParticleAddin particleAddin;
	
    public ClearParticlesTerminalAddin() {
		// Takes the engine addin at index 9, cast to ParticleAddin. This happens once per instance
		// at construction, so that addin must be registered by then.
		particleAddin = (ParticleAddin) JsGameEngine
				.getInstance().getGameAddin(9);
	}
    
    public void read(DataInputStream in) throws Exception {
        this.animationId = in.readShort();
        this.clearType = in.readByte();
    }
    
    @Override
    protected void executeLogic(Actor self, Actor _actor) {
    	// clearType is passed through unchanged.
    	particleAddin.closeParticles(_actor, clearType);
    }
    
    public String toString() {
		return super.toString();
	}

}
