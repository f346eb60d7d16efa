/*
 * Tests whether one flag bit of the target actor matches the configured isTrue. Ids 0 to 31
 * address the first flag word, and ids from 32 upward address the second.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.BindingActorAICondition;
import com.fennorix.engine.addin.scene.actor.Actor;

import java.io.DataInputStream;

/**
 * 角色基本属性的条件基类
 * 
 */
public class BaseInfoFlagConditionAddin extends BindingActorAICondition
{
    /** flag的id */
    private byte baseInfoFlagId;
    /** 值 */
    private boolean isTrue;

    /**
     * 读取数据
     * 
     * @param dis 流对象
     * @throws Exception
     */
    public void read(DataInputStream dis) throws Exception
    {
        animationId = dis.readShort();
        baseInfoFlagId = dis.readByte();
        isTrue = dis.readBoolean();
    }

    /**
     * 检测条件
     * 
     * @param actor 角色
     * @return 检测结果是否为真
     */
    protected boolean scan(Actor actor)
    {
        // Example: id 5 checks mask 1 << 5 = 32 through checkFlag, while id 37 checks the same
        // mask through checkFlag2.
        if (baseInfoFlagId < 32)
        {
            return actor.checkFlag((1 << baseInfoFlagId)) == isTrue;
        }
        else
        {
            return actor.checkFlag2((1 << (baseInfoFlagId - 32))) == isTrue;
        }
    }

    public String toString()
    {
        return super.toString();
    }
}
