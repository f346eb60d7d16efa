/*
 * Script conduct that turns the bloom post-processing effect on or off. When turning it on, it
 * also pushes intensity, saturation, blur and threshold settings read from the stream.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.script.PostProcessorConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

public class PostProcessorBloomAddin extends PostProcessorConduct {
    private float baseIntesity;
    private float baseSaturation;
    private float intensity;
    private float saturation;
    private float blurAmount;
    private int blurPasses;
    private float threshold;
    
    @Override
    public void read(DataInputStream in) throws Exception {
        // When enabled is false, no further bytes belong to this conduct; when it is true, four
        // floats follow, then an int for blur passes, then a float threshold.
        enabled = in.readBoolean();
        if (enabled) {
            baseIntesity = in.readFloat();
            baseSaturation = in.readFloat();
            intensity = in.readFloat();
            saturation = in.readFloat();
            blurPasses = in.readInt();
            threshold = in.readFloat();
        }
    }

    @Override
    public byte runConduct(ScriptHolder owner) {
        // If the post-processor has no bloom effect, nothing is changed and the script still goes
        // on.
        if (postProcessorAddin.bloom != null) {
            postProcessorAddin.bloom.setEnabled(enabled);
            // Settings are pushed only when enabling, so disabling leaves the effect's earlier
            // values in place.
            if (enabled) {
                postProcessorAddin.bloom.setBaseIntesity(baseIntesity);
                postProcessorAddin.bloom.setBaseSaturation(baseSaturation);
                postProcessorAddin.bloom.setBloomIntesity(intensity);
                postProcessorAddin.bloom.setBloomSaturation(saturation);
                postProcessorAddin.bloom.setBlurAmount(blurAmount);
                postProcessorAddin.bloom.setBlurPasses(blurPasses);
                postProcessorAddin.bloom.setThreshold(threshold);
            }
        }
        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
