/*
 * Creates script condition and conduct addins on demand from a numeric id, by reflection. Each id
 * is simply an index into one of two class tables, one for conditions and one for conducts. Every
 * call returns a new instance of the class at that index. Reflection failures are printed and
 * turned into a null result, while an id outside a table propagates as an exception. dispose
 * clears both tables, so neither create method can be used afterwards.
 */
package com.fennorix.engine.factory;

import com.fennorix.engine.addin.script.AbstractCondition;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.IScriptAddinFactory;
import com.fennorix.engine.addin.script.condition_addin.ActorBaseInfoConditionAddin;
import com.fennorix.engine.addin.script.condition_addin.ActorBaseInfoFlagConditionAddin;
import com.fennorix.engine.addin.script.condition_addin.ActorCompareConditionAddin;
import com.fennorix.engine.addin.script.condition_addin.ActorCustomDataConditionAddin;
import com.fennorix.engine.addin.script.condition_addin.ActorDataCalculateConditionAddin;
import com.fennorix.engine.addin.script.condition_addin.ActorNearActorConditionAddin;
import com.fennorix.engine.addin.script.condition_addin.ActorPropertyConditionAddin;
import com.fennorix.engine.addin.script.condition_addin.ActorStateConditionAddin;
import com.fennorix.engine.addin.script.condition_addin.ActorTouchConditionAddin;
import com.fennorix.engine.addin.script.condition_addin.ActorUnifiedCustomDataConditionAddin;
import com.fennorix.engine.addin.script.condition_addin.GoodsConditionAddin;
import com.fennorix.engine.addin.script.condition_addin.KeyConditionAddin;
import com.fennorix.engine.addin.script.condition_addin.SelectiveDialogueConditionAddin;
import com.fennorix.engine.addin.script.condition_addin.SystemVariateConditionAddin;
import com.fennorix.engine.addin.script.condition_addin.TaskConditionAddin;
import com.fennorix.engine.addin.script.conduct_addin.ActorBaseInfoAddin;
import com.fennorix.engine.addin.script.conduct_addin.ActorCustomDataAddin;
import com.fennorix.engine.addin.script.conduct_addin.ActorDataCalculateAddin;
import com.fennorix.engine.addin.script.conduct_addin.ActorPropertyAddin;
import com.fennorix.engine.addin.script.conduct_addin.ActorSpecialDataAddin;
import com.fennorix.engine.addin.script.conduct_addin.ActorUnifiedCustomDataAddin;
import com.fennorix.engine.addin.script.conduct_addin.AddActorAddin;
import com.fennorix.engine.addin.script.conduct_addin.AddEquipAddin;
import com.fennorix.engine.addin.script.conduct_addin.AddGoodsAddin;
import com.fennorix.engine.addin.script.conduct_addin.AddSkillAddin;
import com.fennorix.engine.addin.script.conduct_addin.BaseInfoFlagAddin;
import com.fennorix.engine.addin.script.conduct_addin.BindingActorAddin;
import com.fennorix.engine.addin.script.conduct_addin.CameraAutoMoveAddin;
import com.fennorix.engine.addin.script.conduct_addin.CameraFollowAddin;
import com.fennorix.engine.addin.script.conduct_addin.CameraMoveToActorAddin;
import com.fennorix.engine.addin.script.conduct_addin.CameraMoveToPointAddin;
import com.fennorix.engine.addin.script.conduct_addin.CameraZoomAddin;
import com.fennorix.engine.addin.script.conduct_addin.CarmeraControlAddin;
import com.fennorix.engine.addin.script.conduct_addin.DoActionAddin;
import com.fennorix.engine.addin.script.conduct_addin.DoDelayAddin;
import com.fennorix.engine.addin.script.conduct_addin.DoDialogAddin;
import com.fennorix.engine.addin.script.conduct_addin.DoSelectiveDialogueAddin;
import com.fennorix.engine.addin.script.conduct_addin.DoubleActorDataCalculateAddin;
import com.fennorix.engine.addin.script.conduct_addin.ExecuteGuideAddin;
import com.fennorix.engine.addin.script.conduct_addin.InvokeFunctionAddin;
import com.fennorix.engine.addin.script.conduct_addin.LockCameraAddin;
import com.fennorix.engine.addin.script.conduct_addin.ModifyCameraExtensionAddin;
import com.fennorix.engine.addin.script.conduct_addin.MoveActorAddin;
import com.fennorix.engine.addin.script.conduct_addin.NotifyUpdateUIAddin;
import com.fennorix.engine.addin.script.conduct_addin.PlayMusicAddin;
import com.fennorix.engine.addin.script.conduct_addin.PostProcessorBloomAddin;
import com.fennorix.engine.addin.script.conduct_addin.PostProcessorCrtMonitorAddin;
import com.fennorix.engine.addin.script.conduct_addin.PostProcessorCurvatureAddin;
import com.fennorix.engine.addin.script.conduct_addin.RemoveActorAddin;
import com.fennorix.engine.addin.script.conduct_addin.ReplaceAnimationAddin;
import com.fennorix.engine.addin.script.conduct_addin.ReplaceMLGAddin;
import com.fennorix.engine.addin.script.conduct_addin.SaveAddin;
import com.fennorix.engine.addin.script.conduct_addin.SceneColorationAddin;
import com.fennorix.engine.addin.script.conduct_addin.SetActorNameAddin;
import com.fennorix.engine.addin.script.conduct_addin.SetActorScaleAddin;
import com.fennorix.engine.addin.script.conduct_addin.SetActorStateAddin;
import com.fennorix.engine.addin.script.conduct_addin.SetFpsAddin;
import com.fennorix.engine.addin.script.conduct_addin.SetGravitySystemAddin;
import com.fennorix.engine.addin.script.conduct_addin.SetSystemVariateAddin;
import com.fennorix.engine.addin.script.conduct_addin.SetTaskValueAddin;
import com.fennorix.engine.addin.script.conduct_addin.ShoppingAddin;
import com.fennorix.engine.addin.script.conduct_addin.StatisticalDataAddin;
import com.fennorix.engine.addin.script.conduct_addin.StopPlayMusicAddin;
import com.fennorix.engine.addin.script.conduct_addin.SwitchSceneAddin;
import com.fennorix.engine.addin.script.conduct_addin.SwitchUIAddin;

