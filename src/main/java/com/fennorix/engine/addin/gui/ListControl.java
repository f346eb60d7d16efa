/*
 * Base for list-style controls. It holds an untyped data source and two events,
 * data-source-changed and selected-value-changed. Each event is registered under its own static
 * key in the inherited event collection and raised through onDelegate.
 */
package com.fennorix.engine.addin.gui;

import com.fennorix.framework.components.EventArgs;
import com.fennorix.framework.components.EventHandler;

public abstract class ListControl extends UserControl {

	private static final Object EventDataSourceChanged = new Object();
	private static final Object EventSelectedValueChanged = new Object();
	
	private Object dataSource;
	
	public ListControl() {
		
	}
	
	public ListControl(int x, int y, int width, int height) {
		super(x, y, width, height);
	}
	
	protected void onDataSourceChanged(EventArgs e) {
		super.onDelegate(EventDataSourceChanged, e);
	}
	
	protected void onSelectedValueChanged(EventArgs e) {
		super.onDelegate(EventSelectedValueChanged, e);
	}

	public void addDataSourceChanged(EventHandler handler) {
		super.getEvents().addHandler(EventDataSourceChanged, handler);
	}
	
	public void removeDataSourceChanged(EventHandler handler) {
		super.getEvents().removeHandler(EventDataSourceChanged, handler);
	}
	
	public void addSelectedValueChanged(EventHandler handler) {
		super.getEvents().addHandler(EventSelectedValueChanged, handler);
	}
	
	public void removeSelectedValueChanged(EventHandler handler) {
		super.getEvents().removeHandler(EventSelectedValueChanged, handler);
	}

	public Object getDataSource() {
		return dataSource;
	}

	/**
	 * The data-source event is raised after the value is stored, on every call, even when the same
	 * object is set again.
	 */
	public void setDataSource(Object dataSource) {
		this.dataSource = dataSource;
		onDataSourceChanged(new EventArgs());
	}
}
