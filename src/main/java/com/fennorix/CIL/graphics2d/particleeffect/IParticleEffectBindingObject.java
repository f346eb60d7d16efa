/*
 * Supplies the position an attached particle effect follows: local and on-screen coordinates as
 * shorts, plus the horizontal flip state.
 */
package com.fennorix.CIL.graphics2d.particleeffect;

/**
 * 可绑定粒子特效的对象(角色、界面控件)
 */
public interface IParticleEffectBindingObject {
	public short getX();

	public short getY();

	/** 屏幕上的x坐标 */
	public short getXOnScreen();

	/** 屏幕上的y坐标 */
	public short getYOnScreen();

	/** 是否水平翻转 */
	public boolean flipX();
}
