/*
 * A top-level control that tracks its descendants. A handler registered in both constructors
 * records every control reported through the be-set-parent-form event under its name, so
 * getControl can find it. Mouse input is shifted by the form's left and top, may be passed to a
 * click callback, and is then sent to the base dispatch together with a per-pointer table. A press
 * the base dispatch does not handle raises the outside-mouse event. Closing, back-key and
 * outside-mouse events can be bound to handler objects or to script adapters that are looked up by
 * name and cached. Disposal raises the closing event before it releases its tables.
 */
package com.fennorix.engine.addin.gui;

import com.fennorix.engine.addin.javascript.adapter.JsFormClosingEventHandler;
import com.fennorix.engine.addin.javascript.adapter.JsFormOutsideMouseEventHandler;
import com.fennorix.framework.components.Control;
import com.fennorix.framework.components.ControlEventArgs;
import com.fennorix.framework.components.ControlEventHandler;
import com.fennorix.framework.components.EventArgs;
import com.fennorix.framework.components.EventHandler;
import com.fennorix.framework.components.FormClosingEventArgs;
import com.fennorix.framework.components.FormClosingEventHandler;
import com.fennorix.framework.components.FormOutsideMouseEventHandler;
import com.fennorix.framework.components.MouseEventArgs;
import com.fennorix.framework.components.MouseEventHandler;
import com.fennorix.framework.system.Delegate;

import java.io.DataInputStream;
import java.util.HashMap;
import java.util.Hashtable;

public class Form extends Container {
	private static final Object EventFormClosing = new Object();
	private static final Object EventFormBackKey = new Object();
	private static final Object EventFormOutsideMouse = new Object();
	/**
	 * Cleared at the start of each press and set whenever outside-mouse is raised. A release
	 * raises outside-mouse only while this flag is set.
	 */
	private boolean triggerFormOutSideMouseEvent;
	/**
	 * Animation ids tied to this form; disposeAnimation releases them through UIAddin.
	 */
	private short[] animationIDs;
	private boolean isHide = false;
	private boolean isDisposed = false;
	/**
	 * One args instance is reused for the closing event raised in dispose; it is dropped
	 * afterwards.
	 */
	private FormClosingEventArgs formClosingEventArgs = new FormClosingEventArgs();
	private boolean mousePenetrate;//不記錄這個區域的操作，直接穿透
	private boolean mousePenetrateOutside;//不記錄這個區域外的操作，直接穿透
	private MouseClick mouseClick;
	/**
	 * When true, the click callback receives every press, release and move before the base
	 * dispatch. When false, it receives them only through the form's own mouse handlers.
	 */
	private boolean mouseClickPenetrateChildren;
	/**
	 * The same table is passed to all three base mouse dispatch calls; dispose clears it and drops
	 * it.
	 */
	private Hashtable<Integer, Control> multiTouchControls = new Hashtable<Integer, Control>();
	/**
	 * A later control with the same name replaces the earlier entry.
	 */
	private HashMap<String, Control> childrenMap = new HashMap<String, Control>();
	private String screenName;

	public Form() {
		addBeSetParentForm(beSetParentFormEventHandler);
	}

	public Form(int left, int top, int width, int height) {
		super(left, top,width, height);
		addBeSetParentForm(beSetParentFormEventHandler);
	}
	
	/**
	 * The form fields follow the base fields in this order: screen name, then the two pass-through
	 * flags. The stream layout must match this order.
	 */
	@Override
	protected void readBase(DataInputStream dis) throws Exception {
		super.readBase(dis);
		screenName = dis.readUTF();
		mousePenetrate = dis.readBoolean();
		mousePenetrateOutside = dis.readBoolean();
	}
	
	public void setAnimationIDs(short[] ids) {
		this.animationIDs = ids;
	}
	
	public boolean containsAnimationID(short id) {
		// A linear scan; it returns false when no ids have been set.
		if(animationIDs!=null) for(short aid:animationIDs) if(aid == id) return true;
		return false;
	}
	
	public String getScreenName() {
		return screenName;
	}
	
	@Override
	public String toString() {
		return screenName!=null?screenName:super.toString();
	}

	/**
	 * The form's own name is checked first, so a child with the same name is shadowed. This throws
	 * if the form's name is null, and it must not be called after dispose, which drops the index.
	 */
	public Control getControl(String name) {
		if(this.getName().equals(name)) return this;
		return childrenMap.get(name);
	}
	
	@Override
	public Control getParentForm() {
		return this;
	}
	
