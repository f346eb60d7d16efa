/*
 * Scrollable list of ListItem controls that lays its items out either one per line or in a
 * wrapping grid, and animates them with fling, rebound and fixed one-step moves. Each item added
 * through this class, and all of its nested children, gets the shared mouse-move and mouse-up
 * handlers. Drags anywhere on the list therefore feed flingSpeed, and releases can select an item
 * and raise the selected-index event. Each paint first calls logic(), which shifts all items by
 * the current speed, decays it, rebounds at the ends and fires the fixed-move completion event.
 * resumeLayout places items using margins taken from the ListItem child read in readChildren,
 * which also serves as the template cloned to fill the view.
 */
package com.fennorix.engine.addin.gui;

import com.fennorix.framework.components.Control;
import com.fennorix.framework.components.ItemClickEventArgs;
import com.fennorix.framework.components.ItemClickEventHandler;
import com.fennorix.framework.components.MouseEventArgs;
import com.fennorix.framework.components.MouseEventHandler;
import com.fennorix.framework.components.PaintEventArgs;
import com.fennorix.framework.system.Delegate;

import java.io.DataInputStream;
import java.util.List;

/*******************************************************************************
 * 列表视图
 * 
 * 主要属性有
 * verticalScrollbar 是否垂直滚动
 * horizontalScrollbar 是否水平滚动
 * singleRow 是否单行显示
 * fillParent 是否填充父容器
 * 
 ******************************************************************************/
public class ListView extends ListControl {
	/**
	 * Key under which selected-index handlers are stored in the inherited event list; only its
	 * identity matters.
	 */
	private static final Object EventSelectedIndexChanged = new Object();
	
	/**
	 * Exactly one of the two scroll flags is meant to be true, and they are kept in step by their
	 * setters. logic, resumeLayout and setSelectedIndex test vertical first, so vertical wins if
	 * readBase loads both as true.
	 */
	private boolean verticalScroll;
	private boolean horizontalScroll;
	
	private boolean singleRow;
	
	private boolean fillParent;
	
	/**
	 * The initial margins are the template item's position from readChildren. They bound scrolling
	 * and set the first item's minimum offset, while itemMargin* are the spacing used by
	 * resumeLayout.
	 */
	private int initialItemMarginLeft = 0;
	private int initialItemMarginTop = 0;
	private int itemMarginLeft = 0;
	private int itemMarginTop = 0;

	/**
	 * Template item read from the layout stream. Its position supplies the margins, and its clones
	 * fill the list when fillParent is set.
	 */
	private ListItem srcListItem;
	private ListScrollBar srcListScrollBar;
	
	/**
	 * -1 means nothing is selected. A mouse-up that does not land on an item resets it to this
	 * value.
	 */
	private int selectedIndex;
	private ItemClickEventArgs itemClickEventArgs;
	
	/**
	 * Set by the fling handler when a drag exceeded sensitivity, so the following mouse-up is
	 * treated as the end of a drag rather than as a click.
	 */
	private boolean mouseMove;
	
	/**
	 * Signed pixels per paint that logic() applies to every item; zero means the list is at rest.
	 * Positive values move items right or down.
	 */
	private float flingSpeed;
	private boolean isRebounding;
	/**
	 * Amount subtracted from the magnitude of flingSpeed on each paint while not rebounding. For
	 * example, a speed of 5 stops after 10 paints.
	 */
	private float slowdownSpeed = 0.5f;
	
	private boolean isFixedMoving = false;
	/**
	 * When non-zero, drags no longer fling freely: each drag starts a fixedMove of this magnitude,
	 * in the drag's direction.
	 */
	private float fixedMouseMoveSpeed;
	private String fixedMouseMoveOverEvent;
	/**
	 * Minimum absolute mouse delta, in pixels, before a move counts as a drag.
	 */
	private int sensitivity = 3;
	
	/**
	 * When false, mouse-ups on disabled items are ignored and cannot change the selection.
	 */
	private boolean clickUnenabledItem = true;
	
	private FixedMoveOverEventHandler fixedMoveOverEventHandler;
	private FixedMoveOverEventArgs fixedMoveOverEventArgs;
	
	public ListView() {
		singleRow = false;
		fillParent = true;
		
		initialize();
	}
	
	public ListView(int x, int y, int w, int h) {
		super(x, y, w, h);
		singleRow = false;
		fillParent = true;
		
		initialize();
	}
	
	///////////////////////////////////////////////////////////////////////////
	public void setSensitivity(int sensitivity) {
		// Stored as an absolute value because it is compared with Math.abs of the mouse delta.
		this.sensitivity = Math.abs(sensitivity);
	}
	
