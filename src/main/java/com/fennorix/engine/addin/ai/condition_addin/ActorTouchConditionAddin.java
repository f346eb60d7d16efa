/*
 * Checks whether the target actor is, or is not, touched by the engine's current mouse event. Only
 * events of the configured mouseType count. read fills animationId, mouseType and isTouch in that
 * order.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.BindingActorAICondition;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.components.MouseEventArgs;

import java.io.DataInputStream;

/**
 * touch检测类
 * 
 */
public class ActorTouchConditionAddin extends BindingActorAICondition
{
    /**
     * 检测的鼠标事件类型
     */
    private byte mouseType;

    /**
     * This is the expected result of isTouched. When it is false, the condition holds if a
     * matching event misses the actor.
     */
    private boolean isTouch;

    /**
     * 检测条件
     * 
     * @param actor 角色
     * @return 检测结果是否为真
     */
    protected boolean scan(Actor actor)
    {
        MouseEventArgs mouseEventArgs = JsGameEngine.getInstance().getGameMouseEventArgs();

        if (mouseEventArgs != null)
        {
            if (mouseEventArgs.getMouseType() == mouseType)
            {
                return isTouch == actor.isTouched(mouseEventArgs);
            }
        }

        // With no event, or with an event of another type, the condition is false even when
        // isTouch is false.
        return false;
    }

    /**
     * 读取数据
     * 
     * @param dis 流对象
     * @throws Exception 异常
     */
    public void read(DataInputStream dis) throws Exception
    {
        animationId = dis.readShort();
        mouseType = dis.readByte();
        isTouch = dis.readBoolean();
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
