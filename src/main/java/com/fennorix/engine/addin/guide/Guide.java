/*
 * One tutorial step. read() loads its target screen, its flags, how to find the target control,
 * its animation ids and its condition spec, and it must run before any other call. checkCondition
 * is then polled per form. On a match it masks the form, leaves the target control unmasked, can
 * pause the game and hooks a mouse handler. paint draws the overlay while the step is active. A
 * click on the control moves state to complete, advances the parent group and undoes the masking
 * and the hooks.
 */
package com.fennorix.engine.addin.guide;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.animation.Action;
import com.fennorix.engine.addin.animation.AnimationPlayer;
import com.fennorix.engine.addin.gui.Form;
import com.fennorix.engine.addin.gui.UIAddin;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.operate.MultiKeys;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.components.Control;
import com.fennorix.framework.components.MouseEventArgs;
import com.fennorix.framework.components.MouseEventHandler;
import com.fennorix.framework.components.PaintEventArgs;
import com.fennorix.framework.io.IInput;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;
import java.util.List;

public class Guide implements IInput, IDisposable {

	/**
	 * Empty argument list for the script function that returns the target control.
	 */
	private static final Object[] objArgs = new Object[0];
	
	/**
	 * Bits tested in flag. Without GET_CONTROL_BY_NAME, controlNameOrFunction names a script
	 * function instead of a control. RESPONSE_MOUSE_DOWN completes the step on mouse down rather
	 * than mouse up. GAME_PAUSE pauses the game on activation.
	 */
	private static final int GET_CONTROL_BY_NAME			= 0x01;	
	private static final int RESPONSE_MOUSE_DOWN			= 0x02;	
	private static final int GAME_PAUSE						= 0x04;	
	
	/**
	 * state starts at 0, GUIDE_START, and the mouse handler's single increment makes it
	 * GUIDE_COMPLETE.
	 */
	public static final byte GUIDE_START					= 0;
	public static final byte GUIDE_COMPLETE					= 1;

	private Action action;
	private short actionID, animationID;
	
	private Form form;
	private Control control;
	
	private String screenName;
	private short flag;
	private String controlNameOrFunction;
	
	private GuideGroup parent;
	
	private UIAddin uiAddin;
	private GuideAddin guideAddin;
	
	private byte state;
	private GameEngine gameEngine;
	private GuideCondition guideCondition;
	
	private PaintEventArgs paintEventArgs;
	/**
	 * Slot 0 of conditionMethodArgs gets the matched control and slots 1.. get the parsed
	 * arguments, so conditionMethodArgStrs is always one element shorter.
	 */
	private Object[] conditionMethodArgs;
	private String[] conditionMethodArgStrs;
	

	public Guide(GuideAddin guideAddin, GuideGroup parent) {
		this.parent = parent;
		this.guideAddin = guideAddin;
		
		uiAddin = guideAddin.getUIAddin();
		gameEngine = JsGameEngine.getInstance();
	}