	public void setFixedMouseMove(float speed, String event) {
		fixedMouseMoveSpeed = speed;
		fixedMouseMoveOverEvent = event;
	}
	
	public void setCanClickUnenabledItem(boolean can) {
		clickUnenabledItem = can;
	}
	
	/**
	 * Starts a one-step move in which every item shifts by its own size plus the initial margin.
	 * logic() then animates the move and snaps items to their targets when it ends. The call is
	 * ignored while the list is flinging, while another fixed move is running, or when speed is
	 * zero.
	 */
	public void fixedMove(float speed, String event) {
		if (flingSpeed != 0F || speed == 0F || isFixedMoving) {
			return;
		}
		
		isRebounding = false;
		isFixedMoving = true;
		flingSpeed = speed;

		// A null event clears any handler left from an earlier move, so no completion callback
		// fires.
		if (event != null) {
			fixedMoveOverEventHandler = createFixedMoveOverEventHandler(event);
		} else {
			fixedMoveOverEventHandler = null;
		}

		if (fixedMoveOverEventArgs == null) {
			fixedMoveOverEventArgs = new FixedMoveOverEventArgs();
		}
		
		// 判断方向
		boolean move = true;
		int size = getControls().size();
		if (size == 0) {
			move = false;
		} else if (speed < 0F) {
			ListItem temp = (ListItem) getControl(size - 1);
			if (horizontalScroll) {
				if (temp.getLeft() == srcListItem.getLeft()) {
					move = false;
				} else {
					fixedMoveOverEventArgs.setDirection((byte) 3);
				}
			} else if (verticalScroll) {
				if (temp.getTop() == srcListItem.getTop()) {
					move = false;
				} else {
					fixedMoveOverEventArgs.setDirection((byte) 1);
				}
			}
		} else if (speed > 0F) {
			ListItem temp = (ListItem) getControl(0);
			if (horizontalScroll) {
				if (temp.getLeft() == srcListItem.getLeft()) {
					move = false;
				} else {
					fixedMoveOverEventArgs.setDirection((byte) 2);
				}
			} else if (verticalScroll) {
				if (temp.getTop() == srcListItem.getTop()) {
					move = false;
				} else {
					fixedMoveOverEventArgs.setDirection((byte) 0);
				}
			}
		}
		
		// Undo the state set above so that scrollStop() reports true and later moves are not
		// blocked.
		if (move == false) {
			flingSpeed = 0F;
			isRebounding = false;
			isFixedMoving = false;
			return;
		}
		
		
		// Targets are absolute. For example, an item at top 100 with height 40 and initial top
		// margin 10 gets targetY 150 for a positive speed, or 50 for a negative one.
		for (int i = 0; i < size; i++) {
			ListItem item = (ListItem) getControl(i);
			if (horizontalScroll) {
				item.targetX = item.getLeft() + (speed > 0F ? (item.getWidth() + initialItemMarginLeft) : -item.getWidth() - initialItemMarginLeft);
			} else if (verticalScroll) {
				item.targetY = item.getTop() + (speed > 0F ? (item.getHeight() + initialItemMarginTop) : -item.getHeight() - initialItemMarginTop);
			}
		}
	}
	
	/**
	 * True once fling, rebound and the timed part of a fixed move have all finished.
	 */
	public boolean scrollStop() {
		return flingSpeed == 0f;
	}
	
	private void initialize() {
		selectedIndex = -1;
		verticalScroll = true;
		horizontalScroll = false;
		itemClickEventArgs = new ItemClickEventArgs();
		
		// Registered on the list itself so that drags over empty space also scroll.
		this.addMouseMove(mouseFlingEventHandler);
	}

