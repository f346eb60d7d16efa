/*
 * Keeps a stack of UI forms and drives it from the paint loop. Show and close requests are only
 * queued; each paint first applies the queued closes, then the queued shows, and then draws the
 * visible forms from bottom to top. After drawing it runs the one-shot runnables posted since the
 * last paint, then the script mainloop runnables. Touch input is routed from the topmost form
 * downward. Form definitions are read from ui resource streams as an animation ID list followed by
 * a control tree. The script, guide, particle-effect and animation add-ins arrive through update.
 */
package com.fennorix.engine.addin.gui;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.graphics2d.particleeffect.IParticleEffect;
import com.fennorix.CIL.util.Observable;
import com.fennorix.engine.addin.AnimationProjectAddin;
import com.fennorix.engine.addin.animation.AnimationAddin;
import com.fennorix.engine.addin.guide.GuideAddin;
import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.engine.addin.javascript.adapter.JsControlEventHandler;
import com.fennorix.engine.addin.javascript.adapter.JsDrawItemEventHandler;
import com.fennorix.engine.addin.javascript.adapter.JsEventHandler;
import com.fennorix.engine.addin.javascript.adapter.JsFixedMoveOverEventHandler;
import com.fennorix.engine.addin.javascript.adapter.JsFormClosingEventHandler;
import com.fennorix.engine.addin.javascript.adapter.JsFormOutsideMouseEventHandler;
import com.fennorix.engine.addin.javascript.adapter.JsFrameFlagCheckedEventHandler;
import com.fennorix.engine.addin.javascript.adapter.JsInvalidateEventHandler;
import com.fennorix.engine.addin.javascript.adapter.JsItemClickEventHandler;
import com.fennorix.engine.addin.javascript.adapter.JsJoystickEventHandler;
import com.fennorix.engine.addin.javascript.adapter.JsKeyEventHandler;
import com.fennorix.engine.addin.javascript.adapter.JsMainloopRunnable;
import com.fennorix.engine.addin.javascript.adapter.JsMouseEventHandler;
import com.fennorix.engine.addin.javascript.adapter.JsPaintEventHandler;
import com.fennorix.engine.addin.javascript.adapter.JsParticleEffectCompleteListener;
import com.fennorix.engine.addin.particleeffect.ParticleEffectAddin;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.framework.components.EventArgs;
import com.fennorix.framework.components.EventHandler;
import com.fennorix.framework.components.MouseEventArgs;
import com.fennorix.framework.components.PaintEventArgs;
import com.fennorix.framework.system.drawing.Point;
import com.fennorix.platform.device.ResourceMaster;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class UIAddin extends AnimationProjectAddin{
	/**
	 * Set by the most recent constructor call and cleared by dispose; getInstance throws until it
	 * is set.
	 */
	private static UIAddin instance;
	/**
	 * Bottom-to-top order: the last element is the one treated as active after a close, and it is
	 * the first to receive touches.
	 */
	private List<Form> forms;
	private Form activeForm;
	/**
	 * Pending closes; removeForm applies them at the start of the next paint, before pending shows
	 * are added.
	 */
	private List<Form> needCloseForms;
	/**
	 * Every animation ID requested so far by loaded forms or loadAnimation, without duplicates;
	 * the whole list is passed to animationProject.load each time.
	 */
	private List<Short> animationIDs;
	private List<Form> needShowForms;
	
	private EventArgs eventArgs;
	private MouseEventArgs screenMouseEventArgs;
	private MouseEventArgs mouseEventArgs;
	private PaintEventArgs paintEventArgs;
	/**
	 * Counts runnables posted since the last paint, so paint can skip the swap when nothing was
	 * posted.
	 */
	private int runnableCount;
	/**
	 * Press position per touch ID, kept until release; drag deltas are measured from it.
	 */
	private Hashtable<Integer, Point> multiTouchPoints;
	private List<Runnable> runnables;
	/**
	 * New entries are inserted at index 0, so mainloopRun, which walks from the end, runs the
	 * oldest first.
	 */
	private List<JsMainloopRunnable> mainloopRunnables;
	private JavaScriptAddin jsAddin;
	private GuideAddin guideAddin;
	private ParticleEffectAddin particleEffectAddin;
	/**
	 * Created on first use; caches one completion listener per script function name.
	 */
	private Hashtable<String, IParticleEffect.CompleteListener> particleEffectCompleteListeners;
	/**
	 * One-shot filter: loadAnimations clears it after use, so it affects only the next form
	 * loaded.
	 */
	private short[] donotLoadAnimationIDs;
	
	public UIAddin() {
		
		instance=this;
		forms=new ArrayList<Form>();
		runnables=new ArrayList<Runnable>();
		eventArgs=new EventArgs();
		screenMouseEventArgs=new MouseEventArgs();
		mouseEventArgs=new MouseEventArgs();
		paintEventArgs=new PaintEventArgs();
		animationIDs=new ArrayList<Short>();
		needShowForms=new ArrayList<Form>();
		needCloseForms=new ArrayList<Form>();
		multiTouchPoints=new Hashtable<Integer, Point>();
		mainloopRunnables=new ArrayList<JsMainloopRunnable>();
	}
	
	/**
	 * Throws before any instance is constructed and again after dispose has cleared it.
	 */
	public static UIAddin getInstance(){
		
		if (instance==null) {
			
			throw new NullPointerException("UIAddin未初始化!");
		}
		
		return instance;
	}
	/**
	 * 提供此方法在下一次<font color="red">绘制</font>时执行{@link Runnable} 
	 * 
	 * @param runnable
	 */
	public void postRunnable(Runnable runnable){
		
		runnables.add(runnable);
		runnableCount++;
	}
	/**
	 * Ignores the request if an existing entry's equals accepts the name string; otherwise the new
	 * runnable goes to the front.
	 */
	public void addMainloopRunnable(String functionName){
		for (JsMainloopRunnable runnable : mainloopRunnables) {
			if (runnable.equals(functionName)) {
				return;
			}
		}
		mainloopRunnables.add(0, new JsMainloopRunnable(jsAddin, functionName));
	}
	/**
	 * Only marks the first match; the runnable is disposed and removed during the next
	 * mainloopRun, so it does not run again.
	 */
	public void removeMainloopRunnable(String functionName){
		for (JsMainloopRunnable runnable : mainloopRunnables) {
			if (runnable.equals(functionName)) {
				runnable.isDispose=true;
				break;
			}
		}
	}
	/**
	 * The ID is dropped only if no open form and no pending-show form still uses it; forms pending
	 * close do not count. Because the argument is a Short, List.remove(Object) is used rather than
	 * removal by index.
	 */
	public void removeAnimationID(Short animationID){
		
		boolean isContains=containsAnimationID(forms, animationID);
		if (isContains==false) {
			isContains=containsAnimationID(needShowForms, animationID);
		}
		if (isContains==false) {
			animationIDs.remove(animationID);
		}
	}
	
	/**
	 * Forms queued for closing are skipped, so IDs used only by closing forms count as free.
	 */
	private boolean containsAnimationID(List<Form> forms,short animationID){
		boolean isContains=false;
		
		for (Form form : forms) {
			if (needCloseForms.contains(form)==false) {
				if (form.containsAnimationID(animationID)) {
					isContains=true;
					break;
				}
			}
		}
		
		return isContains;
	}
	
	public List<Form> getForms(){
		
		return forms;
	}
	/**
	 * <p>显示窗体
	 * @param form 要展示的窗体
	 */
	public void showDialog(Form form){
		
		if (needShowForms.contains(form)==false) {
			needShowForms.add(form);
		}
	}
	
	public void close(Form form){
		
		if (needCloseForms.contains(form)==false) {
			needCloseForms.add(form);
		}
	}
	
	/**
	 * Each queued form is pushed on top, becomes active, and receives onLoad and then onActivated
	 * before the guide runs. When several are queued, the last one ends up active. Null entries
	 * are skipped.
	 */
	private void addForm(){
		
		if (needShowForms.size()==0) {
			return;
		}
		for (int i = 0; i < needShowForms.size(); i++) {
			Form form=needShowForms.get(i);
			if (form!=null) {
				forms.add(form);
				activeForm=form;
				form.onLoad(eventArgs);
				form.onActivated(eventArgs);
				
				guideAddin.execute();
			}
		}
		needShowForms.clear();
	}
	
	/**
	 * Closing a form also closes every form stacked above it. For example, with [A,B,C], closing A
	 * disposes C, then B, then A. A form that is not in the list is only disposed.
	 */
	private void removeForm(){
		
		if (needCloseForms.size()==0) {
			return;
		}
		
		for (Form form : needCloseForms) {
			if (form.isDisposed()==false) {
				form.dispose();
			}
			int formSize=forms.size();
			int formIndex=forms.indexOf(form);
			if (formIndex!=-1) {
				for (int i = formSize-1; i > formIndex; i--) {
					Form childForm=forms.get(i);
					
					childForm.disposeAnimation();
					childForm.dispose();
					forms.remove(childForm);
				}
			}
			
			forms.remove(form);
		}
		needCloseForms.clear();
		
		// After the closes, the new top form is reactivated and refreshed; the guide runs again
		// for it.
		activeForm=forms.size()>0?forms.get(forms.size()-1):null;
		if (activeForm!=null) {
			activeForm.onActivated(eventArgs);
			guideAddin.execute();
			activeForm.refresh();
		}
	}
	
	/**
	 * Closes are applied before shows, so a form shown in the same frame as a close lands above
	 * whatever remains.
	 */
	public void paint(IGraphics g,boolean isPause) {
		
		//先删除其它Form
		removeForm();
		//再增加其它Form
		addForm();
		
		if (forms.size()==0) {
			return;
		}
		
		// The current clip is copied into the shared paintEventArgs, which every form receives in
		// turn.
		final int clipX=g.getClipX();
		final int clipY=g.getClipY();
		final int clipWidth=g.getClipWidth();
		final int clipHeight=g.getClipHeight();
		
		paintEventArgs.setGraphics(g);
		paintEventArgs.setClipRectangle(clipX, clipY, clipWidth, clipHeight);
		
		// List order means lower forms are drawn first and the top form last. Hidden, disposed or
		// invisible forms are skipped.
		if (activeForm!=null) {
			for (Form form : forms) {
				if (form.isHide()==false && form.isDisposed()==false && form.isVisible()) {
					form.paint(paintEventArgs);
					
					guideAddin.paint(g,form);
				}
			}
		}
		
		// Tips are drawn after all forms, above them.
		Tips.getInstance().paint(g);
		
		if (runnableCount>0) {
			// The list is swapped out before running, so anything posted from inside a runnable
			// waits for the next paint instead of extending this loop.
			List<Runnable> pendingRunnables=runnables;
			runnables=new ArrayList<Runnable>();
			runnableCount=0;
			for (Runnable runnable : pendingRunnables) {
				runnable.run();
			}
			pendingRunnables.clear();
		}
		mainloopRun();
	}
	
	/**
	 * Walking backwards lets remove(i) happen without shifting the entries that are still to be
	 * visited.
	 */
	private void mainloopRun(){
		int size=mainloopRunnables.size();
		if (size>0) {
			JsMainloopRunnable runnable=null;
			for (int i = size-1; i > -1; i--) {
				runnable=mainloopRunnables.get(i);
				if (runnable.isDispose) {
					runnable.dispose();
					mainloopRunnables.remove(i);
				}else {
					runnable.run();
				}
			}
		}
	}
	public void responseBackKey() {
		
		if (activeForm!=null) {
			activeForm.onBackKey(EventArgs.Empty);
		}
	}
	
	public Form getActiveForm(){
		
		return activeForm;
	}
	
	public MouseEventArgs getScreenMouseEventArgs(){
		
		return screenMouseEventArgs;
	}
	/**
	 *触摸事件
	 */
	public void touchEvent(int action,int pointerX,int pointerY,int pressure,int area,
			int touchID) {
		
		if (activeForm==null) {
			return;
		}
		
		screenMouseEventArgs.set(pointerX, pointerY, action);

		switch (action) {
		case 0://按下
			
			multiTouchPoints.put(touchID, new Point(pointerX, pointerY));
			
			// Delivery goes top-down and stops at the first form that either handled the press
			// without allowing pass-through (isMousePenetrate false) or did not handle it without
			// allowing outside pass-through (isMousePenetrateOutside false). For example, a top
			// dialog that returns true with isMousePenetrate false keeps the press from the forms
			// below it.
			for (int i=forms.size()-1;i>-1;i--) {
				Form f=forms.get(i);
				if (f.isHide()) {
					continue;
				}
				mouseEventArgs.set(pointerX, pointerY, action);
				boolean isCannotContinue=f.mouseDown(mouseEventArgs,touchID);
				if ( (isCannotContinue && f.isMousePenetrate()==false) 
						|| (isCannotContinue==false && f.isMousePenetrateOutside()==false) ){
					break;
				}
			}
			break;
		case 1://抬起
			multiTouchPoints.remove(touchID);
			
			// Release goes to every non-hidden form with no stop condition, so each form can end
			// its own press state.
			for (int i=forms.size()-1;i>-1;i--) {
				Form f=forms.get(i);
				if (f.isHide()) {
					continue;
				}
				mouseEventArgs.set(pointerX, pointerY, action);
				f.mouseUp(mouseEventArgs,touchID);
			}
			break;
		case 2://拖动
			// Drags for a touch ID with no recorded press are ignored. The delta is measured from
			// the press point, not from the previous move: a press at (100,50) followed by a drag
			// to (130,40) gives (30,-10).
			Point point=multiTouchPoints.get(touchID);
			if (point!=null) {
				mouseEventArgs.set(pointerX, pointerY, action);
				int subPointerX=pointerX-point.getX();
				int subPointerY=pointerY-point.getY();
				for (int i=forms.size()-1;i>-1;i--) {
					Form f=forms.get(i);
					if (f.isHide()) {
						continue;
					}
					boolean isCannotContinue=f.mouseMove(mouseEventArgs,touchID,subPointerX,subPointerY,pressure,area);
					if ( (isCannotContinue && f.isMousePenetrate()==false) 
							|| (isCannotContinue==false && f.isMousePenetrateOutside()==false) ){
						break;
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Wiring from the add-in observers, dispatched on the runtime type of arg. An AnimationAddin
	 * builds animationProject from the animation bin file in resource folder 7; this must happen
	 * before any form loads, because loadAnimations uses animationProject.
	 */
	@Override
	public void update(Observable o, Object arg) {
		
		if (arg instanceof JavaScriptAddin) {
			jsAddin=(JavaScriptAddin)arg;
		}else if (arg instanceof AnimationAddin) {
			
			
			AnimationAddin animationAddin=(AnimationAddin)arg;
			StringBuilder buff=new StringBuilder();
			buff=ResourceMaster.getFolder(buff, (byte)7);
			buff=ResourceMaster.getFile_animationbin(buff);
			String path=buff.toString();
			animationProject=animationAddin.createAnimationProject(path);
			path=null;
			buff=null;
		}else if (arg instanceof ParticleEffectAddin) {
			particleEffectAddin=(ParticleEffectAddin)arg;
		}else if (arg instanceof GuideAddin) {
			guideAddin=(GuideAddin)arg;
		}
	}
	@Override
	public void onLoad(GameEngine gameEngine) {
		
		// Broadcasts this add-in to the observers so they can wire themselves to it.
		super.notifyObservers(this);
	}
	@Override
	public void dispose() {
		// Clears every collection and drops every reference. The instance is cleared too, so
		// getInstance throws afterwards.
		runnables.clear();
		runnables=null;
		eventArgs=null;
		screenMouseEventArgs=null;
		mouseEventArgs=null;
		paintEventArgs.dispose();
		paintEventArgs=null;
		animationProject=null;
		for (Form form : forms) {
			form.dispose();
		}
		forms.clear();
		forms=null;
		animationIDs.clear();
		animationIDs=null;
		needShowForms.clear();
		needShowForms=null;
		needCloseForms.clear();
		needCloseForms=null;
		multiTouchPoints.clear();
		multiTouchPoints=null;
		mainloopRunnables.clear();
		mainloopRunnables=null;
		jsAddin=null;
		guideAddin=null;
		particleEffectAddin=null;
		if (particleEffectCompleteListeners!=null) {
			particleEffectCompleteListeners.clear();
			particleEffectCompleteListeners=null;
		}
		instance=null;
		Tips.getInstance().dispose();
	}
	
	/**
	 * Maps a type byte from the ui stream to a new control. Any other byte, such as 0 or 8, yields
	 * null, and read then throws a NullPointerException.
	 */
	private UserControl createControl(byte controlTypeID){
		
		UserControl control=null;
		switch (controlTypeID) {
		case 1:
			control=new Button();
			break;
		case 2:
			control=new Label();
			break;
		case 3:
			control=new Container();
			break;
		case 4:
			control=new Form();
			break;
		case 5:
			control=new ListView();
			break;
		case 6:
			control=new ListItem();
			break;
		case 7:
			control=new ListScrollBar();
			break;
		case 9:
			control=new CheckBox();
			break;
		case 10:
			control=new Joystick();
			break;
		case 11:
			control=new ProgressBar();
			break;
		case 12:
			control=new CircularProgressBar();
			break;
		}
		
		return control;
	}
	
	public void setDonotLoadAnimationIDs(short... animationIDs){
		
		// Stored as given and consumed by the next loadAnimations call only.
		this.donotLoadAnimationIDs=animationIDs;
	}
	/**
	 * 创建对话框
	 * @param name 对话框名称，同时也决定了ui文件名
	 */
	public Form createDialog(String name){
		
		Form form=null;
		try {
			StringBuilder buff=new StringBuilder();
			buff=ResourceMaster.getFile_ui(buff, name);
			String uiUri=buff.toString();
			buff.delete(0, buff.length());
			buff=null;
			InputStream is=ResourceMaster.getResourceAsStream(uiUri);
			DataInputStream dis=new DataInputStream(is);
			short[] animationIDs=this.loadAnimations(dis);
			form=(Form)this.read(dis);
			form.setAnimationIDs(animationIDs);
			dis.close();
			dis=null;
			is=null;
			//为OnLoad事件安插脚本
			form.addLoad(new EventHandler() {
				
				@Override
				public void onEvent(Object sender, EventArgs e) {
					
					try {
						jsAddin.invokeFunction(sender.toString()+"_onLoad", sender,e);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return form;
	}
	/**
	 * 读取窗体
	 * @param name
	 */
	public Form loadForm(String name){
		
		Form form=null;
		try {
			StringBuilder buff=new StringBuilder(ResourceMaster.s_FolderNames[7]);
			buff.append(ResourceMaster.s_FileFrontNames[8]).append(name).append(ResourceMaster.s_FileExtNames[8]);
			String uiUri=buff.toString();
			buff.delete(0, buff.length());
			buff=null;
			InputStream is=ResourceMaster.getResourceAsStream(uiUri);
			DataInputStream dis=new DataInputStream(is);
			dis.readUTF();
			short[] animationIDs=loadAnimations(dis);
			form=(Form)read(dis);
			form.setAnimationIDs(animationIDs);
			
			dis.close();
			dis=null;
			is=null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return form;
	}
	/**
	 * 皮肤动画是否需要加载？
	 * @param animationID
	 */
	private boolean animationNeedLoad(short animationID){
		if (this.donotLoadAnimationIDs==null) {
			return true;
		}
		for (short id : donotLoadAnimationIDs) {
			if (id==animationID) {
				return false;
			}
		}
		
		return true;
	}
	/**
	 * 加载动画
	 * @param dis
	 */
	private short[] loadAnimations(DataInputStream dis) throws Exception{
		
		short count=dis.readShort();
		short[] animationIDs=null;
		List<Short> ids=null;
		if (this.donotLoadAnimationIDs==null) {
			animationIDs=new short[count];
		}else {
			ids=new ArrayList<Short>(count);
		}
		short animationID=-1;
		for (short i = 0; i < count; i++) {
			animationID=dis.readShort();
			if (this.donotLoadAnimationIDs==null) {
				animationIDs[i]=animationID;
				if (this.animationIDs.contains(animationID)==false) {
					this.animationIDs.add(animationID);
				}
			}else {
				if (this.animationNeedLoad(animationID)) {
					ids.add(animationID);
				}
			}
		}
		if (ids!=null) {
			animationIDs=new short[ids.size()];
			for (int i = 0; i < animationIDs.length; i++) {
				short id=ids.get(i);
				animationIDs[i]=id;
				if (this.animationIDs.contains(id)==false) {
					this.animationIDs.add(id);
				}
			}
			ids.clear();
			ids=null;
		}
		this.animationProject.load(ResourceMaster.s_FolderNames[7], this.animationIDs, true);
		this.donotLoadAnimationIDs=null;
		
		return animationIDs;
	}
	@Override
	public boolean loadAnimation(short ID) {
		
		if (this.animationIDs.contains(ID)==false) {
			this.animationIDs.add(ID);
		}
		return super.loadAnimation(ResourceMaster.s_FolderNames[7], ID);
	}
	
	public UserControl read(DataInputStream dis) throws Exception{
		
		// The first byte picks the control class; that control's own read consumes the rest of its
		// data.
		byte controlTypeID=dis.readByte();
		UserControl control=createControl(controlTypeID);
		
		return control.read(dis);
	}
	/**
	 * @param particleEffectCompleteListenerName 脚本函数名
	 */
	public void addParticleEffect(String particleEffectName,
			UserControl control, int x, int y, boolean isRemainEnd,
			String particleEffectCompleteListenerName) {
		
		IParticleEffect pe=particleEffectAddin.getParticleEffect(particleEffectName);
		IParticleEffect.CompleteListener particleEffectCompleteListener=null;
		if (particleEffectCompleteListenerName!=null) {
			if (particleEffectCompleteListeners==null) {
				particleEffectCompleteListeners=new Hashtable<String, IParticleEffect.CompleteListener>();
			}
			particleEffectCompleteListener=particleEffectCompleteListeners.get(particleEffectCompleteListenerName);
			if (particleEffectCompleteListener==null) {
				particleEffectCompleteListener=new JsParticleEffectCompleteListener(jsAddin, particleEffectCompleteListenerName);
				particleEffectCompleteListeners.put(particleEffectCompleteListenerName, particleEffectCompleteListener);
			}
		}
		
		boolean isSuccess=control.addParticleEffectInternal(pe, x, y, isRemainEnd, particleEffectCompleteListener);
		if (isSuccess==false) {
			pe.close();
		}
	}
	
	public void removeParticleEffect(String particleEffectName,
			UserControl control){
		
		// Looks up the source effect, not a new instance, so the control can match the effects it
		// already holds.
		IParticleEffect srcPe=particleEffectAddin.getSrcParticleEffect(particleEffectName);
		control.removeParticleEffectInternal(srcPe);

	}
	
	public Form createForm(int x,int y,int width,int height){
		
		return new Form(x, y, width, height);
	}
	
	public Button createButton(int x,int y,int width,int height){
		
		return new Button(x, y, width, height);
	}
	
	/**
	 * The factories bind handlers to whatever jsAddin holds at call time, which is null until a
	 * JavaScriptAddin has arrived through update.
	 */
	public JsEventHandler createJsEventHandler(String functionName){
		
		return new JsEventHandler(jsAddin, functionName);
	}
	public JsFixedMoveOverEventHandler createJsFixedMoveOverEventHandler(String functionName){
		
		return new JsFixedMoveOverEventHandler(jsAddin, functionName);
	}
	public JsKeyEventHandler createJsKeyEventHandler(String functionName){
		
		return new JsKeyEventHandler(jsAddin, functionName);
	}
	public JsMouseEventHandler createJsMouseEventHandler(String functionName){
		
		return new JsMouseEventHandler(jsAddin,null, functionName);
	}
	public JsMouseEventHandler createJsMouseEventHandler(Object bindObj,String functionName){
		
		return new JsMouseEventHandler(jsAddin,bindObj, functionName);
	}
	public JsFormClosingEventHandler createJsFormClosingEventHandler(String functionName){
		return new JsFormClosingEventHandler(jsAddin, functionName);
	}
	public JsFormOutsideMouseEventHandler createJsFormOutsideMouseEventHandler(String functionName){
		return new JsFormOutsideMouseEventHandler(jsAddin, functionName);
	}
	public JsPaintEventHandler createJsPaintEventHandler(String functionName){
		
		return new JsPaintEventHandler(jsAddin,null, functionName);
	}
	public JsPaintEventHandler createJsPaintEventHandler(Object bindObj,String functionName){
		
		return new JsPaintEventHandler(jsAddin,bindObj, functionName);
	}
	public JsFrameFlagCheckedEventHandler createJsFrameFlagCheckedEventHandler(String functionName){
		
		return new JsFrameFlagCheckedEventHandler(jsAddin, functionName);
	}
	public JsControlEventHandler createJsControlEventHandler(String functionName){
		
		return new JsControlEventHandler(jsAddin, functionName);
	}
	public JsDrawItemEventHandler createJsDrawItemEventHandler(String functionName){
		
		return new JsDrawItemEventHandler(jsAddin, functionName);
	}
	public JsInvalidateEventHandler createJsInvalidateEventHandler(String functionName){
		
		return new JsInvalidateEventHandler(jsAddin, functionName);
	}
	public JsJoystickEventHandler createJsJoystickEventHandler(String functionName){
		
		return new JsJoystickEventHandler(jsAddin, functionName);
	}
	public JsItemClickEventHandler createJsItemClickEventHandler(String functionName){
		
		return new JsItemClickEventHandler(jsAddin, functionName);
	}
}
