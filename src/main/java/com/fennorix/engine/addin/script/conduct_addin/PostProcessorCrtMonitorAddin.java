/*
 * Reads a CRT monitor post-processing setting from a script stream and applies it to
 * postProcessorAddin.crt when the conduct runs. read must run before runConduct. The enabled flag
 * and the zoom, tint, colour offset, distortion, time and dispersion values that read stores are
 * exactly what runConduct pushes to the processor.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.script.PostProcessorConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

/**
 * Configures the CRT monitor post processor.
 */
public class PostProcessorCrtMonitorAddin extends PostProcessorConduct {
    private byte red;
    private byte green;
    private byte blue;
    private float zoom;
    private float colorOffset;
    private float distortion;
    private float elapsedSecs;
    private float redCyan;
    private float blueYellow;

    @Override
    public byte runConduct(ScriptHolder actor) {
        if (postProcessorAddin.crt != null) {
            postProcessorAddin.crt.setEnabled(enabled);

            if (enabled) {
                postProcessorAddin.crt.setZoom(zoom);
                // The channels are stored as signed bytes, so & 0xFF restores the range 0 to 255;
                // a stored -1 becomes 255.
                postProcessorAddin.crt.setTint(red & 0xFF, green & 0xFF, blue & 0xFF);
                postProcessorAddin.crt.setColorOffset(colorOffset);
                postProcessorAddin.crt.setDistortion(distortion);
                postProcessorAddin.crt.setTime(elapsedSecs);
                postProcessorAddin.crt.setChromaticDispersion(redCyan, blueYellow);
            }
        }
        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public void read(DataInputStream in) throws Exception {
        enabled = in.readBoolean();
        // When disabled, no further values follow in the stream, so the other fields keep whatever
        // this instance held before.
        if (enabled) {
            zoom = in.readFloat();
            red = in.readByte();
            green = in.readByte();
            blue = in.readByte();
            colorOffset = in.readFloat();
            distortion = in.readFloat();
            elapsedSecs = in.readFloat();
            redCyan = in.readFloat();
            blueYellow = in.readFloat();
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
