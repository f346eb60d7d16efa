/*
 * Implements a themed UI control that paints one animation model per visual state, loads its
 * layout, theme and children from a binary stream, and binds script callbacks by name. The state
 * byte indexes a seven-slot themes array. setState is driven by mouse, enable and check changes;
 * it swaps the active theme, resets that theme's player and raises a theme-state event. The paint
 * path (basePaint, then themePaint, then the background theme and the state theme) advances the
 * players on every paint. read must run readBase, readTheme and readChildren in that order because
 * they consume one stream in sequence. Callback names are turned into handlers once and cached in
 * delegates, so add and remove calls for the same name share one handler instance.
 */
package com.fennorix.engine.addin.gui;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.graphics2d.particleeffect.IParticleEffect;
import com.fennorix.CIL.graphics2d.particleeffect.IParticleEffectBindingObject;
import com.fennorix.engine.addin.animation.Action;
import com.fennorix.engine.addin.animation.Animation;
import com.fennorix.engine.addin.animation.AnimationModel;
import com.fennorix.engine.addin.animation.AnimationPlayer;
import com.fennorix.engine.addin.animation.AnimationProject;
import com.fennorix.engine.addin.animation.Frame;
import com.fennorix.engine.addin.particleeffect.ParticleEffectObject;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.operate.MultiKeys;
import com.fennorix.framework.components.Control;
import com.fennorix.framework.components.ControlEventHandler;
import com.fennorix.framework.components.EventHandler;
import com.fennorix.framework.components.FrameFlagCheckedEventHandler;
import com.fennorix.framework.components.InvalidateEventHandler;
import com.fennorix.framework.components.KeyEventHandler;
import com.fennorix.framework.components.MouseEventArgs;
import com.fennorix.framework.components.MouseEventHandler;
import com.fennorix.framework.components.PaintEventArgs;
import com.fennorix.framework.components.PaintEventHandler;
import com.fennorix.framework.components.UIPainter;
import com.fennorix.framework.system.Delegate;
import com.fennorix.framework.system.drawing.Rectangle;

import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Theme slots are indexed by the state constants below, INIT_STATE through BACKGROUND_STATE, so
 * the themes and isNotLoopPlays arrays need APPEARANCE_COUNT entries for every state to be
 * addressable.
 */
public class UserControl extends Control implements IParticleEffectBindingObject{

	/**
	 * Tag bytes that readTheme reads before each theme slot. The tag decides how many index shorts
	 * follow: none for THEME_NONE, two for THEME_ACTION and three for THEME_FRAME.
	 */
	private static final byte THEME_NONE = 0;
	private static final byte THEME_ACTION = 1;
	private static final byte THEME_FRAME = 2;
	
	/**
	 * The state is the initial state.
	 */
	public static final byte INIT_STATE = 0;
	/**
	 * The state is the normal state.
	 */
	public static final byte NORMAL_STATE = 1;
	/**
	 * The state is the mouse down state.
	 */
	public static final byte MOUSEDOWN_STATE = 2;
	/**
	 * The state is the selected state.
	 */
	public static final byte SELECTED_STATE = 3;	
	/**
	 * The state is the unabled state.
	 */
	public static final byte UNABLED_STATE = 4;
	/**
	 * The state is the closed state.
	 */
	public static final byte CLOSE_STATE = 5;
	/**
	 * The state is the Background state.
	 */
	public static final byte BACKGROUND_STATE = 6;
	/**
	 * Number of theme slots, one for each state value 0 to 6. readTheme and cloneTheme size their
	 * arrays with it.
	 */
	public static final int APPEARANCE_COUNT = 7;

	/**
	 * Current state, used directly as the index into themes and isNotLoopPlays. It starts at
	 * INIT_STATE and moves on through setState.
	 */
	private byte state;
	private AnimationModel[] themes;
	/**
	 * Per-slot flag. When it is true and the player reports the action as played over,
	 * actionThemePaint calls setLastFrame on every paint.
	 */
	private boolean[] isNotLoopPlays;
	/**
	 * Separate players keep the background theme's progress apart from the state theme, because
	 * setState only calls resetAsc on themeAnimationPlayer.
	 */
	private AnimationPlayer themeAnimationPlayer;
	private AnimationPlayer backgroundThemeAnimationPlayer;
	private UIAddin uiAddin;
	private AnimationProject animationProject;
	/**
	 * Maps a script callback name to the handler built for it. Each control has its own map, so
	 * the same name on two controls gives two handlers.
	 */
	protected Hashtable<String, Delegate> delegates;
	/**
	 * Anchor passed to paintWithHue. The size setters reset it to half the width and height;
	 * setThemeXY overrides it until the next size change.
	 */
	private short themeX;
	private short themeY;
	/**
	 * When true, text is drawn after the whole base paint instead of between the theme and the
	 * children inside basePaint.
	 */
	private boolean textPainterTopMost;

	public UserControl() {
		state = INIT_STATE;
		initialize();
	}

	public UserControl(int x, int y, int width, int height) {
		super(x, y, width, height);
		state = INIT_STATE;
		this.initialize();
	}

	/**
	 * Both constructors run this. The players are built on the UIAddin singleton's animation
	 * project, which must already be available.
	 */
	private void initialize() {
		this.uiAddin = UIAddin.getInstance();
		this.delegates = new Hashtable<String, Delegate>();
		this.animationProject = uiAddin.getAnimationProject();
		themeAnimationPlayer = new AnimationPlayer(animationProject);
		backgroundThemeAnimationPlayer = new AnimationPlayer(animationProject);
	}
	
	protected AnimationModel[] getThemes(){
		return themes;
	}
	
	/**
	 * Requires themes to be set, since the current state is used directly as an index.
	 */
	protected AnimationModel getCurTheme(){
		return themes[state];
	}
	
	protected AnimationModel getTheme(byte index){
		return themes[index];
	}