/**
 * 脚本动作组件工厂
 */
public class ScriptAddinFactory implements IScriptAddinFactory {

	/**
	 * Condition ids are positions in this table, 0 through 14; for example, id 10 selects
	 * KeyConditionAddin. Appending a class keeps existing ids stable, but inserting or reordering
	 * changes which class an existing id selects.
	 */
	private Class[] conditionAddinsClass = { TaskConditionAddin.class,//任务
			SystemVariateConditionAddin.class,//系统变量(标识)
			GoodsConditionAddin.class,//检测物品
			ActorBaseInfoConditionAddin.class,//角色基本信息
			ActorBaseInfoFlagConditionAddin.class,//角色基本信息标识
			ActorPropertyConditionAddin.class,//角色属性
			ActorCustomDataConditionAddin.class,//角色自定义变量(数字/字符串)
			ActorStateConditionAddin.class,//角色状态
			ActorNearActorConditionAddin.class,//角色是否接近
			SelectiveDialogueConditionAddin.class,//检测选择是否符合
			KeyConditionAddin.class,//按键状态(开/关)
			ActorCompareConditionAddin.class,//角色数据比较
			ActorDataCalculateConditionAddin.class,//角色数据运算条件
			ActorTouchConditionAddin.class,//角色碰撞条件
			ActorUnifiedCustomDataConditionAddin.class
	};