	/**
	 * Shared by the list and every item control. It converts the drag delta along the scroll axis
	 * into either a free fling speed or a fixed one-step move.
	 */
	private MouseEventHandler mouseFlingEventHandler = new MouseEventHandler() {
		@Override
		public void onMouse(Object sender, MouseEventArgs mouseEventArgs) {
			mouseMove = false;
			if (fixedMouseMoveSpeed == 0F) {
				// A new drag cancels any rebound in progress, and the raw delta becomes the new
				// speed.
				isRebounding = false;
				if (verticalScroll) {
					if (Math.abs(mouseEventArgs.getDeltaY()) >= sensitivity) {
						flingSpeed = mouseEventArgs.getDeltaY();
						mouseMove = true;
					}
				} else {
					if (Math.abs(mouseEventArgs.getDeltaX()) >= sensitivity) {
						flingSpeed = mouseEventArgs.getDeltaX();
						mouseMove = true;
					}
				}
			} else {
				float to = 0F;
				if (verticalScroll) {
					if (Math.abs(mouseEventArgs.getDeltaY()) >= sensitivity) {
						// In fixed mode only the sign of the delta is used; the magnitude is
						// always fixedMouseMoveSpeed.
						to = mouseEventArgs.getDeltaY() > 0 ? fixedMouseMoveSpeed : -fixedMouseMoveSpeed;
						mouseMove = true;
					}
				} else {
					if (Math.abs(mouseEventArgs.getDeltaX()) >= sensitivity) {
						to = mouseEventArgs.getDeltaX() > 0 ? fixedMouseMoveSpeed : -fixedMouseMoveSpeed;
						mouseMove = true;
					}
				}
				if (to != 0F) {
					fixedMove(to, fixedMouseMoveOverEvent);
				}
			}
		}
	};
	
	/**
	 * Walks up the parent chain from the control that received the event to find the item that
	 * owns it. Returns null if no ancestor is a ListItem.
	 */
	private ListItem getListItemParent(Control control) {
		if (control == null) {
			return null;
		}
		
		if (control instanceof ListItem) {
			return (ListItem) control;
		} else {
			return getListItemParent(control.getParent());
		}
	}

	/**
	 * Shared by every item control and its nested children. A click is only accepted when the list
	 * is at rest, no drag preceded the release, and the point lies inside the item's response
	 * rectangle.
	 */
	private MouseEventHandler listItemMouseUpEventHandler = new MouseEventHandler() {
		@Override
		public void onMouse(Object sender, MouseEventArgs mouseEventArgs) {
			selectedIndex = -1;
			if (flingSpeed == 0) {
				ListItem listItem = getListItemParent((Control) sender);
				// 是否允许点击不可用的对象
				if (clickUnenabledItem == false && listItem.isEnabled() == false) {
					return;
				}
				if (mouseMove == false) {
					if (listItem.getReponseRectangle().contains(mouseEventArgs.getX(), mouseEventArgs.getY())) {
						selectedIndex = getControls().indexOf(listItem);
						itemClickEventArgs.setListItem(listItem);
						onSelectedIndexChanged(itemClickEventArgs);
					}
				}
			}
			// Cleared after every release so that the next press starts out as a potential click.
			mouseMove = false;
		}
	};
	
	/**
	 * Detaches drag scrolling from the list and its direct items only; nested child controls keep
	 * their handler.
	 */
	public void removeMoveEvent() {
		this.removeMouseMove(mouseFlingEventHandler);
		for (Control control : getControls()) {
			control.removeMouseMove(mouseFlingEventHandler);
		}
	}
	
