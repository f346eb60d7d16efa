/*
 * Wraps drawing with an optional mixed color and a shader. begin applies them and end resets both
 * to -1, so each begin needs a matching end.
 */
package com.fennorix.engine.extensions;

import com.fennorix.CIL.device.IGraphics;

/**
 * 填充单元对象的颜色.
 *
 */
public class ElementColor {
	
	private int color = -1;
	
	private int shader = -1;
	
	public void setShader(int shader) {
		this.shader = shader;
	}
	
	public void setColor(int color) {
		this.color = color;
	}

	public void begin(IGraphics g) {
		if(color != -1) g.setMixedColor(color);
		
		g.setShader(shader);
	}

	public void end(IGraphics g) {
		if(color != -1) g.setMixedColor(-1);
		
		g.setShader(-1);
	}
}
