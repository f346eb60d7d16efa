/*
 * Checks map layer values across a rectangle of tiles placed relative to the target actor, or
 * compares the actor's precise collision box value. For layerIndex 0 or 1, the actor's pixel
 * position becomes a tile cell, the two configured offsets mark opposite corners, and every cell
 * in between must pass the comparison. layerIndex 2 takes the collision box path, and any other
 * value fails.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.BindingActorAICondition;
import com.fennorix.engine.addin.map.Map;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

/**
 * 指定图层指定图元素间隔的条件
 * 
 */
public class DataLayerOffsetXYConditionAddin extends BindingActorAICondition
{
    /** 第一点xOffset */
    private short offsetX1;
    /** 第一点yOffset */
    private short offsetY1;
    /** 第二点xOffset */
    private short offsetX2;
    /** 第二点yOffset */
    private short offsetY2;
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
        offsetX1 = dis.readShort();
        offsetY1 = dis.readShort();
        offsetX2 = dis.readShort();
        offsetY2 = dis.readShort();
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
        Map map = actor.getMap();
        int curValue = 0;
        switch (layerIndex)
        {
            case 0:
            case 1:
                // Example: an actor at x 100, y 50 with 32-pixel tiles gives cell 3, 1. Offsets
                // (-1, 0) and (1, 2) then cover columns 2 to 4 and rows 1 to 3, which is nine
                // cells.
                int minX1 = actor.getX() / map.getTileWidth();
                int minY1 = actor.getY() / map.getTileHeight();

                int pos1xOff = minX1 + offsetX1;
                int pos1yOff = minY1 + offsetY1;
                int pos2xOff = minX1 + offsetX2;
                int pos2yOff = minY1 + offsetY2;

                byte layer = ((layerIndex == 0) ? Map.MAP_LAYER_DATA : Map.MAP_LAYER_ACTOR_DATA);

                // Ordering the corners lets the two offsets be configured in either order.
                int minX = Math.min(pos1xOff, pos2xOff);
                int maxX = Math.max(pos1xOff, pos2xOff);
                int minY = Math.min(pos1yOff, pos2yOff);
                int maxY = Math.max(pos1yOff, pos2yOff);

                for (int x = minX; x <= maxX; x++)
                {
                    for (int y = minY; y <= maxY; y++)
                    {
                        curValue = map.getLayerDataByTile(layer, x, y);
                        // Returns false at the first failing cell, so true means every cell in the
                        // rectangle matched.
                        if (!Utils.compare(curValue, operate, value))
                        {
                            return false;
                        }
                    }
                }

                return true;
            case 2:
                return Utils.compare(actor.getCollisionActorPreciseColBox().getValue(), operate, value);
        }

        // Reached only when layerIndex is outside 0 to 2.
        return false;
    }

    public String toString()
    {
        return super.toString();
    }
}
