/*
 * Keeps a lazily created list of actors bound to this object. The list stays null until the first
 * add and becomes null again after dispose.
 */
package com.fennorix.engine.addin.scene.object;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.scene.actor.Actor;

import java.util.ArrayList;
import java.util.List;

public abstract class BindingObject extends GravityObject implements IDisposable {

	private List<Actor> objects;

	/**
	 * Adds the actor only if it is not already present and returns false for a duplicate.
	 */
	public boolean addBindingObject(Actor object) {
		if (objects == null) {
			objects = new ArrayList<Actor>();
		}
		if (!objects.contains(object)) {
			return objects.add(object);
		}
		return false;
	}

	/**
	 * This variant skips the duplicate check and refuses adds once maxCount entries exist;
	 * maxCount is a capacity hint only when this call creates the list.
	 */
	public boolean addBindingObject(Actor object, int maxCount) {
		if (objects == null) {
			objects = new ArrayList<Actor>(maxCount);
		}
		if (objects.size() < maxCount) {
			return objects.add(object);
		}
		return false;
	}

	public void removeBindingObject(BindingObject object) {
		if (objects != null) {
			objects.remove(object);
		}
	}

	public void clearBindingObjects() {
		if (objects != null) {
			objects.clear();
		}
	}

	/**
	 * Returns null before the first add or after dispose, while getBindingObjectsCount returns 0
	 * in those cases, so loops should be bounded by the count.
	 */
	public List<Actor> getBindingObjects() {
		return objects;
	}

	public int getBindingObjectsCount() {
		return objects != null ? objects.size() : 0;
	}

	public void dispose() {
		if (objects != null) {
			objects.clear();
			objects = null;
		}
	}
}
