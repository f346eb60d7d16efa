/*
 * Removes a replacement mapping from the executing actor, using the configured actor or self as
 * the argument.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * <p><b>说明：</b>设置角色替换终端
 * <br><b>格式：</b> [short]animationId
 * <br><b>周期：</b> 每帧执行1次
 */
public class ClearReplaceActorTerminalAddin extends AITerminal implements IInput {
	private short animationId;// 角色的ID，用于AI设置Actor，0表示自身
	
	public void read(DataInputStream in) throws Exception {
		animationId = in.readShort();
	}

    @Override
	public void initialize(Actor self) {
		super.initialize(self);
		// Stores into the inherited actor field; null means the executing actor.
		actor = getActor(self, animationId);
	}
    
    public int execute(Actor self) {
    	checkError(self);
    	// The configured actor itself, or self when none was resolved, is passed. It is not first
    	// mapped through getReplaceActor.
    	self.removeReplaceActor(actor == null ? self : actor);
    	return 0;
    }
    
    public String toString() {
		return super.toString();
	}
}
