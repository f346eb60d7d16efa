/*
 * A control used as a list entry; clone copies it into a new ListItem, and toString prefixes the
 * text, so text Apple gives "ListItem Apple".
 */
package com.fennorix.engine.addin.gui;

public class ListItem extends UserControl {

	protected int targetX;
	protected int targetY;
	
	public ListItem() {
		
	}
	
	public ListItem(int x, int y, int width, int height) {
		super(x, y, width, height);
	}
	
	@Override
	public Object clone() {
		ListItem listItem = new ListItem();
		listItem.clone(this);
		return listItem;
	}
	
	public void setWidth(int width) {
		super.setWidth(width);
	}
	
	public void setHeight(int height) {
		super.setHeight(height);
	}
	
	public String toString() {
		return "ListItem " + getText();
	}
}
