package com.fennorix.engine.addin.scene.actor;

import com.fennorix.engine.addin.scene.SceneAddin;

/**
 * 角色创建工厂，由外部实现具体的角色创建
 */
public interface IActorFactory {
	/**
	 * 创建角色对象
	 * @param gamedataAddin
	 * @param actorConfigBelongTo
	 * @param actorConfigID
	 * @return
	 */
	Actor createActor(SceneAddin gamedataAddin, 
			short actorConfigBelongTo, short actorConfigID);
	/**
	 * 调用方法
	 * @param funcID
	 * @param args
	 * @return
	 */
	Object invokeFunction(int funcID, Object ... args);
}
