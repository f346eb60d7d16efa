/*
 * Holds one animation frame of a building: how many ticks it lasts, a scale and the modules drawn
 * for it. read fills the frame from a binary stream, and paint installs the map's MLG table on
 * Module before drawing every module at the given position.
 */
package com.fennorix.engine.addin.map;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.mlg.MLG;
import com.fennorix.engine.mlg.Module;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

public class BuildingFrame implements IInput, IDisposable {

    private Module[] modules;

    private MLG[] mapMLGs;

    private short delay;

    private float scaleX = 1.0f;

    private float scaleY = 1.0f;

    public BuildingFrame(MLG[] mapMLGs) {
        this.mapMLGs = mapMLGs;
    }

    public void read(DataInputStream dis) throws Exception {
        delay = dis.readShort();
        // The scale is stored as a percentage, so 150 reads as 1.5f.
        scaleX = dis.readShort() / 100.0f;
        scaleY = dis.readShort() / 100.0f;

        short moduleNum = dis.readShort();
        modules = new Module[moduleNum];

        for (int i = 0; i < moduleNum; i++) {
            modules[i] = Module.read(dis);
        }
    }

    public short getDelay() {
        return delay;
    }

    public Module[] getModules() {
        return modules;
    }

    public void paint(IGraphics g, int camX, int camY) {
        // setMLGs is static, so it is set immediately before drawing. The modules then resolve
        // against this frame's table.
        Module.setMLGs(mapMLGs);
        for (int i = 0; i < modules.length; i++) {
            modules[i].paint(g, camX, camY, false, this.scaleX, this.scaleY);
        }
    }

    @Override
    public void dispose() {
        this.mapMLGs = null;
        // read must have run first; otherwise modules is null.
        for (int i = 0; i < modules.length; i++) {
            modules[i] = null;
        }
        modules = null;
    }
}
