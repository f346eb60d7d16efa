package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.BindingActorAICondition;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

/**
 * 角色绑定检测类
 * 
 */
public class ActorBindingConditionAddin extends BindingActorAICondition
{
    /** 运算子 */
    private byte operate;

    /** 运算值 */
    private int value;

    /**
     * 检测条件
     * 
     * @param tempActor 临时obj
     * @return 检测结果是否为真
     */
    protected boolean scan(Actor tempActor)
    {
        // Counts the actors bound to the resolved actor, not to the owner.
        return Utils.compare(tempActor.getBindingObjectsCount(), operate, value);
    }

    /**
     * 读取数据
     * 
     * @param dis 流对象
     * @throws Exception 异常
     */
    public void read(DataInputStream dis) throws Exception
    {
        // Stream layout is a short actor id, a byte operator and an int value, in that order.
        animationId = dis.readShort();
        operate = dis.readByte();
        value = dis.readInt();
    }

    /**
     * 转换为字符串
     * 
     * @return 字符串
     */
    public String toString()
    {
        return super.toString();
    }
}