	/**
	 * Both players are disposed and nulled, and the delegate map is cleared and dropped, before
	 * the base dispose runs.
	 */
	public void dispose() {
		themeStateChangedEventArgs = null;
		if (themeAnimationPlayer != null) {
			themeAnimationPlayer.dispose();
		}
		themeAnimationPlayer = null;
		if (backgroundThemeAnimationPlayer != null) {
			backgroundThemeAnimationPlayer.dispose();
		}
		backgroundThemeAnimationPlayer = null;
		themes = null;
		isNotLoopPlays = null;
		delegates.clear();
		delegates = null;
		if (particleEffectObject != null) {
			particleEffectObject.dispose();
		}
		super.dispose();
	}
	
	/**
	 * Key object under which theme-state handlers are stored in the event list. The single args
	 * instance below is overwritten and reused for every raise.
	 */
	private static final Object EventThemeStateChanged = new Object();
	private ThemeStateChangedEventArgs themeStateChangedEventArgs = new ThemeStateChangedEventArgs();
	
	/**
	 * If the init slot has no theme, the handlers are raised at once with an INIT_STATE to
	 * NORMAL_STATE transition. The state field itself is not changed here; themeLogic does that on
	 * the next paint.
	 */
	public void addThemeStateChanged(ThemeStateChangedEventHandler value)
	{
		getEvents().addHandler(EventThemeStateChanged, value);
		if(themes[INIT_STATE] == null){
			themeStateChangedEventArgs.setCurState(NORMAL_STATE);
			themeStateChangedEventArgs.setPreState(INIT_STATE);
			onThemeStateChanged(themeStateChangedEventArgs);
		}
	}
	
	public void removeThemeStateChanged(ThemeStateChangedEventHandler value)
	{
		getEvents().removeHandler(EventThemeStateChanged, value);
	}
	
	protected void onThemeStateChanged(ThemeStateChangedEventArgs args)
	{
		onDelegate(EventThemeStateChanged, args);
	}

	protected void setWidthAndKeepInitialWidth(int value) {
		super.setWidthAndKeepInitialWidth(value);
		// Half the width, for example 121 >> 1 = 60, becomes the horizontal theme anchor. Any
		// earlier setThemeXY value is replaced.
		this.themeX = (short) (getWidth() >> 1);
	}

	protected void setHeightAndKeepInitialHeight(int value) {
		super.setHeightAndKeepInitialHeight(value);
		this.themeY = (short) (getHeight() >> 1);
	}

	public void setWidth(int value) {
		super.setWidth(value);
		this.themeX = (short) (getWidth() >> 1);
	}

	public void setHeight(int value) {
		super.setHeight(value);
		this.themeY = (short) (getHeight() >> 1);
	}
	
