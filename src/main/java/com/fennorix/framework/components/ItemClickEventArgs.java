/*
 * Event payload holding the clicked list item, which is null until setListItem is called.
 */
package com.fennorix.framework.components;

import com.fennorix.engine.addin.gui.ListItem;

/**
 * 列表选项点击事件参数: 被点击的选项
 */
public class ItemClickEventArgs extends EventArgs {
	private ListItem listItem;

	public ListItem getListItem() {
		return listItem;
	}

	public void setListItem(ListItem listItem) {
		this.listItem = listItem;
	}
}