	/**
	 * Each call adds the shared handler to the up, down and move events again; only the callback
	 * and the mode are replaced.
	 */
	public void setMouseClick(MouseClick mouseClick, boolean mouseClickPenetrateChildren) {
		this.mouseClick = mouseClick;
		this.mouseClickPenetrateChildren = mouseClickPenetrateChildren;
		addMouseUp(mouseEventHandlerClick);
		addMouseDown(mouseEventHandlerClick);
		addMouseMove(mouseEventHandlerClick);
	}
	
	/**
	 * This runs only in non-penetrating mode. In penetrating mode the mouseDown, mouseUp and
	 * mouseMove overrides call the callback instead, so one mode never reports the same event
	 * through both paths.
	 */
	private MouseEventHandler mouseEventHandlerClick = new MouseEventHandler() {
		@Override
		public void onMouse(Object sender, MouseEventArgs arg) {
			if(!mouseClickPenetrateChildren && mouseClick!=null)
				mouseClick.click(arg);
		}
	};
	
	public void addFormClosing(FormClosingEventHandler handler) {
		getEvents().addHandler(EventFormClosing, handler);
	}

	public void removeFormClosing(FormClosingEventHandler handler) {
		getEvents().removeHandler(EventFormClosing, handler);
	}

	public void addBackKeyEvent(EventHandler handler) {
		getEvents().addHandler(EventFormBackKey, handler);
	}

	public void removeBackKeyEvent(EventHandler handler) {
		getEvents().removeHandler(EventFormBackKey, handler);
	}

	public void addFormOutsideMouse(FormOutsideMouseEventHandler handler) {
		getEvents().addHandler(EventFormOutsideMouse, handler);
	}

	public void removeFormOutsideMouse(FormOutsideMouseEventHandler handler) {
		getEvents().removeHandler(EventFormOutsideMouse, handler);
	}

	public void onBackKey(EventArgs arg) {
		onDelegate(EventFormBackKey, arg);
	}

	private ControlEventHandler beSetParentFormEventHandler = new ControlEventHandler() {
		@Override
		public void onControl(Object sender, ControlEventArgs arg) {
			final Control child = arg.getControl();
			childrenMap.put(child.getName(), child);
		}
	};

	private void onFormClosing(FormClosingEventArgs arg) {
		onDelegate(EventFormClosing, arg);
	}

	private void onFormOutsideMouse(MouseEventArgs mouseEventArgs) {
		// The flag is set here, so a following release that is also unhandled raises the event
		// again.
		this.triggerFormOutSideMouseEvent = true;
		onDelegate(EventFormOutsideMouse, mouseEventArgs);
	}

	@Override
	protected void onLoad(EventArgs arg) {
		super.onLoad(arg);
	}

	@Override
	protected void onActivated(EventArgs arg) {
		super.onActivated(arg);
	}

	@Override
	public void addControl(Control control) {
		super.addControl(control);
		// Runs after the base add and tells the new child that this form is its parent form.
		control.setParentForm(this);
	}

	public void showDialog() {
		// Clears the hidden flag before UIAddin shows the form as a dialog.
		isHide = false;
		UIAddin.getInstance().showDialog(this);
	}

	public void disposeAnimation() {
		if(animationIDs != null) {
			// Each id is released through UIAddin, and the array is then cleared so a second call
			// does nothing.
			for(short id:animationIDs) UIAddin.getInstance().removeAnimationID(id);
			animationIDs = null;
		}
	}
	
	public void close() {
		// UIAddin closes the form first; the animation ids are released afterwards.
		UIAddin.getInstance().close(this);
		disposeAnimation();
	}

	public void show() {
		// Only clears the flag; unlike showDialog, it does not call UIAddin.
		isHide = false;
	}

	public void hide() {
		isHide = true;
	}

	public boolean isHide() {
		return isHide;
	}
	public boolean isDisposed() {
		return isDisposed;
	}

	@Override
	public void dispose() {
		mouseClick = null;
		onFormClosing(formClosingEventArgs);
		this.formClosingEventArgs = null;
		isDisposed = true;
		multiTouchControls.clear();
		multiTouchControls = null;
		childrenMap.clear();
		childrenMap = null;
		super.dispose();
	}

	protected boolean mouseDown(MouseEventArgs arg, int pointerId) {
		// The args object is changed in place into form-local coordinates, so the caller also sees
		// the shifted values. For example, a press at (120, 80) on a form with left 100 and top 50
		// becomes (20, 30).
		arg.set(arg.getX() - getLeft() , arg.getY() - getTop());
		if(mouseClickPenetrateChildren && mouseClick!=null)
			mouseClick.click(arg);
		// Cleared before dispatch so the flag reflects only this press.
		this.triggerFormOutSideMouseEvent = false;
		boolean handled = super.mouseDown(arg, pointerId, multiTouchControls);
		// An unhandled press counts as outside the form and sets the flag that the release checks.
		if(!handled) onFormOutsideMouse(arg);
		return handled;
	}

