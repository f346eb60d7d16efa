/*
 * Serialises AI debug data for one actor into a length-prefixed byte record. The record holds a
 * header naming the rule or element, the executed flags of every rule, condition and terminal of
 * the actor's AI, and a snapshot of the scene's actors plus global game data. Subclasses supply
 * the header through writeDebugMessage. getAllMessage fixes the order as header, executed table,
 * then game snapshot, and a reader must follow that order field by field.
 */
package com.fennorix.engine.addin.ai;

import com.fennorix.engine.addin.gamedata.GameDataAddin;
import com.fennorix.engine.addin.gamedata.Goods;
import com.fennorix.engine.addin.gamedata.IData;
import com.fennorix.engine.addin.gamedata.SystemVariate;
import com.fennorix.engine.addin.gamedata.Task;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.io.LEDataInputStream;
import com.fennorix.framework.io.LEDataOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public abstract class AIDebugger extends AIBase {

	private boolean hasBreakpoint;
	private boolean isOnBreakpoint;
	private boolean receiveContinue;
	private boolean isSingleStepDebug;
	private short breakpointDelay;
	private short delayIndex;
	private boolean beExecuted;
	
	/**
	 * Header for a rule: flag byte, ai id, rule id, current scene id narrowed to a short, and the
	 * actor's id.
	 */
	public void writeDebugMessage(LEDataOutputStream os, Actor actor, byte debugFlag, short aiId, short ruleId) throws IOException {
		os.writeByte(debugFlag);
		os.writeShort(aiId);
		os.writeShort(ruleId);
		os.writeShort((short) JsGameEngine.getInstance().getSceneAddin().getCurSceneId());
		os.writeShort(actor.baseInfos[Actor.BASEINFO_ACTOR_ID]);
	}

	/**
	 * Same header with the condition or terminal id inserted after the rule id.
	 */
	public void writeDebugMessage(LEDataOutputStream os, Actor actor, byte debugFlag, short aiId, short ruleId, short id) throws IOException {
		os.writeByte(debugFlag);
		os.writeShort(aiId);
		os.writeShort(ruleId);
		os.writeShort(id);
		os.writeShort((short) JsGameEngine.getInstance().getSceneAddin().getCurSceneId());
		os.writeShort(actor.baseInfos[Actor.BASEINFO_ACTOR_ID]);
	}
	
	public abstract void writeDebugMessage(LEDataOutputStream os, Actor actor) throws IOException;
	
	/**
	 * 
	 * <p>Description:写入是否被执行 </p> 
	 * @param os
	 * @throws IOException
	 */
	
	public void writeExecuted(LEDataOutputStream os) throws IOException {
		// Writes one boolean; AIRule overrides this to append its conditions' and terminals'
		// flags.
		os.writeBoolean(beExecuted);
	}
	
	/**
	 * 
	 * <p>Description: 生成带长度前缀的完整调试数据</p> 
	 * @param actor
	 */

	private byte[] getAllMessage(Actor actor) throws Exception {
		// The body is built first so its size is known. The prefix comes from getIntBuf, so a
		// 100-byte body gives a result of the prefix length plus 100.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		LEDataOutputStream os = new LEDataOutputStream(bos);
		this.writeDebugMessage(os, actor);
		writeExecutedMessage(os, actor.getAI());
		writeGameMessage(os, actor);
		byte buf[] = bos.toByteArray();
		byte[] length = LEDataOutputStream.getIntBuf(buf.length);
		byte[] result = new byte[length.length + buf.length];
		System.arraycopy(length, 0, result, 0, length.length);
		System.arraycopy(buf, 0, result, length.length, buf.length);
		buf = null;
		os.close();
		os = null;
		bos.close();
		bos = null;
		length = null;
		return result;
	}
	
	private void sendMessage(Actor actor) {
	}

	public void readMessage(LEDataInputStream dis) throws Exception {
	}
	
	public final void doDebug(Actor actor) {
	}

	/**
	 * 
	 * <p>Description:重置是否执行标记为false </p> 
	 */
	
	public void resetBeExecuted() {
		this.beExecuted = false;
	}
	
	public void stopDebug() {
	}
	
	/**
	 * A null AI writes nothing, not even the flag, so the next byte a reader sees is then the game
	 * flag.
	 */
	private void writeExecutedMessage(LEDataOutputStream os, AI ai) throws IOException {
		if (ai != null) {
			//writeByByte
			os.writeByte(AIDebugParser.DEBUG_FLAG_AI_EXECUTED);
			AIRule[] rules = ai.getAIRules();
			//ruleNum
			os.writeShort(rules.length);
			for (AIRule rule : rules) {
				rule.writeExecuted(os);
			}
		}
	}
	
	private void writeGameMessage(LEDataOutputStream os, Actor actor) throws IOException {
		os.writeByte(AIDebugParser.DEBUG_FLAG_GAME);
		Scene scene = actor.getScene();
		// The scene id is written as an int here, while the headers narrow it to a short.
		os.writeInt(scene.getSceneAddin().getCurSceneId());
		ArrayList<Actor> actors = scene.getActors();
		// Each actor entry holds its parent id, clear state, base infos, nine extra base values,
		// properties, custom data, unified custom data, special data, vertical speed, gravity
		// state, avoided attacker ids, attack flag and bound object ids.
		os.writeShort(actors.size());
		//写入Actor信息
		for (Actor sceneActor : actors) {
			os.writeShort(sceneActor.parentActorId);
			os.writeBoolean(sceneActor.isClear());
			//writeBaseInfo
			os.writeByte((byte)sceneActor.baseInfos.length);
			for (short value : sceneActor.baseInfos) {
				os.writeShort(value);
			}
			//数据ID从17~25
			os.writeByte(9);
			// The loop covers ids 17 to 25, which is nine values and matches the count byte
			// written above.
			for (int i = 17; i < 26; i++) {
				os.writeShort((short) sceneActor.getData(Actor.DATA_TYPE_BASEINFO, i));
			}
			if (sceneActor.properties != null) {
				os.writeByte((byte)sceneActor.properties.length);
				for (int value : sceneActor.properties) {
					os.writeInt(value);
				}
			} else {
				os.writeByte(0);
			}
			//CustomData
			if (sceneActor.customDatas != null) {
				os.writeShort(sceneActor.customDatas.length);
				for (int value : sceneActor.customDatas) {
					os.writeInt(value);
				}
			} else {
				os.writeShort(0);
			}
		
			if (sceneActor.unifiedCustomDatas != null) {
				os.writeShort(sceneActor.unifiedCustomDatas.length);
				for (int value : sceneActor.unifiedCustomDatas) {
					os.writeInt(value);
				}
			} else {
				os.writeShort(0);
			}
			
			
			//writeSpecialData
			//writeByByte
			os.writeByte(Actor.SPECIALDATA_LENGTH);
			for (int i = 0; i < Actor.SPECIALDATA_LENGTH; i++) {
				os.writeInt(sceneActor.getSpecialData(i));
			}
			//writeVSpeed
			os.writeFloat(sceneActor.getVSpeed());
			//writeGravity
			os.writeByte(sceneActor.getGravityState());
			//writeAvoidActors
			if (sceneActor.avoidAttackActors != null) {
				int actorCount = sceneActor.avoidAttackActors.size();
				os.writeShort(actorCount);
				for (int i = 0; i < actorCount; i++) {
					os.writeShort(sceneActor.avoidAttackActors.get(i));
				}	
			} else {
				os.writeShort(0);
			}
			//writeAttackFlag
			os.writeShort(sceneActor.getAttackFlag());
			//writeSubObjects
			short size = (short) sceneActor.getBindingObjectsCount();
			os.writeShort(size);
			for (int i = 0; i < size; i++) {
				// Bound objects are written as actor ids only.
				os.writeShort(sceneActor.getBindingObjects().get(i).baseInfos[Actor.BASEINFO_ACTOR_ID]);
			}
		}
		//writeSystemVariate
		GameDataAddin gamedataAddin = JsGameEngine.getInstance().getGameDataAddin();
		IData[] variates = gamedataAddin.getSystemVariates();
		os.writeShort(variates.length);
		for (IData baseData : variates) {
			SystemVariate variate = (SystemVariate) baseData;
			// Types up to 2 hold one value, written as an int. Higher types write a length and
			// then each element, so a three-value list writes 3 followed by the three ints.
			if (variate.getType() <= 2) {
				os.writeInt(variate.getValue());
			} else {
				int[] valueList = variate.getValues();
				int size = valueList.length;
				os.writeInt(size);
				for (int i = 0; i < size; i++) {
					os.writeInt(valueList[i]);
				}
			}
		}
		//writeTask
		IData[] tasks = gamedataAddin.getTasks();
		// Task values are written as shorts and goods counts as ints, each list after a short
		// count.
		os.writeShort(tasks.length);
		for (IData baseData : tasks) {
			Task task = (Task) baseData;
			os.writeShort(task.getValue());
		}
		//writeGoods
		IData[] goodsDatas = gamedataAddin.getGoodsDatas();
		os.writeShort(goodsDatas.length);
		for (IData baseData : goodsDatas) {
			Goods goods = (Goods) baseData;
			os.writeInt(goods.getCount());
		}
	}
}
