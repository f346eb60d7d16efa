/*
 * Compares one value taken from each of two actors using a configured operator. read fills the
 * seven fields in stream order. initialize resolves both target actors from their animation id and
 * data type. checkCondition then chooses the concrete actors before scan fetches both values and
 * compares them.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.AICondition;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.BindingTempActor;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;
import java.util.List;

/**
 * 检测两个角色属性的条件类
 * 
 */
public class ActorCompareConditionAddin extends AICondition
{
    private short animation1Id; // 第一个角色的值

    private byte dataType1; // 第一个数据的类型
    private short data1Id; // 第一个数据的id

    private byte operate; // 运算子

    private short animation2Id; // 第二个角色的值

    private byte dataType2; // 第二个数据的类型
    private short data2Id; // 第二个数据的id

    private Actor actor1, actor2;

    /**
     * 读取数据
     * 
     * @param dis 流对象
     * @throws Exception 异常
     */
    public void read(DataInputStream dis) throws Exception
    {
        // The stream layout is short, byte, short, byte, short, byte, short. Reading out of this
        // order would shift every later field.
        animation1Id = dis.readShort();
        dataType1 = dis.readByte();
        data1Id = dis.readShort();
        operate = dis.readByte();
        animation2Id = dis.readShort();
        dataType2 = dis.readByte();
        data2Id = dis.readShort();
    }

    /**
     * 初始化
     * 
     * @param initialOwner 所属角色
     */
    public void initialize(Actor initialOwner)
    {
        super.initialize(initialOwner);

        actor1 = getActor(initialOwner, animation1Id, dataType1);
        actor2 = getActor(initialOwner, animation2Id, dataType2);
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

        Actor tempActor1 = actor1 == null ? owner : owner.getReplaceActor(actor1);
        Actor tempActor2 = actor2 == null ? owner : owner.getReplaceActor(actor2);
        List<Actor> boundActors1 = null;
        List<Actor> boundActors2 = null;
        // Each side that resolves to a BindingTempActor is swapped for the owner's binding list.
        // Both sides get the same list because it always comes from the owner.
        if (tempActor1 instanceof BindingTempActor)
        {
            boundActors1 = owner.getBindingObjects();
        }
        if (tempActor2 instanceof BindingTempActor)
        {
            boundActors2 = owner.getBindingObjects();
        }

        if (boundActors1 == null && boundActors2 == null)
        {
            // 判断的两个角色都不是tempActor时
            return scan(tempActor1, tempActor2);
        }
        else if (owner.getBindingObjectsCount() > 0)
        {
            // A placeholder side uses the first bound object, and a non-placeholder side keeps its
            // resolved actor. When neither side is a placeholder this branch is skipped, and when
            // bound objects are absent the result is false.
            Actor item1 = boundActors1 != null ? boundActors1.get(0) : tempActor1;
            Actor item2 = boundActors2 != null ? boundActors2.get(0) : tempActor2;

            // 有角色是tempActor时，只判断第一个actor即可
            return scan(item1, item2);
        }

        return false;
    }

    private boolean scan(Actor tempActor1, Actor tempActor2)
    {
        // value1 is the left operand and value2 the right operand of Utils.compare, so swapping
        // the two actors can change the result for asymmetric operators.
        int value1 = getValue(tempActor1, dataType1, data1Id);
        int value2 = getValue(tempActor2, dataType2, data2Id);
        return Utils.compare(value1, operate, value2);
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
