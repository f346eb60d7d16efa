/*
 * True when the first actor's position lies inside the second actor's activate box. Both actors
 * are looked up by id in the target actor's scene.
 */
package com.fennorix.engine.addin.script.condition_addin;

import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractCondition;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

public class ActorNearActorConditionAddin extends AbstractCondition{
    private short actor1Id;
    private short actor2Id;
    
    @Override
    public void read(DataInputStream dis)throws Exception {
        actor1Id = dis.readShort();
        // This byte is read and discarded only to keep the stream aligned; without it, actor2Id
        // would take the wrong bytes.
        dis.readByte();
        actor2Id = dis.readShort();
    }

    private boolean actorIsNear(final Actor actor1,
    		final Actor actor2) {
    	// The test is one-sided: only actor1's x,y point is checked against actor2's box, so
    	// swapping the two ids can change the result.
    	return actor2.getActivateBox().contains(actor1.getX(), actor1.getY());
    }

    
    @Override
    public boolean checkCondition(ScriptHolder target) {
        Scene scene = ((Actor)target).getScene();
        Actor actor1 = getActor(scene,actor1Id);
        Actor actor2 = getActor(scene,actor2Id);
        
        return actorIsNear(actor1,actor2);
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
