/*
 * Creates a copy of the target actor in the target's scene. It places the copy at coordinates held
 * in the copy's custom data and sets its visibility. When the copy is visible, it also marks the
 * map's actor layer. Finally it updates one custom value on the copy, using the source actor's
 * value as the base.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.map.Map;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * <p><b>说明：</b>克隆角色终端
 * <br><b>格式：</b> [short]animationId + [short]customDataId +[byte]operate + [int]value1 +
 * <br>[int]value2 +[boolean]visible +[short]xIndex +[short]yIndex
 * <br><b>周期：</b> 每帧执行1次
 */
public class CloneActorTerminalAddin extends BindingActorAITerminal implements IInput {
	private short customDataId; // 自定义属性ID
	private byte operate; // 数据计算操作
	private int value1;
	private int value2;
	private boolean visible; // 可见
	private short xIndex; // 克隆角色X轴坐标CustomData下标
	private short yIndex; // 克隆角色Y轴坐标CustomData下标
	
    @Override
    public void read(DataInputStream in) throws Exception {
        this.animationId = in.readShort();
        this.customDataId = in.readShort();
        this.operate = in.readByte();
        this.value1 = in.readInt();
        this.value2 = in.readInt();
        this.visible = in.readBoolean();
        this.xIndex = in.readShort();
        this.yIndex = in.readShort();
    }
    
    @Override
    protected void executeLogic(Actor self, Actor _actor) {
    	// createActor may return null; in that case nothing else is done.
    	Actor actor = _actor.getScene().createActor(_actor);
    	if (actor != null) {
    		Map map = _actor.getMap();
    		// Coordinates are read from the new actor's custom data at xIndex and yIndex, then
    		// narrowed to short.
    		short x = (short) actor.customDatas[xIndex];
    		short y = (short) actor.customDatas[yIndex];
    		actor.setXY(x, y);
    		// The map layer is marked only for visible copies; hidden copies leave the layer
    		// untouched.
    		if (visible) {
    			actor.setFlag(Actor.FLAG_VISIBLE);
	    		if (actor.checkFlag(Actor.FLAG_COLLISION)) {
	    			// Writes 0 for colliding ground-layer actors, 1 for other colliding actors and
	    			// 2 for non-colliding ones. The map comes from the source actor.
	    			map.setLayerData(Map.MAP_LAYER_ACTOR_DATA, x, y
	        				, actor.getLayer() == Actor.LAYER_GROUND 
	        				? (byte) 0 
	        				: (byte) 1);
	    		} else {
	    			map.setLayerData(Map.MAP_LAYER_ACTOR_DATA, x, y
	        				, (byte) 2);
	    		}
    		} else {
    			actor.clearFlag(Actor.FLAG_VISIBLE);
    		}
    		// The base is the source actor's value, not a previous copy's. Repeated clones from
    		// one source therefore each start from the same value and do not compound.
    		actor.customDatas[customDataId] = GameUtils.calc2(operate
    				, _actor.customDatas[customDataId], value1, value2);
    	}
    }
    
    public String toString() {
		return super.toString();
	}

}