	/**
	 * Returns false for a disposed or hidden form, another screen, or a finished step. The
	 * activation work below runs only on the first success.
	 */
	public boolean checkCondition(Form pForm, int guideGroupIndex, int guideIndex) {
		if (pForm.isDisposed() || pForm.isHide()	||
			!screenName.equals(pForm.getScreenName()) ||
			state != GUIDE_START) return false;
		// Already activated on this form: later polls succeed without repeating the setup.
		if (form == pForm) return true;
		
		Control pControl = null;
		
		if (GameUtils.checkFlag(flag, GET_CONTROL_BY_NAME)) {
			pControl = pForm.getControl(controlNameOrFunction);
		}
		else {
			try {
				pControl = (Control)gameEngine.getJsAddin().invokeFunction(controlNameOrFunction, objArgs);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (pControl == null) return false;
		
		conditionMethodArgs[0] = pControl;
		if (guideCondition.checkCondition(conditionMethodArgs)) {
			MultiKeys.reset();
			
			if (GameUtils.checkFlag(flag, GAME_PAUSE)) {
				gameEngine.gamePause();
			}
			
			// form and control are set only here, and paint and the mouse handler rely on them.
			form = pForm;
			control = pControl;
			
			paintEventArgs = new PaintEventArgs();
			// The whole form tree is marked visible first, then the target is set invisible.
			// Reversing the order would let the recursive pass overwrite the target.
			setControlMaskingOperation(form, Control.MASKING_OPERATION_VISIBLE);
			control.setMaskingOperation(Control.MASKING_OPERATION_INVISIBLE);
			
			// Also hooked on the disabled-control events, so a disabled target can still finish
			// the step. The same flag picks which events are unhooked later.
			if (GameUtils.checkFlag(flag, RESPONSE_MOUSE_DOWN)) {
				control.addMouseDown(guideControlMouse);
				control.addDisabledMouseDown(guideControlMouse);
			}
			else {
				control.addMouseUp(guideControlMouse);
				control.addDisabledMouseUp(guideControlMouse);
			}
			
			// -1 in either id means no animation. A load failure leaves action null, and paint
			// then skips the animation.
			if (animationID != -1 && actionID != -1) {
				try {
					uiAddin.loadAnimation(animationID);
					action = uiAddin.getAnimationProject().getAnimations()[animationID].getActions()[actionID];
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}
		
		return false;
	}
	
	public boolean isComplete() {
		return state == GUIDE_COMPLETE;
	}
	
	public Form getAvailableForm() {
		return form;
	}
	
	public GuideGroup getParent() {
		return parent;
	}
	
	@SuppressWarnings("unchecked")
	private void setControlMaskingOperation(Control pControl, byte operation) {
		pControl.setMaskingOperation(operation);
		
		List<Control> controls = pControl.getControls();
		if (controls != null) {
			for (Control c : controls) {
				setControlMaskingOperation(c, operation);
			}
		}
	}
	
	private MouseEventHandler guideControlMouse = new MouseEventHandler() {
		@Override
		public void onMouse(Object sender, MouseEventArgs mea) {
			// Moves GUIDE_START to GUIDE_COMPLETE. GuideAddin.paint then sees isComplete and asks
			// the group for the next guide.
			state++;
			action = null;
			parent.gotoNext();
			
			setControlMaskingOperation(control.getParentForm(), Control.MASKING_OPERATION_NONE);
			
			if (GameUtils.checkFlag(flag, RESPONSE_MOUSE_DOWN)) {
				control.removeMouseDown(guideControlMouse);
				control.removeDisabledMouseDown(guideControlMouse);
			}
			else {
				control.removeMouseUp(guideControlMouse);
				control.removeDisabledMouseUp(guideControlMouse);
			}
			
			uiAddin.removeAnimationID(animationID);
			// Resumes only when the guide's form is the engine's game form.
			if (form == gameEngine.getGameForm()) gameEngine.gameResume();
		}
	};
	
	/**
	 * Requires a prior successful checkCondition so that control and paintEventArgs are set. It
	 * darkens the whole virtual screen, then draws the control in its own translated coordinates
	 * so it shows above the overlay. The animation is centred on the control, e.g. left 100 and
	 * width 40 give x = 100 + (40 >> 1) = 120.
	 */
	public void paint(IGraphics g, AnimationPlayer player) {
		int controlLeft = control.getLeftToScreen();
		int controlTop = control.getTopToScreen();
		int controlWidth = control.getWidth();
		int controlHeight = control.getHeight();
		
		paintEventArgs.setGraphics(g);
		paintEventArgs.setClipRectangle(controlLeft, controlTop, controlWidth, controlHeight);
		
		g.setColor(128, 0, 0, 0);
		g.fillRect(0,0, g.getVirtualWidth(), g.getVirtualHeight());
		
		g.translate(controlLeft, controlTop);
		
		if (control.isVisible()) control.draw(paintEventArgs);
		
		g.translate(-controlLeft, -controlTop);
		
		if (action != null) {
			player.logic(action, null);
			player.paintWithHue(g, action, controlLeft + (controlWidth >> 1), 
									controlTop + (controlHeight >> 1), false, 1, 1);
		}
	}
	
	@Override
	public void dispose() {
		// Clears every argument slot: slot 0 plus one slot per string argument.
		if (conditionMethodArgs != null) {
			conditionMethodArgs[0] = null;
			for (int i = 0; i < conditionMethodArgStrs.length; i++) {
				conditionMethodArgs[i + 1] = null;
				conditionMethodArgStrs[i] = null;
			}
		}
		
		conditionMethodArgs = null;
		conditionMethodArgStrs = null;
		
		action = null;
		
		parent = null;
		gameEngine = null;
		
		guideAddin = null;
		uiAddin = null;
		
		screenName = null;
		controlNameOrFunction = null;

		// guideCondition comes from GuideAddin's cache of conditions keyed by name.
		guideCondition.dispose();
		guideCondition = null;
		
		guideControlMouse = null;
		
		if (paintEventArgs != null) {
			paintEventArgs.dispose();
			paintEventArgs = null;
		}
	}
	
	@Override
	public void read(DataInputStream in) throws Exception {
		screenName = in.readUTF();
		flag = in.readShort();
		controlNameOrFunction = in.readUTF();
		animationID = in.readShort();
		actionID = in.readShort();

		String[] conditionMethodInfo = in.readUTF().split(",");
		String conditionMethodName = conditionMethodInfo[0].trim();
		
		conditionMethodArgs = new Object[conditionMethodInfo.length];
		conditionMethodArgStrs = new String[conditionMethodInfo.length - 1];
		for (int i = 0; i < conditionMethodInfo.length - 1; i++) {
			conditionMethodArgStrs[i] = conditionMethodInfo[i + 1].trim();
			
			if (Utils.isNumeric(conditionMethodArgStrs[i])) {
				conditionMethodArgs[i + 1] = Integer.parseInt(conditionMethodArgStrs[i]);
			}
			else if (conditionMethodArgStrs[i].equals("true")) {
				conditionMethodArgs[i + 1] = true;
			}
			else if (conditionMethodArgStrs[i].equals("false")) {
				conditionMethodArgs[i + 1] = false;
			}
			else {
				conditionMethodArgs[i + 1] = conditionMethodArgStrs[i];
			}
		}
		
		guideCondition = guideAddin.createGuideCondition(conditionMethodName);
	}
}
