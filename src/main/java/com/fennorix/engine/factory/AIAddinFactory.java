/*
 * Turns numeric indices into new AI condition and terminal objects by looking up a class in one of
 * two fixed arrays and instantiating it reflectively. createConditionAddin reads
 * conditionAddinsClass and createTerminalAddin reads terminalAddinsClass; each call returns a
 * fresh object, and nothing is cached or shared between calls. A class's position in its array is
 * its index, so the order of both arrays is part of the contract with whatever supplies the
 * indices. dispose clears both arrays, after which either create method fails.
 */
package com.fennorix.engine.factory;

import com.fennorix.engine.addin.ai.AICondition;
import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.ai.IAIAddinFactory;
import com.fennorix.engine.addin.ai.condition_addin.ActionPlayConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.ActorBindingConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.ActorCompareConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.ActorDataCalculateConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.ActorTouchConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.BaseInfoConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.BaseInfoFlagConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.CloneableConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.CollisionConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.CurHeroConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.CustomDataConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.DataLayerAssignXYConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.DataLayerOffsetXYConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.FpsConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.FrameFlagConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.GravityStateConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.JoystickConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.KeyConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.PathMoveConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.PropertyConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.RandomConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.RectangleConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.SceneIdConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.SpecialDataConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.StateConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.SystemVariateConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.TilePreciseCollisionConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.TileRectangleCollisionConditionAddin;
import com.fennorix.engine.addin.ai.condition_addin.UnifiedCustomDataConditionAddin;
import com.fennorix.engine.addin.ai.terminal_addin.ActorDataCalculateTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.ActorShaderTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.ActorTipsTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.AddBuffTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.AddGoodsEquipmentTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.AttackFlagTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.AvoidAttackActorTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.BaseInfoFlagTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.BaseInfoTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.CameraZoomTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.ClearCloneActorTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.ClearParticlesTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.ClearReplaceActorTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.CloneActorTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.CloseParticleEffectTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.CustomDataTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.DataLayerRandomAccessTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.DoAttackTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.DoBindingActorTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.DoLinearMoveTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.DoMoveByJoystickTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.DoMoveTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.DoPathMoveTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.DoRecoverTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.DoubleActorDataCalculateTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.EmittedParticleEffectTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.EmittedParticlesTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.InvokeFunctionTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.LevelUpTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.MoveByTouchAddin;
import com.fennorix.engine.addin.ai.terminal_addin.NotifyUpdateUITerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.PlaySoundTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.PropertyTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.RemoveBuffTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.RemoveContinuousAttackTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.ReplaceActorTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.ReplaceAnimationTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.ReplaceMLGTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.ResetActionPlayTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.SceneColorationTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.SetActorFrameDelayTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.SetActorScaleTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.SetCurHeroTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.SetFaceDirectionTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.SetFpsTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.SetJumpTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.SetPathTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.SetStateTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.SetXYByCameraTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.ShowTipsTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.SpecialDataTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.SwitchUITerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.SystemVariateTerminalAddin;
import com.fennorix.engine.addin.ai.terminal_addin.UnifiedCustomDataTerminalAddin;

/**
 * Holds no state apart from the two class tables; instantiation failures are printed and turned
 * into null, while bad indices surface as exceptions.
 */
public class AIAddinFactory implements IAIAddinFactory {

	/**
	 * Condition classes by index: there are 29 entries, so valid indices are 0 to 28, with
	 * KeyConditionAddin at 0, RectangleConditionAddin at 7 and UnifiedCustomDataConditionAddin at
	 * 28. Adding a class at the end keeps all existing indices; inserting or reordering shifts
	 * every later entry, so an index such as 9 would then create a different condition. Every
	 * class here needs a public no-argument constructor and must be an AICondition for the cast to
	 * succeed.
	 */
	private Class[] conditionAddinsClass = {
			KeyConditionAddin.class,
			BaseInfoConditionAddin.class,
			BaseInfoFlagConditionAddin.class, PropertyConditionAddin.class, CustomDataConditionAddin.class, StateConditionAddin.class, ActionPlayConditionAddin.class,
			RectangleConditionAddin.class, CollisionConditionAddin.class,
			ActorCompareConditionAddin.class,
			ActorDataCalculateConditionAddin.class,
			RandomConditionAddin.class,
			SystemVariateConditionAddin.class,
			PathMoveConditionAddin.class,
			DataLayerOffsetXYConditionAddin.class, DataLayerAssignXYConditionAddin.class,
			CloneableConditionAddin.class,
			TileRectangleCollisionConditionAddin.class,
			ActorTouchConditionAddin.class,
			GravityStateConditionAddin.class,
			SpecialDataConditionAddin.class,
			JoystickConditionAddin.class,
			FrameFlagConditionAddin.class,
			FpsConditionAddin.class, ActorBindingConditionAddin.class,
			
			CurHeroConditionAddin.class,
			TilePreciseCollisionConditionAddin.class,
			SceneIdConditionAddin.class,
			
			//将CustomData 与 JS全局变量 : Scene, SceneGlobal, System Global进行统一管理.
			UnifiedCustomDataConditionAddin.class
	};
	
