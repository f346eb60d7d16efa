/*
 * Rebuilds the actor's binding list from the scene's active actors whose be-binding box intersects
 * a binding box. That box is either the actor's own or a configured box placed at the actor's
 * position. Candidates must be other actors with an animation, with the logic and visible flags
 * set, and with a priority in the inclusive min to max range, taken from a unified custom data
 * slot when one is configured. Without sorting, each match is added at once. With sorting, matches
 * are collected in a shared static list, bubble-sorted by priority, and at most maxBindingCount of
 * them are added.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;
import com.fennorix.framework.system.drawing.Rectangle;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DoBindingActorTerminalAddin extends AITerminal implements IInput {
	private static final byte SORT_NONE = 0;	//不排序
	private static final byte SORT_MAX = 1;	//由大到小
	private static final byte SORT_MIN = 2;	//由小到大
	
	private short animationId;
	private short minPriority;	//最小优先级
	private short maxPriority;	//最大优先级
	private short bindingValue;	//绑定流程的最大永恒量值
	private int maxBindingCount;	//最大绑定流程个数
	private byte sortType;
	
	/**
	 * Null unless both the width and height read were positive; when null, the actor's own binding
	 * box is used.
	 */
	private Rectangle customBindingBox;	//自定义绑定区域
	
	private short unifiedCustomDataId_BindingPriority;
	
	private static Rectangle s_Rectangle = new Rectangle();
	/**
	 * Scratch list shared by all instances, cleared at the start of each sorted run.
	 */
	private static ArrayList<Actor> s_Actors = new ArrayList<Actor>();
	
	public void read(DataInputStream dis) throws Exception {
		animationId = dis.readShort();
		minPriority = dis.readShort();
		maxPriority = dis.readShort();
		bindingValue = dis.readShort();
		maxBindingCount = dis.readInt();
		sortType = dis.readByte();
		
		unifiedCustomDataId_BindingPriority = dis.readShort();
		
		final short x = dis.readShort();
		final short y = dis.readShort();
		final short w = dis.readShort();
		final short h = dis.readShort();
		
		if(w > 0 && h > 0)
			customBindingBox = new Rectangle(x, y, w, h);
	}
	
	public void initialize(Actor actor) {
		super.initialize(actor);
		this.actor = getActor(actor, animationId);
	}
	
	/**
	 * Copies the configured box into the shared s_Rectangle and mirrors it for direction 3 (x
	 * becomes minus getRight()). It then moves the box to the actor's x and to y plus z; the
	 * returned rectangle is overwritten on the next call.
	 */
	private Rectangle getCustomBindingBox(Actor actor, Rectangle bindingBox){
		bindingBox.assignment(s_Rectangle);
		
		final short x = actor.baseInfos[Actor.BASEINFO_X];
		final short y = (short)(actor.baseInfos[Actor.BASEINFO_Y] + actor.baseInfos[Actor.BASEINFO_Z]);
		
		if(actor.baseInfos[Actor.BASEINFO_DIR] == 3){
			final int i = s_Rectangle.x + s_Rectangle.getRight();
			s_Rectangle.x -= i;
		}
		
		s_Rectangle.offset(x, y);
		
		return s_Rectangle;
	}

	public int execute(Actor actor) {
		checkError(actor);
		
		actor = (this.actor == null) ? actor : actor.getReplaceActor(this.actor);
		final Scene scene = actor.getScene();
		final Rectangle bindingBox = (customBindingBox == null) ? actor.getBindingBox() : getCustomBindingBox(actor, customBindingBox);
		
		// With no binding box, the existing binding list is left untouched.
		if(bindingBox != null){
			actor.clearBindingObjects();
			
			if(sortType != SORT_NONE)
				s_Actors.clear();
			
			final List<Actor> list = scene.getActivateActors();
			// A slot id of -1 turns the unified priority off. When it is on, actors without
			// unifiedCustomDatas fail the filter below, which lets the sort read that array
			// without a null check.
			final boolean priorityDataEnable = (unifiedCustomDataId_BindingPriority != -1);
			Rectangle beBindingBox;
			int priority;
			
			for(Iterator<Actor> it = list.iterator(); it.hasNext();){
				Actor bindingActor = it.next();
				priority = (priorityDataEnable && bindingActor.unifiedCustomDatas != null) ? bindingActor.unifiedCustomDatas[unifiedCustomDataId_BindingPriority] : bindingActor.baseInfos[Actor.BASEINFO_BINDING_PRIORITY];
				
				if(
						bindingActor != actor && bindingActor.baseInfos[Actor.BASEINFO_ANIMATION_ID] != -1 && 
						((priorityDataEnable && bindingActor.unifiedCustomDatas != null) || !priorityDataEnable) &&
						priority >= minPriority && priority <= maxPriority && 
						bindingActor.checkFlag(Actor.FLAG_DO_LOGIC) &&
						bindingActor.checkFlag(Actor.FLAG_VISIBLE)
						){
					beBindingBox = bindingActor.getBeBindingBox();
					
					if(beBindingBox != null && beBindingBox.intersectsWith(bindingBox)){
						if(sortType == SORT_NONE){
							// Unsorted matches are added in scene order, each call given
							// maxBindingCount and bindingValue.
							actor.addBindingObject(bindingActor, maxBindingCount, bindingValue);
						}else
							s_Actors.add(bindingActor);
					}
				}
			}
			
			if(sortType != SORT_NONE){
				final int count = s_Actors.size();
				int p1, p2;
				Actor a1;
				Actor a2;
				
				// Bubble sort of the collected actors: SORT_MAX puts priorities in descending
				// order, SORT_MIN in ascending order, and any other type keeps scene order. With
				// priorities 3, 7, 5 and SORT_MAX the order becomes 7, 5, 3, and with
				// maxBindingCount 2 only the actors with 7 and 5 are bound.
				for(int i = 0; i < count - 1; i ++){
					for(int j = 0; j < count - i - 1; j ++){
						a1 = s_Actors.get(j);
						a2 = s_Actors.get(j + 1);
						p1 = (priorityDataEnable) ? a1.unifiedCustomDatas[unifiedCustomDataId_BindingPriority] : a1.baseInfos[Actor.BASEINFO_BINDING_PRIORITY];
						p2 = (priorityDataEnable) ? a2.unifiedCustomDatas[unifiedCustomDataId_BindingPriority] : a2.baseInfos[Actor.BASEINFO_BINDING_PRIORITY];
						
						switch(sortType){
						case SORT_MAX:
							if(p1 < p2){
								s_Actors.set(j, a2);
								s_Actors.set(j + 1, a1);
							}
							break;
							
						case SORT_MIN:
							if(p1 > p2){
								s_Actors.set(j, a2);
								s_Actors.set(j + 1, a1);
							}
							break;
						}
					}
				}
				
				// Binds the first min(count, maxBindingCount) actors; a maxBindingCount of 0 or
				// less binds none.
				final int loopNumber = ((count < maxBindingCount) ? count : maxBindingCount);
				
				for(int i = 0; i < loopNumber; i ++){
					actor.addBindingObject(s_Actors.get(i), maxBindingCount, bindingValue);
				}
			}
		}
		
		return 0;
	}

	public String toString() {
		return super.toString();
	}
}
