/*
 * Adds a buff to the target actor. The buff level is either a constant or a value taken from the
 * executing actor's custom data.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * <p><b>说明：</b>设置角色Buff终端
 * <br><b>格式：</b> [short]animationId +[short]buffId +[boolean]forceAdd +[int]time + [short]levelOrCustomDataId
 * <br><b>周期：</b> 每帧执行1次
 */
public class AddBuffTerminalAddin extends BindingActorAITerminal implements IInput {
	private int time;
	private short buffId;
	private boolean forceAdd;
	private short levelOrCustomDataId;
	
	protected void executeLogic(Actor self, Actor actor) {
    	// A non-negative value indexes self.customDatas, the executing actor's data rather than
    	// the target's. A negative value is a negated constant, so -3 gives level 3. A constant
    	// level of 0 cannot be encoded, since 0 selects customDatas[0].
    	int buffLevel = levelOrCustomDataId > -1 
    			? self.customDatas[levelOrCustomDataId] 
    			: -levelOrCustomDataId;
    	// The level is narrowed to short before it is passed.
    	actor.addBuff(buffId, time, forceAdd, (short)buffLevel);
    }
    
    public void read(DataInputStream in) throws Exception {
        // The stream order (ID, buffId, forceAdd, time, level) differs from the field declaration
        // order; it must follow the stream.
        animationId = in.readShort();
        buffId = in.readShort();
        forceAdd = in.readBoolean();
        time = in.readInt();
        levelOrCustomDataId = in.readShort();
    }
    
    public String toString() {
		return super.toString();
	}
    

}
