// Stand-in for the host platform (com.fennorix.platform): not part of the engine.
package com.fennorix.platform.spine;

/**
 * 骨骼实例: 记录当前的动画与时间(由 SpineAnimation.logic 设置)
 */
public final class Skeleton {
	private final SpineAnimation data;
	/** 当前动画索引(-1 = 未播放) */
	int animationIndex = -1;
	/** 当前动画内的时间(秒) */
	float time;

	public Skeleton(SpineAnimation data) {
		this.data = data;
	}

	/**
	 * 更新骨骼的世界变换(替身没有骨骼)
	 */
	public void updateWorldTransform() {
	}

	public void dispose() {
	}
}
