/*
 * A non-container control with no logic of its own here; clone builds a new ListScrollBar and
 * copies this one into it.
 */
package com.fennorix.engine.addin.gui;

public class ListScrollBar extends UserControl {

	public ListScrollBar() {
		
	}
	
	public ListScrollBar(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	@Override
	public boolean isContainer() {
		return false;
	}

	@Override
	public Object clone() {
		ListScrollBar listScrollBar = new ListScrollBar();
		listScrollBar.clone(this);
		return listScrollBar;
	}
}
