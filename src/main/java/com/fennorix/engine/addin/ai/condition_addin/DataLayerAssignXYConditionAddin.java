/*
 * Compares the value of one map layer at a position whose x and y come from two of the target
 * actor's custom data slots. layerIndex 0 selects the data layer, and any other value selects the
 * actor data layer.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.BindingActorAICondition;
import com.fennorix.engine.addin.map.Map;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

/**
 * 指定图层指定图元素的条件
 * 
 */
public class DataLayerAssignXYConditionAddin extends BindingActorAICondition
{
    /** x的自定义数据index */
    private short xIndex;
    /** y的自定义数据index */
    private short yIndex;
    /** 检测图层的index */
    private byte layerIndex;
    /** 操作符 */
    private byte operate;
    /** 比较值 */
    private byte value;

    /**
     * 读取数据
     * 
     * @param dis 流对象
     * @throws Exception 异常
     */
    public void read(DataInputStream dis) throws Exception
    {
        animationId = dis.readShort();
        xIndex = dis.readShort();
        yIndex = dis.readShort();
        layerIndex = dis.readByte();
        operate = dis.readByte();
        value = dis.readByte();
    }

    /**
     * 检测条件
     * 
     * @param actor 角色
     * @return 检测结果是否为真
     */
    protected boolean scan(Actor actor)
    {
        byte layer = (layerIndex == 0 ? Map.MAP_LAYER_DATA : Map.MAP_LAYER_ACTOR_DATA);
        // Example: with customDatas[xIndex] = 3 and customDatas[yIndex] = 7, getLayerDataByTile is
        // asked for x 3, y 7 of the chosen layer, and that value is the left operand of the
        // comparison.
        int curValue = actor.getMap().getLayerDataByTile(layer, actor.customDatas[xIndex],
            actor.customDatas[yIndex]);

        return Utils.compare(curValue, operate, value);
    }

    public String toString()
    {
        return super.toString();
    }
}