	/**
	 * Conduct ids are positions in this table, 0 through 49, counted separately from the condition
	 * table. For example, id 12 selects SwitchSceneAddin here, while the same number 12 in the
	 * condition table means ActorDataCalculateConditionAddin. As with conditions, only appending
	 * leaves existing ids unchanged.
	 */
	private Class[] conductAddinsClass = {
			   MoveActorAddin.class,//移动角色
			   AddActorAddin.class,//添加角色
			   RemoveActorAddin.class,//删除角色
			   DoActionAddin.class,//执行动作
			   ActorSpecialDataAddin.class,//角色专有数据
			   ActorPropertyAddin.class,//修改角色属性
			   ActorCustomDataAddin.class,//修改角色自定义变量(数字/字符串)
			   SetActorStateAddin.class,//设置角色状态
			   SetTaskValueAddin.class,//设置任务
			   SetSystemVariateAddin.class,//设置系统变量
			   ExecuteGuideAddin.class,//执行新手指引
			   StatisticalDataAddin.class,//保存统计信息
			   SwitchSceneAddin.class,//切换场景
			   CameraMoveToPointAddin.class,//摄像机移动到定点
			   CameraMoveToActorAddin.class,//摄像机移动到角色
			   CameraFollowAddin.class,//摄像机跟随设置
			   CarmeraControlAddin.class,//摄像机控制-停止/开始
			   CameraAutoMoveAddin.class,//摄像机自动移动-停止/开始
			   DoDialogAddin.class, //执行简单对话
			   DoSelectiveDialogueAddin.class,//执行选择对话
			   AddGoodsAddin.class,//添加物品
			   AddEquipAddin.class,//添加装备
			   AddSkillAddin.class,//添加技能
			   ShoppingAddin.class,//商店购买
			   PlayMusicAddin.class,//播放音乐
			   StopPlayMusicAddin.class,//停止音乐
			   SaveAddin.class,//保存游戏
			   ReplaceAnimationAddin.class,//更换动画
			   SwitchUIAddin.class,//切换场景界面
			   SceneColorationAddin.class,//场景渲染控制
			   BaseInfoFlagAddin.class,//主脚本标识
			   SetFpsAddin.class,//设置fps
			   SetGravitySystemAddin.class,//设置重力系统
			   NotifyUpdateUIAddin.class,//通知更新渲染相关UI
			   LockCameraAddin.class,//摄像机移动锁定/解锁
			   DoubleActorDataCalculateAddin.class,//双角色数据运算
			   ActorDataCalculateAddin.class,//角色数据运算
			   InvokeFunctionAddin.class,//调用function
			   CameraZoomAddin.class,//摄像机缩放
			   ActorBaseInfoAddin.class,//角色类型设置
			   ModifyCameraExtensionAddin.class,//摄像扩展设置
			   PostProcessorBloomAddin.class,//添加像素bloom
			   DoDelayAddin.class,//延时执行
			   SetActorNameAddin.class,//设置角色名称
			   ReplaceMLGAddin.class,//设置多语言文本
			   PostProcessorCrtMonitorAddin.class,//添加CRT Monitor
			   PostProcessorCurvatureAddin.class,//添加Curvature
			   BindingActorAddin.class,//绑定角色
			   ActorUnifiedCustomDataAddin.class,//修改角色统一自定义变量
			   SetActorScaleAddin.class//设置角色的缩放
	};

	/**
	 * 条件执行动作
	 * @param conditionId index of addin id
	 * @return Addin Instance
	 */
	public AbstractCondition createConditionAddin(int conditionId) {
		// The id is used directly as an array index with no range check; for example,
		// createConditionAddin(3) reads ActorBaseInfoConditionAddin. A negative id, or one of 15
		// or more, throws ArrayIndexOutOfBoundsException, and after dispose the null table makes
		// this throw NullPointerException.
		Class conditionClass = conditionAddinsClass[conditionId];
		try {
			// newInstance runs the class's public no-argument constructor, and the cast relies on
			// every listed class extending AbstractCondition. An exception thrown inside the
			// constructor itself is not caught by the two handlers below.
			return (AbstractCondition)conditionClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// This is reached only after one of the two reflection exceptions was caught and printed,
		// so callers must treat null as a failed creation.
		return null;
	}

	/**
	 * 具体执行动作
	 * @param conductId Type for Conduct id
	 * @return Addin Instance, or null if it could not be created
	 */
	public AbstractConduct createConductAddin(int conductId) {
		// Follows the same indexing rule as createConditionAddin, but against the conduct table:
		// valid ids are 0 through 49, and 50 or any negative id throws
		// ArrayIndexOutOfBoundsException.
		Class conductClass = conductAddinsClass[conductId];
		try {
			// The cast relies on every conduct class extending AbstractConduct. Each call yields a
			// separate object, so two requests for id 24 return two distinct PlayMusicAddin
			// instances.
			return (AbstractConduct)conductClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Null here means InstantiationException or IllegalAccessException was caught and printed
		// above.
		return null;
	}

	/**
	 * 清理
	 */
	public void dispose() {
		// Both tables become null together, so any later create call throws NullPointerException
		// instead of returning null.
		conditionAddinsClass = null;
		conductAddinsClass = null;
	}
}