	protected boolean mouseUp(MouseEventArgs arg, int pointerId) {
		arg.set(arg.getX() - getLeft() , arg.getY() - getTop());
		if(mouseClickPenetrateChildren && mouseClick!=null)
			mouseClick.click(arg);
		boolean handled = super.mouseUp(arg, pointerId, multiTouchControls);
		// A release raises outside-mouse only when the last press was unhandled too.
		if(!handled && triggerFormOutSideMouseEvent) onFormOutsideMouse(arg);
		return handled;
	}

	protected boolean mouseMove(MouseEventArgs arg, int pointerId, int offsetX, int offsetY, int moveX, int moveY) {
		arg.set(arg.getX() - getLeft() , arg.getY() - getTop());
		if(mouseClickPenetrateChildren && mouseClick!=null)
			mouseClick.click(arg);
		// Moves never raise the outside-mouse event.
		return super.mouseMove(arg, pointerId, offsetX, offsetY, moveX, moveY, multiTouchControls);
	}
	
	@Override
	public Object clone() {
		final Form form = new Form();
		form.clone(this);
		return form;
	}
	
	/**
	 * Script-adapter variants: the name selects a delegate cached in the delegates map, which
	 * UIAddin creates on first use.
	 */
	public void addFormClosing(String javascriptAdapterName) {
		addFormClosing(createFormClosingEventHandler(javascriptAdapterName));
	}
	
	public void removeFormClosing(String javascriptAdapterName) {
		removeFormClosing(removeFormClosingEventHandler(javascriptAdapterName));
	}
	
	private FormClosingEventHandler createFormClosingEventHandler(String name) {
		// The cached delegate for this name is reused, so adding the same name twice registers the
		// same object. The cast throws if a delegate of another type was cached under this name.
		Delegate delegate = delegates.get(name);
		if(delegate == null) {
			delegate = UIAddin.getInstance().createJsFormClosingEventHandler(name);
			delegates.put(name, delegate);
		}
		return (JsFormClosingEventHandler)delegate;
	}
	
	private FormClosingEventHandler removeFormClosingEventHandler(String name) {
		// Drops the cache entry. A name that was never added yields null, and that null is passed
		// on to removeFormClosing.
		return (FormClosingEventHandler)delegates.remove(name);
	}
	
	public void addBackKey(String javascriptAdapterName) {
		addBackKeyEvent(createEventHandler(javascriptAdapterName));
	}
	
	public void removeBackKey(String javascriptAdapterName) {
		removeBackKeyEvent(removeEventHandler(javascriptAdapterName));
	}
	
	public void addFormOutsideMouse(String javascriptAdapterName) {
		addFormOutsideMouse(createFormOutsideMouseEventHandler(javascriptAdapterName));
	}
	
	public void removeFormOutsideMouse(String javascriptAdapterName) {
		removeFormOutsideMouse(removeFormOutsideMouseEventHandler(javascriptAdapterName));
	}
	
	/**
	 * The same map also holds the closing delegates, so one name can be cached as only one handler
	 * type.
	 */
	private FormOutsideMouseEventHandler createFormOutsideMouseEventHandler(String name) {
		Delegate delegate = delegates.get(name);
		if(delegate == null) {
			delegate = UIAddin.getInstance().createJsFormOutsideMouseEventHandler(name);
			delegates.put(name, delegate);
		}
		return (JsFormOutsideMouseEventHandler)delegate;
	}
	
	private FormOutsideMouseEventHandler removeFormOutsideMouseEventHandler(String name) {
		return (FormOutsideMouseEventHandler)delegates.remove(name);
	}
	
	public boolean isMousePenetrate() {
		return mousePenetrate;
	}
	
	public void setMousePenetrate(boolean mousePenetrate) {
		this.mousePenetrate = mousePenetrate;
	}
	
	public boolean isMousePenetrateOutside() {
		return mousePenetrateOutside;
	}
	
	public void setMousePenetrateOutside(boolean mousePenetrateOutside) {
		this.mousePenetrateOutside = mousePenetrateOutside;
	}

	/**
	 * Receives mouse arguments; in penetrating mode they arrive already shifted into form-local
	 * coordinates.
	 */
	public static interface MouseClick {
		public void click(MouseEventArgs arg);
	}
}
