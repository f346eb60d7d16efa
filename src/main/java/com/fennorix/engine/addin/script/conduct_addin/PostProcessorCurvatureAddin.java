/*
 * Reads a curvature post-processing setting from a script stream and applies it to
 * postProcessorAddin.curvature when run. The stream holds the enabled flag first, then zoom and
 * distortion only if enabled.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.script.PostProcessorConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

/**
 * Configures the curvature post processor.
 */
public class PostProcessorCurvatureAddin extends PostProcessorConduct {
    private float zoom;
    private float distortion;

    @Override
    public byte runConduct(ScriptHolder actor) {
        // With no curvature processor present nothing changes, but the script still moves on to
        // its next conduct.
        if (postProcessorAddin.curvature != null) {
            postProcessorAddin.curvature.setEnabled(enabled);

            if (enabled) {
                postProcessorAddin.curvature.setZoom(zoom);
                postProcessorAddin.curvature.setDistortion(distortion);
            }
        }
        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public void read(DataInputStream in) throws Exception {
        enabled = in.readBoolean();
        if (enabled) {
            zoom = in.readFloat();
            distortion = in.readFloat();
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
