/*
 * Base for conducts that use the engine's post-processor addin, fetched from the engine singleton
 * whenever an instance is built.
 */
package com.fennorix.engine.addin.script;

import com.fennorix.engine.addin.postprocessor.PostProcessorAddin;
import com.fennorix.engine.core.JsGameEngine;

public abstract class PostProcessorConduct extends AbstractConduct {
	
	protected PostProcessorAddin postProcessorAddin=JsGameEngine.getInstance().getPostProcessorAddin();
	protected boolean enabled;
}
