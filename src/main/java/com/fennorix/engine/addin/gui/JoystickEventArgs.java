/*
 * Holds joystick state passed from logic to handlers: a direction code, its previous value and an
 * angle, all starting at -1. setDirection records the previous code and returns true only on an
 * actual change; setAngle always returns true.
 */
package com.fennorix.engine.addin.gui;

import com.fennorix.framework.components.EventArgs;

public class JoystickEventArgs extends EventArgs {
	
	private double angle = -1;
	private byte direction = -1;
	private byte preDirection = -1;

	public JoystickEventArgs() {}
	
	public boolean isMouseUp() {
		return angle == -1 && direction == -1;
	}
	
	public byte getDirection() {
		return direction;
	}
	
	public byte getPreDirection() {
		return preDirection;
	}
	
	public double getAngle() {
		return angle;
	}
	
	public boolean setDirection(byte direction) {
		if(this.direction != direction) {
			preDirection = this.direction;
			this.direction = direction;
			return true;
		}
		return false;
	}
	
	public boolean setAngle(double angle) {
		this.angle = angle;
		return true;
	}
}
