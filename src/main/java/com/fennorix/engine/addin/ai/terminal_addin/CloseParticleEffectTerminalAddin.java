/*
 * Removes one particle effect from the target actor. The effect is found by ID in the
 * particle-effect addin's cache.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.CIL.graphics2d.particleeffect.IParticleEffect;
import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.particleeffect.ParticleEffectAddin;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * <p><b>说明：</b> 关闭Particle Effect粒子效果定义特效终端
 * <br><b>周期：</b> 每帧执行1次
 */
public class CloseParticleEffectTerminalAddin extends BindingActorAITerminal implements IInput {
	private ParticleEffectAddin particleEffectAddin;
	
	private short particleEffectId; //特效Id

    public CloseParticleEffectTerminalAddin() {
		// Takes the engine addin at index 12, cast to ParticleEffectAddin, once at construction.
		this.particleEffectAddin = (ParticleEffectAddin)JsGameEngine
		.getInstance().getGameAddin(12);
	}
    
    @Override
    public void read(DataInputStream in) throws Exception {
        // Reads 4 bytes: short actor ID and short effect ID.
        this.animationId = in.readShort();
        this.particleEffectId = in.readShort();
    }
    
    @Override
    protected void executeLogic(Actor self, Actor actor) {
    	// The cache is looked up on each execute. If the effect is not cached, nothing is removed.
    	IParticleEffect particleEffect = particleEffectAddin.getParticleEffectFromCache(particleEffectId);
    	if (particleEffect != null) {
    		actor.removeParticleEffect(particleEffect);
    	}
    }
    
    public String toString() {
		return super.toString();
	}

}