	/**
	 * Re-enabling always yields NORMAL_STATE, even when the control is checked. Disabling yields
	 * UNABLED_STATE.
	 */
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		this.setState(enabled ? NORMAL_STATE : UNABLED_STATE);
	}

	public void setThemeXY(short themeX, short themeY) {
		this.themeX = themeX;
		this.themeY = themeY;
	}

	public void setTextPainterTopMost(boolean textPainterTopMost) {
		this.textPainterTopMost = textPainterTopMost;
	}

	public boolean isTextPainterTopMost() {
		return textPainterTopMost;
	}

	public short getX() {
		return 0;
	}

	public short getY() {
		return 0;
	}

	public short getXOnScreen() {
		return 0;
	}

	public short getYOnScreen() {
		return 0;
	}

	public boolean flipX() {
		return false;
	}

	/**
	 * Created lazily by the first add or remove of an effect. onPaint and draw skip particle
	 * painting while it is still null.
	 */
	private ParticleEffectObject particleEffectObject;

	private ParticleEffectObject getParticleEffectObject() {
		if (particleEffectObject == null) {
			particleEffectObject = new ParticleEffectObject();
		}
		return particleEffectObject;
	}

	public boolean addParticleEffectInternal(IParticleEffect effect, int x,
			int y, boolean lastTime, IParticleEffect.CompleteListener listener) {
		// Registers this control as the effect's binding object, with the two fixed flags true and
		// false.
		return getParticleEffectObject().add(effect, this, x, y, lastTime, true,
				false, listener);
	}

	public void removeParticleEffectInternal(IParticleEffect effect) {
		getParticleEffectObject().remove(effect);
	}

	/**
	 * Order is background, then theme animations, then text. Text is skipped here when it is meant
	 * to go on top; onPaint or draw draws it later instead.
	 */
	protected void basePaint(PaintEventArgs e) {
		IGraphics g = e.getGraphics();
		super.backgroundPaint(g);
		themePaint(g);
		if (!textPainterTopMost) {
			super.textPaint(g);
		}
	}

	protected void onPaint(PaintEventArgs e) {
		// masking operation 2 suppresses painting of this control
		if (getMaskingOperation() == MASKING_OPERATION_INVISIBLE) {
			return;
		}
		super.onPaint(e);
		if (textPainterTopMost) {
			// Drawn after super.onPaint so that it covers everything the base paint produced.
			super.textPaint(e.getGraphics());
		}
		if (particleEffectObject != null) {
			// Particles are painted last, above the text.
			particleEffectObject.paintAbove(e.getGraphics());
		}
	}
	
	/**
	 * Same as onPaint but without the masking check, so it paints even when the masking operation
	 * would hide the control.
	 */
	public void draw(PaintEventArgs e) {
		super.onPaint(e);
		IGraphics g = e.getGraphics();
		if (textPainterTopMost) {
			super.textPaint(e.getGraphics());
		}
		if (particleEffectObject != null) {
			particleEffectObject.paintAbove(g);
		}
	}

	/**
	 * Only Action and Frame models are painted. Any other AnimationModel subtype in the background
	 * slot draws nothing.
	 */
	protected void backgroundThemePaint(IGraphics g) {
	    if(themes != null){
            AnimationModel backgroundTheme = themes[BACKGROUND_STATE];
    		if (backgroundTheme != null) {
    			if (backgroundTheme instanceof Action) {
    				Action action = (Action) backgroundTheme;
    				// BACKGROUND_STATE is passed as the index, so the background slot's own
    				// non-loop flag applies.
    				actionThemePaint(g, backgroundThemeAnimationPlayer, action, BACKGROUND_STATE);
    			} else if (backgroundTheme instanceof Frame) {
    				Frame frame = (Frame) backgroundTheme;
    				frameThemePaint(g, backgroundThemeAnimationPlayer, frame);
    			}
    		}
	    }
	}

	protected void stateThemePaint(IGraphics g) {
	    if(themes != null){
            stateThemePaint(g, themes[state]);
	    }
	}
	
	/**
	 * This also runs when themes is set but the slot for the state is null. In that case
	 * themeLogic(null) still runs, which moves a control out of INIT_STATE when it has no init
	 * theme.
	 */
	protected void stateThemePaint(IGraphics g, AnimationModel theme) {
	    if(themes != null){
            if(theme != null){
                if (theme instanceof Action) {
                    Action action = (Action) theme;
                    // The current state doubles as the non-loop flag index. When a theme other
                    // than themes[state] is passed in, the flag of the current state is still the
                    // one used.
                    actionThemePaint(g, themeAnimationPlayer, action, state);
                    themeLogic(action);
                } else if (theme instanceof Frame) {
                    Frame frame = (Frame) theme;
                    frameThemePaint(g, themeAnimationPlayer, frame);
                    themeLogic(frame);
                }
            } else {
                themeLogic(null);
            }
	    }
	}

	/**
	 * The background is painted first, so the state theme is drawn on top of it.
	 */
	protected void themePaint(IGraphics g) {
		backgroundThemePaint(g);
		stateThemePaint(g);
	}

	protected boolean mouseDown(MouseEventArgs args, int pointerId,
			Hashtable<Integer, Control> hashUserControl) {
		boolean ret = super.mouseDown(args, pointerId, hashUserControl);
		// The control only enters the pressed look when the base class reports the press as
		// handled and the control is enabled.
		if (ret && isEnabled()) {
			this.setState(MOUSEDOWN_STATE);
		}
		return ret;
	}

	/**
	 * After a release, the look returns to SELECTED_STATE or NORMAL_STATE according to the checked
	 * flag. A disabled control keeps UNABLED_STATE.
	 */
	protected void doMouseUp() {
		if (isEnabled()) {
			if (isChecked()) {
				this.setState(SELECTED_STATE);
			} else {
				this.setState(NORMAL_STATE);
			}
		}
	}

	protected boolean mouseMove(MouseEventArgs args, int pointerId, int offsetX,
			int offsetY, int moveX, int moveY, Hashtable<Integer, Control> hashUserControl) {
		return super.mouseMove(args, pointerId, offsetX, offsetY, moveX, moveY, hashUserControl);
	}

	public void setChecked(boolean checked) {
		super.setChecked(checked);
		if (checked) {
			this.setState(SELECTED_STATE);
		} else {
			this.setState(NORMAL_STATE);
		}
	}

	/**
	 * Only INIT_STATE does anything here. It moves to NORMAL_STATE at once when there is no init
	 * theme or the theme is a Frame; for an Action it waits until the player reports the action as
	 * played over. All other states stay until input changes them.
	 */
	private void themeLogic(AnimationModel theme) {
		switch (state) {
		case NORMAL_STATE:
			break;
		case MOUSEDOWN_STATE:
			break;
		case SELECTED_STATE:
			break;
		case UNABLED_STATE:
			break;
		case CLOSE_STATE:
			break;
		case INIT_STATE:
			if (theme == null || !(theme instanceof Action)) {
				setState(NORMAL_STATE);
				return;
			}
			if(themeAnimationPlayer.isActionPlayOver()){
				setState(NORMAL_STATE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Advances the player by one logic step before painting. For a non-looping slot the action is
	 * held on its last frame once the play is over, then frame info logic runs and the frame is
	 * drawn at the theme anchor with flip and scale.
	 */
	private void actionThemePaint(IGraphics g, AnimationPlayer animationPlayer,
			Action action, int index) {
		animationPlayer.logic(action, null);
		if (isNotLoopPlays[index] && animationPlayer.isActionPlayOver()) {
			animationPlayer.setLastFrame(action);
		}
		frameInfoLogic(animationPlayer, action);
		animationPlayer.paintWithHue(g, action, this.themeX, this.themeY,
				isFlipX(), getScaleX(), getScaleY());
	}

	private void frameThemePaint(IGraphics g, AnimationPlayer animationPlayer,
			Frame frame) {
		animationPlayer.paintWithHue(g, frame, this.themeX, this.themeY,
				isFlipX(), getScaleX(), getScaleY());
	}

	/**
	 * The event and resetAsc happen only when the two slots hold different model objects (a
	 * reference comparison). For example, if NORMAL and SELECTED share one Action, checking the
	 * control keeps the animation's progress and raises nothing. The state is stored even when
	 * themes is null.
	 */
	protected void setState(byte state) {
		if (this.themeAnimationPlayer != null) {
            if (themes != null) {
                if (themes[state] != themes[this.state]) {
                	this.themeAnimationPlayer.resetAsc();
	                // The shared args object is overwritten in place, so its values match only the
	                // latest transition.
	                themeStateChangedEventArgs.setCurState(state);
	                themeStateChangedEventArgs.setPreState(this.state);
					onThemeStateChanged(themeStateChangedEventArgs);
                }
            }
		}
		this.state = state;
	}
	
	public byte getState() {
		return state;
	}

	/**
	 * Both players are reset only when themes exist. The base reset always runs.
	 */
	public void resetAsc() {
	    if(themes != null){
            if (themeAnimationPlayer != null) {
	            themeAnimationPlayer.resetAsc();
	        }
	        if (backgroundThemeAnimationPlayer != null) {
	            backgroundThemeAnimationPlayer.resetAsc();
	        }
	    }
		super.resetAsc();
	}

	/**
	 * Both arrays must be non-null to be taken. If either is null, the previous arrays stay in
	 * place with no error, which keeps themes and flags set together.
	 */
	public void setThemes(AnimationModel[] themes, boolean[] isNotLoopPlays)
			throws Exception {
		if (themes != null && isNotLoopPlays != null) {
			this.themes = themes;
			this.isNotLoopPlays = isNotLoopPlays;
		}
		
	}
	
	/**
	 * Writes into the existing array, so setThemes or readTheme must have run first. The player is
	 * not reset and no event fires.
	 */
	public void setTheme(byte state, Action action){
		this.themes[state] = action;
	}

	/**
	 * Builds a fresh control with the no-argument constructor and copies state from this one, so a
	 * subclass that does not override clone gets a plain UserControl.
	 */
	public Object clone() {
		UserControl control = new UserControl();
		control.clone(this);
		return control;
	}

	/**
	 * The argument must be a UserControl. Base fields are copied first, then the theme arrays,
	 * then every child is cloned recursively.
	 */
	public void clone(Control arg) {
		UserControl userControl = (UserControl) arg;
		super.clone(userControl);
		this.textPainterTopMost = userControl.textPainterTopMost;
		cloneTheme(userControl);
		cloneChildren(userControl);
	}
	
	/**
	 * The source arrays must hold at least APPEARANCE_COUNT entries or arraycopy throws. The
	 * arrays are new, but the AnimationModel objects in them are shared with the source.
	 */
	public void cloneTheme(UserControl control){
		this.themeX = control.themeX;
		this.themeY = control.themeY;
		if (control.isNotLoopPlays != null) {
			this.isNotLoopPlays = new boolean[UserControl.APPEARANCE_COUNT];
			System.arraycopy(control.isNotLoopPlays, 0, this.isNotLoopPlays, 0, UserControl.APPEARANCE_COUNT);
		}
		if (control.themes != null) {
			this.themes = new AnimationModel[UserControl.APPEARANCE_COUNT];
			System.arraycopy(control.themes, 0, this.themes, 0, UserControl.APPEARANCE_COUNT);
		}
	}
	
	/**
	 * Each child's clone is cast to UserControl, so every child must produce one. The clones are
	 * appended after any children this control already has.
	 */
	public void cloneChildren(UserControl control) {
		List controls = control.getControls();
		if (controls != null) {
			Iterator it = controls.iterator();
			while (it.hasNext()) {
				Control tempControl = (Control) it.next();
				this.addControl((UserControl) tempControl.clone());
			}
		}
	}

	/**
	 * Three stages read one stream in sequence. Reordering them or skipping one would shift every
	 * later field.
	 */
	public UserControl read(DataInputStream in) throws Exception {
		readBase(in);
		readTheme(in);
		readChildren(uiAddin, in);
		return this;
	}
	
	/**
	 * Field order here is the stream layout: name, anchor, four shorts for bounds, four for the
	 * client rectangle, then flags, keys, colours, font, text and vibrate time.
	 */
	protected void readBase(DataInputStream in) throws Exception{
		this.setName(in.readUTF());
		this.setAnchor(in.readInt());
		this.setLeftAndKeepInitialLeft(in.readShort());
		this.setTopAndKeepInitialTop(in.readShort());
		this.setWidthAndKeepInitialWidth(in.readShort());
		this.setHeightAndKeepInitialHeight(in.readShort());
		// The four shorts are written into the rectangle object returned by getClientRectangle,
		// and then initialClientRectangle is called.
		Rectangle rectangle = getClientRectangle();
		rectangle.x = in.readShort();
		rectangle.y = in.readShort();
		rectangle.width = in.readShort();
		rectangle.height = in.readShort();
		initialClientRectangle();
		setVisible(in.readBoolean());
		this.setSupportMultiTouch(in.readBoolean());
		boolean enable = in.readBoolean();
		// An enabled control goes through the base setter only, leaving state at INIT_STATE. A
		// disabled one uses the override, which also sets UNABLED_STATE. Themes are still null at
		// this point, so no theme event fires.
		if (enable) {
			super.setEnabled(enable);
		} else {
			setEnabled(enable);
		}
		boolean checked = in.readBoolean();
		// Same split as for enabled: only a checked control goes through the override, which sets
		// SELECTED_STATE.
		if (!checked) {
			super.setChecked(checked);
		} else {
			setChecked(checked);
		}
		setCanFocus(in.readBoolean());
		this.setResponseClientRectangle(in.readBoolean());
		this.setResponseMouseUpType(in.readByte());
		this.setKeyUp(MultiKeys.getPhyKeyCode(in.readByte()));
		this.setKeyDown(MultiKeys.getPhyKeyCode(in.readByte()));
		// Must follow the two key reads above, since addMouseEvent reads the key codes back
		// through getKeyUp and getKeyDown.
		addMouseEvent();
		this.setBorderColor(in.readInt());
		this.setBackColor(in.readInt());
		// This int is consumed and discarded so that the later fields keep their positions in the
		// stream.
		in.readInt();
		this.setForeBorderColor(in.readInt());
		this.setForeColor(in.readInt());
		this.setFontSize(in.readByte());
		this.setFontType(in.readByte());
		int textId = in.readInt();
		// The stream stores a text id, which the engine resolves to the displayed string.
		this.setText(JsGameEngine.getInstance().getText(textId));
		this.setTextAlign(in.readShort());
		this.textPainterTopMost = in.readBoolean();
		this.setMouseDownVibrateTime(in.readShort());
	}
	
	/**
	 * Translates touches into engine key events. -1 means no key, and each key is bound only when
	 * it is set. The handler is also registered on the disabled lists, so the key mapping keeps
	 * working while the control is disabled.
	 */
	public void addMouseEvent(){
		final int keyUp = getKeyUp();
		final int keyDown = getKeyDown();
		if (!(keyUp  == -1 && keyDown == -1)) {
			MouseEventHandler mouseEvent = new MouseEventHandler() {				
				public void onMouse(Object sender, MouseEventArgs e) {
					// mouse type 0 is press, 1 is release
					switch (e.getMouseType()) {
					case 0:
						JsGameEngine.getInstance().keyPressed(keyDown);
						break;
					case 1:
						JsGameEngine.getInstance().keyReleased(keyUp);
						break;
					default:
						break;
					}
				}
			};
			if (keyUp  != -1) {
				addMouseUp(mouseEvent);
				addDisabledMouseUp(mouseEvent);
			}
			if (keyDown != -1) {
				addMouseDown(mouseEvent);
				addDisabledMouseDown(mouseEvent);
			}
		}
	}
	
	/**
	 * For each of the seven slots a tag byte is read. For example, tag 1 followed by shorts 2 and
	 * 0 selects animations[2].getActions()[0]. An unknown tag reads nothing more and leaves the
	 * slot null.
	 */
	protected void readTheme(DataInputStream in) throws Exception{
		Animation[] animations = animationProject.getAnimations();
		AnimationModel[] themes = new AnimationModel[UserControl.APPEARANCE_COUNT];
		for (int i = 0; i < themes.length; i++) {
			switch (in.readByte()) {
			case THEME_NONE:
				themes[i] = null;
				break;
			case THEME_ACTION:
				short animationIndex = in.readShort();
				short actionIndex = in.readShort();
				themes[i] = animations[animationIndex].getActions()[actionIndex];
				break;
			case THEME_FRAME:
				animationIndex = in.readShort();
				actionIndex = in.readShort();
				short frameIndex = in.readShort();
				themes[i] = animations[animationIndex].getActions()[actionIndex].getFrames()[frameIndex];
				break;
			}
		}
		// Seven booleans follow the theme slots, one non-loop flag for each slot in the same
		// order.
		boolean[] isNotLoopPlays = new boolean[UserControl.APPEARANCE_COUNT];
		for (int i = 0; i < isNotLoopPlays.length; i++) {
			isNotLoopPlays[i] = in.readBoolean();
		}
		this.setThemes(themes, isNotLoopPlays);
	}
	
	/**
	 * An int count followed by that many serialized controls, each read by the addin and appended
	 * in stream order.
	 */
	protected void readChildren(UIAddin addin, DataInputStream in) throws Exception{
		int length = in.readInt();
		for (int i = 0; i < length; i++) {
			addControl(addin.read(in));
		}
	}
	
	/**
	 * Falls back to this control when no parent form is found, so the result is never null.
	 */
	public Control getParentForm() {
		final Control parentForm = super.getParentForm();
		if (parentForm == null) {
			return this;
		} else {
			return parentForm;
		}
	}	
	
	/**
	 * Effects are resolved by name through the addin, which is given this control as the binding
	 * target.
	 */
	public void addParticleEffect(String particlesName, int x, int y, boolean lastTime, String callback){
		uiAddin.addParticleEffect(particlesName, this, x, y, lastTime, callback);
	}
	
	public void removeParticleEffect(String particlesName){
		uiAddin.removeParticleEffect(particlesName, this);
	}
	
	/**
	 * The callback name is turned into a cached handler, so adding the same name twice reuses one
	 * handler instance.
	 */
	public void addFrameFlagChecked(short flag, String callback){
		addFrameFlagChecked(flag, createJsFrameFlagCheckedEventHandler(callback));
	}
	
	public void addFrameFlagChecked(Action action, short flag, String callback){
		addFrameFlagChecked(action, flag, createJsFrameFlagCheckedEventHandler(callback));
	}
	
	/**
	 * Drops the cached handler from delegates and unregisters it only if one was cached.
	 */
	public void removeFrameFlagChecked(String callback){
		FrameFlagCheckedEventHandler removeFrameFlagCheckedEventHandler = removeFrameFlagCheckedEventHandler(callback);
		if (removeFrameFlagCheckedEventHandler != null) {
			removeFrameFlagChecked(removeFrameFlagCheckedEventHandler);
		}
	}
	
	/**
	 * A null callback passes a null handler, which starts the move without a completion callback.
	 */
	public void addPathMove(int speed, int type, String callback){
		EventHandler createEventHandler = null;
		if (callback != null) {
			createEventHandler = createEventHandler(callback);
		}
		addPathMoveEvent(speed, type, createEventHandler) ;
	}
	
	public void removePathMove(){
		removePathMoveEvent();
	}
	
	public void addLinearMove(int speed, int param, int keyframe, String callback){
		EventHandler createEventHandler = null;
		if (callback != null) {
			createEventHandler = createEventHandler(callback);
		}
		addLinearMoveEvent(speed, param, keyframe, createEventHandler) ;
	}
	
	public void removeLinearMove(){
		removeLinearMoveEvent();
	}
	
	/**
	 * createEventHandler returns null for a null callback, so a null name means no completion
	 * handler.
	 */
	public void setUIPainterLoopCount(UIPainter painter, int duration, boolean isOnlyAsc, String callback){
		setUIPainterLoopCountAndEvent(painter, duration, isOnlyAsc, createEventHandler(callback));
	}
	
	public void setUIActionLoopCount(Action action, int duration, boolean isOnlyAsc, String callback){
		setUIActionLoopCountAndEvent(action, duration, isOnlyAsc, createEventHandler(callback));
	}
	
	public void addTimer(int frequence, String callback){
		addTimer(frequence, createEventHandler(callback));
	}
	
	public void removeTimer(String callback){
		EventHandler removeEventHandler = removeEventHandler(callback);
		if (removeEventHandler != null) {
			removeTimer(removeEventHandler);
		}
	}
	
	public void addScale(int duration, int startScaleX, int startScaleY, int endScaleX, int endScaleY, String callback){
		EventHandler createEventHandler = null;
		if (callback != null) {
			createEventHandler = createEventHandler(callback);
		}
	    addScaleEvent(startScaleX, startScaleY, endScaleX, endScaleY, duration, createEventHandler);
	}
	
	public void addAlpha(int duration, int first, int second, boolean loop, String callback){
		EventHandler createEventHandler = null;
		if (callback != null) {
			createEventHandler = createEventHandler(callback);
		}
		addAlphaEvents(first, second, duration, loop, createEventHandler);
	}
	
	public void addActivated(String callback){
		addActivated(createEventHandler(callback));
	}
	
	public void removeActivated(String callback){
		EventHandler removeEventHandler = removeEventHandler(callback);
		if (removeEventHandler != null) {
			removeActivated(removeEventHandler);
		}
	}
	
	public void addPaint(String callback){
		addPaint(createPaintEventHandler(callback));
	}
	
	public void addPaint(Object userControl, String callback){
		addPaint(createPaintEventHandler(userControl, callback));
	}
	
	public void removePaint(String callback){
		PaintEventHandler removePaintEventHandler = removePaintEventHandler(callback);
		if (removePaintEventHandler != null) {
			removePaint(removePaintEventHandler);
		}
	}
	
	/**
	 * Built inline with the same caching pattern as the create helpers.
	 */
	public void addInvalidated(String callback){
		Delegate delegate = delegates.get(callback);
		if (delegate == null) {
			delegate = uiAddin.createJsInvalidateEventHandler(callback);
			delegates.put(callback, delegate);
		}
		addInvalidated((InvalidateEventHandler)delegate);
	}
	
	/**
	 * Unlike most removers, this one takes the handler out of delegates, so a later add with the
	 * same name builds a new one.
	 */
	public void removeInvalidated(String callback){
		Delegate delegate = delegates.remove(callback);
		if (delegate != null) {
			removeInvalidated((InvalidateEventHandler)delegate);
		}
	}
	
	public void addParentChanged(String callback){
		addParentChanged(createEventHandler(callback));
	}
	
	public void removeParentChanged(String callback){
		EventHandler handler = removeEventHandler(callback);
		if(handler != null){
			removeParentChanged(handler);
		}
	}
	
	public void addGotFocus(String callback){
		addGotFocus(createEventHandler(callback));
	}
	
	public void removeGotFocus(String callback){
		EventHandler removeEventHandler = removeEventHandler(callback);
		if (removeEventHandler != null) {
			removeGotFocus(removeEventHandler);
		}
	}
	
	public void addLoseFocus(String callback){
		addLoseFocus(createEventHandler(callback));
	}
	
	public void removeLoseFocus(String callback){
		EventHandler removeEventHandler = removeEventHandler(callback);
		if (removeEventHandler != null) {
			removeLoseFocus(removeEventHandler);
		}
	}
	
	public void addLoad(String callback){
		addLoad(createEventHandler(callback));
	}
	
	public void removeLoad(String callback){
		EventHandler removeEventHandler = removeEventHandler(callback);
		if (removeEventHandler != null) {
			removeLoad(removeEventHandler);
		}
	}
	
	public void addMove(String callback){
		addMove(createEventHandler(callback));
	}
	
	public void removeMove(String callback){
		EventHandler removeEventHandler = removeEventHandler(callback);
		if (removeEventHandler != null) {
			removeMove(removeEventHandler);
		}
	}
	
	public void addLocationChanged(String callback){
		addLocationChanged(createEventHandler(callback));
	}
	
	public void removeLocationChanged(String callback){
		EventHandler removeEventHandler = removeEventHandler(callback);
		if (removeEventHandler != null) {
			removeLocationChanged(removeEventHandler);
		}
	}
	
	public void addSizeChanged(String callback){
		addSizeChanged(createEventHandler(callback));
	}
	
	public void removeSizeChanged(String callback){
		EventHandler removeEventHandler = removeEventHandler(callback);
		if (removeEventHandler != null) {
			removeSizeChanged(removeEventHandler);
		}
	}
	
	public void addResize(String callback){
		addResize(createEventHandler(callback));
	}
	
	public void removeResize(String callback){
		EventHandler removeEventHandler = removeEventHandler(callback);
		if (removeEventHandler != null) {
			this.removeResize(removeEventHandler);
		}
	}
	
	public void addBackColorChanged(String callback){
		addBackColorChanged(createEventHandler(callback));
	}
	
	public void removeBackColorChanged(String callback){
		EventHandler removeEventHandler = removeEventHandler(callback);
		if (removeEventHandler != null) {
			removeBackColorChanged(removeEventHandler);
		}
	}
	
	public void addKeyUp(String callback) {
		addKeyUp(createKeyEventHandler(callback));
	}

	/**
	 * The cached handler is looked up and left in delegates, and it is passed on even when nothing
	 * is cached.
	 */
	public void removeKeyUp(String callback) {
		removeKeyUp(removeKeyEventHandler(callback));
	}

	public void addKeyDown(String callback) {
		addKeyDown(createKeyEventHandler(callback));
	}
	
	public void removeKeyDown(String callback) {
		removeKeyDown(removeKeyEventHandler(callback));
	}

	public void addMouseUpDown(String callBack) {
		addMouseUp(callBack);
		addMouseDown(callBack);
	}
	
	/**
	 * With contains set on a container, the call recurses into every child and so reaches the
	 * whole subtree. Each child caches its own handler for the same name.
	 */
	public void addMouseUpDown(String callBack, boolean contains) {
		addMouseUpDown(callBack);
		if (contains&&isContainer()) {
			List controls = getControls();
			Iterator it = controls.iterator();
			while (it.hasNext()) {
				UserControl child = (UserControl)it.next();
				child.addMouseUpDown(callBack, contains);
			}
		}
	}
	
	/**
	 * One handler serves both up and down, because both adds resolved the same name to the same
	 * cached instance.
	 */
	public void removeMouseUpDown(String callBack) {
		MouseEventHandler handler = removeMouseEventHandler(callBack);
		removeMouseUp(handler);
		removeMouseDown(handler);
	}
	
	public void removeMouseUpDown(String callBack, boolean contains) {
		removeMouseUpDown(callBack);
		if (contains&&isContainer()) {
			List controls = getControls();
			Iterator it = controls.iterator();
			while (it.hasNext()) {
				UserControl child = (UserControl)it.next();
				child.removeMouseUpDown(callBack, contains);
			}
		}
	}

	public void addMouseUpDownMove(String callBack) {
		addMouseUpDown(callBack);
		addMouseMove(callBack);
	}

	public void addMouseUpDownMove(String callBack, boolean contains) {
		addMouseUpDownMove(callBack);
		if (contains&&isContainer()) {
			List controls = getControls();
			Iterator it = controls.iterator();
			while (it.hasNext()) {
				UserControl child = (UserControl)it.next();
				child.addMouseUpDownMove(callBack, contains);
			}
		}
	}

	/**
	 * The handler is fetched for the move removal. Because removeMouseUpDown only reads delegates,
	 * the entry is still cached afterwards.
	 */
	public void removeMouseUpDownMove(String callBack) {
		MouseEventHandler handler = (MouseEventHandler) delegates.get(callBack);
		removeMouseUpDown(callBack);
		removeMouseMove(handler);
	}

	public void removeMouseUpDownMove(String callBack, boolean contains) {
		removeMouseUpDownMove(callBack);
		if (contains&&isContainer()) {
			List controls = getControls();
			Iterator it = controls.iterator();
			while (it.hasNext()) {
				UserControl child = (UserControl)it.next();
				child.removeMouseUpDownMove(callBack, contains);
			}
		}
	}

	public void addMouseUp(String callBack) {
		addMouseUp(createMouseEventHandler(callBack));
	}

	public void addMouseUp(String callBack, boolean contains) {
		addMouseUp(callBack);
		if (contains&&isContainer()) {
			List controls = getControls();
			Iterator it = controls.iterator();
			while (it.hasNext()) {
				UserControl child = (UserControl)it.next();
				child.addMouseUp(callBack, contains);
			}
		}
	}

	public void addMouseUp(Object userControl, String callBack) {
		addMouseUp(createMouseEventHandler(userControl, callBack));
	}

	public void removeMouseUp(String callBack) {
		removeMouseUp(removeMouseEventHandler(callBack));
	}

	public void removeMouseUp(String callBack, boolean contains) {
		removeMouseUp(callBack);
		if (contains&&isContainer()) {
			List controls = getControls();
			Iterator it = controls.iterator();
			while (it.hasNext()) {
				UserControl child = (UserControl)it.next();
				child.removeMouseUp(callBack, contains);
			}
		}
	}

	public void addMouseDown(String callBack) {
		addMouseDown(createMouseEventHandler(callBack));
	}

	public void addMouseDown(String callBack, boolean contains) {
		addMouseDown(callBack);
		if (contains&&isContainer()) {
			List controls = getControls();
			Iterator it = controls.iterator();
			while (it.hasNext()) {
				UserControl child = (UserControl)it.next();
				child.addMouseDown(callBack, contains);
			}
		}
	}

	public void addMouseDown(Object userControl, String callBack) {
		addMouseDown(createMouseEventHandler(userControl, callBack));
	}

	public void removeMouseDown(String callBack) {
		removeMouseDown(removeMouseEventHandler(callBack));
	}

	public void removeMouseDown(String callBack, boolean contains) {
		removeMouseDown(callBack);
		if (contains&&isContainer()) {
			List controls = getControls();
			Iterator it = controls.iterator();
			while (it.hasNext()) {
				UserControl child = (UserControl)it.next();
				child.removeMouseDown(callBack, contains);
			}
		}
	}

	public void addMouseMove(String callBack) {
		addMouseMove(createMouseEventHandler(callBack));
	}

	public void addMouseMove(String callBack, boolean contains) {
		addMouseMove(callBack);
		if (contains&&isContainer()) {
			List controls = getControls();
			Iterator it = controls.iterator();
			while (it.hasNext()) {
				UserControl child = (UserControl)it.next();
				child.addMouseMove(callBack, contains);
			}
		}
	}

	public void addMouseMove(Object userControl, String callBack) {
		addMouseMove(createMouseEventHandler(userControl, callBack));
	}

	public void removeMouseMove(String callBack) {
		removeMouseMove(removeMouseEventHandler(callBack));
	}

	public void removeMouseMove(String callBack, boolean contains) {
		removeMouseMove(callBack);
		if (contains&&isContainer()) {
			List controls = getControls();
			Iterator it = controls.iterator();
			while (it.hasNext()) {
				UserControl child = (UserControl)it.next();
				child.removeMouseMove(callBack, contains);
			}
		}
	}
	
	/**
	 * Registers on the disabled lists, which apply while the control is not enabled. The enabled
	 * lists are left unchanged.
	 */
	public void addDisabledMouseUpDown(String callBack) {
		addDisabledMouseUp(callBack);
		addDisabledMouseDown(callBack);
	}
	
	public void addDisabledMouseUpDownMove(String callBack) {
		addDisabledMouseUpDown(callBack);
		addDisabledMouseMove(callBack);
	}

	public void addDisabledMouseUp(String callBack) {
		addDisabledMouseUp(createMouseEventHandler(callBack));
	}

	public void removeDisabledMouseUp(String callBack) {
		removeDisabledMouseUp(removeMouseEventHandler(callBack));
	}

	public void addDisabledMouseDown(String callBack) {
		addDisabledMouseDown(createMouseEventHandler(callBack));
	}

	public void removeDisabledMouseDown(String callBack) {
		removeDisabledMouseDown(removeMouseEventHandler(callBack));
	}

	public void addDisabledMouseMove(String callBack) {
		addDisabledMouseMove(createMouseEventHandler(callBack));
	}

	public void removeDisabledMouseMove(String callBack) {
		removeDisabledMouseMove(removeMouseEventHandler(callBack));
	}

	public void addVisibleChanged(String callBack) {
		addVisibleChanged(createEventHandler(callBack));
	}

	public void removeVisibleChanged(String callBack) {
		EventHandler removeEventHandler = removeEventHandler(callBack);
		if (removeEventHandler != null) {
			removeVisibleChanged(removeEventHandler);
		}
	}
	
	public void addEnabledChanged(String callBack) {
		addEnabledChanged(createEventHandler(callBack));
	}
	
	public void removeEnabledChanged(String callBack) {
		EventHandler removeEventHandler = removeEventHandler(callBack);
		if (removeEventHandler != null) {
			removeEnabledChanged(removeEventHandler);
		}
	}
	
	public void addControlAdded(String callBack) {
		addControlAdded(createControlEventHandler(callBack));
	}
	
	public void removeControlAdded(String callBack) {
		ControlEventHandler removeControlEventHandler = removeControlEventHandler(callBack);
		if (removeControlEventHandler != null) {
			removeControlAdded(removeControlEventHandler);
		}
	}
	
	public void addControlRemoved(String callBack) {
		addControlRemoved(createControlEventHandler(callBack));
	}
	
	public void removeControlRemoved(String callBack) {
		ControlEventHandler removeControlEventHandler = removeControlEventHandler(callBack);
		if (removeControlEventHandler != null) {
			removeControlRemoved(removeControlEventHandler);
		}
	}
	
	/**
	 * This is the only creator that returns null for a null name. The others pass the name
	 * straight to the map. A name must map to one handler kind, since the cached delegate is cast
	 * to the requested type.
	 */
	protected EventHandler createEventHandler(String callback){
		if(callback != null){
			Delegate delegate = delegates.get(callback);
			if (delegate == null) {
				delegate = uiAddin.createJsEventHandler(callback);
				delegates.put(callback, delegate);
			}
			return (EventHandler)delegate;
		}
		return null;
	}
	
	/**
	 * Looks the handler up without removing it, so the cached delegate stays and a later add with
	 * the same name reuses it.
	 */
	protected EventHandler removeEventHandler(String callback){
		return (EventHandler) delegates.get(callback);
	}
	
	protected FixedMoveOverEventHandler createFixedMoveOverEventHandler(String callback){
		Delegate delegate = delegates.get(callback);
		if (delegate == null) {
			delegate = uiAddin.createJsFixedMoveOverEventHandler(callback);
			delegates.put(callback, delegate);
		}
		return (FixedMoveOverEventHandler)delegate;
	}
	
	/**
	 * Removes the entry, so a later create builds a fresh handler from the addin.
	 */
	protected FixedMoveOverEventHandler removeFixedMoveOverEventHandler(String callback){
		return (FixedMoveOverEventHandler) delegates.remove(callback);
	}
	
	private FrameFlagCheckedEventHandler createJsFrameFlagCheckedEventHandler(String callback){
		Delegate delegate = delegates.get(callback);
		if (delegate == null) {
			delegate = uiAddin.createJsFrameFlagCheckedEventHandler(callback);
			delegates.put(callback, delegate);
		}
		return (FrameFlagCheckedEventHandler)delegate;
	}
	
	private FrameFlagCheckedEventHandler removeFrameFlagCheckedEventHandler(String callback){
		return (FrameFlagCheckedEventHandler) delegates.remove(callback);
	}
	
	private PaintEventHandler createPaintEventHandler(String callback){
		Delegate delegate = delegates.get(callback);
		if (delegate == null) {
			delegate = uiAddin.createJsPaintEventHandler(callback);
			delegates.put(callback, delegate);
		}
		return (PaintEventHandler)delegate;
	}
	
	private PaintEventHandler createPaintEventHandler(Object userControl, String callback){
		Delegate delegate = delegates.get(callback);
		if (delegate == null) {
			delegate = uiAddin.createJsPaintEventHandler(userControl, callback);
			delegates.put(callback, delegate);
		}
		return (PaintEventHandler)delegate;
	}
	
	private PaintEventHandler removePaintEventHandler(String callback){
		return (PaintEventHandler) delegates.remove(callback);
	}
	
	private KeyEventHandler createKeyEventHandler(String callback) {
		Delegate delegate = delegates.get(callback);
		if (delegate == null) {
			delegate = uiAddin.createJsKeyEventHandler(callback);
			delegates.put(callback, delegate);
		}
		return (KeyEventHandler) delegate;
	}

	/**
	 * This is a lookup only. The key handler stays cached for reuse.
	 */
	private KeyEventHandler removeKeyEventHandler(String callback) {
		return (KeyEventHandler) delegates.get(callback);
	}
	
	private MouseEventHandler createMouseEventHandler(Object userControl, String callback) {
		Delegate delegate = delegates.get(callback);
		if (delegate == null) {
			delegate = uiAddin.createJsMouseEventHandler(userControl, callback);
			delegates.put(callback, delegate);
		}
		return (MouseEventHandler) delegate;
	}
	
	private MouseEventHandler createMouseEventHandler(String callback) {
		Delegate delegate = delegates.get(callback);
		if (delegate == null) {
			delegate = uiAddin.createJsMouseEventHandler(callback);
			delegates.put(callback, delegate);
		}
		return (MouseEventHandler) delegate;
	}

	/**
	 * This is a lookup only, shared by every mouse and disabled-mouse remover, so one name's
	 * handler stays cached across all of them.
	 */
	private MouseEventHandler removeMouseEventHandler(String callback) {
		return (MouseEventHandler) delegates.get(callback);
	}
	
	private ControlEventHandler createControlEventHandler(String callback) {
		Delegate delegate = delegates.get(callback);
		if (delegate == null) {
			delegate = uiAddin.createJsControlEventHandler(callback);
			delegates.put(callback, delegate);
		}
		return (ControlEventHandler) delegate;
	}

	private ControlEventHandler removeControlEventHandler(String callback) {
		return (ControlEventHandler) delegates.get(callback);
	}
}
