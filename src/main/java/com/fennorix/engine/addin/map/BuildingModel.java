/*
 * Describes a building's animation: a bounding box relative to the building position, and a
 * sequence of frames read from a stream. The animation state lives in the caller's short[2]. logic
 * advances that state and paint draws the frame it points at. Every frame shares the map's MLG
 * array.
 */
package com.fennorix.engine.addin.map;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.mlg.MLG;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

public class BuildingModel implements IInput, IDisposable {

    /**
     * Indices into the caller's animation state array.
     */
    public static final int FrameIndex = 0;

    public static final int DelayIndex = 1;

    private MLG[] mapMLGs;

    private BuildingFrame[] frames;

    private short left;

    private short top;

    private short width;

    private short height;

    public BuildingModel(MLG[] mapMLGs) {
        this.mapMLGs = mapMLGs;
    }

    public void read(DataInputStream dis) throws Exception {
        left = dis.readShort();
        top = dis.readShort();
        width = dis.readShort();
        height = dis.readShort();

        short frameNum = dis.readShort();
        frames = new BuildingFrame[frameNum];

        // Record order is left, top, width, height, the frame count, then each frame's own record
        // in turn.
        for (int i = 0; i < frameNum; i++) {
            frames[i] = new BuildingFrame(mapMLGs);
            frames[i].read(dis);
        }
    }

    public short getLeft() {
        return left;
    }

    public short getTop() {
        return top;
    }

    public short getWidth() {
        return width;
    }

    public short getHeight() {
        return height;
    }

    public BuildingFrame[] getBuildingFrames() {
        return frames;
    }

    public void logic(short[] animationState) {

        BuildingFrame frame = frames[animationState[FrameIndex]];
        // After a frame is entered, the counter climbs from 0 to its delay. With delay 3, a frame
        // stays for four logic calls, counting the call that switched to it.
        if (animationState[DelayIndex] < frame.getDelay()) {
            animationState[DelayIndex]++;
            return;
        }

        animationState[DelayIndex] = 0;
        animationState[FrameIndex]++;

        // Wrapping to 0 makes the animation loop forever.
        if (animationState[FrameIndex] >= frames.length) {
            animationState[FrameIndex] = 0;
        }
    }

    public void paint(IGraphics g, int camX, int camY, short[] animationState) {
        // The frame index must be below frames.length, so a model with zero frames throws here.
        BuildingFrame frame = frames[animationState[FrameIndex]];
        frame.paint(g, camX, camY);
    }

    @Override
    public void dispose() {
        for (int i = 0; i < frames.length; i++) {
            if (null != frames[i]) {
                frames[i].dispose();
                frames[i] = null;
            }
        }
        frames = null;
    }
}
