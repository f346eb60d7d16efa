/*
 * Script conduct that grows or shrinks the camera extension range of the owning actor's scene map.
 * It moves each of the four edges by an amount read as a short.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.framework.system.drawing.Rectangle;

import java.io.DataInputStream;

public class ModifyCameraExtensionAddin extends AbstractConduct {
    private short leftIncremental;
    private short topIncremental;
    private short rightIncremental;
    private short bottomIncremental;
    
    @Override
    public void read(DataInputStream in) throws Exception {
        leftIncremental = in.readShort();
        topIncremental = in.readShort();
        rightIncremental = in.readShort();
        bottomIncremental = in.readShort();
    }

    @Override
    public byte runConduct(ScriptHolder owner) {
        Scene scene = ((Actor)owner).getScene();
        // The range object is changed in place, so each run adds the increments again on top of
        // earlier runs.
        Rectangle range = scene.getMap().getCameraExtensionRange();
        // For example, x 0 and width 100 with left 10 and right 5 give x -10 and width 115;
        // negative increments shrink the range instead.
        range.x -= leftIncremental;
        range.y -= topIncremental;
        range.width += leftIncremental + rightIncremental;
        range.height += topIncremental + bottomIncremental;
        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
