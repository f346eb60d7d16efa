/*
 * A non-container control; clone makes a new Label and copies this one into it through the
 * inherited clone(this).
 */
package com.fennorix.engine.addin.gui;

public class Label extends UserControl {

	public Label() {
		
	}
	
	public Label(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	@Override
	public boolean isContainer() {
		return false;
	}

	@Override
	public Object clone() {
		Label label = new Label();
		label.clone(this);
		return label;
	}
}
