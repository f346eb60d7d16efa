/*
 * Handles the state of normal play: each logic tick goes to the scene, and exit ends scene
 * stiffness and switches off any zoom or radial-blur post effect.
 */
package com.fennorix.engine.core.state;

import com.fennorix.engine.addin.postprocessor.PostProcessorAddin;
import com.fennorix.engine.core.JsGameEngine;

/**
 * 游戏运行状态
 *
 */
public class GameRunState extends State {
    private PostProcessorAddin postProcessorAddin;

    public GameRunState() {
        super();
        postProcessorAddin = JsGameEngine.getInstance().getPostProcessorAddin();
    }

    public void init() {
    }

    public void logic() {
        scene.logic();
    }

    public void exit() {
        scene.closeStiffness();

        //关闭缩放效果
        if (postProcessorAddin.zoomer != null) {
            postProcessorAddin.zoomer.setEnabled(false);
        }
        if (postProcessorAddin.radialBlurZoom != null) {
            postProcessorAddin.radialBlurZoom.setEnabled(false);
        }
    }

    public void dispose() {
        // exit relies on this reference, so exit must run before dispose.
        postProcessorAddin = null;
    }
}
