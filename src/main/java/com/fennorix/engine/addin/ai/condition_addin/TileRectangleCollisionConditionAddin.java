/*
 * Checks which map data values lie under one of an actor's boxes. scan picks the box by
 * rectangleType, turns it into a range of tile indices and reads each tile from the map data
 * layer. In contains mode any listed value gives true; otherwise any listed value gives false.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.BindingActorAICondition;
import com.fennorix.engine.addin.map.Map;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.system.drawing.Rectangle;

import java.io.DataInputStream;

public class TileRectangleCollisionConditionAddin extends BindingActorAICondition {

	private byte rectangleType;
	private byte[] mapDataValues;
	private boolean contains;

	@Override
	protected boolean scan(Actor actor) {
		Rectangle rect = null;
		switch (rectangleType) {
		case 0:
			rect = actor.getPreciseColBox();
			break;
		case 1:
			rect = actor.getActorTouchBox();
			break;
		case 2:
			rect = actor.getBindingBox();
			break;
		case 3:
			rect = actor.getBeBindingBox();
			break;
		case 4:
			rect = actor.getAttBox();
			break;
		case 5:
			rect = actor.getColBox();
			break;
		}
		if (rect != null) {
			Map map = actor.getMap();
			// Right and bottom subtract one so that an edge lying exactly on a tile border stays
			// in the previous tile: with 16-pixel tiles, a right edge of 16 gives (16-1)/16 = 0.
			int left = rect.x / map.getTileWidth();
			int right = (rect.getRight() - 1) / map.getTileWidth();
			int top = rect.y / map.getTileHeight();
			int bottom = (rect.getBottom() - 1) / map.getTileHeight();
			for (int j = top; j <= bottom; j++) {
				for (int i = left; i <= right; i++) {
					byte data = map.getLayerDataByTile(Map.MAP_LAYER_DATA, i, j);
					for (int n = 0; n < mapDataValues.length; n++) {
						if (contains) {
							if (data == mapDataValues[n]) {
								return true;
							}
						} else {
							if (data == mapDataValues[n]) {
								return false;
							}
						}
					}
				}
			}
			// No listed value was found, so contains mode gives false and the other mode gives
			// true; an unknown rectangleType or a missing box gives false.
			return contains ? false : true;
		}
		return false;
	}

	@Override
	public void read(DataInputStream dis) throws Exception {
		animationId = dis.readShort();
		rectangleType = dis.readByte();
		contains = dis.readBoolean();
		short num = dis.readShort();
		mapDataValues = new byte[num];
		for (int i = 0; i < num; i++) {
			mapDataValues[i] = dis.readByte();
		}
	}
}