	/**
	 * Runs once per paint. When the first item has moved past its start margin, or the last item
	 * past the far edge, the speed is replaced by a rebound step of a quarter of the gap.
	 */
	private void logic() {
		// 处理fling效果
		if (flingSpeed != 0f) {
			@SuppressWarnings("unchecked")
			List<Control> controls = getControls();
			int length = controls.size();
			// An empty list cannot move, so the speed is cleared.
			if (length == 0) {
				flingSpeed = 0f;
				isRebounding = false;
				return;
			}
			
			if (verticalScroll) {
				Control lastItem = controls.get(length - 1);
				// Positive means a gap above the first item; positive for the last item means it
				// still extends below the visible area.
				int firstItemTopOffsetScreen = controls.get(0).getTop() - initialItemMarginTop;
				int lastItemBottomOffsetScreen = lastItem.getTop() + lastItem.getHeight() - (getHeight() - initialItemMarginTop);
				// 界面上能显示完所有控件
				if (firstItemTopOffsetScreen >= 0 && lastItemBottomOffsetScreen <= 0) {
					flingSpeed = 0f;
					isRebounding = false;
					if (isFixedMoving && fixedMoveOverEventHandler != null) {
						fixedMoveOverEventHandler.onEvent(this, fixedMoveOverEventArgs);
						isFixedMoving = false;
					}
					return;
				}
				
				if (flingSpeed > 0) {
					if (firstItemTopOffsetScreen > 0) {
						// Arithmetic shift gives a quarter of the gap, rounded toward negative
						// infinity. A gap of 10 takes steps of -3, -2, -2, -1, -1 and -1, so it
						// never overshoots; -1 >> 2 is still -1.
						int speed = ((-firstItemTopOffsetScreen) >> 2);
						if (speed == 0) {
							speed = -1;
						}
						isRebounding = true;
						updateListItemLocationY(controls, speed);
						return;
					} else if (firstItemTopOffsetScreen == 0) {
						flingSpeed = 0f;
						isRebounding = false;
						if (isFixedMoving && fixedMoveOverEventHandler != null) {
							fixedMoveOverEventHandler.onEvent(this, fixedMoveOverEventArgs);
							isFixedMoving = false;
						}
						return;
					}
				} else if (flingSpeed < 0) {
					if (lastItemBottomOffsetScreen < 0) {
						// The positive shift rounds down, so gaps under 4 would give 0 and stall;
						// forcing 1 finishes the rebound. A gap of -10 moves 2, 2, 1, 1, 1, 1, 1,
						// 1.
						int speed = ((-lastItemBottomOffsetScreen) >> 2);
						if (speed == 0) {
							speed = 1;
						}
						isRebounding = true;
						updateListItemLocationY(controls, speed);
						return;
					} else if (lastItemBottomOffsetScreen == 0) {
						flingSpeed = 0f;
						isRebounding = false;
						if (isFixedMoving && fixedMoveOverEventHandler != null) {
							fixedMoveOverEventHandler.onEvent(this, fixedMoveOverEventArgs);
							isFixedMoving = false;
						}
						return;
					}
				}
				
				// No edge was reached, so the list moves by the current speed truncated toward
				// zero; a remaining speed of 0.5 moves nothing.
				updateListItemLocationY(controls, (int) flingSpeed);
			} else if (horizontalScroll) {
				Control lastItem = controls.get(length - 1);
				// Horizontal counterpart of the vertical bounds above, using left edges, widths
				// and the initial left margin.
				int firstItemLeftOffsetScreen = controls.get(0).getLeft() - initialItemMarginLeft;
				int lastItemRightOffsetScreen = lastItem.getLeft() + lastItem.getWidth() - (getWidth() - initialItemMarginLeft);
				// 界面上能显示完所有控件
				if (firstItemLeftOffsetScreen >= 0 && lastItemRightOffsetScreen <= 0) {
					flingSpeed = 0f;
					isRebounding = false;
					if (isFixedMoving && fixedMoveOverEventHandler != null) {
						fixedMoveOverEventHandler.onEvent(this, fixedMoveOverEventArgs);
						isFixedMoving = false;
					}
					return;
				}
				
				if (flingSpeed > 0) {
					if (firstItemLeftOffsetScreen > 0) {
						int speed = ((-firstItemLeftOffsetScreen) >> 2);
						if (speed == 0) {
							speed = -1;
						}
						isRebounding = true;
						updateListItemLocationX(controls, speed);
						return;
					} else if (firstItemLeftOffsetScreen == 0) {
						flingSpeed = 0f;
						isRebounding = false;
						if (isFixedMoving && fixedMoveOverEventHandler != null) {
							fixedMoveOverEventHandler.onEvent(this, fixedMoveOverEventArgs);
							isFixedMoving = false;
						}
						return;
					}
				} else if (flingSpeed < 0) {
					if (lastItemRightOffsetScreen < 0) {
						int speed = ((-lastItemRightOffsetScreen) >> 2);
						if (speed == 0) {
							speed = 1;
						}
						isRebounding = true;
						updateListItemLocationX(controls, speed);
						return;
					} else if (lastItemRightOffsetScreen == 0) {
						flingSpeed = 0f;
						isRebounding = false;
						if (isFixedMoving && fixedMoveOverEventHandler != null) {
							fixedMoveOverEventHandler.onEvent(this, fixedMoveOverEventArgs);
							isFixedMoving = false;
						}
						return;
					}
				}
				
				updateListItemLocationX(controls, (int) flingSpeed);
			}
			
			// Friction applies only to free movement; rebound frames return earlier and are not
			// slowed.
			if (isRebounding == false) {
				if (flingSpeed > 0F) {
					flingSpeed -= slowdownSpeed;
				} else if (flingSpeed < 0F) {
					flingSpeed += slowdownSpeed;
				}
			}
		} else {
			// A fixed move whose speed has decayed to zero without meeting an edge ends here.
			// Items snap to the targets from fixedMove, and the completion event fires once.
			if (isFixedMoving) {
				if (verticalScroll) {
					for (int i = 0; i < getControls().size(); i++) {
						ListItem item = (ListItem) getControl(i);
						item.setTop(item.targetY);
					}
					if (fixedMoveOverEventHandler != null) {
						fixedMoveOverEventHandler.onEvent(this, fixedMoveOverEventArgs);
					}
				} else if (horizontalScroll) {
					for (int i = 0; i < getControls().size(); i++) {
						ListItem item = (ListItem) getControl(i);
						item.setLeft(item.targetX);
					}
					if (fixedMoveOverEventHandler != null) {
						fixedMoveOverEventHandler.onEvent(this, fixedMoveOverEventArgs);
					}
				}
				// 只执行一次
				isFixedMoving = false;
			}
		}
	}
	
