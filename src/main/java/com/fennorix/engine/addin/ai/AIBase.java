/*
 * Shared base for AI rules, conditions and terminals: it resolves a value from a typed data source
 * and finds scene actors by animation id, remembering an id that matched no actor.
 */
package com.fennorix.engine.addin.ai;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.gamedata.GameDataAddin;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;

public abstract class AIBase implements IDisposable {

	/**
	 * Taken from the engine singleton when the object is built, so the game data add-in must exist
	 * before any AI element is created.
	 */
	protected GameDataAddin gamedataAddin = JsGameEngine.getInstance().getGameDataAddin();
	
	private short errorAnimationId;
	
	public void initialize(Actor actor) {
		errorAnimationId = -1;
	}
	
	public void checkError(Actor actor) {
	}
	
	/**
	 * <p>Description: 按数据源读取数值</p> 
	 * @param actor
	 * @param source
	 * @param data
	 * @return
	 */
	
	public int getValue(Actor actor, byte source, short data) {
		// Actor-owned sources go to actor.getData, while system variables, tasks and goods come
		// from game data. Equipment gives 0, and source -1 treats data as a literal, so data 30
		// yields 30. Any other source yields -1.
		switch (source) {
		case Actor.DATA_TYPE_BASEINFO:
		case Actor.DATA_TYPE_PROPERTY:
		case Actor.DATA_TYPE_CUSTOMDATA:
		case Actor.DATA_TYPE_SPECIALDATA:
		case Actor.DATA_TYPE_UNIFIED_CUSTOMDATA:
			return actor.getData(source, data);
		case Actor.DATA_TYPE_SV:
			com.fennorix.engine.addin.gamedata.SystemVariate variate = gamedataAddin.getSystemVariate(data);
			return variate.getValue();
		case Actor.DATA_TYPE_TASK:
			com.fennorix.engine.addin.gamedata.Task task = gamedataAddin.getTask(data); 
			return task.getValue();
		case Actor.DATA_TYPE_GOODS:
			com.fennorix.engine.addin.gamedata.Goods goods = gamedataAddin.getGoods(data);
			return goods.getCount();
		case Actor.DATA_TYPE_EQUIPMENT:
			return 0;
		case -1:
			return data;
		}
		return -1;
	}
	
	/**
	 * 
	 * <p>Description:利用错误动画编号查询出相应的Actor对象
	 * 		  只能返回scene内的actor
	 * 		  若没有查询到将返回null </p> 
	 * @param actor 指定的对象
	 * @param animationId 返回的对象的动画编号
	 * @return 查询结果
	 */
	
	public Actor getActor(Actor actor, short animationId) {
		// An id of -1, or the actor's own animation id, returns null without searching or
		// recording an error. Otherwise the first scene source actor with that id wins.
		if (animationId == -1 || actor.baseInfos[Actor.BASEINFO_ANIMATION_ID] == animationId) {
			return null;
		}
		for (Actor target : actor.getScene().getSrcActors()) {
			if (target.baseInfos[Actor.BASEINFO_ANIMATION_ID] == animationId) {
				return target;
			}
		}
		this.errorAnimationId = animationId;
		return null;
	}
	
	/**
	 * 
	 * <p>Description:利用源类型以及错误动画编号查询出相应的Actor对象
	 * 		  只能返回scene内的actor
	 * 		  若没有查询到将返回null </p> 
	 * @param actor 指定的对象
	 * @param animationId 返回的对象的动画编号
	 * @param sourceType 指定的源类型
	 * @return 查询结果
	 */
	
	public Actor getActor(Actor actor, short animationId, byte sourceType) {
		// Only actor-data source types can name an actor; any other source gives null.
		switch (sourceType) {
		case Actor.DATA_TYPE_BASEINFO:
		case Actor.DATA_TYPE_PROPERTY:
		case Actor.DATA_TYPE_CUSTOMDATA:
		case Actor.DATA_TYPE_SPECIALDATA:
		case Actor.DATA_TYPE_UNIFIED_CUSTOMDATA:
			return this.getActor(actor, animationId);
		default:
			return null;
		}
	}

	@Override
	public void dispose() {

	}
}
