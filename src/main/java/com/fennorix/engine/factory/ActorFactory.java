/*
 * Maps an actor class id to a new actor bound to the given scene addin. The static create method
 * instantiates whichever class ActorFactoryClass holds, and that instance's createActor switches
 * on the id. Ids 3, 4 and 5, and any unknown id, throw instead of returning an actor.
 */
package com.fennorix.engine.factory;

import com.fennorix.engine.addin.scene.SceneAddin;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.BindingTempActor;
import com.fennorix.engine.addin.scene.actor.CameraActor;
import com.fennorix.engine.addin.scene.actor.Enemy;
import com.fennorix.engine.addin.scene.actor.Hero;
import com.fennorix.engine.addin.scene.actor.IActorFactory;
import com.fennorix.engine.addin.scene.actor.Npc;
import com.fennorix.engine.addin.scene.actor.ScriptActor;

/**
 * 
 * 角色工厂类.<br>
 * 通过反射来创建实例。仅实现IActorFactory的类，getClass()即可。
 *
 */
public class ActorFactory implements IActorFactory {
	/**
	 * This field is public and non-final, so it can be replaced before create is called; the class
	 * it holds needs an accessible no-argument constructor and must implement IActorFactory.
	 */
	public static Class<?> ActorFactoryClass = ActorFactory.class;
	
	public static final short HERO_CLASS_ID = 0;				//主角.
	public static final short SYSTEM_SCRIPT_CLASS_ID = 1;		//用于脚本.
	public static final short CAMERA_CLASS_ID = 2;				//摄像机.
	public static final short BATTLEFIELD_CLASS_ID = 3;
	public static final short TRAILER_CLASS_ID = 4;
	public static final short FIGHTER_CLASS_ID = 5;
	public static final short NPC_CLASS_ID = 6;
	public static final short ENEMY_CLASS_ID = 7;				//怪物
	public static final short BINDING_TEMP_CLASS_ID = 8;
	
	public static IActorFactory create() {
		try {
			// Only instantiation and access errors are caught and turned into null; a class that
			// is not an IActorFactory throws ClassCastException out of this method.
			return (IActorFactory) ActorFactoryClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Actor createActor(SceneAddin addin, short classId, short ID) {
		
		switch (classId) {
		case HERO_CLASS_ID:
			return new Hero(addin);
			
		case SYSTEM_SCRIPT_CLASS_ID:
			return new ScriptActor(addin);
			
		case CAMERA_CLASS_ID:
			return new CameraActor(addin);

		case NPC_CLASS_ID:
			return new Npc(addin);
		
		case ENEMY_CLASS_ID:
			return new Enemy(addin);
			
		case BINDING_TEMP_CLASS_ID:
			return new BindingTempActor(addin);
			
		case BATTLEFIELD_CLASS_ID:
			throw new NullPointerException();
			
		case TRAILER_CLASS_ID:
			throw new NullPointerException();
			
		case FIGHTER_CLASS_ID:
			throw new NullPointerException();
		
		// For example, classId 9 throws a NullPointerException whose message includes the value 9.
		default:
			throw new NullPointerException("classID = "+classId + "的对象不存在！");
		}
	}

	@Override
	public Object invokeFunction(int name, Object... args) {
		return null;
	}
}
