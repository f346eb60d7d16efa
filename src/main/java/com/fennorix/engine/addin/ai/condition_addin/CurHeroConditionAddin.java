package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.BindingActorAICondition;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;

import java.io.DataInputStream;

/**
 * 当前主角的检测类
 * 
 */
public class CurHeroConditionAddin extends BindingActorAICondition
{
    /** 是否是当前的主角 */
    private boolean isCurHero;

    /**
     * 检测条件
     * 
     * @param actor 角色
     * @return 检测结果是否为真
     */
    protected boolean scan(Actor actor)
    {
        Actor curHero = Scene.getCurHero();

        // Compares by identity with the scene's current hero. With isCurHero false, any actor
        // other than that hero passes.
        return (curHero == actor) == isCurHero;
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
        isCurHero = dis.readBoolean();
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
