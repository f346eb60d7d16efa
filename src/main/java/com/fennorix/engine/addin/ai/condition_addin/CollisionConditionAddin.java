/*
 * Tests the target actor's collision bit mask against a configured state and direction. read
 * unpacks one byte into collisionDir (tens digit) and collisionCondition (units digit). scan
 * evaluates both parts against getCollision, ANDs them, and compares the result with isCollision.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.BindingActorAICondition;
import com.fennorix.engine.addin.scene.actor.Actor;

import java.io.DataInputStream;

/**
 * 碰撞条件类
 * 
 */
public class CollisionConditionAddin extends BindingActorAICondition
{
    /** 是否碰撞 */
    private boolean isCollision;
    // 方向配置
    private byte collisionDir;
    // 检测状况
    private byte collisionCondition;

    /**
     * 检测条件
     * 
     * @param tempActor 临时obj
     * @return 检测结果是否为真
     */
    protected boolean scan(Actor tempActor)
    {
        // Bits 4 to 7 are the left, up, right and down directions named in the case comments.
        // Horizontal combines bits 4 and 6, and vertical combines bits 5 and 7.
        int cur = tempActor.getCollision();

        boolean collisionBool = false;
        boolean dirBool = false;

        // An unknown condition value leaves collisionBool false, so the combined result is false
        // and the condition holds only when isCollision is false.
        switch (collisionCondition)
        {
            case 0:
                // 无碰撞
                collisionBool = (cur & 1) == 0;
                break;
            case 1:
                // 位移时有碰撞
                collisionBool = (cur & (1 << 1)) != 0;
                break;
            case 2:
                // 静止时有碰撞
                collisionBool = (cur & (1 << 2)) != 0;
                break;
            default:
                break;
        }

        // Direction 0 ignores the direction bits entirely, and any value above 6 leaves dirBool
        // false.
        switch (collisionDir)
        {
            case 0:
                // 全向
                dirBool = true;
                break;
            case 1:
                // 水平
                dirBool = ((cur & (1 << 4)) != 0 || (cur & (1 << 6)) != 0);
                break;
            case 2:
                // 垂直
                dirBool = ((cur & (1 << 5)) != 0 || (cur & (1 << 7)) != 0);
                break;
            case 3:
                // 上
                dirBool = (cur & (1 << 5)) != 0;
                break;
            case 4:
                // 下
                dirBool = (cur & (1 << 7)) != 0;
                break;
            case 5:
                // 左
                dirBool = (cur & (1 << 4)) != 0;
                break;
            case 6:
                // 右
                dirBool = (cur & (1 << 6)) != 0;
                break;
            default:
                break;
        }

        boolean resultBool = collisionBool && dirBool;

        return isCollision == resultBool;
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
        isCollision = dis.readBoolean();

        byte dirCon = dis.readByte();

        // Example: a stored byte 42 gives collisionDir 4 and collisionCondition 2. A negative byte
        // gives negative digits, which match no case.
        collisionDir = (byte)(dirCon / 10);
        collisionCondition = (byte)(dirCon - (collisionDir * 10));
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
