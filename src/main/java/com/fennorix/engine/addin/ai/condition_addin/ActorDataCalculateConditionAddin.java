/*
 * Tests an expression of the form (value1 calculate value2) operate value3. value1 always comes
 * from an actor, while value2 and value3 each come from an actor or from an int constant in the
 * stream. read, initialize and scan all branch on isUseActor2 and isUseActor3 the same way, so
 * these flags set both the record layout and which actors get resolved. checkCondition picks the
 * concrete actors and substitutes the owner's first bound object for any BindingTempActor target.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.AICondition;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.BindingTempActor;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;
import java.util.List;

/**
 * 角色数据运算检测类
 * 
 */
public class ActorDataCalculateConditionAddin extends AICondition
{
    private short animation1Id; // 第一个角色的值

    private byte dataType1; // 第一个数据的类型
    private short data1Id; // 第一个数据的id

    private byte calculate; // 运算方式

    private short animation2Id; // 第二个角色的值
    private byte dataType2; // 第二个数据的类型
    private short data2Id; // 第二个数据的id

    private boolean isUseActor2;
    private int data2; // 不使用角色时的第二个数值

    private byte operate; // 运算子

    private short animation3Id; // 第三个角色的值
    private byte dataType3; // 第三个数据的类型
    private short data3Id; // 第三个数据的id

    private boolean isUseActor3;
    private int data3; // 不使用角色时的第三个数值

    private Actor actor1, actor2, actor3;

    /**
     * 读取数据
     * 
     * @param dis 流对象
     * @throws Exception 异常
     */
    public void read(DataInputStream dis) throws Exception
    {
        animation1Id = dis.readShort();
        dataType1 = dis.readByte();
        data1Id = dis.readShort();
        calculate = dis.readByte();

        // Each optional operand is either a short-byte-short actor reference or a single int
        // constant. The boolean before it decides which, so the record length varies between
        // records.
        isUseActor2 = dis.readBoolean();
        if (isUseActor2)
        {
            animation2Id = dis.readShort();
            dataType2 = dis.readByte();
            data2Id = dis.readShort();
        }
        else
        {
            data2 = dis.readInt();
        }

        operate = dis.readByte();

        isUseActor3 = dis.readBoolean();
        if (isUseActor3)
        {
            animation3Id = dis.readShort();
            dataType3 = dis.readByte();
            data3Id = dis.readShort();
        }
        else
        {
            data3 = dis.readInt();
        }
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
        // For a constant operand, the actor field is not assigned here. If it is null,
        // checkCondition fills that slot with the owner, and scan then ignores it.
        if (isUseActor2)
        {
            actor2 = getActor(initialOwner, animation2Id, dataType2);
        }
        if (isUseActor3)
        {
            actor3 = getActor(initialOwner, animation3Id, dataType3);
        }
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
        Actor tempActor3 = actor3 == null ? owner : owner.getReplaceActor(actor3);

        List<Actor> boundActors1 = null;
        List<Actor> boundActors2 = null;
        List<Actor> boundActors3 = null;
        if (tempActor1 instanceof BindingTempActor)
        {
            boundActors1 = owner.getBindingObjects();
        }
        if (tempActor2 instanceof BindingTempActor)
        {
            boundActors2 = owner.getBindingObjects();
        }
        if (tempActor3 instanceof BindingTempActor)
        {
            boundActors3 = owner.getBindingObjects();
        }

        // The resolved actors are used directly only when no slot is a BindingTempActor. A
        // placeholder in any slot needs at least one bound object, otherwise the result is false.
        if (boundActors1 == null && boundActors2 == null && boundActors3 == null)
        {
            // 判断的角色都不是tempActor时
            return scan(tempActor1, tempActor2, tempActor3);
        }
        else if (owner.getBindingObjectsCount() > 0)
        {
            // Every placeholder slot takes the same first bound object, because all three lists
            // come from the owner.
            Actor item1 = boundActors1 != null ? boundActors1.get(0) : tempActor1;
            Actor item2 = boundActors2 != null ? boundActors2.get(0) : tempActor2;
            Actor item3 = boundActors3 != null ? boundActors3.get(0) : tempActor3;

            // 有角色是tempActor时，只判断第一个actor即可
            return scan(item1, item2, item3);
        }

        return false;
    }

    private boolean scan(Actor tempActor1, Actor tempActor2, Actor tempActor3)
    {
        // Example: with value1 = 10, data2 = 5 and data3 = 15, Utils.calculate combines 10 and 5,
        // and that result is compared with 15 using operate.
        int value1 = 0, value2 = 0, value3 = 0;
        value1 = getValue(tempActor1, dataType1, data1Id);
        if (isUseActor2)
        {
            value2 = getValue(tempActor2, dataType2, data2Id);
        }
        else
        {
            value2 = data2;
        }
        if (isUseActor3)
        {
            value3 = getValue(tempActor3, dataType3, data3Id);
        }
        else
        {
            value3 = data3;
        }

        // value1 is the left operand of calculate, and the calculated result is the left operand
        // of compare.
        int result = Utils.calculate(value1, calculate, value2);
        return Utils.compare(result, operate, value3);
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
