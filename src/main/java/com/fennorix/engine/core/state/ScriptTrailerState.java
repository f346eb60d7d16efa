/*
 * Script state for trailer playback, whose logic and dispose do nothing.
 */
package com.fennorix.engine.core.state;

/**
 * 
 * 主要是给出一个片尾演出过程中的状态监听.<br>
 * 因为片尾演出可以展示角色,但不可以有控制.<br>
 *
 */
public class ScriptTrailerState extends ScriptRunState {
	
	@Override
	public void logic() {
		//什么也不需要做.
	}

	@Override
	public void dispose() {
		
	}
}
