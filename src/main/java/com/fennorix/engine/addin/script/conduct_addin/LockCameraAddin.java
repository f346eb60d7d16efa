/*
 * Script conduct that sets or clears a lock rectangle on the camera of the owning actor's scene.
 * read takes a boolean and, only when it is true, four shorts for x, y, width and height.
 * runConduct passes the rectangle to the scene, or null when unlocking.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.framework.system.drawing.Rectangle;

import java.io.DataInputStream;

public class LockCameraAddin extends AbstractConduct {
    private boolean isLock;
    private Rectangle lockCameraRange;
    
    @Override
    public void read(DataInputStream in) throws Exception {
        isLock = in.readBoolean();
        // When unlocking, no rectangle bytes follow in the stream and lockCameraRange stays null.
        if (isLock) {
            lockCameraRange = new Rectangle();
            lockCameraRange.x = in.readShort();
            lockCameraRange.y = in.readShort();
            lockCameraRange.width = in.readShort();
            lockCameraRange.height = in.readShort();
        }
    }

    @Override
    public byte runConduct(ScriptHolder owner) {
        // owner must be an Actor, because the scene is taken from it through a cast.
        Scene scene = ((Actor)owner).getScene();
        // The stored Rectangle instance itself is passed on each run.
        scene.setLockCameraRange(isLock ? lockCameraRange : null);
        return RC_EXECUTING_NEXT_SCRIPT;
    }
    
    @Override
    public void dispose() {
        super.dispose();
        
        lockCameraRange = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
