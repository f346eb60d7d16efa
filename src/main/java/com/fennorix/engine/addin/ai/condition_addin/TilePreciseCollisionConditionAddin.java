/*
 * Takes tile coordinates from two slots of the actor's customDatas and asks the scene whether a
 * tile rectangle there collides with actors, passing a fixed zero byte; scan is true when that
 * answer equals isCollision.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.BindingActorAICondition;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;

import java.io.DataInputStream;

@Deprecated
public class TilePreciseCollisionConditionAddin extends BindingActorAICondition {

	private short xIndex;
	private short yIndex;
	private boolean isCollision;

	@Override
	protected boolean scan(Actor actor) {
		Scene scene = actor.getScene();
		int x = actor.customDatas[xIndex];
		int y = actor.customDatas[yIndex];
		
		return isCollision == scene.checkTileRectangleCollisonWithActors(x, y, (byte)0);
	}

	@Override
	public void read(DataInputStream dis) throws Exception {
		animationId = dis.readShort();
		xIndex = dis.readShort();
		yIndex = dis.readShort();
		isCollision = dis.readBoolean();
	}
}
