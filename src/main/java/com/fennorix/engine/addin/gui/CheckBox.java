/*
 * A toggle control that flips its checked flag on mouse-up and shows the flag as its visual state.
 * Both constructors register the same mouse-up handler. setChecked stores the flag, switches
 * between the selected and normal states, and then raises the checked-changed event through the
 * shared event list, keyed by a private static token.
 */
package com.fennorix.engine.addin.gui;

import com.fennorix.framework.components.Control;
import com.fennorix.framework.components.EventArgs;
import com.fennorix.framework.components.EventHandler;
import com.fennorix.framework.components.MouseEventArgs;
import com.fennorix.framework.components.MouseEventHandler;

public class CheckBox extends UserControl {
	private static final Object EventCheckedChanged = new Object();
	private boolean checked;

	public CheckBox() {
		addMouseUpEvent();
	}

	public CheckBox(int left, int top, int width, int height) {
		super(left, top ,width, height);
		addMouseUpEvent();
	}
	
	private void addMouseUpEvent() {
		addMouseUp(new MouseEventHandler() {

			@Override
			public void onMouse(Object sender, MouseEventArgs arg) {
				// Only mouse type 1 toggles the box; other mouse types are ignored.
				if(arg.getMouseType() == 1) setChecked(!CheckBox.this.checked);
			}
		});
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		this.setState(checked?SELECTED_STATE:NORMAL_STATE); 
		// The event fires on every call, even when the value is unchanged.
		onCheckedChanged(EventArgs.Empty);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	public void addCheckedChanged(EventHandler handler) {
		super.getEvents().addHandler(EventCheckedChanged, handler);
	}
	public void removeCheckedChanged(EventHandler handler) {
		super.getEvents().removeHandler(EventCheckedChanged, handler);
	}
	protected void onCheckedChanged(EventArgs arg) {
		super.onDelegate(EventCheckedChanged, arg);
	}
	
	@Override
	public Object clone() {
		final CheckBox cb = new CheckBox();
		cb.clone(this);
		return cb;
	}
	
	@Override
	public void clone(Control control) {
		final CheckBox cb = (CheckBox)control;
		super.clone(control);
		// The flag is assigned directly rather than through setChecked, so cloning raises no
		// checked-changed event and does not call setState.
		this.checked = cb.checked;
	}

	@Override
	public boolean isContainer() {
		return false;
	}
}
