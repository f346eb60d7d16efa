/*
 * Compares the flag of the target actor's current frame, taken through getCurFrame(true), against
 * either a constant or one of the actor's custom data values.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.BindingActorAICondition;
import com.fennorix.engine.addin.animation.Frame;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

/**
 * 帧flag条件类
 * 
 */
public class FrameFlagConditionAddin extends BindingActorAICondition
{
    /** 操作符 */
    private byte operate;
    /** 比较数值 */
    private short value;
    /** 是否使用自定义数值 */
    private boolean useCustomData;
    /** 自定义数值的id */
    private short customDataId;

    /**
     * 检测条件
     * 
     * @param actor 角色
     * @return 检测结果是否为真
     */
    protected boolean scan(Actor actor)
    {
        // The local value shadows the field. When useCustomData is set, the stream constant is
        // ignored and customDataId must index into customDatas.
        int value = useCustomData ? actor.customDatas[customDataId] : this.value;

        Frame curFrame = actor.getCurFrame(true);

        if (curFrame != null)
        {
            return Utils.compare(curFrame.getFlag(), operate, value);
        }

        // With no current frame the condition is false, whatever the operator.
        return false;
    }

    /**
     * 读取数据
     * 
     * @param dis 流对象
     * @throws Exception
     */
    public void read(DataInputStream dis) throws Exception
    {
        animationId = dis.readShort();
        operate = dis.readByte();
        value = dis.readShort();
        useCustomData = dis.readBoolean();
        // customDataId is read even when useCustomData is false, so the record is always eight
        // bytes long.
        customDataId = dis.readShort();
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
