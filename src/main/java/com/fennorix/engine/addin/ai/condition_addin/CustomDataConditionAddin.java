/*
 * Compares one entry of the target actor's customDatas array, chosen by customDataId, against an
 * int constant using the configured operator.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.BindingActorAICondition;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

/**
 * 自定义数据条件基类
 * 
 */
public class CustomDataConditionAddin extends BindingActorAICondition
{
    // 自定义数值的id
    private short customDataId;
    /** 操作符 */
    private byte operate;
    /** 比较数值 */
    private int value;

    /**
     * 读取资料
     * 
     * @param dis 流对象
     * @throws Exception 读取异常
     */
    public void read(DataInputStream dis) throws Exception
    {
        animationId = dis.readShort();
        customDataId = dis.readShort();
        operate = dis.readByte();
        // The stream field order is short, short, byte, int.
        value = dis.readInt();
    }

    /**
     * 检测条件
     * 
     * @param actor 检测的角色
     * @return 是否符合条件
     */
    protected boolean scan(Actor actor)
    {
        // customDataId is used directly as an array index, so it must lie within customDatas or an
        // ArrayIndexOutOfBoundsException is thrown.
        int data = actor.customDatas[customDataId];

        return Utils.compare(data, operate, value);
    }

    public String toString()
    {
        return super.toString();
    }
}
