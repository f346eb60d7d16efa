/*
 * Recomputes one custom data entry on the target actor from its current value and two int
 * constants, using GameUtils.calc2 with the operate code.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * <p><b>说明：</b>角色自定义属性终端
 * <br><b>格式：</b> [short]animationId + [short]customDataId +[byte]operate + [int]value1 + 
 * <br>[int]value2
 * <br><b>周期：</b> 每帧执行1次
 */
public class CustomDataTerminalAddin extends BindingActorAITerminal implements IInput {
	private short customDataId; // 属性ID
	private byte operate; // 数据计算操作
	private int value1;
	private int value2;

    @Override
    public void read(DataInputStream in) throws Exception {
        // Reads 13 bytes: short, short, byte, int, int.
        this.animationId = in.readShort();
        this.customDataId = in.readShort();
        this.operate = in.readByte();
        this.value1 = in.readInt();
        this.value2 = in.readInt();
    }
    
    /**
     * customDataId indexes the target's customDatas directly, so it must lie within that array.
     * The value read and the value overwritten both belong to the target, not to the executing
     * actor.
     */
    @Override
    protected void executeLogic(Actor self, Actor actor) {
    	// 按运算方式计算并写回自定义属性
    	actor.customDatas[customDataId] = GameUtils.calc2(operate
    			, actor.customDatas[customDataId], value1, value2);
    }
    
    public String toString() {
		return super.toString();
	}
    

}
