package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.AICondition;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;

import java.io.DataInputStream;

/**
 * 是否能clone的检测条件类
 * 
 */
public class CloneableConditionAddin extends AICondition
{
    private boolean isCloneActor;

    /**
     * 检测条件
     * 
     * @param owner 角色
     * @return 检测结果是否为真
     */
    public boolean checkCondition(Actor owner)
    {
        // This condition always tests the owner and never a bound actor.
        checkError(owner);

        // Asks the owner's scene, so the owner must belong to a scene when the condition is
        // checked.
        Scene tempScene = owner.getScene();
        return isCloneActor == tempScene.isCloneActor(owner);
    }

    /**
     * 读取数据
     * 
     * @param dis 流对象
     * @throws Exception 异常
     */
    public void read(DataInputStream dis) throws Exception
    {
        isCloneActor = dis.readBoolean();
    }

    /**
     * 初始化
     * 
     * @param initialOwner 所属角色
     */
    public void initialize(Actor initialOwner)
    {
        super.initialize(initialOwner);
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
