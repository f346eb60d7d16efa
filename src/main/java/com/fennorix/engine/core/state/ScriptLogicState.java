/*
 * Runs per-actor script logic and counts down until every logic has finished. setScriptLogics must
 * run first: it sets the pending count and initializes each logic whose actor has FLAG_DO_LOGIC
 * with that actor and the shared callback. doScriptlogic is then called each frame and steps the
 * active actors, particles, camera and draw info until the count reaches zero.
 */
package com.fennorix.engine.core.state;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.ActorList;
import com.fennorix.engine.addin.scene.actor.SystemActor;
import com.fennorix.engine.addin.script.ScriptLogic;

/**
 * 这个验证,事先检验了所有演出角色是否已经初始化.
 *
 */
public abstract class ScriptLogicState extends ScriptRunState {
	
	/**
	 * Shared by every logic this state initializes; each over() call lowers logicCount by one.
	 */
	private ScriptLogic.Callback callback = new ScriptLogic.Callback() {
		
		@Override
		public void over() {
			logicCount--;
		}
	};
	
	/** 与剧本演出有接触的角色未初始化的数量. */
	private int logicCount;
	
	/**
	 * 设置剧本演出逻辑.
	 * @param logics 剧本演出逻辑
	 */
	public void setScriptLogics(ScriptLogic[] logics) {
		
		//在'准备'剧本演出逻辑时,发现了场景中的核心角色并没有初始化...
		//虽然在'演出'剧本前,已经加载并初始化了所有的角色,
		//但由于角色分页所以这里需要对剧本逻辑中所有角色的初始化情况进行检验.
		logicCount = logics.length;
		
		for(ScriptLogic logic : logics) {
			Actor actor = scene.getActor(scriptAddin.getReplaceActorID(logic.actorId));
			
			//未初始化的角色,将直接跳过演出.
			//由于之前已经将所有场景角色都初始化了,
			//所以发现了一个没有初始化的角色,等同于场景中不在场的角色.
			if(actor.checkFlag(Actor.FLAG_DO_LOGIC))
				logic.initialize(actor, callback);
			else
				logicCount--;
		}
	}
	
	/**
	 * 执行剧本演出逻辑.<br>
	 * 逐帧无限调用.
	 * @return 若没有剧本演出逻辑可以执行,则返回false
	 */
	public boolean doScriptlogic() {
		
		// Returns false once every logic has finished or been skipped, or when the scene is gone;
		// for example, three logics with one skipped actor stop after two over() calls.
		if(logicCount <= 0 || scene.isDisposed()) return false;
		
		scene.updateActivateActors();
		
		int activateActorsCount = scene.getActivateActorsCount();
		
		ActorList activateActors = scene.getActivateActors();
		
		for(int i = 0; i < activateActorsCount; i++) {
			Actor actor = (Actor) activateActors.get(i);
			
			if(actor instanceof SystemActor) {
				
			} else {
				if(actor.checkFlag(Actor.FLAG_VISIBLE) && (actor.checkFlag(Actor.FLAG_IN_SCRIPT) || !actor.checkStateFlag(Actor.STATE_FLAG_IGNORE_ANIMATION_INSCRIPT)))
					actor.updateAnimation();
			}
			
			actor.doScriptLogic();
		}
		
		scene.particlesLogic();
		
		scene.adjustCameraXY();
		scene.updateDrawItemInfo();
		
		return true;
	}

	@Override
	public void dispose() {
		super.dispose();
		callback = null;
	}
}
