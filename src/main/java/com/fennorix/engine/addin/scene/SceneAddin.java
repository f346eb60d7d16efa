/*
 * Reads the global scene data file when the engine loads this add-in. It keeps the game settings
 * and the per-animation action/state tables from that file, then notifies observers that loading
 * is done. Other add-ins arrive through update(), which stores each one by its type. When the
 * animation add-in arrives, update() builds the animation project and forwards it to observers.
 * Scene work goes to a SceneManager that owns the current scene, and several getters return -1, 0
 * or null when no scene is current. createActor needs a factory given to setActorFactory
 * beforehand.
 */
package com.fennorix.engine.addin.scene;

import com.fennorix.CIL.util.Observable;
import com.fennorix.engine.addin.AnimationProjectAddin;
import com.fennorix.engine.addin.ai.AIAddin;
import com.fennorix.engine.addin.animation.AnimationAddin;
import com.fennorix.engine.addin.map.MapAddin;
import com.fennorix.engine.addin.particle.ParticleAddin;
import com.fennorix.engine.addin.particleeffect.ParticleEffectAddin;
import com.fennorix.engine.addin.path.PathAddin;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.Hero;
import com.fennorix.engine.addin.scene.actor.IActorFactory;
import com.fennorix.engine.addin.scene.actor.Props;
import com.fennorix.engine.addin.script.ScriptAddin;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.load.GameLoadEventHandler;
import com.fennorix.platform.device.ResourceMaster;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <strong>场景插件</strong>
 * <p>
 * 该类支持以下功能：<br>
 * <li>加载场景全局数据和动画数据 </li>
 * <li>管理场景中的角色 </li>
 * <br>游戏类型：
 * <li>横版2方向游戏：{@link SceneAddin#TWO_DIRECTIONS_HORIZONTAL_GAME}</li>
 * <li>横版2方向Z游戏：{@link SceneAddin#TWO_DIRECTIONS_HORIZONTAL_Z_GAME}</li>
 * <li>4方向游戏：{@link SceneAddin#FOUR_DIRECTIONS_GAME}</li>
 * </p>
 */
public final class SceneAddin extends AnimationProjectAddin 
{
	/** 游戏类型：横版2方向游戏 */
	public static final byte TWO_DIRECTIONS_HORIZONTAL_GAME = 0;			
	/** 游戏类型：横版2方向Z游戏 */
	public static final byte TWO_DIRECTIONS_HORIZONTAL_Z_GAME = 1;
	/** 游戏类型：4方向游戏 */
	public static final byte FOUR_DIRECTIONS_GAME = 2;	
	
	/** 场景管理器 */
	private SceneManager sceneManager = new SceneManager(this);
	/** actor工厂 */
	private IActorFactory actorFactory;
	
	/** 游戏起始场景ID */
	private short startSceneId;		
	/** 游戏类型 */
	private byte gameType;
	/** 对话框距离屏幕左右的间距 */	
	private short dialogDistanceWidth;
	/**
	 * Read from the scene data file directly after the horizontal dialog gap.
	 */
	private short dialogDistanceHeight;
	/** 游戏场景个数 */
	private short sceneCount;
	/** 最大存档数 */
	private byte maxArchiveCount;
	/** 物品初始容量 */
	private int goodsInitialSize;
	/** 装备初始容量 */
	private int equipmentInitialSize;

	/** AI插件 */
	private AIAddin aiAddin;
	/** 地图插件 */
	private MapAddin mapAddin;
	/** 路径插件 */
	private PathAddin pathAddin;
	/** 触发脚本插件 */
	private ScriptAddin scriptAddin;
	
	/** 动画插件 */
	private AnimationAddin animAddin;
	/** 粒子插件 */
	private ParticleAddin particleAddin;
	/** 粒子特效插件 */
	private ParticleEffectAddin particleEffectAddin;
	
	/** 状态-"动作-状态"映射表 */
	private short[][][] actionStateMap;
	/** 动作-状态映射表 */
	private short[][] stateFlagMap;
	/** 动作-状态映射表 */
	private byte[][] stateTypeMap;

	/** 不加载的actor动画id */
	private short[] donotLoadAnimationIDs;
	
	/** 文字管理器，用来在场景中的角色上方的文字提示 */
	private TipsTextManager tipsTextManager = new TipsTextManager();
	

	//=============================================================================
	//SceneAddin：
	//=============================================================================

	public SceneAddin()
	{
	}
	
	/**
	 * Resolves the scene data file name, loads it, and only then notifies observers with this
	 * add-in.
	 */
	public void onLoad(GameEngine context)
	{
		//加载数据
		String fileName = ResourceMaster.getFile_scenebin(new StringBuilder()).toString();
		try
		{
			this.loadGlobalData(fileName);
		}
		catch(Exception e)
		{
			// Rethrowing unchecked stops onLoad here, so observers are never told that loading
			// finished when the read failed.
			throw new RuntimeException(e);
		}//end try..catch
		//通知游戏数据加载完毕
		super.notifyObservers(this);
	}
	
	/**
	 * After this, sceneManager and tipsTextManager are null, so a later loadScene, getCurScene or
	 * similar call throws NullPointerException.
	 */
	public void dispose()
	{
		aiAddin = null;
		mapAddin = null;
		pathAddin = null;
		scriptAddin = null;
		particleAddin = null;
		particleEffectAddin = null;
		
		this.stateFlagMap = null;
		this.stateTypeMap = null;
		this.actorFactory = null;
		this.actionStateMap = null;
		
		sceneManager.dispose();
		sceneManager = null;
		
		donotLoadAnimationIDs = null;
		tipsTextManager.dispose();
		tipsTextManager = null;
	}

	/**
	 * Reads must follow the file layout exactly: int hero count, int goods size, int equipment
	 * size, short start scene, byte game type, byte max archives, short dialog width, short dialog
	 * height, short scene count, then the action-state tables. That header is 22 bytes, and
	 * reordering any read shifts every value after it.
	 */
	private void loadGlobalData(String fileName) throws IOException
	{
		InputStream is = ResourceMaster.getResourceAsStream(fileName);
		DataInputStream dis = new DataInputStream(is);

		int heroCount;
		
		heroCount = dis.readInt();
		goodsInitialSize = dis.readInt();
		equipmentInitialSize = dis.readInt();
		startSceneId = dis.readShort();
		gameType = dis.readByte();
		maxArchiveCount = dis.readByte();
		dialogDistanceWidth = dis.readShort();
		dialogDistanceHeight = dis.readShort();
		sceneCount = dis.readShort();

		loadActionStateMap(dis);
		// The hero array is only sized here from the file's count, and its slots start empty.
		Scene.setHeros(new Hero[heroCount]);
		
		dis.close();
	}
	
	/**
	 * Applies the capacities read by loadGlobalData to the shared Props instance; called before
	 * onLoad it applies zeros, the fields' defaults.
	 */
	public void initializePropsSize()
	{
		Props.getInstance().setGoodsMaxSize(goodsInitialSize);
		Props.getInstance().setEquipmentMaxSize(equipmentInitialSize);
	}
	
	public void setCurSceneId(int sceneId)
	{
		sceneManager.setSceneId(sceneId);
	}
	
	public void setCurHero(int heroId)
	{
		sceneManager.getScene().setCurHero(heroId);
	}
	
	/**
	 * Tip texts are reset before the new scene loads. The do-not-load list is cleared afterwards,
	 * so a filter set by setDonotLoadActorIDs affects only this one load.
	 */
	public Scene loadScene(int sceneId, GameLoadEventHandler handler, float start, float end)
	{
		tipsTextManager.reset();
		Scene scene = sceneManager.loadScene(sceneId, handler, start, end);
		donotLoadAnimationIDs = null;
		return scene;
	}
	
	/**
	 * 释放当前场景所有的资源
	 */
	public void releaseAllResource()
	{
		sceneManager.releaseAllResource();
	}

	/**
	 * Layout: a short count of animations. For each animation, a short count of states. For each
	 * state, a short flag, a byte type, a byte length and that many shorts. The three tables share
	 * their first two indices, so entry [i][j] of each describes the same state. A length byte of
	 * 128 or more reads as negative, and creating the array then throws
	 * NegativeArraySizeException.
	 */
	private void loadActionStateMap(DataInputStream dis) throws IOException
	{
		short length = dis.readShort();
		actionStateMap = new short[length][][];
		stateFlagMap = new short[length][];
		stateTypeMap = new byte[length][];
		short num = 0;
		byte len = 0;
		
		for(int i=0; i<length; i++)
		{
			num = dis.readShort();
			actionStateMap[i] = new short[num][];
			stateFlagMap[i] = new short[num];
			stateTypeMap[i] = new byte[num];
			
			for(int j=0; j<num; j++)
			{
				stateFlagMap[i][j] = dis.readShort();
				stateTypeMap[i][j] = dis.readByte();
				len = dis.readByte();
				actionStateMap[i][j] = new short[len];
				
				for(int k=0; k<len; k++)
				{
					actionStateMap[i][j][k] = dis.readShort();
				}//end for
			}//end for
		}//end for
	}

	/**
	 * These getters index directly by animation id: an id outside the loaded count throws
	 * ArrayIndexOutOfBoundsException, and before onLoad the tables are null.
	 */
	public final short[][] getActionStateMap(int animationId)
	{
		return actionStateMap[animationId];
	}
	
	public final short[] getStateFlagMap(int animationId)
	{
		return stateFlagMap[animationId];
	}
	
	public final byte[] getStateTypeMap(int animationId)
	{
		return stateTypeMap[animationId];
	}

	/**
	 * Each recognised add-in type is stored and anything else is ignored. The checks run in order,
	 * so an argument matching several types is taken by the first matching branch.
	 */
	public void update(Observable o, Object arg)
	{
		if(arg instanceof AIAddin)
		{
			aiAddin = (AIAddin)arg;
		}
		else if(arg instanceof MapAddin)
		{ 
			mapAddin = (MapAddin)arg;
		}
		else if(arg instanceof PathAddin)
		{
			pathAddin = (PathAddin)arg;
		}
		else if(arg instanceof ScriptAddin)
		{
			scriptAddin = (ScriptAddin)arg;//触发脚本插件
		}
		else if(arg instanceof ParticleAddin)
		{
			particleAddin = (ParticleAddin)arg;
		}
		else if(arg instanceof ParticleEffectAddin)
		{
			particleEffectAddin = (ParticleEffectAddin)arg;
		}
		else if(arg instanceof AnimationAddin)
		{
			//加载动画内容
			StringBuilder filename = ResourceMaster.getFile_animationbin(ResourceMaster.getFolder(new StringBuilder(), (byte) 3));
			//加载动画数据
			animAddin = (AnimationAddin)arg;
			// The project is built from the animation file in resource folder index 3, the same
			// folder loadAnimation uses. It is passed to this add-in's own observers only once the
			// animation add-in has arrived.
			animationProject = animAddin.createAnimationProject(filename.toString());
			super.notifyObservers(animationProject);
		}//end if..else
	}

	public IActorFactory getActorFactory()
	{
		return actorFactory;
	}

	public void setActorFactory(IActorFactory actorFactory)
	{
		this.actorFactory = actorFactory;
	}

	public SceneManager getSceneManager()
	{
		return sceneManager;
	}

	public TipsTextManager getTipsTextManager()
	{
		return tipsTextManager;
	}
	
	/**
	 * The explicit check replaces a bare NullPointerException with one whose message names the
	 * missing factory.
	 */
	public Actor createActor(short actorType, short animId)
	{
		if(actorFactory == null)
			throw new NullPointerException("error: 未设置ActorFactory!");
		return actorFactory.createActor(this, actorType, animId);
	}
	
	public Scene getCurScene()
	{
		return sceneManager.getScene();
	}
	
	public int getCurSceneId()
	{
		return sceneManager.getSceneId();
	}
	
	public short getStartSceneId()
	{
		return startSceneId;
	}

	public byte getGameType()
	{
		return gameType;
	}

	public short getDialogDistanceWidth()
	{
		return dialogDistanceWidth;
	}

	public short getDialogDistanceHeight()
	{
		return dialogDistanceHeight;
	}

	public byte getMaxArchiveCount()
	{
		return maxArchiveCount;
	}

	public short getSceneCount()
	{
		return sceneCount;
	}

	public MapAddin getMapAddin()
	{
		return mapAddin;
	}

	public PathAddin getPathAddin()
	{
		return pathAddin;
	}

	public ParticleAddin getParticleAddin()
	{
		return particleAddin;
	}
	
	public AIAddin getAIAddin()
	{
		return aiAddin;
	}
	
	public ScriptAddin getScriptAddin()
	{
		return scriptAddin;
	}
	
	public ParticleEffectAddin getParticleEffectAddin()
	{
		return particleEffectAddin;
	}
	
	/**
	 * Width and height both return -1 when no scene is current.
	 */
	public int getMapWidth()
	{
		Scene curScene = getCurScene();
		if(curScene != null)
			return curScene.getMap().getWidth();
		return -1;
	}
	
	public int getMapHeight()
	{
		Scene curScene = getCurScene();
		if(curScene != null)
			return curScene.getMap().getHeight();
		return -1;
	}

	public Actor getActor(int animationId)
	{
		Scene curScene = getCurScene();
		if(curScene != null)
			return curScene.getActorByAnimationId(animationId);
		return null;
	}

	public Actor getSceneActor(int index)
	{
		Scene curScene = getCurScene();
		if(curScene != null)
			return curScene.getActor(index);
		return null;
	}

	public int getActorCount(int animationId)
	{
		Scene curScene = getCurScene();
		if(curScene != null)
			return curScene.getActorCount(animationId);
		return -1;
	}

	/**
	 * Returns 0 with no current scene, unlike getActorCount, which returns -1.
	 */
	public int getSceneActorCount()
	{
		Scene curScene = getCurScene();
		if(curScene != null)
			return curScene.getActors().size();
		return 0;
	}
	
	/**
	 * 设置不加载的actor动画ID, 参数为0个时，将允许加载所有的actor
	 * @param actorIds
	 */
	public void setDonotLoadActorIDs(short ... actorIds)
	{
		// Passing no arguments stores an empty array, which actorNeedLoad treats like null, so
		// every actor loads. The list lasts until the next loadScene clears it.
		donotLoadAnimationIDs = actorIds;
	}
	
	/**
	 * 清除存档信息。
	 * @param slot - 要清除信息的存档位置
	 */
	public void clearSaveInfo(int ... slot)
	{
		sceneManager.clearSaveInfo(slot);
	}
	
	/**
	 * A linear scan: with the list {5, 9}, id 9 gives false and id 7 gives true.
	 */
	public boolean actorNeedLoad(short actorAnimId)
	{
		if(donotLoadAnimationIDs == null) 
			return true;
		for(short id : donotLoadAnimationIDs)
		{
			if(id == actorAnimId) 
				return false;
		}
		return true;
	}

	public boolean loadAnimation(short animationId)
	{
		return super.loadAnimation(ResourceMaster.s_FolderNames[3], animationId);
	}
	
}
