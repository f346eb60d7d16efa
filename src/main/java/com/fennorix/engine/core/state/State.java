package com.fennorix.engine.core.state;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.scene.Scene;

/**
 * 游戏状态.
 * <p> init是状态初始化,在状态建立时执行;</p>
 * <p> logic是状态的循环逻辑;</p>
 * <p> paint是对当前场景的绘制,在每一次logic循环事件以后执行;</p>
 * <p> exit是状态中清理的过程,在游戏状态出栈时执行;而游戏状态是运行中只有在栈顶的元素才能执行,并且退出状态时不会立即执行;</p>
 *
 */
public abstract class State implements IDisposable {
	/**
	 * Set only through updateScene, which must receive a non-null scene before the first paint or
	 * logic call.
	 */
	protected Scene scene;
	
	/**
	 * 添加对场景的支持.
	 * @param scene
	 */
	public void updateScene(Scene scene) {
		this.scene = scene;
	}
	
	/**
	 * 在状态入栈时,触发只触发一次的事件.
	 */
	public abstract void init();
	
	/**
	 * logic的每次触发,会影响动画.
	 */
	public abstract void logic();

	/**
	 * Draws the whole scene, so the state itself adds nothing on top.
	 */
	public void paint(IGraphics g) {
		scene.paint(g);
	}
	
	/**
	 * 在状态出栈时,触发只触发一次的事件.
	 */
	public abstract void exit();
}
