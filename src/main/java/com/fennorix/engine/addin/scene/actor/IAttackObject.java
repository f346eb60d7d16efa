package com.fennorix.engine.addin.scene.actor;

import com.fennorix.CIL.system.IDisposable;

/**
 * 攻击对象
 */
public interface IAttackObject extends IDisposable {
	/**
	 * 获取属性，由实现类解析
	 * @param property 属性名称，（技能系数从实现类中获取）
	 * @return 属性值
	 */
	public int getAttackPropertyWithSkill(int property);
}
