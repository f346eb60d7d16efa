/*
 * A floating text tip that drifts from a fixed world point by decreasing y and then switches
 * itself off. reset derives a per-paint step from the distance and the time. Each paint draws the
 * text relative to the camera and advances the drift, so the motion is tied to paint calls. Once
 * the drift passes the total distance, enable becomes false and painting stops.
 */
package com.fennorix.engine.addin.scene.object;

import com.fennorix.CIL.device.IFont;
import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.system.IDisposable;
import com.fennorix.platform.device.DeviceFont;

public class TipsText implements IDisposable {

	private boolean enable;
	private String text;
	private long color;
	private long borderColor;
	private byte fontType;
	private byte fontSize;
	private short offsetX;
	private short offsetY;
	private float moveSpeed;
	private float curDistance;
	private short totalDistance;
	private int startX;
	private int startY;

	public TipsText(int startX, int startY, String text, long color, long borderColor, byte fontType, byte fontSize, short offsetX, short offsetY, short time, short distance) {
		reset(startX, startY, text, color, borderColor, fontType, fontSize, offsetX, offsetY, time, distance);
	}

	public void reset(int startX, int startY, String text, long color, long borderColor, byte fontType, byte fontSize, short offsetX, short offsetY, short time, short distance) {
		this.text = text;
		this.color = color;
		this.borderColor = borderColor;
		this.fontType = fontType;
		this.fontSize = fontSize;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		// A time of 0 or less is treated as 1 to avoid dividing by zero, so the whole distance is
		// covered in one step.
		if (time <= 0) {
			time = 1;
		}
		this.curDistance = 0;
		this.totalDistance = distance;
		// For example, distance 30 over time 10 moves 3 per paint.
		this.moveSpeed = (float)totalDistance / time;

		// Null text or a non-positive distance leaves the tip disabled; time is already at least 1
		// at this point.
		this.enable = text != null && distance > 0 && time > 0;

		this.startX = startX;
		this.startY = startY;
	}

	public boolean enable() {
		return enable;
	}

	public void paint(IGraphics g, int cameraX, int cameraY) {
		if (enable) {
			IFont font = DeviceFont.getFont(fontType);
			font.setSize(fontSize);

			font.setScale(1f, 1f);

			int xOffset = startX - cameraX;
			int yOffset = startY - cameraY;
			g.setFont(font);
			g.drawDoubleColorString(text, xOffset + offsetX, (int)(yOffset + offsetY - curDistance), 17, (int) borderColor, (int)color);

			// Drawing happens before the step, and the check uses <=, so distance 30 with step 10
			// draws at 0, 10, 20, 30 and 40 before the tip disables.
			if (curDistance <= totalDistance) {
				curDistance += moveSpeed;
			} else {
				enable = false;
			}
		}
	}

	@Override
	public void dispose() {
		text = null;
	}
}
