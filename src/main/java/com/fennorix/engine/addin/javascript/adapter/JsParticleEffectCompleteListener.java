/*
 * Bridges particle-effect completion to script: when an effect finishes, complete passes the
 * sender and effect to the inherited invokeFunction, whose addin and function name were given to
 * JsAdapter at construction.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.CIL.graphics2d.particleeffect.IParticleEffect;
import com.fennorix.CIL.graphics2d.particleeffect.IParticleEffectBindingObject;
import com.fennorix.engine.addin.javascript.JavaScriptAddin;

public class JsParticleEffectCompleteListener extends JsAdapter implements
		IParticleEffect.CompleteListener {

	public JsParticleEffectCompleteListener(JavaScriptAddin jsAddin,
			String jsFunctionName) {
		super(jsAddin, jsFunctionName);
	}

	@Override
	public void complete(IParticleEffectBindingObject sender,
			IParticleEffect effect) {
		super.invokeFunction(sender, effect);
	}

}
