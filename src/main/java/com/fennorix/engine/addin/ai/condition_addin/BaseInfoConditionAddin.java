/*
 * Compares one base-info value of the target actor, fetched by baseInfoId through getData, against
 * a constant using the configured operator.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.BindingActorAICondition;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

/**
 * 角色基本资料的条件类基类
 * 
 */
public class BaseInfoConditionAddin extends BindingActorAICondition
{
    /** 基本资料的id */
    private byte baseInfoId;
    /** 运算子 */
    private byte operate;
    /** 比较数值 */
    private short value;

    /**
     * 读取数据
     * 
     * @param dis 流对象
     * @throws Exception 数据读取异常
     */
    public void read(DataInputStream dis) throws Exception
    {
        animationId = dis.readShort();
        baseInfoId = dis.readByte();
        operate = dis.readByte();
        // The comparison value is a signed short, so configured values range from -32768 to 32767.
        value = dis.readShort();
    }

    /**
     * 检测条件
     * 
     * @param actor 角色
     * @return 检测结果是否为真
     */
    protected boolean scan(Actor actor)
    {
        int data = actor.getData(Actor.DATA_TYPE_BASEINFO, baseInfoId);

        // The actor's value is the left operand and the constant is the right operand.
        return Utils.compare(data, operate, value);
    }

    public String toString()
    {
        return super.toString();
    }
}
