/*
 * Reads three actor references and two data selectors from a stream and resolves them to actors at
 * initialize. Each execute then calls linearMove on the first actor, passing one value taken from
 * each of the other two. A reference that resolved to null falls back to the AI actor, and any
 * other reference goes through getReplaceActor. When any resolved actor is a BindingTempActor, the
 * move runs once per binding object, and the object in that slot takes the temp actor's place.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.BindingTempActor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;
import java.util.List;

/**
 * AI terminal: performs a linear move on the target actor.
 */
public class DoLinearMoveTerminalAddin extends AITerminal implements IInput {
	private short animationId;
	private Actor actor1;
	private short animation1Id;
	private byte dataType1;
	private short data1Id;
	private Actor actor2;
	private short animation2Id;
	private byte dataType2;
	private short data2Id;

	/**
	 * The stream order is fixed: the mover's animation id comes first, then the animation id, data
	 * type and data id of the first value source, then the same three for the second.
	 */
	public void read(DataInputStream dis) throws Exception {
		animationId = dis.readShort();
		animation1Id = dis.readShort();
		dataType1 = dis.readByte();
		data1Id = dis.readShort();
		animation2Id = dis.readShort();
		dataType2 = dis.readByte();
		data2Id = dis.readShort();
	}

	public void initialize(Actor aiActor) {
		super.initialize(aiActor);
		// The mover uses the two-argument getActor, while both value sources also pass their data
		// type.
		actor = getActor(aiActor, animationId);
		actor1 = getActor(aiActor, animation1Id, dataType1);
		actor2 = getActor(aiActor, animation2Id, dataType2);
	}

	public int execute(Actor aiActor) {
		checkError(aiActor);

		Actor realActor = actor;
		if (realActor == null) {
			realActor = aiActor;
		} else {
			realActor = aiActor.getReplaceActor(realActor);
		}

		Actor realActor1 = actor1;
		if (realActor1 == null) {
			realActor1 = aiActor;
		} else {
			realActor1 = aiActor.getReplaceActor(realActor1);
		}

		Actor realActor2 = actor2;
		if (realActor2 == null) {
			realActor2 = aiActor;
		} else {
			realActor2 = aiActor.getReplaceActor(realActor2);
		}

		List bindingObjects = null;
		List bindingObjects1 = null;
		List bindingObjects2 = null;
		if (realActor instanceof BindingTempActor) {
			bindingObjects = aiActor.getBindingObjects();
		}

		if (realActor1 instanceof BindingTempActor) {
			bindingObjects1 = aiActor.getBindingObjects();
		}

		if (realActor2 instanceof BindingTempActor) {
			bindingObjects2 = aiActor.getBindingObjects();
		}

		// With no binding list the move happens once. With a count of 3 and only the first source
		// bound, the same mover moves three times, each time with the value of a different bound
		// object.
		if (bindingObjects == null && bindingObjects1 == null && bindingObjects2 == null) {
			executeLogic(realActor, realActor1, realActor2);
		} else {
			int size = aiActor.getBindingObjectsCount();

			for (int i = 0; i < size; ++i) {
				executeLogic(bindingObjects != null ? (Actor) bindingObjects.get(i) : realActor, bindingObjects1 != null ? (Actor) bindingObjects1.get(i) : realActor1, bindingObjects2 != null ? (Actor) bindingObjects2.get(i) : realActor2);
			}

		}

		return 0;
	}

	private void executeLogic(Actor realActor, Actor realActor1, Actor realActor2) {
		realActor.linearMove(getValue(realActor1, dataType1, data1Id), getValue(realActor2, dataType2, data2Id));
	}

	public String toString() {
		return super.toString();
	}
}
