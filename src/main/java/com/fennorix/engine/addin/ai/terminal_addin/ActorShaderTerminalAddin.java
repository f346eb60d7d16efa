/*
 * Applies a colour tint or a fixed shader to the target actor. A non-negative durationOrShader is
 * a fade time passed with the colour to setHue. The value -2 selects setShader(0) and -1 selects
 * setShader(-1). Any other negative value does nothing.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * <p><b>说明：</b>设置角色颜色滤镜终端
 * <br><b>周期：</b> 每帧执行1次
 */
public class ActorShaderTerminalAddin extends BindingActorAITerminal implements IInput {
	private int color; // 颜色
	private byte durationOrShader; // 渐变时间，(小于0，表示 -1:无shader -2：灰色shader)
	
    @Override
    public void read(DataInputStream in) throws Exception {
        // Reads 7 bytes: short ID, int colour, byte duration or shader code. The ID goes into the
        // inherited animationId field.
        this.animationId = in.readShort();
        this.color = in.readInt();
        this.durationOrShader = in.readByte();
    }
    
    @Override
    protected void executeLogic(Actor self, Actor actor) {
    	if (durationOrShader >= 0) {
    		actor.setHue(color, durationOrShader, false);
    	} else {
    		switch (durationOrShader) {
    		case -2:
    			actor.setShader(0);
    			break;
    		case -1:
    			actor.setShader(-1);
    			break;
    		}
    	}
    }
    
    public String toString() {
		return super.toString();
	}

}
