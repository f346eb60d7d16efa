/*
 * Sets or clears one bit in the target actor's attack flag word. The mask is 1 shifted by
 * attackFlagId. The word is read, changed through GameUtils, and written back.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * <p><b>说明：</b>角色攻击力标志位终端
 * <br><b>格式：</b> [short]animationId + [byte]attackFlagId +[boolean]isTrue
 * <br><b>周期：</b> 每帧执行1次
 */
public class AttackFlagTerminalAddin extends BindingActorAITerminal implements IInput {
	private byte attackFlagId; // 伤害力标志位ID
	private boolean isTrue;// 标志位是否true

    @Override
    public void read(DataInputStream in) throws Exception {
        // Reads 4 bytes: short ID, byte flag ID, boolean.
        this.animationId = in.readShort();
        this.attackFlagId = in.readByte();
        this.isTrue = in.readBoolean();
    }
    
    @Override
    protected void executeLogic(Actor self, Actor actor) {
    	if (isTrue) {
    		// For example, flag ID 5 gives mask 32. IDs 0 to 31 map to distinct bits of the int.
    		actor.setAttackFlag(GameUtils.setFlag(actor.getAttackFlag()
        			, 1 << attackFlagId));
    	} else {
    		// Clearing uses the same mask as setting.
    		actor.setAttackFlag(GameUtils.clearFlag(actor.getAttackFlag()
        			, 1 << attackFlagId));
    	}
    }
    
    public String toString() {
		return super.toString();
	}
}
