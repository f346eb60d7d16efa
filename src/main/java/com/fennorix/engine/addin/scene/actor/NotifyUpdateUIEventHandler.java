package com.fennorix.engine.addin.scene.actor;

/**
 * 数据改变后，会调用此逻辑事件给UI界面更新
 */
public interface NotifyUpdateUIEventHandler {
	/**
	 * 通知数据更新到UI，适用于状态、属性、buff等
	 * @param actor
	 * @param type
	 * @param variableId
	 */
	void valueUpdated(Actor actor, byte type, int variableId);
}
