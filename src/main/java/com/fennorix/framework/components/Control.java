/*
 * Base class for a tree of UI controls. Each control holds its geometry, colours, text and child
 * controls, paints itself through a chain of paint handlers, and passes touch input down to the
 * topmost child it hits. A parent's paint moves the graphics origin to the control, narrows the
 * clip, fires the paint event, paints the visible children that overlap it with the same args,
 * moves the origin back, and then steps the scale and alpha tweens once. The paint event runs the
 * base background and text handler and any UI painters, actions, shapes, timers and moves that
 * were added as paint handlers. Timers, linear and path moves, and scale and alpha tweens all step
 * once per painted frame, so they only advance while the control is being painted. Geometry
 * changes keep the right and bottom margins to the parent up to date, and the initial* fields hold
 * the baseline geometry that scaling restarts from.
 */
package com.fennorix.framework.components;

import com.fennorix.CIL.device.IFont;
import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.entry.IWebViewClient;
import com.fennorix.engine.addin.animation.Action;
import com.fennorix.engine.addin.animation.AnimationPlayer;
import com.fennorix.engine.addin.animation.Frame;
import com.fennorix.engine.addin.gamedata.Digital;
import com.fennorix.engine.addin.gamedata.DigitalTextObject;
import com.fennorix.engine.addin.gui.UIAddin;
import com.fennorix.engine.addin.path.Path;
import com.fennorix.engine.addin.path.PathAddin;
import com.fennorix.engine.addin.scene.actor.ActorUIPainter;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.factory.GameAddinFactory;
import com.fennorix.framework.system.drawing.Point;
import com.fennorix.framework.system.drawing.Rectangle;
import com.fennorix.framework.system.drawing.Shape;
import com.fennorix.platform.device.DeviceFont;
import com.fennorix.platform.device.DeviceSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Control extends Component implements Cloneable {
	/**
	 * Values for responseMouseUpEventType, read by mouseUp and mouseMove. CLIENT fires mouse up
	 * only when the release lands inside the response area, and ANYWHERE always fires it.
	 * MOVE_LEAVE_CLIENT behaves like CLIENT on release, and mouseMove also turns it into a mouse
	 * up as soon as the pointer leaves the client rectangle.
	 */
	public static final byte MOUSEUPTYPE_CLIENT							= 0;	
	public static final byte MOUSEUPTYPE_ANYWHERE						= 1;
	public static final byte MOUSEUPTYPE_MOVE_LEAVE_CLIENT	= 2;
	/**
	 * Single-axis flags, each a distinct bit. Each public ANCHOR constant ORs one vertical flag
	 * with one horizontal flag. scaleLocationSize and resize switch on those exact combined
	 * values, so an anchor of 0 or any other value matches no case there.
	 */
	private static final int ANC_LEFT = 1;
	private static final int ANC_HCENTER = 16;
	private static final int ANC_RIGHT = 256;
	private static final int ANC_TOP = 4096;
	private static final int ANC_VCENTER = 65536;
	private static final int ANC_BOTTOM = 1048576;
	public static final int ANCHOR_LT = ANC_TOP | ANC_LEFT;
	public static final int ANCHOR_LV = ANC_VCENTER | ANC_LEFT;
	public static final int ANCHOR_LB = ANC_BOTTOM | ANC_LEFT;
	public static final int ANCHOR_HT = ANC_TOP | ANC_HCENTER;
	public static final int ANCHOR_HV = ANC_VCENTER | ANC_HCENTER;
	public static final int ANCHOR_HB = ANC_BOTTOM | ANC_HCENTER;
	public static final int ANCHOR_RT = ANC_TOP | ANC_RIGHT;
	public static final int ANCHOR_RV = ANC_VCENTER | ANC_RIGHT;
	public static final int ANCHOR_RB = ANC_BOTTOM | ANC_RIGHT;
	/**
	 * Values for maskingOperation. onMouseUp, onMouseDown and onMouseMove drop the event
	 * completely when it equals MASKING_OPERATION_VISIBLE; the other two values change nothing in
	 * this class.
	 */
	public static final byte MASKING_OPERATION_NONE = 0;
	public static final byte MASKING_OPERATION_VISIBLE = 1;
	public static final byte MASKING_OPERATION_INVISIBLE = 2;
	/**
	 * Press position in this control's own coordinates, recorded by mouseDown; mouseMove adds the
	 * drag offset to it to build each move event.
	 */
	private int mouseDownX;
	private int mouseDownY;
	/**
	 * One reusable args object per control for the move and up events of a gesture this control
	 * captured. It is nulled on dispose, and mouseUp allocates a fresh one in that case.
	 */
	private MouseEventArgs cloneMouseEventArgs = new MouseEventArgs();
	private PaintEventArgs paintEventArgs = new PaintEventArgs();
	private ControlEventArgs controlEventArgs = new ControlEventArgs();
	/**
	 * Baseline geometry that setScale and reset restore before scaling. -1 means not yet captured,
	 * and the first call to a ...AndKeepInitial... setter captures the value it is given.
	 */
	private int initialLeft = -1;
	private int initialTop = -1;
	private int initialWidth = -1;
	private int initialHeight = -1;
	/**
	 * Baseline for clientRectangle; it is filled by initialClientRectangle() and scaled into
	 * clientRectangle by scaleLocationSize.
	 */
	private Rectangle initialClientRectangle;
	private String name;
	private int left;
	private int top;
	private int width;
	private int height;
	/**
	 * Distances from this control's bottom and right edges to the parent's edges. The geometry
	 * setters and setParent keep them current, and resize and the right- or bottom-anchored cases
	 * of scaleLocationSize place the control from them.
	 */
	private int bottom;
	private int right;
	private int anchor;
	private Point location;
	/**
	 * Shared scratch rectangle. getControlRectangle, getRectangle, getControlRectangleToScreen and
	 * getControlRectangleToForm all overwrite it and return it, so a caller must finish with one
	 * result before asking for another.
	 */
	private Rectangle controlRectangle;
	private Rectangle clientRectangle;
	/**
	 * The child's index in the parent's list at the time it was added, written by addControl and
	 * insertControl.
	 */
	private short layer;
	private short textAlign;
	private byte responseMouseUpEventType;
	private int backColor;
	private int foreColor;
	private int foreBorderColor;
	private byte fontSize;
	private byte fontType;
	private int borderColor;
	private String text;
	private String textWithoutTags;
	/**
	 * Colour-tagged text split up by setText. subSections holds the text inside each tag pair and
	 * subSectionColors the colour parsed from the same tag, both indexed alike.
	 */
	private String[] subSections;
	private int[] subSectionColors;
	/**
	 * When true, textPaint draws the text through digitalTextObject instead of a font. The two
	 * digit setters set it and the plain setText clears it.
	 */
	private boolean textPainterByAnimation;
	private DigitalTextObject digitalTextObject;
	private short digitalIndex;
	private int keyUp = -1;
	private int keyDown = -1;
	private boolean canFocus;
	private boolean visible;
	private boolean enabled;
	private boolean created;
	private boolean paint;
	private boolean responseClientRectangle;
	private boolean checked;
	private boolean flipX = false;
	private List<Control> controls;
	private Control parent;
	private Control parentForm;
	/**
	 * Step counter shared by the linear move and the path move; each resets it when it starts.
	 */
	private int doMoveIndex;
	/**
	 * Current scale factors as fractions, where 1.0 means 100%. They scale the geometry as well as
	 * the drawing of text, UI painters and actions.
	 */
	private float scaleX;
	private float scaleY;
	private boolean supportMultiTouch;
	private int alpha;
	private IWebViewClient webViewClient;
	private List<Shape> shapes;
	private int shader = -1;
	private byte maskingOperation;
	private short mouseDownVibrateTime;
	/**
	 * Keys into the Component event table. Each is a distinct Object created in the static block,
	 * so handlers registered under one key never receive another key's events.
	 */
	private static final Object EventActivated;
	private static final Object EventPaint;
	private static final Object EventInvalidated;
	private static final Object EventParent;
	private static final Object EventBeSetParentForm;
	private static final Object EventGotFocus;
	private static final Object EventLostFocus;
	private static final Object EventLoad;
	private static final Object EventMove;
	private static final Object EventLocation;
	private static final Object EventSize;
	private static final Object EventResize;
	private static final Object EventBackColor;
	private static final Object EventForeColor;
	private static final Object EventTextChanged;
	private static final Object EventKeyUp;
	private static final Object EventKeyDown;
	private static final Object EventMouseUp;
	private static final Object EventMouseDown;
	private static final Object EventMouseMove;
	private static final Object EventDisabledMouseUp;
	private static final Object EventDisabledMouseDown;
	private static final Object EventDisabledMouseMove;
	private static final Object EventVisible;
	private static final Object EventEnabled;
	private static final Object EventControlAdded;
	private static final Object EventControlRemoved;
	private static final Object EventControlPathMoveOvered;
	private static final Object EventControlTimerOvered;
	private static final Object EventControlLinearMoveOvered;
	private static final Object EventControlActionPlayOvered;
	/**
	 * Registered in the constructor so that disposing the control runs baseDispose.
	 */
	private EventHandler disposedEventHandler;
	private PaintEventHandler basePaintEventHandler;
	/**
	 * Each UI painter or action has one player in an ...ApMap and one paint handler in the
	 * matching ...EventMap; the two entries are added together and removed together.
	 */
	private HashMap<UIPainter, UIPainterPlayer> uiPaintersApMap;
	private HashMap<UIPainter, PaintEventHandler> uiPaintersEventMap;
	private HashMap<Action, UIPainterPlayer> uiActionsApMap;
	private HashMap<Action, PaintEventHandler> uiActionsEventMap;
	/**
	 * One TimerEventArgs per timer handler, created lazily by getTimerArgs.
	 */
	private HashMap<EventHandler, TimerEventArgs> timerEventMap;
	private List<FrameFlagCheckedEventHandler> frameFlagCheckedEventList;
	private List<ScaleEventArgs> scaleEvents;
	private List<AlphaEventArgs> alphaEvents;
	private Object tag;
	/**
	 * Controls taken out by removeControl. They are kept here so that disposing this control also
	 * disposes them.
	 */
	private List<Control> removedControls;

	/**
	 * Sets the defaults and registers the two built-in handlers. isContainer is a virtual call
	 * here, so an override runs before the subclass's own fields are initialised. An override that
	 * returns false leaves controls null, and the child-list methods must then not be called on
	 * that control.
	 */
	protected Control() {
		text = "";
		scaleX = 1.0F;
		scaleY = 1.0F;
		alpha = 255;
		backColor = -1;
		borderColor = foreColor = -16777216;
		foreBorderColor = 0;
		fontSize = 12;
		fontType = 0;
		paint = true;
		enabled = true;
		created = true;
		visible = true;
		supportMultiTouch = false;
		textPainterByAnimation = false;
		controlRectangle = new Rectangle();
		clientRectangle = new Rectangle();
		initialClientRectangle = new Rectangle();
		if (isContainer()) {
			controls = new ArrayList();
		}
		uiPaintersApMap = new HashMap();
		uiPaintersEventMap = new HashMap();
		uiActionsApMap = new HashMap();
		uiActionsEventMap = new HashMap();
		// Disposal hook: the disposed event passes this control as sender, and baseDispose
		// releases everything it holds.
		disposedEventHandler = new EventHandler() {
			@Override
            public void onEvent(Object sender, EventArgs e) {
				((Control) sender).baseDispose();
			}
		};
		addDisposed(disposedEventHandler);
		// Base painting draws the background and then the text, and keeps an attached web view
		// laid out on every painted frame. After removeBasePaintEvent none of this runs.
		basePaintEventHandler = new PaintEventHandler() {
			@Override
            public void onPaint(Object sender, PaintEventArgs e) {
				Control thisObject = (Control) sender;
				thisObject.basePaint(e);
				if (thisObject.webViewClient != null) {
					thisObject.webViewClient.updateLayout();
				}
			}
		};
		addPaint(basePaintEventHandler);
	}

	/**
	 * Only stores the geometry. The initial* fields stay -1 until the first scale call or
	 * keep-initial setter captures them, and right and bottom are computed once a parent is set.
	 */
	protected Control(int left, int top, int width, int height) {
		this();
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	/**
	 * Returns the single args object for this handler, creating it on first use. tick is reset to
	 * 0 so that a re-armed timer counts from the start.
	 */
	private TimerEventArgs getTimerArgs(EventHandler handler) {
		if (timerEventMap == null) {
			timerEventMap = new HashMap();
		}
		TimerEventArgs timerArgs = timerEventMap.get(handler);
		if (timerArgs == null) {
			timerArgs = new TimerEventArgs();
			timerEventMap.put(handler, timerArgs);
		}
		timerArgs.tick = 0;
		return timerArgs;
	}

	/**
	 * Guarded by created, which baseDispose clears, so a second dispose does nothing.
	 */
	@Override
    public void dispose() {
		if (created) {
			super.dispose();
		}
	}

	/**
	 * Afterwards all four maps are null, so no UI painter or UI action method may be called on a
	 * disposed control.
	 */
	private void disposeUIPainters() {
		uiPaintersEventMap.clear();
		uiPaintersEventMap = null;
		uiActionsEventMap.clear();
		uiActionsEventMap = null;
		Iterator entries = uiPaintersApMap.entrySet().iterator();
		while (entries.hasNext()) {
			((UIPainterPlayer) ((Map.Entry) entries.next()).getValue()).dispose();
		}
		uiPaintersApMap.clear();
		uiPaintersApMap = null;
		entries = uiActionsApMap.entrySet().iterator();
		while (entries.hasNext()) {
			((UIPainterPlayer) ((Map.Entry) entries.next()).getValue()).dispose();
		}
		uiActionsApMap.clear();
		uiActionsApMap = null;
	}

	private void disposeTimerEvents() {
		Iterator entries;
		if (timerEventMap != null) {
			entries = timerEventMap.entrySet().iterator();
			while (entries.hasNext()) {
				((TimerEventArgs) ((Map.Entry) entries.next()).getValue()).dispose();
			}
			timerEventMap.clear();
			timerEventMap = null;
		}
	}

	private void disposeFrameFlagCheckedEvents() {
		if (frameFlagCheckedEventList != null) {
			Iterator iterator = frameFlagCheckedEventList.iterator();
			while (iterator.hasNext()) {
				FrameFlagCheckedEventHandler handler = (FrameFlagCheckedEventHandler) iterator.next();
				if (handler != null) {
					handler.dispose();
				}
			}
			frameFlagCheckedEventList.clear();
			frameFlagCheckedEventList = null;
		}
	}

	private void disposeScaleEvents() {
		if (scaleEvents != null) {
			Iterator iterator = scaleEvents.iterator();
			while (iterator.hasNext()) {
				ScaleEventArgs scaleArgs = (ScaleEventArgs) iterator.next();
				if (scaleArgs != null) {
					scaleArgs.dispose();
				}
			}
			scaleEvents.clear();
			scaleEvents = null;
		}
	}

	private void disposeAlphaEvents() {
		if (alphaEvents != null) {
			Iterator iterator = alphaEvents.iterator();
			while (iterator.hasNext()) {
				AlphaEventArgs alphaArgs = (AlphaEventArgs) iterator.next();
				if (alphaArgs != null) {
					alphaArgs.dispose();
				}
			}
			alphaEvents.clear();
			alphaEvents = null;
		}
	}

	private void disposeLinearMovePoints() {
		if (linearMovePoints != null) {
			for (int i = 0; i < linearMovePoints.length; i++) {
				linearMovePoints[i] = null;
			}
			linearMovePoints = null;
		}
	}

	/**
	 * Releases everything in place. Children and removed controls are disposed recursively, every
	 * player and tween args object is disposed, and an attached web view is closed. paintEventArgs
	 * and controlEventArgs become null, so paint, addControl and the other methods that use them
	 * must not run afterwards.
	 */
	private void baseDispose() {
		tag = null;
		text = null;
        if (digitalTextObject != null) {
            digitalTextObject.dispose();
            digitalTextObject = null;
        }
		created = false;
		location = null;
		controlRectangle = null;
		clientRectangle = null;
		initialClientRectangle = null;
		paintEventArgs.dispose();
		paintEventArgs = null;
		controlEventArgs = null;
		if (shapes != null) {
			shapes.clear();
			shapes = null;
		}
		disposeUIPainters();
		disposeTimerEvents();
		disposeScaleEvents();
		disposeAlphaEvents();
		disposeFrameFlagCheckedEvents();
		if (controls != null) {
			for (int i = 0; i < controls.size(); i++) {
				controls.get(i).dispose();
			}
			controls.clear();
			controls = null;
		}
		cloneMouseEventArgs = null;
		disposeLinearMovePoints();
		if (removedControls != null) {
			Iterator iterator = removedControls.iterator();
			while (iterator.hasNext()) {
				Control removed = (Control) iterator.next();
				removed.dispose();
			}
			removedControls.clear();
			removedControls = null;
		}
		if (webViewClient != null) {
			webViewClient.close();
		}
	}

	/**
	 * Paints the background and then the text; subclasses can override either step on its own.
	 */
	protected void basePaint(PaintEventArgs args) {
		IGraphics graphics = args.getGraphics();
		backgroundPaint(graphics);
		textPaint(graphics);
	}

	/**
	 * Fills the whole control with backColor and then outlines it with borderColor. The
	 * coordinates are local because paint has already translated the graphics.
	 */
	protected void backgroundPaint(IGraphics graphics) {
		graphics.setColor(backColor);
		graphics.fillRect(0, 0, width, height);
		graphics.setColor(borderColor);
		graphics.drawRect(0, 0, width, height);
	}

	/**
	 * Draws nothing for null or empty text. The font's size and scale are applied before any
	 * measuring, so widths and line heights follow fontSize and the control scale.
	 */
	protected void textPaint(IGraphics graphics) {
		if (text != null && !text.equals("")) {
			IFont font = DeviceFont.getFont(fontType);
			graphics.setFont(font);
			font.setSize(fontSize);
			font.setScale(scaleX, scaleY);
			// The draw point starts at the client rectangle's top-left corner. The alignment
			// switch moves it to the matching edge or centre and picks the anchor code passed to
			// drawString.
			int drawX = clientRectangle.x;
			int drawY = clientRectangle.y;
			// anchor flags passed to drawString
			int textAnchor = 0;
			switch (textAlign) {
				// These three alignments take their own path and return early. When the text is
				// drawn by animation, the break instead falls through to the shared code, with the
				// draw point at the client corner and an anchor of 0.
				case 2048:
				case 4096:
				case 8192:
					if (!textPainterByAnimation) {
						// Colour-tagged text is laid out one character at a time. Each character
						// advances drawX by its width, and once drawX passes the client's right
						// edge the line wraps. Example with client x 10, right edge 60 and 8-pixel
						// characters: drawX runs 18, 26 and so on up to 58, then reaches 66, which
						// exceeds 60. drawY then moves down one line, drawX becomes 18, and that
						// character is drawn at x 10.
						if (subSections != null) {
							for (int s = 0; s < subSections.length; s++) {
								graphics.setColor(subSectionColors[s]);
								String current = null;
								String next = null;
								for (int i = 0; i < subSections[s].length(); i++) {
									if (current == null) {
										current = subSections[s].substring(i, i + 1);
									}
									if (next == null) {
										if (i < subSections[s].length() - 1) {
											next = subSections[s].substring(i + 1, i + 2);
										}
									}
									// The two-character sequence backslash-n, which setText makes
									// from real newlines in tagged text, starts a new line at the
									// client's left edge, and both characters are consumed.
									if (current.equals("\\") && next.equals("n")) {
										drawY += font.getLineHeight();
										drawX = clientRectangle.x;
										i++;
										current = null;
										next = null;
									} else {
										int charWidth = font.stringWidth(current);
										drawX += charWidth;
										if (drawX > clientRectangle.getRight()) {
											drawY = drawY + font.getLineHeight();
											drawX = clientRectangle.x + charWidth;
										}
										graphics.drawString(current, drawX - charWidth, drawY, charWidth, textAnchor);
										current = next;
										next = null;
									}
								}
							}
						} else {
							// Untagged text gets an outline: four copies in foreBorderColor,
							// shifted one pixel left, right, up and down, then the text itself in
							// foreColor on top.
							graphics.setColor(foreBorderColor);
							graphics.drawMultiString(text, drawX - 1, drawY, clientRectangle.width, clientRectangle.height,
									textAlign);
							graphics.drawMultiString(text, drawX + 1, drawY, clientRectangle.width, clientRectangle.height,
									textAlign);
							graphics.drawMultiString(text, drawX, drawY - 1, clientRectangle.width, clientRectangle.height,
									textAlign);
							graphics.drawMultiString(text, drawX, drawY + 1, clientRectangle.width, clientRectangle.height,
									textAlign);
							graphics.setColor(foreColor);
							graphics.drawMultiString(text, drawX, drawY, clientRectangle.width, clientRectangle.height,
									textAlign);
						}
						return;
					}
					break;
				case 2:
					// Half the client width is added, for example 50 for a width of 100, so the
					// draw point sits at the top centre.
					drawX += clientRectangle.width >> 1;
					textAnchor = 17;
					break;
				case 32:
					// Centre of the client rectangle on both axes; a 100 by 40 client moves the
					// point by 50 and 20.
					drawX += clientRectangle.width >> 1;
					drawY += clientRectangle.height >> 1;
					textAnchor = 3;
					break;
				case 512:
					drawX += clientRectangle.width >> 1;
					drawY += clientRectangle.height;
					textAnchor = 33;
					break;
				case 1:
					textAnchor = 20;
					break;
				case 16:
					drawY += clientRectangle.height >> 1;
					textAnchor = 6;
					break;
				case 256:
					drawY += clientRectangle.height;
					textAnchor = 36;
					break;
				case 4:
					drawX += clientRectangle.width;
					textAnchor = 24;
					break;
				case 64:
					drawX += clientRectangle.width;
					drawY += clientRectangle.height >> 1;
					textAnchor = 10;
					break;
				case 1024:
					drawX += clientRectangle.width;
					drawY += clientRectangle.height;
					textAnchor = 40;
					break;
				default:
					break;
			}
			if (!textPainterByAnimation) {
				if (subSections != null) {
					// Tagged text on the single-line path: the sections are drawn side by side,
					// each in its own colour, and drawX advances by each section's measured width.
					// The width of the whole untagged text is passed as the width argument.
					int wordWidth = font.stringWidth(textWithoutTags);
					for (int s = 0; s < subSections.length; s++) {
						graphics.setColor(subSectionColors[s]);
						graphics.drawString(subSections[s], drawX, drawY, wordWidth, textAnchor);
						drawX += font.stringWidth(subSections[s]);
					}
				} else {
					// Plain text: one call draws it with both the border colour and the fill
					// colour.
					graphics.drawDoubleColorString(text, drawX, drawY, textAnchor, foreBorderColor, foreColor);
				}
			} else {
				// Animated digits are drawn at the aligned point, scaled with the control.
				digitalTextObject.show(graphics, drawX, drawY, textAnchor, false, scaleX, scaleY);
			}

		}
	}

	/**
	 * Detaches the base background, text and web-view-layout handler.
	 */
	public void removeBasePaintEvent() {
		removePaint(basePaintEventHandler);
	}

	/**
	 * Called by the parent with the parent's translated graphics and clip. It shifts the origin to
	 * this control, narrows the clip to the part of the control inside the parent's clip, fires
	 * the paint event when paint is set, recurses into the children, undoes the shift, and then
	 * steps the scale and alpha tweens once.
	 */
	public void paint(PaintEventArgs args) {
		IGraphics graphics = args.getGraphics();
		Rectangle clipRect = args.getClipRectangle();
		int offsetX = left;
		int offsetY = top;
		graphics.translate(offsetX, offsetY);

		int translateX = graphics.getTranslateX();
		int translateY = graphics.getTranslateY();
		// The origin as it was before this control's shift, that is, in the parent's space.
		int parentX = translateX - offsetX;
		int parentY = translateY - offsetY;
		if (clipRect.x > 0) {
			int overflow = clipRect.x - offsetX;
			if (overflow > 0) {
				translateX -= overflow;
			}
		}

		if (clipRect.y > 0) {
			int overflow = clipRect.y - offsetY;
			if (overflow > 0) {
				translateY -= overflow;
			}
		}

		// With no positive clip offset, the clip is the overlap of the parent's clip and this
		// control, in this control's coordinates. Example: parent origin 0, left 30, width 100 and
		// a clip width of 120 give translateX 30 and clipX 30. The right edge is min(120, 130),
		// which is 120, so clipSetX is 0 and clipSetWidth is 90.
		int clipX = parentX > translateX ? parentX : translateX;
		int clipY = parentY > translateY ? parentY : translateY;
		int clipRight = parentX + clipRect.width;
		int controlRight = translateX + width;
		int clipRightEdge = clipRight > controlRight ? controlRight : clipRight;
		int clipBottom = parentY + clipRect.height;
		int controlBottom = translateY + height;
		int clipBottomEdge = clipBottom > controlBottom ? controlBottom : clipBottom;
		int clipSetX;
		int clipSetWidth;
		// A positive clip x is treated as a window in the parent's space: it is shifted by left
		// and clamped. Example: clip x 20, clip width 50 and left 30 give a clipSetX of -10,
		// clamped to 0, and a clipSetWidth of 20 + 50 - 30 = 40.
		if (clipRect.x > 0) {
			clipSetX = clipRect.x - offsetX;
			if (clipSetX < 0) {
				clipSetX = 0;
			}

			clipSetWidth = clipRect.x + clipRect.width - offsetX;
			if (clipSetWidth < 0) {
				clipSetWidth = 0;
			} else if (clipSetWidth > width) {
				clipSetWidth = width - clipSetX;
				if (clipSetWidth < 0) {
					clipSetWidth = 0;
				}
			}
		} else {
			clipSetX = clipX - translateX;
			clipSetWidth = clipRightEdge - clipX;
		}

		int clipSetY;
		int clipSetHeight;
		// The vertical clip mirrors the horizontal computation, using top, height and the clip's
		// y.
		if (clipRect.y > 0) {
			clipSetY = clipRect.y - offsetY;
			if (clipSetY < 0) {
				clipSetY = 0;
			}

			clipSetHeight = clipRect.y + clipRect.height - offsetY;
			if (clipSetHeight < 0) {
				clipSetHeight = 0;
			} else if (clipSetHeight > height) {
				clipSetHeight = height - clipSetY;
				if (clipSetHeight < 0) {
					clipSetHeight = 0;
				}
			}
		} else {
			clipSetY = clipY - translateY;
			clipSetHeight = clipBottomEdge - clipY;
		}
		// When paint is false, only this control's own handlers are skipped; its children are
		// still visited below.
		if (paint) {
			graphics.setClip(clipSetX, clipSetY, clipSetWidth, clipSetHeight);
			// Alpha and the shader apply only to this control's handlers and are restored
			// afterwards, so each child applies its own.
			graphics.setAlpha(alpha);
            if (shader != -1) graphics.setShader(shader);
			// The shared args now carry this control's clip, which each child receives as its
			// parent clip.
			paintEventArgs.setGraphics(graphics);
			paintEventArgs.setClipRectangle(clipSetX, clipSetY, clipSetWidth, clipSetHeight);
			onPaint(paintEventArgs);
            if (shader != -1) graphics.setShader(-1);
			graphics.setAlpha(255);
			graphics.resetClip();
		}
		if (controls != null) {
			// getRectangle gives (0, 0, width, height) in this control's coordinates, the same
			// space as each child's left and top, so children lying wholly outside are skipped.
			// The child's getControlRectangle writes the child's own rectangle, so this test does
			// not overwrite controlRect.
			Rectangle controlRect = getRectangle();
			for (int i = 0; i < controls.size(); i++) {
				Control control = controls.get(i);
				if (control.visible && control.paint && controlRect.intersectsWith(control.getControlRectangle())) {
					control.paint(paintEventArgs);
				}
			}
		}
		graphics.translate(-offsetX, -offsetY);
		// The tweens advance after painting, one step per painted frame.
		scaleLogic();
		alphaLogic();
	}

	/**
	 * Places the control for a new size according to its anchor, then sets the size and scales the
	 * client rectangle from its baseline. Left- or top-anchored axes scale the offset. Centred
	 * axes grow around the middle: a width going from 200 to 300 moves left by (200 - 300) / 2 =
	 * -50. Right- or bottom-anchored axes keep the scaled margin to the parent's edge, so they
	 * need a parent. An anchor matching no case leaves the position unchanged.
	 */
	private void scaleLocationSize(int newWidth, int newHeight) {
		switch (anchor) {
			case ANCHOR_LT:
				setLeftAndKeepInitialLeft((int) (left * scaleX));
				setTopAndKeepInitialTop((int) (top * scaleY));
				break;
			case ANCHOR_HT:
				setLeftAndKeepInitialLeft(left + (width - newWidth) / 2);
				setTopAndKeepInitialTop((int) (top * scaleY));
				break;
			case ANCHOR_RT:
				setLeftAndKeepInitialLeft((int) (parent.width - newWidth - right * scaleX));
				setTopAndKeepInitialTop((int) (top * scaleY));
				break;
			case ANCHOR_LV:
				setLeftAndKeepInitialLeft((int) (left * scaleX));
				setTopAndKeepInitialTop(top + (height - newHeight) / 2);
				break;
			case ANCHOR_HV:
				setLeftAndKeepInitialLeft(left + (width - newWidth) / 2);
				setTopAndKeepInitialTop(top + (height - newHeight) / 2);
				break;
			case ANCHOR_RV:
				setLeftAndKeepInitialLeft((int) (parent.width - newWidth - right * scaleX));
				setTopAndKeepInitialTop(top + (height - newHeight) / 2);
				break;
			case ANCHOR_LB:
				setLeftAndKeepInitialLeft((int) (left * scaleX));
				setTopAndKeepInitialTop((int) (parent.height - newHeight - bottom * scaleY));
				break;
			case ANCHOR_HB:
				setLeftAndKeepInitialLeft(left + (width - newWidth) / 2);
				setTopAndKeepInitialTop((int) (parent.height - newHeight - bottom * scaleY));
				break;
			case ANCHOR_RB:
				setLeftAndKeepInitialLeft((int) (parent.width - newWidth - right * scaleX));
				setTopAndKeepInitialTop((int) (parent.height - newHeight - bottom * scaleY));
		}
		setWidthAndKeepInitialWidth(newWidth);
		setHeightAndKeepInitialHeight(newHeight);
		clientRectangle.x = (int) (initialClientRectangle.x * scaleX);
		clientRectangle.y = (int) (initialClientRectangle.y * scaleY);
		clientRectangle.width = (int) (initialClientRectangle.width * scaleX);
		clientRectangle.height = (int) (initialClientRectangle.height * scaleY);
	}

	/**
	 * Scales from the baseline geometry rather than the current one, so calling setScale(150, 150)
	 * twice gives the same result as calling it once. Example: an initialWidth of 200 at 150%
	 * gives a scaled width of 300. This control is sized before its children, so children anchored
	 * right or bottom measure against the parent's new size. Each child applies the same
	 * percentages to its own baseline.
	 */
	public void setScale(int scaleXPercent, int scaleYPercent) {
		scaleX = (float) scaleXPercent / 100.0F;
		scaleY = (float) scaleYPercent / 100.0F;
		if (initialWidth == -1) initialWidth = width;
		if (initialHeight == -1) initialHeight = height;
		int scaledWidth = (int) ((float) initialWidth * scaleX);
		int scaledHeight = (int) ((float) initialHeight * scaleY);
		if (initialLeft != -1) {
			left = initialLeft;
		}
		if (initialTop != -1) {
			top = initialTop;
		}
		if (initialWidth != -1) {
			width = initialWidth;
		}
		if (initialHeight != -1) {
			height = initialHeight;
		}
		if (parent != null) {
			right = parent.width - left - width;
			bottom = parent.height - top - height;
		}
		scaleLocationSize(scaledWidth, scaledHeight);
		if (controls != null) {
			Iterator iterator = controls.iterator();
			while (iterator.hasNext()) {
				Control control = (Control) iterator.next();
				control.setScale(scaleXPercent, scaleYPercent);
			}
		}
	}

	/**
	 * Like setScale, but it restores the baseline through reset, which measures the margins
	 * against the parent's baseline size. Only the scale tween calls it.
	 */
	private void scale(int scaleXPercent, int scaleYPercent) {
		reset();
		scaleX = scaleXPercent / 100f;
		scaleY = scaleYPercent / 100f;
		scaleLocationSize((int) (width * scaleX), (int) (height * scaleY));
		if (controls != null) {
			Iterator iterator = controls.iterator();
			while (iterator.hasNext()) {
				Control control = (Control) iterator.next();
				control.scale(scaleXPercent, scaleYPercent);
			}
		}
	}

	/**
	 * Repositions or stretches the children after this control's size changed, using each child's
	 * stored right and bottom margins. Example: a child anchored right-top with right 20 and width
	 * 50 gets left = 300 - 20 - 50 = 230 when the parent's width becomes 300. Here the centre
	 * anchors stretch the child between both margins instead of centring it, and top-left children
	 * are left alone.
	 */
	private void resize() {
		if (controls != null) {
			Iterator iterator = controls.iterator();
			while (true) {
				while (iterator.hasNext()) {
					Control control = (Control) iterator.next();
					switch (control.anchor) {
						case ANCHOR_HT:
							control.setWidthAndKeepInitialWidth(width - control.right - control.left);
							break;
						case ANCHOR_RT:
							control.setLeftAndKeepInitialLeft(width - control.right - control.width);
							break;
						case ANCHOR_LV:
							control.setHeightAndKeepInitialHeight(height - control.bottom - control.top);
							break;
						case ANCHOR_HV:
							control.setWidthAndKeepInitialWidth(width - control.right - control.left);
							control.setHeightAndKeepInitialHeight(height - control.bottom - control.top);
							break;
						case ANCHOR_RV:
							control.setLeftAndKeepInitialLeft(width - control.right - control.width);
							control.setHeightAndKeepInitialHeight(height - control.bottom - control.top);
							break;
						case ANCHOR_LB:
							control.setTopAndKeepInitialTop(height - control.bottom - control.height);
							break;
						case ANCHOR_HB:
							control.setWidthAndKeepInitialWidth(width - control.right - control.left);
							control.setTopAndKeepInitialTop(height - control.bottom - control.height);
							break;
						case ANCHOR_RB:
							control.setLeftAndKeepInitialLeft(width - control.right - control.width);
							control.setTopAndKeepInitialTop(height - control.bottom - control.height);
					}
				}
				return;
			}
		}
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	/**
	 * Hook called after visual changes; it does nothing in this class.
	 */
	public void refresh() {
	}

	private void refreshParent() {
		if (parent != null) {
			parent.refresh();
		}
	}

    public void setShader(int shader) {
        this.shader = shader;
    }

	/**
	 * Only the primary pointer, id 0, is accepted unless multi-touch is enabled.
	 */
	private boolean isTouch(int pointerId) {
		return supportMultiTouch || pointerId == 0;
	}

	/**
	 * x and y are in the parent's coordinates. The client rectangle is local, so it is tested
	 * after subtracting left and top; the control rectangle is tested as is.
	 */
	private boolean responseRectangleContains(int x, int y) {
		return responseClientRectangle ? clientRectangle.contains(x - left, y - top) : getControlRectangle().contains(x, y);
	}

	/**
	 * Returns a live, shared rectangle in the control's own coordinates: either the client
	 * rectangle itself, or controlRectangle moved so that it starts at 0, 0.
	 */
	public Rectangle getReponseRectangle() {
		if (responseClientRectangle) {
			return clientRectangle;
		} else {
			Rectangle rectangle = getControlRectangle();
			rectangle.x -= left;
			rectangle.y -= top;
			return rectangle;
		}
	}

	/**
	 * Hit-tests the children from last to first, so controls later in the list win. args arrive in
	 * this control's coordinates and are made relative to the child before descending: (50, 40)
	 * with a child at left 10 and top 5 becomes (40, 35). On the way back args are shifted into
	 * the parent's space, so each sibling test and the caller see parent coordinates. The control
	 * that accepts the press is stored in touchedControls under the pointer id, where mouseUp and
	 * mouseMove find it.
	 */
	protected boolean mouseDown(MouseEventArgs args, int pointerId, Hashtable<Integer, Control> touchedControls) {
		boolean handled = false;
		if (controls != null && controls.size() > 0 && visible) {
			for (int i = controls.size() - 1; i >= 0; i--) {
				Control control = controls.get(i);
				if (control.visible && control.responseRectangleContains(args.getX(), args.getY())) {
					args.set(args.getX() - control.left, args.getY() - control.top);
					handled = control.mouseDown(args, pointerId, touchedControls);
					if (handled) {
						return true;
					}
				}
			}
		}
		// Converts args back to the parent's space, which the own hit test needs and which leaves
		// args correct for the caller.
		int parentX = args.getX() + left;
		int parentY = args.getY() + top;
		if (handled || !isTouch(pointerId) || !responseRectangleContains(parentX, parentY)) {
			args.set(parentX, parentY);
			return false;
		} else {
			// The press position is kept in this control's coordinates for later moves.
			onMouseDown(args);
			mouseDownX = args.getX();
			mouseDownY = args.getY();
			cloneMouseEventArgs.set(mouseDownX, mouseDownY);
			touchedControls.put(pointerId, this);
			return true;
		}
	}

	/**
	 * Only the control that took the press for this pointer receives the release, and its entry is
	 * removed first. The release point is made relative to that control through the control's
	 * position on the form.
	 */
	protected boolean mouseUp(MouseEventArgs args, int pointerId, Hashtable<Integer, Control> touchedControls) {
		if (touchedControls == null) {
			return false;
		} else {
			Control control = touchedControls.get(pointerId);
			touchedControls.remove(pointerId);
			if (control != null) {
				boolean handled = false;
				MouseEventArgs upArgs = control.cloneMouseEventArgs;
				if (upArgs == null) {
					upArgs = new MouseEventArgs();
				}
				Rectangle rectangleToForm = control.getControlRectangleToForm();
				upArgs.set(args.getX() - rectangleToForm.x, args.getY() - rectangleToForm.y, 1);
				switch (control.responseMouseUpEventType) {
					// The response area is the control rectangle, or the client rectangle when
					// responseClientRectangle is set, both in form coordinates. onMouseUp fires
					// only when the release lies inside it, but doMouseUp always runs.
					case MOUSEUPTYPE_CLIENT:case MOUSEUPTYPE_MOVE_LEAVE_CLIENT:
						if (control.responseClientRectangle) {
							rectangleToForm.x += control.clientRectangle.x;
							rectangleToForm.y += control.clientRectangle.y;
							rectangleToForm.width = control.clientRectangle.width;
							rectangleToForm.height = control.clientRectangle.height;
						}
						if (rectangleToForm.contains(args.getX(), args.getY())) {
							control.onMouseUp(upArgs);
						}
						control.doMouseUp();
						handled = true;
						break;
					case MOUSEUPTYPE_ANYWHERE:
						control.onMouseUp(upArgs);
						control.doMouseUp();
						handled = true;
						break;
				}
				// handled stays false for any response type other than the three constants.
				return handled;
			} else {
				return false;
			}
		}
	}

	/**
	 * Hook run on every completed release, whether it landed inside the area or not.
	 */
	protected void doMouseUp() {
	}

	/**
	 * Moves go only to the control holding this pointer, and only while that control has not been
	 * disposed. The event position is the press position plus the drag offset, in the control's
	 * coordinates.
	 */
	protected boolean mouseMove(MouseEventArgs args, int pointerId, int offsetX, int offsetY, int moveX, int moveY, Hashtable<Integer, Control> touchedControls) {
		Control control = touchedControls.get(pointerId);
		if (control == null || !control.created) {
			return false;
		} else {
			control.cloneMouseEventArgs.set(control.mouseDownX + offsetX, control.mouseDownY + offsetY, moveX, moveY, 2);
			// For MOVE_LEAVE_CLIENT, the pointer position in form coordinates is tested against
			// the client rectangle whatever responseClientRectangle says. Leaving that rectangle
			// fires a mouse up instead of a move.
			if (control.responseMouseUpEventType == MOUSEUPTYPE_MOVE_LEAVE_CLIENT) {
				Rectangle rectangleToForm = control.getControlRectangleToForm();
				rectangleToForm.x += control.clientRectangle.x;
				rectangleToForm.y += control.clientRectangle.y;
				rectangleToForm.width = control.clientRectangle.width;
				rectangleToForm.height = control.clientRectangle.height;
				control.cloneMouseEventArgs.set(args.getX(), args.getY(), 1);
				if (!rectangleToForm.contains(control.cloneMouseEventArgs.getX(), control.cloneMouseEventArgs.getY())) {
					control.onMouseUp(control.cloneMouseEventArgs);
					control.doMouseUp();
				}
			} else {
				control.onMouseMove(control.cloneMouseEventArgs);
			}
			return true;
		}
	}

	/**
	 * A non-container hands the child to its own parent, so it must then have a parent. layer is
	 * set to the child's index at the end of the list. The parent form is passed down before the
	 * added event fires. controlEventArgs is reused, so handlers must not keep it.
	 */
	public void addControl(Control control) {
		if (isContainer()) {
			control.layer = (short) controls.size();
			controls.add(control);
			control.setParent(this);
		} else {
			Control owner = parent;
			control.layer = (short) owner.controls.size();
			owner.controls.add(control);
			control.setParent(owner);
		}
		if (parentForm != null) {
			control.setParentForm(parentForm);
		}
		controlEventArgs.setControl(control);
		onControlAdded(controlEventArgs);
	}

	/**
	 * The child's layer is set to the insert index; the layers of later siblings are not changed.
	 * This path does not pass the parent form down.
	 */
	public void insertControl(int index, Control control) {
		if (isContainer()) {
			control.layer = (short) index;
			controls.add(index, control);
			control.setParent(this);
		} else {
			Control owner = parent;
			control.layer = (short) owner.controls.size();
			owner.controls.add(control);
			control.setParent(owner);
		}
		controlEventArgs.setControl(control);
		onControlAdded(controlEventArgs);
	}

	/**
	 * The child is not disposed here; it is kept until this control is disposed. Removing a
	 * control that is not in the list still fires the event and records it.
	 */
	public void removeControl(Control control) {
		controls.remove(control);
		controlEventArgs.setControl(control);
		onControlRemoved(controlEventArgs);
		if (removedControls == null) {
			removedControls = new ArrayList();
		}
		removedControls.add(control);
	}

	public void removeControl(int index) {
		removeControl(controls.get(index));
	}

	/**
	 * Walks backwards so that the remaining indices stay valid while removing.
	 */
	public void removeAllControls() {
		for (int i = controls.size() - 1; i >= 0; i--) {
			removeControl(controls.get(i));
		}
	}

	public boolean contains(Control control) {
		return controls.contains(control);
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Falls back to the inherited toString when no name is set; toString in turn returns getName.
	 */
	public String getName() {
		return name != null ? name : super.toString();
	}

	public int getLeft() {
		return left;
	}

	/**
	 * Records the value as the baseline only when none has been captured, so animations that move
	 * a control through these setters keep its scale baseline. When the value is unchanged nothing
	 * happens, and no event fires.
	 */
	protected void setLeftAndKeepInitialLeft(int value) {
		if (initialLeft == -1) {
			initialLeft = value;
		}
		if (left != value) {
			left = value;
			if (parent != null) {
				right = parent.width - left - width;
			}
			if (webViewClient != null) {
				webViewClient.setLeft(getLeftToScreen());
			}
			refreshParent();
			onLocationChanged(EventArgs.Empty);
		}
	}

	/**
	 * Public setters clear the baseline first, so an explicit position becomes the new baseline
	 * for scaling.
	 */
	public void setLeft(int value) {
		initialLeft = -1;
		setLeftAndKeepInitialLeft(value);
	}

	public void addLeft(int delta) {
		setLeft(left + delta);
	}

	public int getTop() {
		return top;
	}

	/**
	 * The vertical counterpart of setLeftAndKeepInitialLeft: it keeps the bottom margin and the
	 * web view's top in step.
	 */
	protected void setTopAndKeepInitialTop(int value) {
		if (initialTop == -1) {
			initialTop = value;
		}

		if (top != value) {
			top = value;
			if (parent != null) {
				bottom = parent.height - top - height;
			}

			if (webViewClient != null) {
				webViewClient.setTop(getTopToScreen());
			}

			refreshParent();
			onLocationChanged(EventArgs.Empty);
		}
	}

	public void setTop(int value) {
		initialTop = -1;
		setTopAndKeepInitialTop(value);
	}

	public void addTop(int delta) {
		setTop(top + delta);
	}

	public int getWidth() {
		return width;
	}

	/**
	 * A width change also lays out the anchored children again through resize, before the parent
	 * is refreshed and the size event fires.
	 */
	protected void setWidthAndKeepInitialWidth(int value) {
		if (initialWidth == -1) {
			initialWidth = value;
		}

		if (value != width) {
			width = value;
			if (parent != null) {
				right = parent.width - left - width;
			}

			if (webViewClient != null) {
				webViewClient.setWidth(width);
			}

			resize();
			refreshParent();
			onSizeChanged(EventArgs.Empty);
		}
	}

	public void setWidth(int value) {
		initialWidth = -1;
		setWidthAndKeepInitialWidth(value);
	}

	public int getHeight() {
		return height;
	}

	protected void setHeightAndKeepInitialHeight(int value) {
		if (initialHeight == -1) {
			initialHeight = value;
		}

		if (value != height) {
			height = value;
			if (parent != null) {
				bottom = parent.height - top - height;
			}
			if (webViewClient != null) {
				webViewClient.setHeight(height);
			}
			resize();
			refreshParent();
			onSizeChanged(EventArgs.Empty);
		}

	}

	public void setHeight(int value) {
		initialHeight = -1;
		setHeightAndKeepInitialHeight(value);
	}

	/**
	 * Restores the baseline geometry, first capturing the current values where none is stored, and
	 * copies the baseline client rectangle back. The margins are measured against the parent's
	 * baseline size.
	 */
	private void reset() {
		if (initialLeft == -1) initialLeft = left;
		if (initialTop == -1) initialTop = top;
		if (initialWidth == -1) initialWidth = width;
		if (initialHeight == -1) initialHeight = height;
		left = initialLeft;
		top = initialTop;
		width = initialWidth;
		height = initialHeight;
		clientRectangle.x = initialClientRectangle.x;
		clientRectangle.y = initialClientRectangle.y;
		clientRectangle.width = initialClientRectangle.width;
		clientRectangle.height = initialClientRectangle.height;
		if (parent != null) {
			right = parent.initialWidth - left - width;
			bottom = parent.initialHeight - top - height;
		}

		if (webViewClient != null) {
			webViewClient.resize(getLeftToScreen(), getTopToScreen(), width, height);
		}
	}

	public Control getParent() {
		return parent;
	}

	/**
	 * The margins are recomputed against the new parent; setting the same parent again fires
	 * nothing.
	 */
	public void setParent(Control parent) {
		if (parent != this.parent) {
			this.parent = parent;
			if (this.parent != null) {
				right = this.parent.width - left - width;
				bottom = this.parent.height - top - height;
			}

			onParentChanged(EventArgs.Empty);
		}
	}

	public Control getParentForm() {
		return parentForm;
	}

	/**
	 * Sets the form on all descendants first, then on this control, and notifies the form once per
	 * control, with that control in the args. The call does nothing on the form itself, and
	 * parentForm must not be null.
	 */
	public void setParentForm(Control parentForm) {
		if (this != parentForm) {
			List children = getControls();
			if (children != null) {
				Iterator iterator = children.iterator();

				while (iterator.hasNext()) {
					Control child = (Control) iterator.next();
					child.setParentForm(parentForm);
				}
			}
			this.parentForm = parentForm;
			controlEventArgs.setControl(this);
			parentForm.onBeSetParentForm(controlEventArgs);
		}
	}

	public List<Control> getControls() {
		return controls;
	}

	public Control getControl(int index) {
		return controls.get(index);
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * An invisible control is skipped entirely by its parent's paint and hit tests, so its tweens,
	 * timers and moves pause as well.
	 */
	public void setVisible(boolean visible) {
		if (visible != this.visible) {
			this.visible = visible;
			refresh();
			onVisibleChanged(EventArgs.Empty);
		}
	}

	public boolean isPaint() {
		return paint;
	}

	public void setPaint(boolean paint) {
		this.paint = paint;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * A disabled control still receives input through the disabled mouse events rather than losing
	 * it.
	 */
	public void setEnabled(boolean enabled) {
		if (enabled != this.enabled) {
			this.enabled = enabled;
			refresh();
			onEnabledChanged(EventArgs.Empty);
		}
	}

	/**
	 * Recurses through every descendant when includeChildren is set; each parent changes before
	 * its children.
	 */
	public void setEnabled(boolean enabled, boolean includeChildren) {
		setEnabled(enabled);
		if (includeChildren && isContainer()) {
			Iterator iterator = controls.iterator();
			while (iterator.hasNext()) {
				Control control = (Control) iterator.next();
				control.setEnabled(enabled, includeChildren);
			}
		}
	}

	public byte getMaskingOperation() {
		return maskingOperation;
	}

	public void setMaskingOperation(byte maskingOperation) {
		this.maskingOperation = maskingOperation;
	}

	public byte getResponseMouseUpType() {
		return responseMouseUpEventType;
	}

	public void setResponseMouseUpType(byte responseMouseUpEventType) {
		this.responseMouseUpEventType = responseMouseUpEventType;
	}

	public boolean isCreated() {
		return created;
	}

	public void setResponseClientRectangle(boolean responseClientRectangle) {
		this.responseClientRectangle = responseClientRectangle;
	}

	public boolean supportMultiTouch() {
		return supportMultiTouch;
	}

	public void setSupportMultiTouch(boolean supportMultiTouch) {
		this.supportMultiTouch = supportMultiTouch;
	}

	public short getTextAlign() {
		return textAlign;
	}

	public void setTextAlign(short textAlign) {
		this.textAlign = textAlign;
	}

	public int getBackColor() {
		return backColor;
	}

	/**
	 * Colours are taken as long so callers can pass ARGB literals above Integer.MAX_VALUE; only
	 * the low 32 bits are stored.
	 */
	public void setBackColor(long color) {
		if (color != backColor) {
			backColor = (int) color;
			refresh();
			onBackColorChanged(EventArgs.Empty);
		}
	}

	public int getForeColor() {
		return foreColor;
	}

	public void setForeColor(long color) {
		if (color != foreColor) {
			foreColor = (int) color;
			refresh();
			onForeColorChanged(EventArgs.Empty);
		}
	}

	public int getForeBorderColor() {
		return foreBorderColor;
	}

	/**
	 * Changing the border colour fires the fore colour event as well.
	 */
	public void setForeBorderColor(long color) {
		if (color != foreBorderColor) {
			foreBorderColor = (int) color;
			refresh();
			onForeColorChanged(EventArgs.Empty);
		}
	}

	public byte getFontSize() {
		return fontSize;
	}

	/**
	 * Font settings are read on the next textPaint; no refresh or event fires.
	 */
	public void setFontSize(byte fontSize) {
		this.fontSize = fontSize;
	}

	public byte getFontType() {
		return fontType;
	}

	public void setFontType(byte fontType) {
		this.fontType = fontType;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(long bordercolor) {
		borderColor = (int) bordercolor;
		refresh();
	}

	public String getTextWithoutTags() {
		return textWithoutTags;
	}

	public String getText() {
		return text;
	}

	/**
	 * Text containing colour tags is split into sections. Example: "<color=ff0000>Hi</color>
	 * <color=00ff00>there</color>" gives the colours 0xff0000 and 0x00ff00, the sections "Hi" and
	 * "there", and a textWithoutTags of "Hithere"; text outside the tag pairs belongs to no
	 * section. Each colour is parsed as hex into a long and cast to int, so up to eight hex digits
	 * fit. A null text skips all parsing and leaves the previous sections and textWithoutTags in
	 * place.
	 */
	public void setText(String newText) {
		textPainterByAnimation = false;
		String oldText = text;
		if (newText != null) {
			int colorTagCount = getCountStr(newText, "<color=");
			disposeSubSection();
			if (colorTagCount > 0) {
				if (!newText.equals(oldText)) {
					// Tagged text stores real newlines as the two characters backslash-n, which
					// the character-by-character painter breaks on; untagged text is converted the
					// other way below. Both conversions run only when the new text differs from
					// the current one.
					if (newText.contains("\n")) {
						newText = newText.replace("\n", "\\n");
					}
				}
				StringBuffer buffer = new StringBuffer();
				// One slot per opening tag; a slot stays null when no closing tag pairs with it.
				subSections = new String[colorTagCount];
				subSectionColors = new int[colorTagCount];
				int index = 0;
				Pattern pattern = Pattern.compile("<color=([^>]*)>");
				for (Matcher colorMatcher = pattern.matcher(newText); colorMatcher.find(); index++) {
					subSectionColors[index] = (int) Long.parseLong(colorMatcher.group(1), 16);
				}
				index = 0;
				pattern = Pattern.compile("<color=.*?>(.*?)</color>");
				Matcher sectionMatcher = pattern.matcher(newText);
				while (sectionMatcher.find()) {
					subSections[index] = sectionMatcher.group(1);
					buffer.append(subSections[index]);
					index++;
				}
				textWithoutTags = buffer.toString();
				buffer.delete(0, buffer.length());
			} else {
				if (!newText.equals(oldText) && newText.contains("\\n")) {
					newText = newText.replace("\\n", "\n");
				}
				textWithoutTags = newText;
			}
		}
		text = newText;
		refresh();
		onTextChanged(EventArgs.Empty);
	}

	/**
	 * Counts occurrences, stepping one character past each hit, so overlapping matches are
	 * counted: "aa" in "aaa" gives 2.
	 */
	private int getCountStr(String source, String target) {
		int count = 0;
		int index = -1;
		while ((index = source.indexOf(target, index)) > -1) {
			index++;
			count++;
		}
		return count;
	}

	private void disposeSubSection() {
		if (subSections != null) {
			for (int counter = 0; counter < subSections.length; counter++) {
				subSections[counter] = null;
			}
			subSections = null;
			subSectionColors = null;
		}
	}

	/**
	 * Switches to animated digit text. digitalIndex selects an entry in the game data's digital
	 * table, and that entry's animation draws the characters. The text object is reused across
	 * calls and cleared before the new text is set.
	 */
	public void setText(String text, short digitalIndex) {
        if (digitalTextObject == null) {
            digitalTextObject = new DigitalTextObject();
        }
		this.text = text;
		this.digitalIndex = digitalIndex;
		textPainterByAnimation = true;
		Digital digital = (Digital) JsGameEngine.getInstance()
				.getGameDataAddin().getDigital()[digitalIndex];
        digitalTextObject.clear();
        digitalTextObject.resetAsc();
        digitalTextObject.setText(text, digital.getAnimationID());
		refresh();
		onTextChanged(EventArgs.Empty);
	}

	/**
	 * Numeric variant of the method above. text also holds the number's decimal form, so getText
	 * and clone still see it.
	 */
	public void setDigitalText(int number, short digitalIndex) {
        if (digitalTextObject == null) {
            digitalTextObject = new DigitalTextObject();
        }
		text = String.valueOf(number);
		this.digitalIndex = digitalIndex;
		textPainterByAnimation = true;
		Digital digital = (Digital) JsGameEngine.getInstance()
				.getGameDataAddin().getDigital()[digitalIndex];
        digitalTextObject.clear();
        digitalTextObject.resetAsc();
        digitalTextObject.setNumber(number, digital.getAnimationID());
		refresh();
		onTextChanged(EventArgs.Empty);
	}

	public short getMouseDownVibrateTime() {
		return mouseDownVibrateTime;
	}

	public void setMouseDownVibrateTime(short mouseDownVibrateTime) {
		this.mouseDownVibrateTime = mouseDownVibrateTime;
	}

	public int getAnchor() {
		return anchor;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public boolean isCanFocus() {
		return canFocus;
	}

	public void setCanFocus(boolean canFocus) {
		this.canFocus = canFocus;
	}

	public void setKeyUp(int keyUp) {
		this.keyUp = keyUp;
	}

	public int getKeyUp() {
		return keyUp;
	}

	public void setKeyDown(int keyDown) {
		this.keyDown = keyDown;
	}

	public int getKeyDown() {
		return keyDown;
	}

	/**
	 * A subclass returns false to forbid children, and the constructor then creates no child list.
	 */
	public boolean isContainer() {
		return true;
	}

	public short getLayer() {
		return layer;
	}

	public void setLayer(short layer) {
		this.layer = layer;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setFlipX(boolean flipX) {
		this.flipX = flipX;
	}

	public boolean isFlipX() {
		return flipX;
	}

	private boolean getRenderTransparent() {
		byte backAlpha = (byte) (int) (backColor >> 24 & 255L);
		return backAlpha < 255;
	}

	public Rectangle getClientRectangle() {
		return clientRectangle;
	}

	/**
	 * Snapshots the current client rectangle as the baseline that scaling and reset work from, so
	 * call it after setting the client rectangle.
	 */
	public void initialClientRectangle() {
		initialClientRectangle.x = clientRectangle.x;
		initialClientRectangle.y = clientRectangle.y;
		initialClientRectangle.width = clientRectangle.width;
		initialClientRectangle.height = clientRectangle.height;
	}

	/**
	 * After dispose, controlRectangle is null and Rectangle.Empty is returned instead.
	 */
	public Rectangle getControlRectangle() {
		if (controlRectangle != null) {
			controlRectangle.x = left;
			controlRectangle.y = top;
			controlRectangle.width = width;
			controlRectangle.height = height;
			return controlRectangle;
		} else {
			return Rectangle.Empty;
		}
	}

	private Rectangle getRectangle() {
		controlRectangle.x = 0;
		controlRectangle.y = 0;
		controlRectangle.width = width;
		controlRectangle.height = height;
		return controlRectangle;
	}

	public Rectangle getControlRectangleToScreen() {
		int leftToScreen = getLeftToScreen();
		int topToScreen = getTopToScreen();
		if (controlRectangle == null) {
			return Rectangle.Empty;
		} else {
			controlRectangle.x = leftToScreen;
			controlRectangle.y = topToScreen;
			controlRectangle.width = width;
			controlRectangle.height = height;
			return controlRectangle;
		}
	}

	public Rectangle getControlRectangleToForm() {
		int leftToForm = getLeftToForm();
		int topToForm = getTopToForm();
		if (controlRectangle == null) {
			return Rectangle.Empty;
		} else {
			controlRectangle.x = leftToForm;
			controlRectangle.y = topToForm;
			controlRectangle.width = width;
			controlRectangle.height = height;
			return controlRectangle;
		}
	}

	/**
	 * Returns a reused Point, updated on each call.
	 */
	public Point getLocation() {
		if (location == null) {
			location = new Point(left, top);
		} else {
			location.setX(left);
			location.setY(top);
		}
		return location;
	}

	/**
	 * Sums the left values from this control up to, but not including, the root, so the result is
	 * relative to the top-level form. Example: for a form holding a panel at left 10 that holds a
	 * button at left 5, the button gets 15 and the form itself gets 0. getLeftToScreen also adds
	 * the root's left.
	 */
	public int getLeftToForm() {
		int result = parent != null ? left : 0;
		for (Control ancestor = parent; ancestor != null && ancestor.parent != null; ancestor = ancestor.parent) {
			result += ancestor.left;
		}
		return result;
	}

	public int getLeftToScreen() {
		int result = left;
		for (Control ancestor = parent; ancestor != null; ancestor = ancestor.parent) {
			result += ancestor.left;
		}
		return result;
	}

	public int getTopToForm() {
		int result = parent != null ? top : 0;
		for (Control ancestor = parent; ancestor != null && ancestor.parent != null; ancestor = ancestor.parent) {
			result += ancestor.top;
		}
		return result;
	}

	public int getTopToScreen() {
		int result = top;
		for (Control ancestor = parent; ancestor != null; ancestor = ancestor.parent) {
			result += ancestor.top;
		}
		return result;
	}

	@Override
	public abstract Object clone();

	/**
	 * Copies the base geometry, scale, baseline, flags, colours and text, and copies the
	 * rectangles field by field into this control's own instances. Children, parent, handlers,
	 * alpha, shader and colour-tag sections are not copied. Animated text is rebuilt through the
	 * digit setters, so this control gets its own digital text object.
	 */
	public void clone(Control source) {
		left = source.left;
		top = source.top;
		width = source.width;
		height = source.height;
		bottom = source.bottom;
		right = source.right;
		anchor = source.anchor;
		scaleX = source.scaleX;
		scaleY = source.scaleY;
		initialLeft = source.initialLeft;
		initialTop = source.initialTop;
		initialWidth = source.initialWidth;
		initialHeight = source.initialHeight;
		controlRectangle.x = source.controlRectangle.x;
		controlRectangle.y = source.controlRectangle.y;
		controlRectangle.width = source.controlRectangle.width;
		controlRectangle.height = source.controlRectangle.height;
		clientRectangle.x = source.clientRectangle.x;
		clientRectangle.y = source.clientRectangle.y;
		clientRectangle.width = source.clientRectangle.width;
		clientRectangle.height = source.clientRectangle.height;
		initialClientRectangle.x = source.initialClientRectangle.x;
		initialClientRectangle.y = source.initialClientRectangle.y;
		initialClientRectangle.width = source.initialClientRectangle.width;
		initialClientRectangle.height = source.initialClientRectangle.height;
		paint = source.paint;
		visible = source.visible;
		enabled = source.enabled;
		canFocus = source.canFocus;
		responseClientRectangle = source.responseClientRectangle;
		supportMultiTouch = source.supportMultiTouch;
		responseMouseUpEventType = source.responseMouseUpEventType;
		keyUp = source.keyUp;
		keyDown = source.keyDown;
		fontSize = source.fontSize;
		fontType = source.fontType;
		backColor = source.backColor;
		borderColor = source.borderColor;
		foreColor = source.foreColor;
		foreBorderColor = source.foreBorderColor;
		text = source.text;
		textAlign = source.textAlign;
		textPainterByAnimation = source.textPainterByAnimation;
		if (textPainterByAnimation) {
			if (source.digitalTextObject.checkNumber()) {
				setDigitalText(Integer.parseInt(text), source.digitalIndex);
			} else {
				setText(text, source.digitalIndex);
			}
		}
	}

	protected void onActivated(EventArgs e) {
		onDelegate(EventActivated, e);
	}


	protected void onPaint(PaintEventArgs e) {
		onDelegate(EventPaint, e);
	}

	protected void onParentChanged(EventArgs e) {
		onDelegate(EventParent, e);
	}

	protected void onBeSetParentForm(ControlEventArgs e) {
		onDelegate(EventBeSetParentForm, e);
	}

	protected void onGotFocus(EventArgs e) {
		onDelegate(EventGotFocus, e);
	}

	protected void onLostFocus(EventArgs e) {
		onDelegate(EventLostFocus, e);
	}


	protected void onLoad(EventArgs e) {
		onDelegate(EventLoad, e);
	}

	protected void onMove(EventArgs e) {
		onDelegate(EventMove, e);
		if (getRenderTransparent()) {
			refresh();
		}
	}

	/**
	 * The move event always fires before the location event.
	 */
	protected void onLocationChanged(EventArgs e) {
		onMove(EventArgs.Empty);
		onDelegate(EventLocation, e);
	}

	protected void onSizeChanged(EventArgs e) {
		onDelegate(EventSize, e);
	}

	protected void onResize(EventArgs e) {
		onDelegate(EventResize, e);
	}

	protected void onBackColorChanged(EventArgs e) {
		onDelegate(EventBackColor, e);
	}

	protected void onForeColorChanged(EventArgs e) {
		onDelegate(EventForeColor, e);
	}


	protected void onTextChanged(EventArgs e) {
		onDelegate(EventTextChanged, e);
	}


	protected void onKeyUp(KeyEventArgs e) {
		onDelegate(EventKeyUp, e);
	}

	protected void onKeyDown(KeyEventArgs e) {
		onDelegate(EventKeyDown, e);
	}

	/**
	 * Masking VISIBLE swallows the event. Otherwise a disabled control routes it to the
	 * disabled-event handlers instead of dropping it.
	 */
	protected void onMouseUp(MouseEventArgs e) {
		if (maskingOperation != MASKING_OPERATION_VISIBLE) {
			if (enabled) {
				onDelegate(EventMouseUp, e);
			} else {
				onDelegate(EventDisabledMouseUp, e);
			}
		}
	}

	/**
	 * The device vibrates only when onDelegate reports that a handler ran and a vibrate time is
	 * set.
	 */
	protected void onMouseDown(MouseEventArgs e) {
		if (maskingOperation != MASKING_OPERATION_VISIBLE) {
			if (enabled) {
				boolean delegated = onDelegate(EventMouseDown, e);
				if (delegated && mouseDownVibrateTime > 0) {
					DeviceSystem.vibrator(mouseDownVibrateTime);
				}
			} else {
				boolean delegated = onDelegate(EventDisabledMouseDown, e);
				if (delegated && mouseDownVibrateTime > 0) {
					DeviceSystem.vibrator(mouseDownVibrateTime);
				}
			}
		}
	}

	protected void onMouseMove(MouseEventArgs e) {
		if (maskingOperation != MASKING_OPERATION_VISIBLE) {
			if (enabled) {
				onDelegate(EventMouseMove, e);
			} else {
				onDelegate(EventDisabledMouseMove, e);
			}
		}
	}

	protected void onVisibleChanged(EventArgs e) {
		onDelegate(EventVisible, e);
	}

	protected void onEnabledChanged(EventArgs e) {
		onDelegate(EventEnabled, e);
	}

	protected void onControlAdded(ControlEventArgs e) {
		onDelegate(EventControlAdded, e);
	}

	protected void onControlRemoved(ControlEventArgs e) {
		onDelegate(EventControlRemoved, e);
	}

	protected void onPathMoveOvered(EventArgs e) {
		onDelegate(EventControlPathMoveOvered, e);
	}

	protected void onLinearMoveOvered(EventArgs e) {
		onDelegate(EventControlLinearMoveOvered, e);
	}

	protected void onActionPlayOvered(EventArgs e) {
		onDelegate(EventControlActionPlayOvered, e);
	}

	protected void onTimerOvered(EventArgs e) {
		onDelegate(EventControlTimerOvered, e);
	}

	public void addActivated(EventHandler handler) {
		getEvents().addHandler(EventActivated, handler);
	}

	public void removeActivated(EventHandler handler) {
		getEvents().removeHandler(EventActivated, handler);
	}

	public void addFrameFlagChecked(short frameFlag, FrameFlagCheckedEventHandler handler) {
		addFrameFlagChecked(null, frameFlag, handler);
	}

	/**
	 * A null action matches frames of any action. The handler is listed only once, but each call
	 * adds another action and flag pair to it.
	 */
	public void addFrameFlagChecked(Action abstractAction, short frameFlag, FrameFlagCheckedEventHandler handler) {
		if (handler != null) {
			if (frameFlagCheckedEventList == null) {
				frameFlagCheckedEventList = new ArrayList<>();
			}
			if (!frameFlagCheckedEventList.contains(handler)) {
				frameFlagCheckedEventList.add(handler);
			}
			handler.addArgs(abstractAction, frameFlag);
		}
	}

	public void removeFrameFlagChecked(FrameFlagCheckedEventHandler handler) {
		if (frameFlagCheckedEventList != null) {
			frameFlagCheckedEventList.remove(handler);
			handler.dispose();
		}
	}

	/**
	 * Runs after a player has advanced. For each registered pair whose action matches, or is null,
	 * it fires the handler when the current frame's flag equals the pair's flag, with the action
	 * and frame filled into the args.
	 */
	protected void frameInfoLogic(AnimationPlayer player, Action action) {
		if (frameFlagCheckedEventList != null) {
			Iterator handlers = frameFlagCheckedEventList.iterator();
			while (handlers.hasNext()) {
				FrameFlagCheckedEventHandler handler = (FrameFlagCheckedEventHandler) handlers.next();
				if (handler.argsList != null) {
					Iterator argsIterator = handler.argsList.iterator();
					while (argsIterator.hasNext()) {
						FrameFlagCheckedEventArgs args = (FrameFlagCheckedEventArgs) argsIterator.next();
						Frame curFrame;
						if (args.getFrameFlagCheckedAction() == null) {
							curFrame = player.getCurFrame(action);
							if (curFrame.getFlag() == args.getFrameFlag()) {
								args.setAction(action);
								args.setFrame(curFrame);
								handler.delegate(this, args);
							}
						} else if (args.getFrameFlagCheckedAction() == action) {
							curFrame = player.getCurFrame(action);
							if (curFrame.getFlag() == args.getFrameFlag()) {
								args.setAction(action);
								args.setFrame(curFrame);
								handler.delegate(this, args);
							}
						}
					}
				}
			}
		}
	}

	public void addUIAction(Action abstractAction, int x, int y) {
		addUIAction(abstractAction, x, y, false);
	}

	public void addUIAction(Action abstractAction, int x, int y, int scaleX, int scaleY) {
		addUIAction(abstractAction, x, y, scaleX, scaleY, false);
	}

	public void addUIAction(Action abstractAction, int x, int y, boolean clip) {
		addUIAction(abstractAction, x, y, 100, 100, clip);
	}

	/**
	 * Adds one animated action drawn by this control's paint event; adding the same action again
	 * is ignored. The draw scale combines the given percentage with the control scale, so 150 at a
	 * control scale of 0.5 gives 0.75. The position is scaled only when both control scales differ
	 * from 1.
	 */
	public void addUIAction(final Action abstractAction, final int x, final int y, final int scaleX, final int scaleY, final boolean clip) {
		final PaintEventHandler existing = uiActionsEventMap.get(abstractAction);
		if (existing == null) {
			final UIPainterPlayer uiPainterPlayer = new UIPainterPlayer(abstractAction.getAnimationProject());
			uiActionsApMap.put(abstractAction, uiPainterPlayer);
			PaintEventHandler handler = new PaintEventHandler() {
				@Override
                public void onPaint(Object sender, PaintEventArgs e) {
					int drawX = x;
					int drawY = y;
					float drawScaleX = scaleX * Control.this.scaleX / 100.0F;
					float drawScaleY = scaleY * Control.this.scaleY / 100.0F;
					if (Control.this.scaleX != 1.0F && Control.this.scaleY != 1.0F) {
						drawX = (int) ((float) drawX * Control.this.scaleX);
						drawY = (int) ((float) drawY * Control.this.scaleY);
					}
					int loopCount = uiPainterPlayer.getLoopCount();
					// With a loopCount of 0, once getAsc()[0] reaches 1 the action is held on its
					// last frame.
					if (loopCount == 0) {
						if (uiPainterPlayer.getAsc()[0] >= 1) {
							uiPainterPlayer.setLastFrame(abstractAction);
							frameInfoLogic(uiPainterPlayer, abstractAction);
							uiPainterPlayer.paintWithHue(e.getGraphics(), abstractAction, x, y, flipX, drawScaleX, drawScaleY);
							return;
						}
					} else if (loopCount > 0) {
						if (uiPainterPlayer.isPenultimateFrame() && uiPainterPlayer.loopIndex > 0) {
							--uiPainterPlayer.loopIndex;
							if (uiPainterPlayer.getEventHandler() != null) {
								onActionPlayOvered(EventArgs.Empty);
							}
						}
						if (uiPainterPlayer.loopIndex == 0) {
							uiPainterPlayer.setLastFrame(abstractAction);
							frameInfoLogic(uiPainterPlayer, abstractAction);
							uiPainterPlayer.paintWithHue(e.getGraphics(), abstractAction, x, y, flipX, drawScaleX, drawScaleY);

                            if (uiPainterPlayer.isRemoveWhenPlayOvered()) {
								removeUIAction(abstractAction);
								return;
                            }
							return;
						}
					} else if (loopCount < 0) {
						if (uiPainterPlayer.isPenultimateFrame() && uiPainterPlayer.getEventHandler() != null) {
							onActionPlayOvered(EventArgs.Empty);
						}
					}
					// Normal frame: advance the player, check the frame flags, then draw.
					uiActionPaint(e.getGraphics(), uiPainterPlayer, abstractAction, drawX, drawY, flipX, drawScaleX, drawScaleY, clip);
				}
			};
			uiActionsEventMap.put(abstractAction, handler);
			addPaint(handler);
		}
	}

	protected void uiActionPaint(IGraphics graphics, UIPainterPlayer player, Action action, int x, int y, boolean flip, float drawScaleX, float drawScaleY, boolean clip) {
		player.logic(action, null);
		frameInfoLogic(player, action);
		player.paintWithHue(graphics, action, x, y, flip, drawScaleX, drawScaleY);
	}

	/**
	 * The handler is removed before it is added, so repeated calls never register it twice.
	 */
	public void setUIActionLoopCountAndEvent(Action animationAction, int loopCount, boolean isRemove, EventHandler eventHandler) {
		UIPainterPlayer player = uiActionsApMap.get(animationAction);
		if (player != null) {
			player.setLoopCount(loopCount, isRemove, eventHandler);
			if (eventHandler != null) {
				getEvents().removeHandler(EventControlActionPlayOvered, eventHandler);
				getEvents().addHandler(EventControlActionPlayOvered, eventHandler);
			}

		}
	}

	public void removeUIAction(Action animationAction) {
		PaintEventHandler handler = uiActionsEventMap.get(animationAction);
		if (handler != null) {
			uiActionsEventMap.remove(animationAction);
			removePaint(handler);
		}
		UIPainterPlayer player = uiActionsApMap.get(animationAction);
		if (player != null) {
			EventHandler eventHandler = player.getEventHandler();
			if (eventHandler != null) {
				getEvents().removeHandler(EventControlActionPlayOvered, eventHandler);
			}
			player.dispose();
			uiActionsApMap.remove(animationAction);
		}
	}

	/**
	 * Disposes every action player, detaches their paint handlers, and drops all action-play-over
	 * handlers.
	 */
	public void clearUIAction() {
		Iterator players = uiActionsApMap.entrySet().iterator();
		while (players.hasNext()) {
			UIPainterPlayer player = (UIPainterPlayer) ((Map.Entry) players.next()).getValue();
			player.dispose();
		}
		uiActionsApMap.clear();
		Iterator handlers = uiActionsEventMap.entrySet().iterator();
		while (handlers.hasNext()) {
			PaintEventHandler handler = (PaintEventHandler) ((Map.Entry) handlers.next()).getValue();
			removePaint(handler);
		}
		uiActionsEventMap.clear();
		getEvents().clearHandler(EventControlActionPlayOvered);
	}

	public void clearUIActions() {
		clearUIAction();
		if (isContainer()) {
			for (int i = 0; i < controls.size(); i++) {
				Control control = controls.get(i);
				control.clearUIActions();
			}
		}
	}

	/**
	 * Restarts the player's counters before switching it to the new action.
	 */
	public void setUIPainterAction(UIPainter uiPainter, short action) {
		UIPainterPlayer player = uiPaintersApMap.get(uiPainter);
		if (player != null) {
			player.resetAsc();
			player.setActionId(action);
		}
	}

	public void setUIPainterLoopCountAndEvent(UIPainter uiPainter, int loopCount, boolean isRemove, EventHandler eventHandler) {
		UIPainterPlayer player = uiPaintersApMap.get(uiPainter);
		if (player != null) {
			player.setLoopCount(loopCount, isRemove, eventHandler);
		}

	}

	public void addUIPainter(ActorUIPainter actorUIPainter, int x, int y, boolean isInitialAnimation) {
		addUIPainter(actorUIPainter, x, y, 100, 100, isInitialAnimation);
	}

	/**
	 * Like addUIAction, but the painter draws itself through drawOnUI. A finished loop shows up as
	 * the player's loopIndex dropping during the draw, and the player's own handler is then called
	 * directly rather than through the event table.
	 */
	public void addUIPainter(final ActorUIPainter uiPainter, final int x, final int y, final int scaleX, final int scaleY, final boolean isInitialAnimation) {
		final PaintEventHandler paintEventHandler = uiPaintersEventMap.get(uiPainter);
		if (paintEventHandler == null) {
			final UIPainterPlayer uiPainterPlayer = new UIPainterPlayer(uiPainter.getAnimationProject());
			uiPaintersApMap.put(uiPainter, uiPainterPlayer);
			PaintEventHandler handler = new PaintEventHandler() {
				@Override
                public void onPaint(Object sender, PaintEventArgs e) {
					int drawX = x;
					int drawY = y;
					float drawScaleX = scaleX * Control.this.scaleX / 100.0F;
					float drawScaleY = scaleY * Control.this.scaleY / 100.0F;
					if (Control.this.scaleX != 1.0F && Control.this.scaleY != 1.0F) {
						drawX = (int) ((float) drawX * Control.this.scaleX);
						drawY = (int) ((float) drawY * Control.this.scaleY);
					}
					int loopIndex = uiPainterPlayer.loopIndex;
					Action action = uiPainter.drawOnUI(e.getGraphics(), uiPainterPlayer, drawX, drawY, drawScaleX, drawScaleY, isInitialAnimation);
					if (action != null) {
						frameInfoLogic(uiPainterPlayer, action);
					}
					if (uiPainterPlayer.loopIndex < loopIndex && uiPainterPlayer.getEventHandler() != null) {
						uiPainterPlayer.getEventHandler().onEvent(Control.this, EventArgs.Empty);
					}
				}
			};
			uiPaintersEventMap.put(uiPainter, handler);
			addPaint(handler);
		}
	}

	public void addUIPainter(UIPainter uiPainter, int x, int y) {
		addUIPainter(uiPainter, x, y, 100, 100);
	}

	public void addUIPainter(final UIPainter uiPainter, final int x, final int y, final int scaleX, final int scaleY) {
		final PaintEventHandler existing = uiPaintersEventMap.get(uiPainter);
		if (existing == null) {
			final UIPainterPlayer uiPainterPlayer = new UIPainterPlayer(uiPainter.getAnimationProject());
			uiPaintersApMap.put(uiPainter, uiPainterPlayer);
			PaintEventHandler handler = new PaintEventHandler() {
				@Override
                public void onPaint(Object sender, PaintEventArgs e) {
					int drawX = x;
					int drawY = y;
					float drawScaleX = scaleX * Control.this.scaleX / 100.0F;
					float drawScaleY = scaleY * Control.this.scaleY / 100.0F;
					if (Control.this.scaleX != 1.0F && Control.this.scaleY != 1.0F) {
						drawX = (int) ((float) drawX * Control.this.scaleX);
						drawY = (int) ((float) drawY * Control.this.scaleY);
					}
					int loopIndex = uiPainterPlayer.loopIndex;
					Action action = uiPainter.drawOnUI(e.getGraphics(), uiPainterPlayer, drawX, drawY, drawScaleX, drawScaleY);
					if (action != null) {
						frameInfoLogic(uiPainterPlayer, action);
					}
					if (uiPainterPlayer.loopIndex < loopIndex && uiPainterPlayer.getEventHandler() != null) {
						uiPainterPlayer.getEventHandler().onEvent(Control.this, EventArgs.Empty);
					}
				}
			};
			uiPaintersEventMap.put(uiPainter, handler);
			addPaint(handler);
		}
	}

	/**
	 * Detaches the painter's paint handler and disposes its player; a painter that was never added
	 * is ignored.
	 */
	public void removeUIPainter(UIPainter uiPainter) {
		PaintEventHandler handler = uiPaintersEventMap.get(uiPainter);
		if (handler != null) {
			uiPaintersEventMap.remove(uiPainter);
			removePaint(handler);
		}
		UIPainterPlayer player = uiPaintersApMap.get(uiPainter);
		if (player != null) {
			player.dispose();
			uiPaintersApMap.remove(uiPainter);
		}
	}

	public void clearUIPainter() {
		Iterator entries = uiPaintersApMap.entrySet().iterator();
		while (entries.hasNext()) {
			UIPainterPlayer player = (UIPainterPlayer) ((Map.Entry) entries.next()).getValue();
			player.dispose();
		}
		uiPaintersApMap.clear();
		entries = uiPaintersEventMap.entrySet().iterator();
		while (entries.hasNext()) {
			PaintEventHandler handler = (PaintEventHandler) ((Map.Entry) entries.next()).getValue();
			removePaint(handler);
		}
		uiPaintersEventMap.clear();
	}

	public void clearUIPainters() {
		clearUIPainter();
		if (isContainer()) {
			for (int i = 0; i < controls.size(); i++) {
				Control control = controls.get(i);
				control.clearUIPainters();
			}
		}
	}

	/**
	 * Resets the counters of every painter player and action player.
	 */
	public void resetAsc() {
		Iterator entries = uiPaintersApMap.entrySet().iterator();
		UIPainterPlayer player;
		while (entries.hasNext()) {
			player = (UIPainterPlayer) ((Map.Entry) entries.next()).getValue();
			player.resetAsc();
		}
		entries = uiActionsApMap.entrySet().iterator();
		while (entries.hasNext()) {
			player = (UIPainterPlayer) ((Map.Entry) entries.next()).getValue();
			player.resetAsc();
		}
	}

	public void addPaint(PaintEventHandler handler) {
		getEvents().addHandler(EventPaint, handler);
	}

	public void removePaint(PaintEventHandler handler) {
		getEvents().removeHandler(EventPaint, handler);
	}

	public void addInvalidated(InvalidateEventHandler handler) {
		getEvents().addHandler(EventInvalidated, handler);
	}

	public void removeInvalidated(InvalidateEventHandler handler) {
		getEvents().removeHandler(EventInvalidated, handler);
	}

	public void addParentChanged(EventHandler handler) {
		getEvents().addHandler(EventParent, handler);
	}

	public void removeParentChanged(EventHandler handler) {
		getEvents().removeHandler(EventParent, handler);
	}

	public void addBeSetParentForm(ControlEventHandler handler) {
		getEvents().addHandler(EventBeSetParentForm, handler);
	}

	public void removeBeSetParentForm(ControlEventHandler handler) {
		getEvents().removeHandler(EventBeSetParentForm, handler);
	}

	public void addGotFocus(EventHandler handler) {
		getEvents().addHandler(EventGotFocus, handler);
	}

	public void removeGotFocus(EventHandler handler) {
		getEvents().removeHandler(EventGotFocus, handler);
	}

	public void addLoseFocus(EventHandler handler) {
		getEvents().addHandler(EventLostFocus, handler);
	}

	public void removeLoseFocus(EventHandler handler) {
		getEvents().removeHandler(EventLostFocus, handler);
	}

	public void addLoad(EventHandler handler) {
		getEvents().addHandler(EventLoad, handler);
	}

	public void removeLoad(EventHandler handler) {
		getEvents().removeHandler(EventLoad, handler);
	}

	public void addMove(EventHandler handler) {
		getEvents().addHandler(EventMove, handler);
	}

	public void removeMove(EventHandler handler) {
		getEvents().removeHandler(EventMove, handler);
	}

	public void addLocationChanged(EventHandler handler) {
		getEvents().addHandler(EventLocation, handler);
	}

	public void removeLocationChanged(EventHandler handler) {
		getEvents().removeHandler(EventLocation, handler);
	}

	public void addSizeChanged(EventHandler handler) {
		getEvents().addHandler(EventSize, handler);
	}

	public void removeSizeChanged(EventHandler handler) {
		getEvents().removeHandler(EventSize, handler);
	}

	public void addResize(EventHandler handler) {
		getEvents().addHandler(EventResize, handler);
	}

	public void removeResize(EventHandler handler) {
		getEvents().removeHandler(EventResize, handler);
	}

	public void addBackColorChanged(EventHandler handler) {
		getEvents().addHandler(EventBackColor, handler);
	}

	public void removeBackColorChanged(EventHandler handler) {
		getEvents().removeHandler(EventBackColor, handler);
	}

	public void addKeyUp(KeyEventHandler handler) {
		getEvents().addHandler(EventKeyUp, handler);
	}

	public void removeKeyUp(KeyEventHandler handler) {
		getEvents().removeHandler(EventKeyUp, handler);
	}

	public void addKeyDown(KeyEventHandler handler) {
		getEvents().addHandler(EventKeyDown, handler);
	}

	public void removeKeyDown(KeyEventHandler handler) {
		getEvents().removeHandler(EventKeyDown, handler);
	}

	public void addMouseUp(MouseEventHandler handler) {
		getEvents().addHandler(EventMouseUp, handler);
	}

	public void removeMouseUp(MouseEventHandler handler) {
		getEvents().removeHandler(EventMouseUp, handler);
	}

	public void addMouseDown(MouseEventHandler handler) {
		getEvents().addHandler(EventMouseDown, handler);
	}

	public void removeMouseDown(MouseEventHandler handler) {
		getEvents().removeHandler(EventMouseDown, handler);
	}

	public void addMouseMove(MouseEventHandler handler) {
		getEvents().addHandler(EventMouseMove, handler);
	}

	public void removeMouseMove(MouseEventHandler handler) {
		getEvents().removeHandler(EventMouseMove, handler);
	}

	public void addDisabledMouseUp(MouseEventHandler handler) {
		getEvents().addHandler(EventDisabledMouseUp, handler);
	}

	public void removeDisabledMouseUp(MouseEventHandler handler) {
		getEvents().removeHandler(EventDisabledMouseUp, handler);
	}

	public void addDisabledMouseDown(MouseEventHandler handler) {
		getEvents().addHandler(EventDisabledMouseDown, handler);
	}

	public void removeDisabledMouseDown(MouseEventHandler handler) {
		getEvents().removeHandler(EventDisabledMouseDown, handler);
	}

	public void addDisabledMouseMove(MouseEventHandler handler) {
		getEvents().addHandler(EventDisabledMouseMove, handler);
	}

	public void removeDisabledMouseMove(MouseEventHandler handler) {
		getEvents().removeHandler(EventDisabledMouseMove, handler);
	}

	public void addVisibleChanged(EventHandler handler) {
		getEvents().addHandler(EventVisible, handler);
	}

	public void removeVisibleChanged(EventHandler handler) {
		getEvents().removeHandler(EventVisible, handler);
	}

	public void addEnabledChanged(EventHandler handler) {
		getEvents().addHandler(EventEnabled, handler);
	}

	public void removeEnabledChanged(EventHandler handler) {
		getEvents().removeHandler(EventEnabled, handler);
	}

	public void addControlAdded(ControlEventHandler handler) {
		getEvents().addHandler(EventControlAdded, handler);
	}

	public void removeControlAdded(ControlEventHandler handler) {
		getEvents().removeHandler(EventControlAdded, handler);
	}

	public void addControlRemoved(ControlEventHandler handler) {
		getEvents().addHandler(EventControlRemoved, handler);
	}

	public void removeControlRemoved(ControlEventHandler handler) {
		getEvents().removeHandler(EventControlRemoved, handler);
	}

	/**
	 * Tweens are queued and run one at a time, and only the first queued tween applies its start
	 * scale immediately. Each painted frame advances the head tween by its per-tick speed and
	 * calls scale.
	 */
	public void addScaleEvent(int startScaleX, int startScaleY, int endScaleX, int endScaleY, int time, EventHandler handler) {
		if (scaleEvents == null) {
			scaleEvents = new ArrayList<>();
		}
		final ScaleEventArgs scaleArgs = new ScaleEventArgs(startScaleX, startScaleY, endScaleX, endScaleY, time, handler);
		if (scaleEvents.size() == 0) {
			scale(startScaleX, startScaleY);
		}
		scaleEvents.add(scaleArgs);
	}

	private void scaleLogic() {
		if (scaleEvents != null) {
			if (scaleEvents.size() > 0) {
				final ScaleEventArgs scaleArgs = scaleEvents.get(0);
				// The check comes before the increment, so a tween with time 3 steps on three
				// frames and snaps to its end scale on the fourth. The handler is posted so that
				// it runs outside the paint pass.
				if (scaleArgs.tick == scaleArgs.time) {
					scale(scaleArgs.endScaleX, scaleArgs.endScaleY);
					scaleEvents.remove(scaleArgs);
					if (scaleEvents.size() == 0) {
						scaleEvents = null;
					}
					UIAddin.getInstance().postRunnable(new Runnable() {
						@Override
                        public void run() {
							if (scaleArgs.eventHandler != null) {
								scaleArgs.eventHandler.delegate(Control.this, EventArgs.Empty);
								scaleArgs.dispose();
							}
						}
					});
				} else {
					++scaleArgs.tick;
					scaleArgs.scaleX += scaleArgs.scaleXSpeed;
					scaleArgs.scaleY += scaleArgs.scaleYSpeed;
					scale((int) scaleArgs.scaleX, (int) scaleArgs.scaleY);
				}
			}
		}
	}

	/**
	 * Queued the same way as scale tweens; containsChildren applies each alpha value to all
	 * descendants.
	 */
	public void addAlphaEvents(int startAlpha, int endAlpha, int time, boolean containsChildren, EventHandler handler) {
		if (alphaEvents == null) {
			alphaEvents = new ArrayList<>();
		}
		final AlphaEventArgs alphaArgs = new AlphaEventArgs(startAlpha, endAlpha, time, containsChildren, handler);
		if (alphaEvents.size() == 0) {
			setAlpha(startAlpha, containsChildren);
		}
		alphaEvents.add(alphaArgs);
	}

	private void alphaLogic() {
		if (alphaEvents != null) {
			if (alphaEvents.size() > 0) {
				final AlphaEventArgs alphaArgs = alphaEvents.get(0);
				if (alphaArgs.tick == alphaArgs.time) {
					setAlpha(alphaArgs.endAlpha, alphaArgs.containsChildren);
					alphaEvents.remove(alphaArgs);
					if (alphaEvents.size() == 0) {
						alphaEvents = null;
					}
					UIAddin.getInstance().postRunnable(new Runnable() {
						@Override
                        public void run() {
							if (alphaArgs.eventHandler != null) {
								alphaArgs.eventHandler.delegate(Control.this, EventArgs.Empty);
								alphaArgs.dispose();
							}
						}
					});
				} else {
					++alphaArgs.tick;
					alphaArgs.alpha += alphaArgs.speed;
					// The value is clamped to 0..255 before use.
					if (alphaArgs.alpha < 0.0F) {
						alphaArgs.alpha = 0.0F;
					} else if (alphaArgs.alpha > 255.0F) {
						alphaArgs.alpha = 255.0F;
					}
					setAlpha((int) alphaArgs.alpha, alphaArgs.containsChildren);
				}
			}
		}
	}

	/**
	 * Sets alpha without a refresh; paint applies it on the next frame.
	 */
	public void setAlpha(int alpha, boolean containsChildren) {
		this.alpha = alpha;
		if (containsChildren && controls != null) {
			Iterator iterator = controls.iterator();
			while (iterator.hasNext()) {
				Control control = (Control) iterator.next();
				control.setAlpha(alpha, true);
			}
		}
	}

	/**
	 * Fires the handler once after the given number of painted frames: time 0 fires on the first
	 * painted frame and time 2 on the third. Negative times are ignored, and a handler that is
	 * already pending is not armed again. The callback is posted so that it runs outside the paint
	 * pass, and removeTimer then drops the handler from the event table.
	 */
	public void addTimer(final int time, final EventHandler handler) {
		if (time >= 0) {
			final TimerEventArgs timerArgs = getTimerArgs(handler);
			if (timerArgs.timerEventHandler != null) {
				return;
			}
			getEvents().addHandler(EventControlTimerOvered, handler);
			timerArgs.timerEventHandler = new PaintEventHandler() {
				@Override
                public void onPaint(Object sender, PaintEventArgs e) {
					if (timerArgs.tick == time) {
						removePaint(timerArgs.timerEventHandler);
						timerArgs.dispose();
						timerEventMap.remove(handler);
						UIAddin.getInstance().postRunnable(new Runnable() {
							@Override
                            public void run() {
								if (handler != null) {
									handler.onEvent(Control.this, EventArgs.Empty);
									removeTimer(handler);
								}

							}
						});
					}
					++timerArgs.tick;
				}
			};
			addPaint(timerArgs.timerEventHandler);
		}
	}

	/**
	 * Also removes the handler from the timer-over event even when no timer is pending for it.
	 */
	public void removeTimer(EventHandler handler) {
		if (timerEventMap != null) {
			TimerEventArgs timerArgs = timerEventMap.get(handler);
			if (timerArgs != null) {
				removePaint(timerArgs.timerEventHandler);
				timerArgs.dispose();
				timerEventMap.remove(handler);
			}
		}
		getEvents().removeHandler(EventControlTimerOvered, handler);
	}

	/**
	 * Positions precomputed by addLinearMoveEvent, one per frame; they are cleared when the move
	 * ends or is removed.
	 */
	private Point[] linearMovePoints;

	/**
	 * Moves the control in a straight line over moveTime painted frames, replacing any linear move
	 * already running. Positions are precomputed: from (0, 0) to (10, 0) in 5 frames the speed is
	 * 2, so the frames show x = 0, 2, 4, 6 and 8, and the next frame snaps to exactly (10, 0) and
	 * fires the event. A non-positive time or a zero distance jumps to the target at once.
	 */
	public void addLinearMoveEvent(final int targetX, final int targetY, final int moveTime, final EventHandler handler) {
		if (doLinearMoveEventHandler != null) {
			removePaint(doLinearMoveEventHandler);
		}
		if (handler != null) getEvents().addHandler(EventControlLinearMoveOvered, handler);
		final int distanceX = targetX - left;
		final int distanceY = targetY - top;
		if (moveTime <= 0 || distanceX == 0 && distanceY == 0) {
			setLeftAndKeepInitialLeft(targetX);
			setTopAndKeepInitialTop(targetY);
			onLinearMoveOvered(EventArgs.Empty);
			if (handler != null) getEvents().removeHandler(EventControlLinearMoveOvered, handler);
			return;
		}
		doMoveIndex = 0;
		double angle = Math.atan2(distanceY, distanceX);
		// Normalising the angle to the range 0 to 2π leaves its sine and cosine unchanged.
		if (angle < 0.0D) angle += 6.283185307179586D;
		float pointX = left;
		float pointY = top;
		float speed = (float) Math.pow((double) (distanceX * distanceX + distanceY * distanceY), (double) 0.5F) / (float) moveTime;
		float speedX = (float) ((double) speed * Math.cos(angle));
		float speedY = (float) ((double) speed * Math.sin(angle));
		linearMovePoints = new Point[moveTime];
		for (int i = 0; i < moveTime; ++i) {
			linearMovePoints[i] = new Point((int) pointX, (int) pointY);
			pointX += speedX;
			pointY += speedY;
		}
		doLinearMoveEventHandler = new PaintEventHandler() {
			@Override
            public void onPaint(Object sender, PaintEventArgs e) {
				if (doMoveIndex == moveTime) {
					removePaint(this);
					disposeLinearMovePoints();
					setLeftAndKeepInitialLeft(targetX);
					setTopAndKeepInitialTop(targetY);
					onLinearMoveOvered(EventArgs.Empty);
					if (handler != null) getEvents().removeHandler(EventControlLinearMoveOvered, handler);
				} else {
					Point point = linearMovePoints[doMoveIndex];
					setLeftAndKeepInitialLeft(point.getX());
					setTopAndKeepInitialTop(point.getY());
					++doMoveIndex;
				}
			}
		};
		addPaint(doLinearMoveEventHandler);
	}

	/**
	 * The running linear move's handler, kept so that a new move or removeLinearMoveEvent can
	 * detach it.
	 */
	private PaintEventHandler doLinearMoveEventHandler;

	public void removeLinearMoveEvent() {
		if (doLinearMoveEventHandler != null) {
			removePaint(doLinearMoveEventHandler);
			doLinearMoveEventHandler = null;
		}
		disposeLinearMovePoints();
		getEvents().clearHandler(EventControlLinearMoveOvered);
	}

	/**
	 * Non-null while a path move runs; addPathMoveEvent refuses to start another until it clears.
	 */
	private PaintEventHandler doPathMoveEventHandler;

	/**
	 * Follows a stored path over painted frames, and is ignored while a path move is already
	 * running. Path points are offsets added to the current position each frame, scaled by the
	 * control scale, and entry 0 is skipped. Example: with xPoints {0, 3, 3}, the first frame adds
	 * 3, the second adds 3, and the third ends the move and posts the event.
	 */
	public void addPathMoveEvent(int pathGroup, int pathIndex, final EventHandler handler) {
		if (doPathMoveEventHandler != null) {
			return;
		}
		PathAddin pathAddin = (PathAddin) JsGameEngine.getInstance().getGameAddin(GameAddinFactory.PATH_ADDIN);
		if (handler != null) {
			getEvents().addHandler(EventControlPathMoveOvered, handler);
		}
		doMoveIndex = 0;
		final Path path = pathAddin.getPaths(pathGroup)[pathIndex];
		if (path != null) {
			doPathMoveEventHandler = new PaintEventHandler() {
				@Override
                public void onPaint(Object sender, PaintEventArgs e) {
					short[] xPoints = path.getXPoints();
					short[] yPoints = path.getYPoints();
					++doMoveIndex;
					if (doMoveIndex >= xPoints.length) {
						removePaint(doPathMoveEventHandler);
						doPathMoveEventHandler = null;
						UIAddin.getInstance().postRunnable(new Runnable() {
							@Override
                            public void run() {
								onPathMoveOvered(EventArgs.Empty);
								if (handler != null) {
									getEvents().removeHandler(EventControlPathMoveOvered, handler);
								}

							}
						});
						return;
					}
					int nextLeft = (int) ((float) getLeft() + (float) xPoints[doMoveIndex] * scaleX);
					int nextTop = (int) ((float) getTop() + (float) yPoints[doMoveIndex] * scaleY);
					setLeftAndKeepInitialLeft(nextLeft);
					setTopAndKeepInitialTop(nextTop);
				}
			};
			addPaint(doPathMoveEventHandler);
		}
	}

	public void removePathMoveEvent() {
		if (doPathMoveEventHandler != null) {
			removePaint(doPathMoveEventHandler);
			doPathMoveEventHandler = null;
		}

		getEvents().clearHandler(EventControlPathMoveOvered);
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * Lines, rectangles and filled rectangles are stored as shapes of type 0, 1 and 2, and
	 * shapePaintEvent draws them.
	 */
	public void addLine(int x1, int y1, int x2, int y2, int lineWidth, long color) {
		addShape(0, x1, y1, x2, y2, lineWidth, (int) color);
	}

	public void removeLine(int x1, int y1, int x2, int y2, int lineWidth, long color) {
		removeShape(0, x1, y1, x2, y2, lineWidth, (int) color);
	}

	public void addRectangle(int x, int y, int width, int height, long color) {
		addShape(1, x, y, width, height, 0, (int) color);
	}

	public void removeRectangle(int x, int y, int width, int height, long color) {
		removeShape(1, x, y, width, height, 0, (int) color);
	}

	public void addFilledRectangle(int x, int y, int width, int height, long color) {
		addShape(2, x, y, width, height, 0, (int) color);
	}

	public void removeFilledRectangle(int x, int y, int width, int height, long color) {
		removeShape(2, x, y, width, height, 0, (int) color);
	}

	public void clearShape() {
		if (shapes != null) {
			shapes.clear();
		}
	}

	/**
	 * Clears the shapes of this control and all its descendants; it needs a child list when
	 * isContainer is true.
	 */
	public void clearShapes() {
		clearShape();
		if (isContainer()) {
			Iterator iterator = controls.iterator();
			while (iterator.hasNext()) {
				Control control = (Control) iterator.next();
				control.clearShapes();
			}
		}
	}

	/**
	 * The first shape registers the shape paint handler once. clearShape empties the list but
	 * keeps it, so the handler stays registered. Shape.tmp is a shared scratch shape used for
	 * lookups, and a clone is what gets stored, so the list never holds the scratch object. Shapes
	 * that Shape's equality considers duplicates are not added.
	 */
	private void addShape(int type, int value1, int value2, int value3, int value4, int value5, int color) {
		if (shapes == null) {
			shapes = new ArrayList<>();
			addPaint(shapePaintEvent);
		}
		Shape.tmp.set(type, value1, value2, value3, value4, value5, color);
		if (!shapes.contains(Shape.tmp)) {
			shapes.add(Shape.tmp.clone());
		}

	}

	private void removeShape(int type, int value1, int value2, int value3, int value4, int value5, int color) {
		if (shapes != null) {
			Shape.tmp.set(type, value1, value2, value3, value4, value5, color);
			shapes.remove(Shape.tmp);
		}
	}

	private void shapePaint(PaintEventArgs args) {
		if (shapes != null) {
			IGraphics graphics = args.getGraphics();
			Iterator iterator = shapes.iterator();
			while (iterator.hasNext()) {
				Shape shape = (Shape) iterator.next();
				shape.draw(graphics);
			}
		}
	}

	private PaintEventHandler shapePaintEvent = new PaintEventHandler() {
		@Override
        public void onPaint(Object sender, PaintEventArgs e) {
            shapePaint(e);
		}
	};

	/**
	 * Attaches the engine's web view client, sized to this control in screen coordinates. The
	 * geometry setters and each painted frame keep it aligned, and dispose closes it.
	 */
	public IWebViewClient createWebViewClient() {
		webViewClient = JsGameEngine.getInstance().getWebViewClient();
		if (webViewClient != null) {
			webViewClient.resize(getLeftToScreen(), getTopToScreen(), width, height);
		}
		return webViewClient;
	}

	public abstract void draw(PaintEventArgs args);

	@Override
	public String toString() {
		return getName();
	}

	static {
		EventActivated = new Object();
		EventPaint = new Object();
		EventInvalidated = new Object();
		EventParent = new Object();
		EventBeSetParentForm = new Object();
		EventGotFocus = new Object();
		EventLostFocus = new Object();
		EventLoad = new Object();
		EventMove = new Object();
		EventLocation = new Object();
		EventSize = new Object();
		EventResize = new Object();
		EventBackColor = new Object();
		EventForeColor = new Object();
		EventTextChanged = new Object();
		EventKeyUp = new Object();
		EventKeyDown = new Object();
		EventMouseUp = new Object();
		EventMouseDown = new Object();
		EventMouseMove = new Object();
		EventDisabledMouseUp = new Object();
		EventDisabledMouseDown = new Object();
		EventDisabledMouseMove = new Object();
		EventVisible = new Object();
		EventEnabled = new Object();
		EventControlAdded = new Object();
		EventControlRemoved = new Object();
		EventControlPathMoveOvered = new Object();
		EventControlTimerOvered = new Object();
		EventControlLinearMoveOvered = new Object();
		EventControlActionPlayOvered = new Object();
	}
}
