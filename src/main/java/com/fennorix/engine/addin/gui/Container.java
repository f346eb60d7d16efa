/*
 * A general control that keeps the base class's container behaviour and clones into a new
 * Container.
 */
package com.fennorix.engine.addin.gui;

public class Container extends UserControl {
	public Container() {
	}

	public Container(int left, int top, int width, int height) {
		super(left, top ,width, height);
	}

	@Override
	public Object clone() {
		final Container c = new Container();
		c.clone(this);
		return c;
	}
}
