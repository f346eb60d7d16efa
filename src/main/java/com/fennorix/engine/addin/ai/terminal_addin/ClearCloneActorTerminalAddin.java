/*
 * Removes the target actor from the scene it belongs to, through that scene's clearActor.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * <p><b>说明：</b>删除克隆角色终端
 * <br><b>格式：</b> [short]animationId 
 * <br><b>周期：</b> 每帧执行1次
 */
public class ClearCloneActorTerminalAddin extends BindingActorAITerminal implements IInput {
    @Override
    public void read(DataInputStream in) throws Exception {
        // Only the 2-byte actor ID is read.
        this.animationId = in.readShort();
    }
    
    @Override
    protected void executeLogic(Actor self, Actor actor) {
    	actor.getScene().clearActor(actor);
    }
    
    public String toString() {
		return super.toString();
	}

}
