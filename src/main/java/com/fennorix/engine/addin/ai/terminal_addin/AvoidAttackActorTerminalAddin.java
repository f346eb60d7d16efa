/*
 * Edits the target actor's list of actors it is immune to. operate 0 adds the ID, 1 removes it and
 * 2 clears the list. Any other code has no effect.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * <p><b>说明：</b>角色  免疫攻击终端
 * <br><b>周期：</b> 每帧执行1次
 */
public class AvoidAttackActorTerminalAddin extends BindingActorAITerminal implements IInput {
	private byte operate; // 操作（0：添加  1：移除  2：清空）
	private short avoidAttackActorAnimationId; // 免疫攻击的角色ID

    @Override
    public void read(DataInputStream in) throws Exception {
        this.animationId = in.readShort();
        this.operate = in.readByte(); //0,添加，1，移除，2，清空
        // The ID is read even when operate is 2 and the ID goes unused. This keeps every record a
        // fixed 5 bytes.
        this.avoidAttackActorAnimationId = in.readShort();
    }
    
    @Override
    protected void executeLogic(Actor self, Actor actor) {
    	
    	switch (operate) {
    	// 添加免疫攻击角色
    	case 0:
    		// The raw animation ID is passed; it is not resolved to an actor here.
    		actor.addAvoidAttackActor(avoidAttackActorAnimationId);
    		break;
    	// 移除免疫攻击角色
    	case 1:
    		actor.removeAvoidAttackActor(avoidAttackActorAnimationId);
    		break;
    	// 清空免疫攻击角色
    	case 2:
    		// Clearing removes every entry, regardless of the ID read.
    		actor.clearAvoidAttackActor();
    		break;
    	}
    }
    
    public String toString() {
		return super.toString();
	}

}
