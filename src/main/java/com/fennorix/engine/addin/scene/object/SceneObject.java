/*
 * Minimal positional contract for scene objects: position, camera visibility, and a horizontal
 * flip flag that defaults to unflipped.
 */
package com.fennorix.engine.addin.scene.object;

public abstract class SceneObject {

	public abstract boolean isInCamera(int camera_left, int camera_top, int camera_right, int camera_bottom);

	public abstract void setXY(int x, int y);

	public abstract short getX();

	public abstract short getY();

	public boolean flipX() {
		return false;
	}

}
