package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.AICondition;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

/**
 * 游戏fps条件类
 * 
 */
public class FpsConditionAddin extends AICondition
{
    private byte operate; // 判断操作

    private byte fps;

    /**
     * 读取数据
     * 
     * @param dis 数据流
     * @throws Exception 异常
     */
    public void read(DataInputStream dis) throws Exception
    {
        // Stream layout is an operator byte, then an fps byte.
        this.operate = dis.readByte();
        this.fps = dis.readByte();
    }

    /**
     * 检测条件
     * 
     * @param owner 角色
     * @return 检测结果
     */
    public boolean checkCondition(Actor owner)
    {
        // Does not call checkError and ignores owner. The configured fps is a signed byte, from
        // -128 to 127.
        return Utils.compare(JsGameEngine.getInstance().getFps(), this.operate, this.fps);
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
     * 转换成字符串
     * 
     * @return 信息字符串
     */
    public String toString()
    {
        return super.toString();
    }
}