	/**
	 * Terminal classes by index: there are 54 entries, so valid indices are 0 to 53, with
	 * DoMoveTerminalAddin at 0, SwitchUITerminalAddin at 20 and SetActorScaleTerminalAddin at 53.
	 * The same ordering rule holds: append new terminals after SetActorScaleTerminalAddin, because
	 * inserting one earlier moves every following index by one. The two tables are indexed
	 * separately, so index 4 names CustomDataConditionAddin in one and CustomDataTerminalAddin in
	 * the other, while index 2 is BaseInfoFlagConditionAddin in one and BaseInfoTerminalAddin in
	 * the other.
	 */
	private Class[] terminalAddinsClass = {
			DoMoveTerminalAddin.class,
			SetStateTerminalAddin.class,
			BaseInfoTerminalAddin.class,
			BaseInfoFlagTerminalAddin.class, CustomDataTerminalAddin.class, PropertyTerminalAddin.class,
			DoAttackTerminalAddin.class,
			SetFaceDirectionTerminalAddin.class,
			LevelUpTerminalAddin.class,
			ActorDataCalculateTerminalAddin.class,
			DoubleActorDataCalculateTerminalAddin.class,
			ResetActionPlayTerminalAddin.class,
			ReplaceActorTerminalAddin.class,
			SystemVariateTerminalAddin.class,
			SetXYByCameraTerminalAddin.class,
			SetPathTerminalAddin.class,
			DoPathMoveTerminalAddin.class,
			EmittedParticlesTerminalAddin.class,
			ClearParticlesTerminalAddin.class,
			MoveByTouchAddin.class, SwitchUITerminalAddin.class,

			SceneColorationTerminalAddin.class, SetFpsTerminalAddin.class,

			SetJumpTerminalAddin.class,
			NotifyUpdateUITerminalAddin.class,
			
			CloneActorTerminalAddin.class, ClearCloneActorTerminalAddin.class,
			
			ReplaceAnimationTerminalAddin.class,
			
			ShowTipsTerminalAddin.class,
			
			InvokeFunctionTerminalAddin.class,
			
			CameraZoomTerminalAddin.class,
			
			SpecialDataTerminalAddin.class,
			
			AddGoodsEquipmentTerminalAddin.class,
			
			PlaySoundTerminalAddin.class, ActorShaderTerminalAddin.class, DoLinearMoveTerminalAddin.class,
			
			DoMoveByJoystickTerminalAddin.class, ClearReplaceActorTerminalAddin.class, DoRecoverTerminalAddin.class, ReplaceMLGTerminalAddin.class,
			
			EmittedParticleEffectTerminalAddin.class, CloseParticleEffectTerminalAddin.class,
			
			DataLayerRandomAccessTerminalAddin.class,
			
			ActorTipsTerminalAddin.class,
			AvoidAttackActorTerminalAddin.class,
			DoBindingActorTerminalAddin.class,
			SetCurHeroTerminalAddin.class,
			SetActorFrameDelayTerminalAddin.class,
			AttackFlagTerminalAddin.class,
			
			UnifiedCustomDataTerminalAddin.class, AddBuffTerminalAddin.class,
			RemoveBuffTerminalAddin.class, RemoveContinuousAttackTerminalAddin.class,
			
			SetActorScaleTerminalAddin.class
	};
	
	@Override
	public AICondition createConditionAddin(int index) {
		// The lookup sits outside the try, so a negative index or one of 29 or more throws
		// ArrayIndexOutOfBoundsException to the caller, and a call after dispose throws
		// NullPointerException; neither is turned into null.
		Class addinClass = conditionAddinsClass[index];
		
		try {
			// Class.newInstance runs the no-argument constructor on every call, so two calls with
			// the same index return distinct objects. A constructor that throws, a missing or
			// inaccessible constructor, and a class that is not an AICondition all end in the
			// catch below.
			return (AICondition) addinClass.newInstance();
		} catch (Exception e) {
			// The failure is only printed; the method then falls through to return null, so
			// callers must handle a null condition.
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public AITerminal createTerminalAddin(int index) {
		// Same lookup as for conditions: index 0 gives a new DoMoveTerminalAddin, index 53 a new
		// SetActorScaleTerminalAddin, and index 54 throws ArrayIndexOutOfBoundsException before
		// the try is reached.
		Class addinClass = terminalAddinsClass[index];
		
		try {
			// Any Exception during construction or during the cast to AITerminal is printed, and
			// the method returns null instead.
			return (AITerminal) addinClass.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public void dispose() {
		// Once these are cleared, both create methods throw NullPointerException at the array
		// read, so dispose must come after the last addin has been created.
		conditionAddinsClass = null;
		terminalAddinsClass = null;
	}

}
