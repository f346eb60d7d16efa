package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.BindingActorAICondition;
import com.fennorix.engine.addin.scene.actor.Actor;

import java.io.DataInputStream;

/**
 * 跑完某个动作编号中的某个模板的条件
 */
public class ActionPlayConditionAddin extends BindingActorAICondition
{
	/** 动作是否跑完*/
	private boolean isActionPlayOver;
	
	/**
	 * 检测条件
	 * @param actor 角色
	 * @return 检测结果是否为真
	 */
	protected boolean scan(Actor actor)
	{
		// True when the actor's action-over state equals the configured one, so false here tests
		// that the action is still playing.
		return actor.isActionOver() == isActionPlayOver;
	}
	
	/**
	 * 读取数据
	 * @param dis 流对象
	 * @throws Exception 异常
	 */
	public void read(DataInputStream dis) throws Exception
	{
		// Fields are read in stream order: a short actor id, then a boolean.
		animationId = dis.readShort();
		isActionPlayOver = dis.readBoolean();
	}
	
	/**
	 * 转换为字符串
	 * @return 字符串
	 */
	public String toString()
	{
		return super.toString();
	}
}
