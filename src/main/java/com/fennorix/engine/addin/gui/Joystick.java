/*
 * Turns pointer presses and drags into joystick input for the game engine, either as direction
 * codes mapped to keys or as a continuous angle. addMouseEvent routes down, move and up to logic.
 * logic clamps the knob inside the operating circle, classifies the offset from the origin by
 * directionType and stores the result in the shared joystickEventArgs. When that reports a change,
 * the direction-changed event fires, and the built-in handler releases the old key and presses the
 * new one, or forwards the angle. readBase must run first to load mode, keys and radius.
 * addMouseEvent must run before any pointer input, because it creates joystickEventArgs.
 */
package com.fennorix.engine.addin.gui;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.engine.addin.animation.Action;
import com.fennorix.engine.addin.animation.AnimationModel;
import com.fennorix.engine.addin.animation.Frame;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.operate.MultiKeys;
import com.fennorix.framework.components.MouseEventArgs;
import com.fennorix.framework.components.MouseEventHandler;
import com.fennorix.framework.system.Delegate;

import java.io.DataInputStream;

public class Joystick extends UserControl {
	
	/**
	 * Tangents of 22.5 and 67.5 degrees. In eight-direction mode the ratio of one axis offset to
	 * the other is compared with them to split each quadrant into a straight sector, a diagonal
	 * sector and the other straight sector.
	 */
	private static final float TAN_22_5 = 0.414f;
	private static final float TAN_67_5 = 2.414f;
	
	/**
	 * Key under which direction-changed handlers are stored in the inherited event collection; one
	 * instance is shared by all joysticks.
	 */
	private static final Object EventDirectionChanged = new Object();
	
	private JoystickEventArgs joystickEventArgs;
	
	private static final byte TWO_H_DIRECTIONS = 0;
	private static final byte TWO_V_DIRECTIONS = 1;
	private static final byte FOUR_DIRECTIONS = 2;
	private static final byte EIGHT_DIRECTIONS = 3;
	/**
	 * Modes 0 to 4 are always painted. Each mode from 5 to 9 behaves like the mode five below it
	 * but is painted only while the control is in MOUSEDOWN_STATE, as themeVisible checks.
	 */
	private static final byte ANY_DIRECTION = 4;
	private static final byte TWO_H_DIRECTIONS_MOUSEUP_INVISIBLE = 5;
	private static final byte TWO_V_DIRECTIONS_MOUSEUP_INVISIBLE = 6;
	private static final byte FOUR_DIRECTIONS_MOUSEUP_INVISIBLE = 7;
	private static final byte EIGHT_DIRECTIONS_MOUSEUP_INVISIBLE = 8;
	private static final byte ANY_DIRECTION_MOUSEUP_INVISIBLE = 9;
	
	private byte directionType;
	/**
	 * Physical key codes sent for the matching direction codes, mapped from stored bytes by
	 * readBase.
	 */
	private int keyLeft;
	private int keyRight;
	private int keyLeftUp;
	private int keyLeftDown;
	private int keyRightUp;
	private int keyRightDown; 
	
	/**
	 * ox and oy are the centre of the base; operatingX and operatingY are where the knob is drawn,
	 * kept within lenMain of that centre by logic.
	 */
	private short ox;
	private short oy;
	private short operatingX;
	private short operatingY;
	
	/**
	 * Radius used both to clamp the origin inside the control and to limit knob travel; readBase
	 * stores half of the serialized value.
	 */
	private short operatingRangeRadius;
	
	public Joystick() {}

