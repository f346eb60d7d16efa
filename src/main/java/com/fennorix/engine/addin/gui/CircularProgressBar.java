/*
 * Draws a filled circular sector that grows or shrinks a little on each paint. Settings are read
 * from a stream after the base fields. setCycleFrames turns a frame count into a starting angle
 * and a per-paint step. themePaint adds that step to the angle before drawing, so the speed of the
 * sweep depends on how often painting happens.
 */
package com.fennorix.engine.addin.gui;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.framework.components.Control;

import java.io.DataInputStream;

public class CircularProgressBar extends UserControl {
	private int startAngle;
	private float angle;
	private float interval;
	private boolean decreasing;
	private int color;
	private boolean clockwise;
	private short radius;
	
	public CircularProgressBar() {}

	public CircularProgressBar(int left, int top, int width, int height) {
		super(left, top ,width, height);
	}
	
	@Override
	protected void readBase(DataInputStream dis) throws Exception {
		super.readBase(dis);
		startAngle = dis.readInt();
		color = dis.readInt();
		clockwise = dis.readBoolean();
		decreasing = dis.readBoolean();
		// This must come after decreasing is read, because setCycleFrames uses that flag to choose
		// the start angle and the sign of the step.
		setCycleFrames(dis.readInt());
		radius = dis.readShort();
	}

	@Override
	protected void themePaint(IGraphics g) {
		// Half the width is used for both centre coordinates.
		int center = getWidth() >> 1;
		
		super.themePaint(g);
		g.setColor(color);
		// A negative angle skips the sector but still paints the background.
		if(angle < 0.0f) return;
		// The angle is advanced before drawing, so the first frame already shows one step.
		angle += interval;
		// In decreasing mode the drawing direction is the opposite of the clockwise flag.
		boolean clockwise = decreasing?!this.clockwise:this.clockwise;
		g.fillSector(center, center, this.radius, startAngle, (int)angle, clockwise);
	}

	public int getStartAngle() {
		return startAngle;
	}

	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
	}

	public boolean isClockwise() {
		return clockwise;
	}

	public void setClockwise(boolean clockwise) {
		this.clockwise = clockwise;
	}
	public void setDecreasing(boolean decreasing) {
		this.decreasing = decreasing;
	}
	public boolean isDecreasing() {
		return decreasing;
	}
	
	/**
	 * Call this after setDecreasing; changing decreasing later does not recompute the angle or the
	 * step.
	 */
	public void setCycleFrames(int frames) {
		// With zero or negative frames, decreasing mode shows the full circle with no step.
		// Otherwise the step is 360, so the first paint jumps straight to a full circle.
		if(frames <= 0) {
			if(decreasing) {
				angle = 360;
				interval = 0;
			}else{
				angle = 0;
				interval = 360;
			}
		}else{
			if(decreasing) {
				angle = 360;
				// For example, 60 frames gives a step of -6, so the angle goes from 360 to 0 after
				// 60 paints.
				interval = -360f/frames;
			}else{
				angle = 0;
				interval = 360f/frames;
			}
		}
	}
	
	@Override
	public Object clone() {
		final CircularProgressBar cpb = new CircularProgressBar();
		cpb.clone(this);
		return cpb;
	}
	
	@Override
	public void clone(Control control) {
		final CircularProgressBar cpb = (CircularProgressBar)control;
		super.clone(control);
		this.startAngle = cpb.startAngle;
		this.color = cpb.color;
		this.clockwise = cpb.clockwise;
		this.decreasing = cpb.decreasing;
		this.radius = cpb.radius;
		this.angle = cpb.angle;
		this.interval = cpb.interval;
	}

	@Override
	public boolean isContainer() {
		return false;
	}

}
