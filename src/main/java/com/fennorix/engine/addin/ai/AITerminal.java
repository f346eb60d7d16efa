package com.fennorix.engine.addin.ai;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.LEDataOutputStream;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 脚本规则-动作基类
 * 
 * 当脚本规则执行时，若该行是动作，则会执行动作内容
 *
 */
public abstract class AITerminal extends AIDebugger
{
    /**
     * Set by setDebugInfo and written by writeDebugMessage, so a debug message can name the
     * script, rule and terminal row that ran.
     */
    private short aiId, ruleId, terminalId;

    protected Actor actor; // 动作的执行对象

    public static final int EXECUTE_CONTINUE = 0;

    public static final int EXECUTE_FINISH = 1;

    /**
     * 设置调试信息
     * 
     * @param aiId
     * @param ruleId
     * @param terminalId
     */
    public final void setDebugInfo(short aiId, short ruleId, short terminalId)
    {
        this.aiId = aiId;
        this.ruleId = ruleId;
        this.terminalId = terminalId;
    }

    /**
     * 写调试信息
     * 
     * @param dos
     * @param owner
     * @throws IOException
     */
    @Override
    public void writeDebugMessage(LEDataOutputStream dos, Actor owner) throws IOException
    {
        // 类型2表示动作
        writeDebugMessage(dos, owner, AIDebugParser.DEBUG_FLAG_AITERMINAL, aiId, ruleId, terminalId);
    }

    /**
     * 读取数据
     * 
     * @param dataInputStream 流对象
     * @throws Exception
     */
    public abstract void read(DataInputStream dataInputStream) throws Exception;

    /**
     * 执行
     * 
     * @param owner 执行该动作的角色
     * @return 执行结果
     */
    public abstract int execute(Actor owner);

    /**
     * 释放资源
     */
    public void dispose()
    {
        // Drops the resolved actor before the base class disposes, so a disposed terminal keeps no
        // reference to it.
        actor = null;

        super.dispose();
    }
}
