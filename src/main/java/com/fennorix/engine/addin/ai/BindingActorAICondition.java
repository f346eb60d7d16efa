/*
 * Base class for conditions that test a single target actor. initialize turns the configured
 * animationId into the stored actor, and checkCondition picks the concrete actor before passing it
 * to the subclass's scan. A BindingTempActor target is tested through the owner's first bound
 * object. read must fill animationId before initialize runs.
 */
package com.fennorix.engine.addin.ai;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.BindingTempActor;

import java.util.List;

/**
 * 脚本规则的bindingactor条件基类
 */
public abstract class BindingActorAICondition extends AICondition
{
    protected short animationId; // 配置：绑定角色的值

    /**
     * 初始化
     * 
     * @param initialOwner 所属角色
     */
    public void initialize(Actor initialOwner)
    {
        super.initialize(initialOwner);

        // actor为null则说明是当前角色
        actor = getActor(initialOwner, animationId);
    }

    /**
     * 检测条件
     * 
     * @param owner 角色
     * @return 检测结果是否为真
     */
    public boolean checkCondition(Actor owner)
    {
        checkError(owner);

        Actor tempActor = actor == null ? owner : owner.getReplaceActor(actor);
        List<Actor> boundActors = null;
        if (tempActor instanceof BindingTempActor == false)
        {
            // 非tempActor为单个处理
            return scan(tempActor);
        }
        else if (owner.getBindingObjectsCount() > 0)
        {
            // tempActor成功绑定到一个Actor时，只判断第一个actor即可
            boundActors = owner.getBindingObjects();
            return scan(boundActors.get(0));
        }

        // Reached only for a BindingTempActor target while the owner has no bound objects, so scan
        // is not called and the condition fails.
        return false;
    }

    protected abstract boolean scan(Actor actor);
}
