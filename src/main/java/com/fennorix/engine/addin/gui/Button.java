/*
 * A plain leaf control: it reports that it cannot hold children, and it clones by copying the base
 * state into a new instance.
 */
package com.fennorix.engine.addin.gui;

public class Button extends UserControl {

	public Button() {
	}

	public Button(int left, int top, int width, int height) {
		super(left, top ,width, height);
	}

	@Override
	public boolean isContainer() {
		return false;
	}
	
	@Override
	public Object clone() {
		final Button b = new Button();
		b.clone(this);
		return b;
	}
}
