/*
 * Base class for actions run against a target actor. initialize turns animationId into the stored
 * actor, and execute calls the subclass's executeLogic for each resolved target, then returns
 * EXECUTE_CONTINUE. A condition tests only the first bound object, but a BindingTempActor target
 * here fans out to every bound object of the owner.
 */
package com.fennorix.engine.addin.ai;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.BindingTempActor;

import java.util.List;

/**
 * 脚本规则的bindingactor动作基类
 * 
 */
public abstract class BindingActorAITerminal extends AITerminal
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
     * 执行
     * 
     * @param owner 执行该动作的角色
     * @return 执行结果
     */
    public int execute(Actor owner)
    {
        checkError(owner);

        Actor tempActor = actor == null ? owner : owner.getReplaceActor(actor);
        List<Actor> boundActors = null;
        if (tempActor instanceof BindingTempActor)
        {
            // tempActor成功绑定到所有Actor时
            boundActors = owner.getBindingObjects();
            // The loop bound comes from getBindingObjectsCount, not the list size. With a count of
            // zero, executeLogic is not called at all for a placeholder target.
            int count = owner.getBindingObjectsCount();

            for (int i = 0; i < count; i++)
            {
                Actor item = boundActors.get(i);

                executeLogic(owner, item);
            }
        }
        else
        {
            executeLogic(owner, tempActor);
        }

        return EXECUTE_CONTINUE;
    }

    protected abstract void executeLogic(Actor owner, Actor tempActor);
}
