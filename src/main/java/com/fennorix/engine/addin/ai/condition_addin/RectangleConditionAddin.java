/*
 * Tests overlap between two actors' boxes, or between one actor's box and the camera, the camera
 * extension or the whole map. initialize resolves the two configured actors once. On each check,
 * checkCondition swaps each one for the calling actor's replacement, or for the first binding
 * object when that side is a BindingTempActor. scan then picks a box for each side from type1 and
 * type2. A first side with no box falls back to the actor's position point, and every result is
 * compared with isTrue, so the stream can require either outcome.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.AICondition;
import com.fennorix.engine.addin.map.Map;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.BindingTempActor;
import com.fennorix.framework.system.Utils;
import com.fennorix.framework.system.drawing.Rectangle;

import java.io.DataInputStream;
import java.util.List;

public class RectangleConditionAddin extends AICondition {

	private Actor actor1;
	private short animation1Id;
	private byte type1;

	private Actor actor2;
	private short animation2Id;
	private byte type2;

	private boolean isTrue;

	/**
	 * rect1 is copied into this scratch rectangle, so case 4 shifts the copy rather than the box
	 * the actor returned.
	 */
	private Rectangle tempRectangle = new Rectangle();

	@Override
	public void read(DataInputStream dis) throws Exception {
		animation1Id = dis.readShort();
		animation2Id = dis.readShort();
		type1 = dis.readByte();
		type2 = dis.readByte();
		isTrue = dis.readBoolean();
	}

	@Override
	public boolean checkCondition(Actor actor) {
		checkError(actor);

		// A null stored actor stands for the calling actor; otherwise the calling actor supplies
		// its replacement for the stored one.
		Actor actor1 = this.actor1 == null ? actor : actor
				.getReplaceActor(this.actor1);
		Actor actor2 = this.actor2 == null ? actor : actor
				.getReplaceActor(this.actor2);

		List bindingObjects1 = null;
		List bindingObjects2 = null;
		if (actor1 instanceof BindingTempActor) {
			bindingObjects1 = actor.getBindingObjects();
		}
		if (actor2 instanceof BindingTempActor) {
			bindingObjects2 = actor.getBindingObjects();
		}

		if (bindingObjects1 == null && bindingObjects2 == null) {
			return scan(actor1, actor2);
		} else {
			// When a side is bound but the calling actor has no binding objects, the condition is
			// false.
			if (actor.getBindingObjectsCount() > 0) {
				return scan(bindingObjects1 != null ? (Actor) bindingObjects1
						.get(0) : actor1,
						bindingObjects2 != null ? (Actor) bindingObjects2
								.get(0) : actor2);
			}
			return false;
		}
	}

	private boolean scan(Actor a1, Actor a2) {
		Rectangle rect1 = getActor1Rectangle(a1);
		if (rect1 != null) {
			rect1.assignment(tempRectangle);
			rect1 = tempRectangle;
		}
		Rectangle rect2 = null;

		// type2 values 0, 1, 2, 6 and 7 select a box on the second actor, and if it has none the
		// result is false whatever isTrue says; with no first box, the first actor's point is
		// tested for containment instead.
		if (type2 < 3 || type2 == 6 || type2 == 7) {
			rect2 = getActor2Rectangle(a2);
			if (rect2 != null) {
				if (rect1 == null) {
					return rect2.contains(a1.getX(), a1.getY()) == isTrue;
				} else {
					return rect2.intersectsWith(rect1) == isTrue;
				}
			} else
				return false;
		}

		switch (type2) {
		case 3: {
			// Camera origin relative to the map: camera position minus the map offset.
			int cameraLeft = Map.getCameraLeft() - Map.getOffsetX();
			int cameraTop = Map.getCameraTop() - Map.getOffsetY();

			if (rect1 != null) {
				return rect1.intersectsWith(cameraLeft, cameraTop,
						Map.getCameraWidth(), Map.getCameraHeight()) == isTrue;
			} else {
				return a1.isInCamera(cameraLeft, cameraTop, Map
						.getCameraWidth(), Map.getCameraHeight()) == isTrue;
			}
		}
		case 4: {
			if (rect1 != null) {
				Map map = a1.getMap();
				int cameraLeft = Map.getCameraLeft() - Map.getOffsetX();
				int cameraTop = Map.getCameraTop() - Map.getOffsetY();

				// Shifts the copied box into camera-relative coordinates before testing it against
				// the extension range.
				rect1.x -= cameraLeft;
				rect1.y -= cameraTop;

				return map.getCameraExtensionRange().intersectsWith(rect1) == isTrue;
			} else {
				return a1.isInCameraExtension() == isTrue;
			}
		}
		// Whole-map test against the rectangle (0, 0, map width, map height).
		case 5: {
			Map map = a1.getMap();
			if (rect1 != null) {
				return rect1.intersectsWith(0, 0, map.getWidth(), map
						.getHeight()) == isTrue;
			} else {
				return Utils.isPointInRectangle(a1.getX(), a1.getY(), 0, 0, map
						.getWidth(), map.getHeight()) == isTrue;
			}
		}
		}
		return false;
	}

	@Override
	public void initialize(Actor actor) {
		super.initialize(actor);
		actor1 = getActor(actor, animation1Id);
		actor2 = getActor(actor, animation2Id);
	}

	/**
	 * type1 box codes start at 1 while type2 codes start at 0, so the same box has a different
	 * number on each side; 0 or any unknown type1 yields null and the point test.
	 */
	private Rectangle getActor1Rectangle(Actor actor) {
		switch (type1) {
		case 1:
			return actor.getActivateBox();
		case 2:
			return actor.getAttBox();
		case 3:
			return actor.getColBox();
		case 4:
			return actor.getPreciseColBox();
		case 5:
			return actor.getActorTouchBox();
		default:
			return null;
		}
	}

	private Rectangle getActor2Rectangle(Actor actor) {
		switch (type2) {
		case 0:
			return actor.getActivateBox();
		case 1:
			return actor.getAttBox();
		case 2:
			return actor.getColBox();
		case 6:
			return actor.getPreciseColBox();
		case 7:
			return actor.getActorTouchBox();
		default:
			return null;
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
