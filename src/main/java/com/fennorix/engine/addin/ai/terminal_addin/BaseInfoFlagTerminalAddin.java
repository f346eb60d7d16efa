/*
 * Sets or clears a single base-info flag bit on the target actor. Flags are split across two
 * 32-bit words: IDs below 32 use setFlag and clearFlag, higher IDs use setFlag2 and clearFlag2.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * <p><b>说明：</b>角色基本信息属性标志位终端
 * <br><b>格式：</b> [short]animationId + [byte]flagId +[boolean]isTrue
 * <br><b>周期：</b> 每帧执行1次
 */
public class BaseInfoFlagTerminalAddin extends BindingActorAITerminal implements IInput {
	private byte baseInfoFlagId; // 属性标志位ID
	private boolean isTrue;// 标志位是否true

    @Override
    public void read(DataInputStream in) throws Exception {
        this.animationId = in.readShort();
        this.baseInfoFlagId = in.readByte();
        this.isTrue = in.readBoolean();
    }
    
    @Override
    protected void executeLogic(Actor self, Actor actor) {
    	if (isTrue) {
    		// IDs below 32 go to the first word. ID 35 goes to the second word as 1 << 3 = 8.
    		if (baseInfoFlagId < 32) {
    			actor.setFlag(1 << baseInfoFlagId);
    		} else {
    			actor.setFlag2(1 << (baseInfoFlagId - 32));
    		}
    	} else {
    		// Clearing follows the same split as setting, so a flag is cleared in the same word it
    		// was set in.
    		if (baseInfoFlagId < 32) {
    			actor.clearFlag(1 << baseInfoFlagId);
    		} else {
    			actor.clearFlag2(1 << (baseInfoFlagId - 32));
    		}
    	}
    }
    
    public String toString() {
		return super.toString();
	}

}