	public Joystick(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	@Override
	public boolean isContainer() {
		return false;
	}

	@Override
	public void addMouseEvent() {
		// Created once and reused for every event, so it carries the last direction and angle from
		// one call to the next.
		joystickEventArgs = new JoystickEventArgs();
		MouseEventHandler mouseEventHandler = new MouseEventHandler() {
			public void onMouse(Object sender, MouseEventArgs e) {
				int mouseType = e.getMouseType();
				int x = e.getX();
				int y = e.getY();
				
				switch(mouseType) {
				// On press the origin jumps to the pointer but is clamped so the whole circle fits
				// in the control; with width 200 and radius 40, a press at x 10 gives ox 40 and
				// one at x 190 gives ox 160.
				case 0:{ // mouse down
					if(!isTwoVDirection()) {
						ox = (short)x;
						if(ox < operatingRangeRadius) {
							ox = operatingRangeRadius;
						} else if(ox > getWidth() - operatingRangeRadius) {
							ox = (short)(getWidth() - operatingRangeRadius);
						}
					} else {
						// Vertical-only mode keeps the horizontal origin and feeds it as x, so dx
						// stays 0.
						x = ox;
					}
					
					if(!isTwoHDirection()) {
						oy = (short)y;
						if(oy < operatingRangeRadius) {
							oy = operatingRangeRadius;
						} else if(oy > getHeight() - operatingRangeRadius) {
							oy = (short)(getHeight() - operatingRangeRadius);
						}
					} else {
						// Horizontal-only mode likewise pins y to the existing origin, so dy stays
						// 0.
						y = oy;
					}
					logic(x, y, false);
					} break; 
				case 1:{ // mouse up
					// With mouseUp true, logic ignores this point: it resets the origin and clears
					// the direction or angle.
					logic(getWidth() >> 1, getHeight() >> 1, true);
					} break; 
				case 2:{ // mouse move
					// Drags never move the origin; two-direction modes pin the locked axis so only
					// the other axis can produce an offset.
					if(isTwoVDirection()) {
						x = ox;
					} 
					if(isTwoHDirection()) {
						y = oy;
					}
					logic(x, y, false);
					} break;
				}
			}
		};
		
		// direction codes: 0 up, 1 down, 2 left, 3 right, 9 left-up, 10 left-down, 11 right-up, 12 right-down
		JoystickEventHandler joystickEventHandler = new JoystickEventHandler() {
			public void onDirectionChanged(Object sender, JoystickEventArgs e) {
				JsGameEngine gameEngine = JsGameEngine.getInstance();
				switch(directionType) {
				case TWO_H_DIRECTIONS:
				case TWO_V_DIRECTIONS:
				case FOUR_DIRECTIONS:
				case EIGHT_DIRECTIONS:
				case TWO_H_DIRECTIONS_MOUSEUP_INVISIBLE:
				case TWO_V_DIRECTIONS_MOUSEUP_INVISIBLE:
				case FOUR_DIRECTIONS_MOUSEUP_INVISIBLE:
				case EIGHT_DIRECTIONS_MOUSEUP_INVISIBLE: {
					byte currentDirection = e.getDirection();
					byte preDirection = e.getPreDirection();
					// setDirection only reports a change when the code differs, so preDirection is
					// the key to let go of. The code -1 matches no case, so the first press
					// releases nothing.
					if(currentDirection != preDirection) {
						switch(preDirection) {
						case 0: {
							gameEngine.keyReleased(getKeyUp());
							} break;
						case 1: {
							gameEngine.keyReleased(getKeyDown());
							} break;
						case 2: {
							gameEngine.keyReleased(keyLeft);
							} break;
						case 3: {
							gameEngine.keyReleased(keyRight);
							} break;
						case 9: {
							gameEngine.keyReleased(keyLeftUp);
							} break;	
						case 10: {
							gameEngine.keyReleased(keyLeftDown);
							} break;
						case 11: {
							gameEngine.keyReleased(keyRightUp);
							} break;	
						case 12: {
							gameEngine.keyReleased(keyRightDown);
							} break;
						} 
					}
					
					// After a release the direction is -1, which matches no case, so only the
					// release above takes effect.
					switch(currentDirection) {
					case 0: {
						gameEngine.keyPressed(getKeyUp());
						} break;
					case 1: {
						gameEngine.keyPressed(getKeyDown());
						} break;
					case 2: {
						gameEngine.keyPressed(keyLeft);
						} break;
					case 3: {
						gameEngine.keyPressed(keyRight);
						} break;
					case 9: {
						gameEngine.keyPressed(keyLeftUp);
						} break;	
					case 10: {
						gameEngine.keyPressed(keyLeftDown);
						} break;
					case 11: {
						gameEngine.keyPressed(keyRightUp);
						} break;	
					case 12: {
						gameEngine.keyPressed(keyRightDown);
						} break;
					}
					} break;
					
				case ANY_DIRECTION:
				case ANY_DIRECTION_MOUSEUP_INVISIBLE:
					// Forwards the angle in radians, or -1 after a release.
					gameEngine.setJoystickAngle(e.getAngle());
					break;
				}
			}
		};
		// One handler serves all three pointer events and tells them apart by getMouseType: 0
		// down, 1 up, 2 move.
		addMouseUp(mouseEventHandler);
		addMouseDown(mouseEventHandler);
		addMouseMove(mouseEventHandler);
		addDirectionChanged(joystickEventHandler);
	}
	
	/**
	 * Parks origin and knob one radius in from the left and bottom edges of the control.
	 */
	private void initLocation() {
		ox = operatingRangeRadius;
		oy = (short)(getHeight() - operatingRangeRadius);
		operatingX = ox;
		operatingY = oy;
	}
	
	private boolean isTwoHDirection() {
		return directionType == TWO_H_DIRECTIONS || 
		directionType == TWO_H_DIRECTIONS_MOUSEUP_INVISIBLE;
	}
	
	private boolean isTwoVDirection() {
		return directionType == TWO_V_DIRECTIONS ||
		directionType == TWO_V_DIRECTIONS_MOUSEUP_INVISIBLE;
	}
	
	private void logic(int x, int y, boolean mouseUp) {
		short ox_ = ox;
		short oy_ = oy;
		int olen = 0;
		// Half the width of the first frame of the pressed-state theme is taken as the knob's half
		// width.
		AnimationModel themeItem = getTheme(MOUSEDOWN_STATE);
		int item0W;
		if(themeItem instanceof Action) {
			Action action = (Action)themeItem;
			Frame[] frames = action.getFrames();
			item0W = frames[0].getWidth() >> 1;
		} else {
			Frame frame = (Frame)themeItem;
			item0W = frame.getWidth() >> 1;
		}
		// Farthest the knob centre may move from the origin so the knob stays inside the circle;
		// radius 60 and knob width 40 give 40.
		int lenMain = operatingRangeRadius - item0W;
		
		int dx = x - ox_;
		int dy = y - oy_;
		
		int dxAbs = Math.abs(dx);
		int dyAbs = Math.abs(dy);
		
		// pointsRight: 1 when pointing right, pointsDown: 1 when pointing down
		int pointsRight = 0;
		int pointsDown = 0;
		if(dx <= 0 && dy <= 0) {
			pointsRight = 0;
			pointsDown = 0;
		} else if(dx >= 0 && dy <= 0) {
			pointsRight = 1;
			pointsDown = 0;
		} else if(dx >= 0 && dy >= 0) {
			pointsRight = 1;
			pointsDown = 1;
		} else if(dx <= 0 && dy >= 0) {
			pointsRight = 0;
			pointsDown = 1;
		}
		
		// Scaling both absolute offsets by lenMain/olen pulls the knob back onto the circle along
		// the same line. For example, lenMain 40 and offset (60, 80) give olen 100 and knob offset
		// (24, 32), and the quadrant flags restore the signs. Integer division truncates.
		olen = (int)Math.sqrt(dxAbs * dxAbs + dyAbs * dyAbs);
		if(olen > lenMain) {
			int offsetX  = dxAbs * lenMain / olen;
			int offsetY = dyAbs * lenMain / olen;
			
			if(pointsRight != 0) {
				x = ox_ + offsetX;
			} else {
				x = ox_ - offsetX;
			}
			if(pointsDown != 0) {
				y = oy_ + offsetY;
			} else {
				y = oy_ - offsetY;
			}
		}

		// Classification below uses the unclamped dx and dy; the clamped x and y only position the
		// knob.
		boolean directionChanged = false;
		if(mouseUp) {
			// setAngle always reports a change, while setDirection reports one only if a direction
			// was active.
			initLocation();
			switch(directionType) {
			case TWO_H_DIRECTIONS:
			case TWO_V_DIRECTIONS:
			case FOUR_DIRECTIONS:
			case EIGHT_DIRECTIONS:
			case TWO_H_DIRECTIONS_MOUSEUP_INVISIBLE:
			case TWO_V_DIRECTIONS_MOUSEUP_INVISIBLE:
			case FOUR_DIRECTIONS_MOUSEUP_INVISIBLE:
			case EIGHT_DIRECTIONS_MOUSEUP_INVISIBLE:  {
				directionChanged = joystickEventArgs.setDirection((byte)-1);
				} break;
				
			case ANY_DIRECTION:
			case ANY_DIRECTION_MOUSEUP_INVISIBLE: {
				directionChanged = joystickEventArgs.setAngle(-1);
				} break;
			}
		} else {
			operatingX = (short)x;
			operatingY = (short)y;
			switch(directionType) {
			case TWO_H_DIRECTIONS:
			case TWO_V_DIRECTIONS:
			case FOUR_DIRECTIONS:
			case TWO_H_DIRECTIONS_MOUSEUP_INVISIBLE:
			case TWO_V_DIRECTIONS_MOUSEUP_INVISIBLE:
			case FOUR_DIRECTIONS_MOUSEUP_INVISIBLE:
				// Picks the dominant axis within the quadrant, and ties go to the horizontal
				// direction. For example, dx -5 with dy -10 gives up (0), and dx -10 with dy -10
				// gives left (2).
				if(dxAbs == 0 && dyAbs == 0) {
					// no offset from the origin: keep the current direction
				} else if(pointsRight == 0 && pointsDown == 0) {
					if(dxAbs < dyAbs) {
						directionChanged = joystickEventArgs.setDirection((byte)0);
					} else {
						directionChanged = joystickEventArgs.setDirection((byte)2);
					}
				} else if(pointsRight != 0 && pointsDown == 0) {
					if(dxAbs < dyAbs) {
						directionChanged = joystickEventArgs.setDirection((byte)0);
					} else {
						directionChanged = joystickEventArgs.setDirection((byte)3);
					}
				} else if(pointsRight != 0 && pointsDown != 0) {
					if(dxAbs < dyAbs) {
						directionChanged = joystickEventArgs.setDirection((byte)1);
					} else {
						directionChanged = joystickEventArgs.setDirection((byte)3);
					}
				} else if(pointsRight == 0 && pointsDown != 0) {
					if(dxAbs < dyAbs) {
						directionChanged = joystickEventArgs.setDirection((byte)1);
					} else {
						directionChanged = joystickEventArgs.setDirection((byte)2);
					}
				}
				break;
			case EIGHT_DIRECTIONS:
			case EIGHT_DIRECTIONS_MOUSEUP_INVISIBLE:
				// For example, dx -10 with dy -20 gives 0.5, between the tangents, so left-up (9),
				// while dx -2 with dy -20 gives 0.1, so up (0). Each zero check keeps the divisor
				// non-zero.
				if(pointsRight == 0 && pointsDown == 0) {
					if(dyAbs == 0) {
						directionChanged = joystickEventArgs.setDirection((byte)2);
					} else {
						float angle = (float)dxAbs/dyAbs;
						if(angle < TAN_22_5) {
							directionChanged = joystickEventArgs.setDirection((byte)0);
						} else if(angle >= TAN_22_5 && angle <= TAN_67_5) {
							directionChanged = joystickEventArgs.setDirection((byte)9);
						} else {
							directionChanged = joystickEventArgs.setDirection((byte)2);
						}
					}
				} else if(pointsRight != 0 && pointsDown == 0) {
					if(dxAbs == 0) {
						directionChanged = joystickEventArgs.setDirection((byte)0);
					} else {
						float angle = (float)dyAbs/dxAbs;
						if(angle < TAN_22_5) {
							directionChanged = joystickEventArgs.setDirection((byte)3);
						} else if(angle >= TAN_22_5 && angle <= TAN_67_5) {
							directionChanged = joystickEventArgs.setDirection((byte)11);
						} else {
							directionChanged = joystickEventArgs.setDirection((byte)0);
						}
					}
				} else if(pointsRight != 0 && pointsDown != 0) {
					if(dyAbs == 0) {
						directionChanged = joystickEventArgs.setDirection((byte)3);
					} else {
						float angle = (float)dxAbs/dyAbs;
						if(angle < TAN_22_5) {
							directionChanged = joystickEventArgs.setDirection((byte)1);
						} else if(angle >= TAN_22_5 && angle <= TAN_67_5) {
							directionChanged = joystickEventArgs.setDirection((byte)12);
						} else {
							directionChanged = joystickEventArgs.setDirection((byte)3);
						}
					}
				} else if(pointsRight == 0 && pointsDown != 0) {
					if(dxAbs == 0) {
						directionChanged = joystickEventArgs.setDirection((byte)1);
					} else {
						float angle = (float)dyAbs/dxAbs;
						if(angle < TAN_22_5) {
							directionChanged = joystickEventArgs.setDirection((byte)2);
						} else if(angle >= TAN_22_5 && angle <= TAN_67_5) {
							directionChanged = joystickEventArgs.setDirection((byte)10);
						} else {
							directionChanged = joystickEventArgs.setDirection((byte)1);
						}
					}
				}
				break;
			case ANY_DIRECTION:
			case ANY_DIRECTION_MOUSEUP_INVISIBLE:
				// atan2 returns -π to π; adding 2π to negatives gives 0 up to 2π, measured from +x
				// towards +y (down). For example, dx 0 with dy -10 gives 3π/2.
				double angle = Math.atan2(dy, dx);
				if(angle < 0) {
					angle += 2 * Math.PI;
				}
				directionChanged = joystickEventArgs.setAngle(angle);
				break;
			}
		}
		// In key modes the event fires only on a real change; in angle modes setAngle always
		// returns true, so every press, move and release fires it.
		if(directionChanged) {
			onDirectionChanged(joystickEventArgs);
		}
	}
	
	private boolean themeVisible() {
		return directionType <= ANY_DIRECTION || (directionType >= TWO_H_DIRECTIONS_MOUSEUP_INVISIBLE && getState() == MOUSEDOWN_STATE); 	
	}
	
	@Override
	protected void themePaint(IGraphics g) {
		if(themeVisible()) {
			// The base is drawn at the origin first, then the pressed-state knob at the operating
			// point, so the knob lands on top.
			setThemeXY(ox, oy);
			backgroundThemePaint(g);
			setThemeXY(operatingX, operatingY);
			stateThemePaint(g);
		}
	}

	@Override
	protected void readBase(DataInputStream dis) throws Exception {
		super.readBase(dis);
		// Read in this fixed order after the base data, so the order must match the serialized
		// layout. initLocation comes last because it needs the radius.
		directionType = dis.readByte();
		keyLeft = MultiKeys.getPhyKeyCode(dis.readByte());
		keyRight = MultiKeys.getPhyKeyCode(dis.readByte());
		keyLeftUp = MultiKeys.getPhyKeyCode(dis.readByte());
		keyLeftDown = MultiKeys.getPhyKeyCode(dis.readByte());
		keyRightUp = MultiKeys.getPhyKeyCode(dis.readByte());
		keyRightDown = MultiKeys.getPhyKeyCode(dis.readByte());
		operatingRangeRadius = (short)(dis.readShort() >> 1);
		initLocation();
	}
	
	protected void onDirectionChanged(JoystickEventArgs e) {
		super.onDelegate(EventDirectionChanged, e);
	}
	
	public void addDirectionChanged(JoystickEventHandler handler) {
		super.getEvents().addHandler(EventDirectionChanged, handler);
	}
	
	public void removeDirectionChanged(JoystickEventHandler handler) {
		super.getEvents().removeHandler(EventDirectionChanged, handler);
	}
	
	/**
	 * Script handlers are identified by methodID. The delegate is created once and cached in
	 * delegates, so a later remove with the same ID finds that instance.
	 */
	public void addDirectionChanged(String methodID) {
		JoystickEventHandler joystickEventHandler = createJoystickEventHandler(methodID);
		addDirectionChanged(joystickEventHandler);
	}

	public void removeDirectionChanged(String methodID) {
		JoystickEventHandler joystickEventHandler = removeJoystickEventHandler(methodID);
		// An ID with no cached delegate is ignored.
		if(joystickEventHandler != null) {
			removeDirectionChanged(joystickEventHandler);
		}
	}
	
	private JoystickEventHandler createJoystickEventHandler(String methodID) {
		Delegate delegate = delegates.get(methodID);
		if(delegate == null) {
			delegate = UIAddin.getInstance().createJsJoystickEventHandler(methodID);
			delegates.put(methodID, delegate);
		}
		
		return (JoystickEventHandler)delegate;
	}
	
	private JoystickEventHandler removeJoystickEventHandler(String methodID) {
		return (JoystickEventHandler)delegates.remove(methodID);
	}
}
