/*
 * Drives a screen zoom or radial-blur zoom centred on the target actor. The effect is applied
 * through the engine's post-processor. The scale is read as a percentage from the target's custom
 * data. A scale of -1 turns the chosen effect off instead.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.postprocessor.PostProcessorAddin;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * <p><b>说明：</b> 角色屏幕缩放终端
 * <br><b>周期：</b> 每帧执行1次
 */
public class CameraZoomTerminalAddin extends BindingActorAITerminal implements IInput {
	private short customDataId; //缩放系数存放的Customdata位置
	private short offsetX; //X轴坐标偏移量
	private short offsetY; //Y轴坐标偏移量
	private byte type; //缩放类型（-1：无   0：径向放大  1:径向模糊）
	/**
	 * Fetched from the engine singleton when the terminal is constructed, so the engine instance
	 * must already exist then.
	 */
	private PostProcessorAddin postProcessorAddin = JsGameEngine.getInstance().getPostProcessorAddin();
	
    @Override
    public void read(DataInputStream in) throws Exception {
        this.animationId = in.readShort();
        this.customDataId = in.readShort();
        this.offsetX = in.readShort();
        this.offsetY = in.readShort();
        this.type = in.readByte();
    }
    
    @Override
    protected void executeLogic(Actor self, Actor _actor) {
    	// The centre is the actor's screen position plus the configured offset.
    	int x = _actor.getXOnScreen() + offsetX;
    	int y = _actor.getYOnScreen() + offsetY;
    	// Custom data holds a percentage: 150 gives 1.5, and -100 gives exactly -1.0, which
    	// switches the effect off.
    	float scale = _actor.customDatas[customDataId] / 100.0f;
    	// 缩放系数为-1时关闭缩放效果
    	boolean zoomEnabled = scale != -1;
    	// Type codes other than 0 and 1, such as -1, do nothing.
    	switch (type) {
    	case 0:
    		if (zoomEnabled) {
    			postProcessorAddin.zoom(x, y, scale);
    		} else {
    			// Checked for null, so turning the effect off before any zoom was created is a
    			// no-op.
    			if (postProcessorAddin.zoomer != null) {
    				postProcessorAddin.zoomer.setEnabled(false);
    			}
    		}
    		break;
    	case 1:
    		if (zoomEnabled) {
    			postProcessorAddin.radialBlurZoom(x, y, scale);
    		} else {
    			if (postProcessorAddin.radialBlurZoom != null) {
    				postProcessorAddin.radialBlurZoom.setEnabled(false);
    			}
    		}
    		break;
		}
    }
    
    public String toString() {
		return super.toString();
	}

}
