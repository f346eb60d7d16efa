/*
 * Checks pointer input: it tests whether the given actor is touched by the engine's current mouse
 * event and compares that with the expected isTouch flag. A hit changes the event's mouse type
 * from 0 to 1, so any later check against the same event returns false.
 */
package com.fennorix.engine.addin.script.condition_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractCondition;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.components.MouseEventArgs;

import java.io.DataInputStream;

public class ActorTouchConditionAddin extends AbstractCondition{
    private short actorId;
    private boolean isTouch;
    
    @Override
    public void read(DataInputStream dis)throws Exception {
        actorId = dis.readShort();
        isTouch = dis.readBoolean();
    }

    @Override
    public boolean checkCondition(ScriptHolder target) {
        JsGameEngine gameEngine = JsGameEngine.getInstance();
        MouseEventArgs args = gameEngine.getGameMouseEventArgs();
        // Only events of mouse type 0 are tested. A missing event or any other type returns false
        // even when isTouch is false, so "not touched" also needs a live type-0 event.
        if(args == null || args.getMouseType() != 0)
            return false;
        
        Actor actor = getActor(((Actor)target).getScene(),actorId);
        boolean touched = actor.isTouched(args);
        
        // consume the event once the touched actor has handled it, so it is handled only once
        if(touched)
            args.setMouseType(1);
        // With isTouch false, an untouched actor returns true and leaves the event type at 0 for
        // other checks.
        return isTouch == touched;
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