	/**
	 * Shifts every item by the same amount, so the spacing between items never changes while
	 * scrolling.
	 */
	private void updateListItemLocationX(List<Control> controls, int speed) {
		int length = controls.size();
		Control item;
		for (int i = 0; i < length; i++) {
			item = controls.get(i);
			item.setLeft(item.getLeft() + speed);
		}
	}

	private void updateListItemLocationY(List<Control> controls, int speed) {
		int length = controls.size();
		Control item;
		for (int i = 0; i < length; i++) {
			item = controls.get(i);
			item.setTop(item.getTop() + speed);
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	@Override
	public void paint(PaintEventArgs e) {
		// The animation is driven by paint, so the list only scrolls while it keeps being
		// repainted.
		logic();
		super.paint(e);
	}

	/**
	 * 添加子项
	 * @param item 控件
	 */
	public void add(ListItem item) {
		// Goes through the overridden addControl, so the item gets its handlers and is positioned.
		addControl((Control) item);
	}
	
	/**
	 * 添加一组数据
	 * @param items 子项
	 */
	public void addRange(ListItem[] items) {
		// Uses the base addControl to avoid a relayout per item; a single full relayout follows
		// once all items are added.
		for (ListItem item : items) {
			initializeListItem(item);
			super.addControl(item);
		}
		resumeLayout(0, 0);
	}
	
	/**
	 * 插入数据
	 * @param index 索引
	 * @param item 子项
	 */
	public void insert(int index, ListItem item) {
		// Uses the overridden insertControl, which registers handlers and relayouts from index
		// onward.
		insertControl(index, item);
	}

	/**
	 * 删除数据
	 * @param index 索引
	 */
	public void removeAt(int index) {
		removeControl(index);
	}

	/**
	 * 删除数据
	 * @param item 子项
	 */
	public void remove(ListItem item) {
		removeControl((Control) item);
	}
	
	/**
	 * 清理数据
	 */
	public void clear() {
		removeAllControls();
	}

	/**
	 * 是否包含此控件
	 */
	public boolean contains(ListItem item) {
		return super.contains((Control) item);
	}
	
	@Override
	public void dispose() {
		// The handler fields are nulled after the base dispose, so the handlers must not run once
		// this returns.
		super.dispose();
		if (srcListItem != null) {
			srcListItem.dispose();
			srcListItem = null;
		}
		if (srcListScrollBar != null) {
			srcListScrollBar.dispose();
			srcListScrollBar = null;
		}
		itemClickEventArgs = null;
		fixedMoveOverEventHandler = null;
		mouseFlingEventHandler = null;
		listItemMouseUpEventHandler = null;
	}

	///////////////////////////////////////////////////////////////////////////
	public void addSelectedIndexChanged(String userFunction) {
		// Handlers are cached by function name, so adding the same name twice registers the same
		// object twice.
		addSelectedIndexChanged(createItemClickEventHandler(userFunction));
	}
	
	public void removeSelectedIndexChanged(String userFunction) {
		// Takes the handler out of the name cache, and only unregisters it when one was cached.
		ItemClickEventHandler eventHandler = removeItemClickEventHandler(userFunction);
		if (eventHandler != null) {
			removeSelectedIndexChanged(eventHandler);
		}
	}
	
	public void addSelectedIndexChanged(ItemClickEventHandler eventSelectedIndexChanged) {
		// Handlers are stored under the shared key object and invoked by onSelectedIndexChanged
		// with the item that was clicked.
		super.getEvents().addHandler(EventSelectedIndexChanged, eventSelectedIndexChanged);
	}
	
	public void removeSelectedIndexChanged(ItemClickEventHandler eventSelectedIndexChanged) {
		super.getEvents().removeHandler(EventSelectedIndexChanged, eventSelectedIndexChanged);
	}
	
	protected void onSelectedIndexChanged(ItemClickEventArgs e) {
		super.onDelegate(EventSelectedIndexChanged, e);
	}
	
	/**
	 * 添加控件到列表中
	 */
	@Override
	public void addControl(Control control) {
		// 仅支持添加ListItem对象
		if (control instanceof ListItem) {
			initializeListItem(control);
	
			super.addControl(control);
			resumeLayout(getControls().size() - 1, 0);
		}
	}
	
	/**
	 * 为子项及其所有子控件注册事件
	 */
	private void initializeListItem(Control control) {
		// Called recursively so that a press on any nested child still reaches the list's
		// handlers. Disabled-state handlers are added too, so disabled items can still be dragged
		// and, depending on clickUnenabledItem, clicked.
		control.setResponseMouseUpType(MOUSEUPTYPE_ANYWHERE);		// 事件传递到项
		
		control.addMouseMove(mouseFlingEventHandler);
		control.addMouseUp(listItemMouseUpEventHandler);
		
		control.addDisabledMouseMove(mouseFlingEventHandler);
		control.addDisabledMouseUp(listItemMouseUpEventHandler);
		java.util.List<Control> children = control.getControls();
		if (children != null) {
			for (Control item : children) {
				initializeListItem(item);
			}
		}
	}
	
	/**
	 * Unregisters the shared handlers from the control and its direct children only.
	 */
	private void removeListItemEvent(Control control) {
		control.removeMouseMove(mouseFlingEventHandler);
		control.removeMouseUp(listItemMouseUpEventHandler);

		control.removeDisabledMouseMove(mouseFlingEventHandler);
		control.removeDisabledMouseUp(listItemMouseUpEventHandler);
		java.util.List<Control> children = control.getControls();
		if (children != null) {
			for (Control item : children) {
				item.removeMouseMove(mouseFlingEventHandler);
				item.removeMouseUp(listItemMouseUpEventHandler);

				item.removeDisabledMouseMove(mouseFlingEventHandler);
				item.removeDisabledMouseUp(listItemMouseUpEventHandler);
			}
		}
	}
	
	/**
	 * 从列表中删除一个控件
	 */
	@Override
	public void removeControl(int position) {
		// The control is looked up before removal because its handlers must be detached while it
		// is still in the list. Every later item then shifts, so a full relayout follows.
		Control control = getControl(position);
		
		removeListItemEvent(control);
		
		super.removeControl(control);
		resumeLayout(0, 0);
	}

	/**
	 * 从列表中删除一个控件
	 */
	@Override
	public void removeControl(Control control) {
		removeListItemEvent(control);
		
		super.removeControl(control);
		resumeLayout(0, 0);
	}

	/**
	 * 重新布局
	 */
	public void relayout() {
		resumeLayout(0, 0);
	}
	
	/**
	 * Positions items from startIndex onward; extraOffset shifts the whole layout along the scroll
	 * axis for setSelectedIndex. With a vertical grid 300 wide, items 90 wide, left margin 10, top
	 * margin 5 and height 40, there are 3 columns. Item 4 is in column 1, row 1, so it is placed
	 * at left 110 and top 50.
	 */
	private void resumeLayout(int startIndex, int extraOffset) {
		@SuppressWarnings("unchecked")
		List<Control> controls = getControls();
		int length = controls.size();
		if (length == 0) {
			return;
		}
		
		int curLeft, curTop;
		if (verticalScroll) {
			for (int i = startIndex; i < length; i++) {
				Control control = controls.get(i);
				int controlHeight = control.getHeight();
				curLeft = 0;
				curTop = 0;
				// In single-row vertical mode each item starts at the previous item's bottom edge,
				// and the top margin added below then becomes the gap.
				if (singleRow) {		// 单行垂直滚动
					curLeft = itemMarginLeft;
					if (i == 0) {
						curTop = (itemMarginTop + controlHeight) * i + extraOffset;
					} else {
						Control prevControl = controls.get(i - 1);
						curTop = prevControl.getControlRectangle().getBottom();
					}
				} else {		// 多行垂直滚动
					int controlWidth = control.getWidth();
					// Assumes at least one column fits; the division is by the item width plus the
					// left margin.
					int columnCount = getWidth() / (controlWidth + itemMarginLeft);		// 一行能放几列
					int curColumn = i % columnCount;
					int curRow = i / columnCount;
					curLeft = itemMarginLeft * (curColumn + 1) + controlWidth * curColumn;
					curTop = (itemMarginTop + controlHeight) * curRow + extraOffset;
				}
				
				control.setLeft(curLeft);
				curTop += itemMarginTop;
				// fill parent
				if (i == 0 && curTop < initialItemMarginTop + extraOffset) {
					curTop = initialItemMarginTop + extraOffset;
				}
				control.setTop(curTop);
			}
		} else if (horizontalScroll) {
			for (int i = startIndex; i < length; i++) {
				Control control = controls.get(i);
				int controlWidth = control.getWidth();
				curLeft = 0;
				curTop = 0;
				// Despite its label, this branch runs when singleRow is false: items are chained
				// to the previous item's right edge along one horizontal line.
				if (singleRow == false) {		// 单行水平滚动
					if (i == 0) {
						curLeft = (itemMarginLeft + controlWidth) * i + extraOffset;
					} else {
						Control prevControl = controls.get(i - 1);
						curLeft = prevControl.getControlRectangle().getRight();
					}
					curTop = itemMarginTop;
				} else {		// 多行水平滚动
					int controlHeight = control.getHeight();
					// The singleRow branch fills columns top to bottom: item i goes to row i %
					// rowCount of column i / rowCount.
					int rowCount = getHeight() / (controlHeight + itemMarginTop);		// 一列能放几行
					int curColumn = i / rowCount;
					int curRow = i % rowCount;
					curLeft = (itemMarginLeft + controlWidth) * curColumn;
					curTop = itemMarginTop * (curRow + 1) + controlHeight * curRow;
					
					curLeft += extraOffset;
				}
				curLeft += itemMarginLeft;
				// fill parent
				if (i == 0 && curLeft < initialItemMarginLeft + extraOffset) {
					curLeft = initialItemMarginLeft + extraOffset;
				}
				control.setLeft(curLeft);
				control.setTop(curTop);
			}
		}
	}
	
	/**
	 * 插入一个控件
	 */
	@Override
	public void insertControl(int index, Control control) {
		// 仅支持添加ListItem对象
		if (control instanceof ListItem) {
			// Items from index onward are relaid, because the items after the insertion point have
			// moved.
			initializeListItem(control);

			super.insertControl(index, control);
			resumeLayout(index, 0);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	public boolean isSingleRow() {
		return singleRow;
	}

	public void setSingleRow(boolean singleRow) {
		// Relayouts at once, because this flag switches between the chained and the grid
		// arrangement.
		this.singleRow = singleRow;
		resumeLayout(0, 0);
	}

	public boolean isVerticalScrollbar() {
		return verticalScroll;
	}
	
	public void setVerticalScrollbar(boolean verticalScrollbar) {
		// Changes only the flags; items keep their positions until the next relayout.
		this.verticalScroll = verticalScrollbar;
		this.horizontalScroll = !verticalScrollbar;
	}

	public boolean isHorizontalScrollbar() {
		return horizontalScroll;
	}
	
	public void setHorizontalScrollbar(boolean horizontalScrollbar) {
		this.horizontalScroll = horizontalScrollbar;
		this.verticalScroll = !horizontalScrollbar;
	}
	
	/**
	 * 设置子项Margin值
	 */
	public void setItemMarginValue(int itemMarginLeft, int itemMarginTop) {
		this.itemMarginLeft = itemMarginLeft;
		this.itemMarginTop = itemMarginTop;
		// Relayouts everything with the new spacing, keeping the current scroll offset of zero.
		relayout();
	}
	
	///////////////////////////////////////////////////////////////////////////
	@Override
	protected void readBase(DataInputStream dis) throws Exception {
		// The four flags are read in this fixed order after the base fields, and the stream must
		// be written in the same order.
		super.readBase(dis);

		singleRow = dis.readBoolean();
		verticalScroll = dis.readBoolean();
		horizontalScroll = dis.readBoolean();
		fillParent = dis.readBoolean();
	}
	
	@Override
	protected void readChildren(UIAddin uiReader, DataInputStream dis) throws Exception {
		// Children from the stream are not added as items. The ListItem becomes the template, and
		// its left and top become both the initial and the working margins; a ListScrollBar is
		// kept aside.
		int childCount = dis.readInt();
		for (int i = 0; i < childCount; i++) {
			UserControl control = uiReader.read(dis);
			if (control instanceof ListItem) {
				srcListItem = (ListItem) control;
				
				initialItemMarginLeft = srcListItem.getLeft();
				initialItemMarginTop = srcListItem.getTop();
				itemMarginLeft = initialItemMarginLeft;
				itemMarginTop = initialItemMarginTop;
			} else if (control instanceof ListScrollBar) {
				srcListScrollBar = (ListScrollBar) control;
			}
		}
		
		if (singleRow == false) {
			if (fillParent) {
				// The number of clones is the grid columns multiplied by the rows. A 320 by 480
				// list with 100 by 50 items at (10, 10) gets 320/110 = 2 columns times 480/60 = 8
				// rows, which gives 16 clones.
				int size = (getWidth() / (srcListItem.getWidth() + initialItemMarginLeft)) *
						   (getHeight() / (srcListItem.getHeight() + initialItemMarginTop));
				for (int i = 0; i < size; i++) {
					ListItem control = (ListItem) srcListItem.clone();
					initializeListItem(control);
					super.addControl(control);
				}
				resumeLayout(0, 0);
			}
		}
	}
	
	public ListItem getSrcListItem() {
		return srcListItem;
	}
	
	public ListScrollBar getSrcListScrollBar() {
		return srcListScrollBar;
	}

	@Override
	public Object clone() {
		ListView control = new ListView();
		control.clone(this);
		
		return control;
	}
	
	@Override
	public void clone(Control control) {
		// Copies the layout flags and margins, and gives the copy its own clones of the template
		// and the scrollbar rather than sharing them.
		ListView e = (ListView) control;
		
		super.clone(control);

		this.singleRow = e.singleRow;
		this.verticalScroll = e.verticalScroll;
		this.horizontalScroll = e.horizontalScroll;
		this.fillParent = e.fillParent;
		
		this.initialItemMarginLeft = e.initialItemMarginLeft;
		this.initialItemMarginTop = e.initialItemMarginTop;
		this.itemMarginLeft = e.itemMarginLeft;
		this.itemMarginTop = e.itemMarginTop;
		
		if (e.srcListItem != null) {
			this.srcListItem = (ListItem) e.srcListItem.clone();
		}
		if (e.srcListScrollBar != null) {
			this.srcListScrollBar = (ListScrollBar) e.srcListScrollBar.clone();
		}
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Values outside -1 to size-1 are ignored, and -1 clears the selection without scrolling.
	 * Otherwise the list scrolls only if the item is not fully visible.
	 */
	public void setSelectedIndex(int value) {
		if (value >= getControls().size() || value < -1) {
			return;
		}
		
		selectedIndex = value;
		if (selectedIndex == -1) {
			return;
		}
		
		Control temp = getControl(selectedIndex);
		// 仅用于计算滚动位置, 不改变选中项
		int index = value;
		if (verticalScroll) {
			if (temp.getTop() >= 0 && temp.getTop() + temp.getHeight() < getHeight()) {
				
			} else {
				int controlWidth = temp.getWidth();
				int columnCount = getWidth() / (controlWidth + itemMarginLeft);		// 一行能放几列
				int rowCount = getHeight() / (itemMarginTop + temp.getHeight());
				// The scroll target is clamped so that the last rows still fill the view. With
				// height 480, item height 50 and top margin 10, 8 rows fit; for 20 items the
				// target is at most 12, giving an offset of -720 in a single column.
				int maxSelectedIndex = getControls().size() - rowCount;
				if (index >= maxSelectedIndex) {
					index = maxSelectedIndex;
				}

				int row = index / columnCount;
				int topOffset = -(row * (itemMarginTop + temp.getHeight()));
				
				resumeLayout(0, topOffset);
			}
		} else if (horizontalScroll) {
			if (temp.getLeft() >= 0 && temp.getLeft() + temp.getWidth() < getWidth()) {
				
			} else {
				// Horizontal counterpart: the clamped index is turned into a column, and the
				// layout is shifted left by that many item widths plus margins.
				int rowCount = getHeight() / (itemMarginTop + temp.getHeight());
				int columnCount = getWidth() / (itemMarginLeft + temp.getWidth());
				if (index >= getControls().size() - columnCount) {
					index = getControls().size() - columnCount;
				}
				
				int column = index / rowCount;
				int leftOffset = -(column * (temp.getWidth() + itemMarginLeft));
				
				resumeLayout(0, leftOffset);
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////
	private ItemClickEventHandler createItemClickEventHandler(String userFunction) {
		// Handlers are created on first use through the UIAddin singleton and cached in the
		// inherited delegates map under the function name.
		Delegate delegate = delegates.get(userFunction);
		if (delegate == null) {
			delegate = UIAddin.getInstance().createJsItemClickEventHandler(userFunction);
			delegates.put(userFunction, delegate);
		}
		return (ItemClickEventHandler) delegate;
	}
	
	private ItemClickEventHandler removeItemClickEventHandler(String userFunction) {
		return (ItemClickEventHandler) delegates.remove(userFunction);
	}

}
