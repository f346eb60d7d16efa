/*
 * Recalculates one base attribute of the target actor from its current value and two constants.
 * The new value comes from GameUtils.calc2 using the operate code.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * <p><b>说明：</b>角色基本属性终端
 * <br><b>格式：</b> [short]animationId + [byte]baseInfoId +[byte]operate + [short]value1 + 
 * <br>[short]value2
 * <br><b>周期：</b> 每帧执行1次
 */
public class BaseInfoTerminalAddin extends BindingActorAITerminal implements IInput {
	private byte baseInfoId; // 属性ID
	private byte operate; // 数据计算操作
	private short value1;
	private short value2;

    public void read(DataInputStream in) throws Exception {
        this.animationId = in.readShort();
        this.baseInfoId = in.readByte();
        this.operate = in.readByte();
        // value1 and value2 are shorts here, so constants are limited to -32768 to 32767.
        this.value1 = in.readShort();
        this.value2 = in.readShort();
    }
    
    @Override
    protected void executeLogic(Actor self, Actor actor) {
    	// The current value is read through the generic getData with DATA_TYPE_BASEINFO. The
    	// result is written back through setBaseInfo.
    	int v = actor.getData(Actor.DATA_TYPE_BASEINFO, baseInfoId);
    	// The int result is narrowed to short, so values outside -32768 to 32767 wrap around.
    	actor.setBaseInfo(baseInfoId, (short)GameUtils.calc2(operate, v, value1, value2));
    }
    
    public String toString() {
		return super.toString();
	}

}
