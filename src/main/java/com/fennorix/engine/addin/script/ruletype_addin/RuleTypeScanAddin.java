/*
 * Decides whether a script rule attached to an actor should fire now by mapping an integer rule
 * type to a check on the actor's scene: hero nearby, hero nearby with Enter pressed, hero not
 * nearby, or unconditional. scan treats the holder as an Actor and asks its Scene; types 2 and 3
 * have no case here and yield false.
 */
package com.fennorix.engine.addin.script.ruletype_addin;

import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.IRuleTypeScanAddin;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.operate.Key;
import com.fennorix.engine.operate.MultiKeys;

public class RuleTypeScanAddin implements IRuleTypeScanAddin 
{
	/** 히어로가 엑터에 근접했을때 룰을 실행하는 타입. */
	private static final int RULE_TYPE_HERO_NEAR_ACTOR = 0;
	
	/** 히어로가 엑터에 근접해서 키를 눌렀을때 룰을 실행하는 타입. */
	private static final int RULE_TYPE_HERO_SAYTO_ACTOR = 1;
	
	/** 액터와의 싸움에서 승리했을때 실행하는 타입. */
	private static final int RULE_TYPE_ACTOR_FIGHT_WIN = 2;
	
	/** 액터와의 싸움에서 패배했을때 실행하는 타입. */
	private static final int RULE_TYPE_ACTOR_FIGHT_FAILED = 3;
	
	private static final int RULE_TYPE_UNCONDITIONAL_RUN = 4;
	
	private static final int RULE_TYPE_HERO_LEAVE_ACTOR = 5;
	
	public RuleTypeScanAddin() 
	{
		
	}
	
	public boolean scan(int ruleType, ScriptHolder holder)
	{
		// The holder must be an Actor; any other ScriptHolder makes this cast throw
		// ClassCastException.
		Actor actor = (Actor)holder;
		Scene scene = actor.getScene();
		
		switch (ruleType)
		{
			case RULE_TYPE_HERO_NEAR_ACTOR:
				return scene.heroIsNear(actor);
			case RULE_TYPE_HERO_SAYTO_ACTOR:
				// The key state is checked before proximity, and && skips the scene query whenever
				// Enter is not down.
				return MultiKeys.isKeyPressed(Key.GK_ENTER) && scene.heroIsNear(actor);
			case RULE_TYPE_UNCONDITIONAL_RUN:
				return true;
			case RULE_TYPE_HERO_LEAVE_ACTOR:
				return !scene.heroIsNear(actor);
		}
		
		return false;
	}
}
