/*
 * Holds one game scene. load() reads actor records from a binary resource, builds the actors,
 * loads the animations they need and initializes their AI. Each logic() call rebuilds the list of
 * actors active near the camera, runs their logic and the particle logic, moves the camera to the
 * followed actor, and rebuilds a depth-sorted list of building, actor and particle IDs. paint()
 * draws that list over the map and applies the camera shake. Heroes live in static fields shared
 * across scenes, so dispose() frees everything else but leaves hero objects alive.
 */
package com.fennorix.engine.addin.scene;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.map.Building;
import com.fennorix.engine.addin.map.Map;
import com.fennorix.engine.addin.particle.Particle;
import com.fennorix.engine.addin.particle.ParticleAddin;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.ActorList;
import com.fennorix.engine.addin.scene.actor.ContinuousAttackObject;
import com.fennorix.engine.addin.scene.actor.Hero;
import com.fennorix.engine.addin.scene.actor.SystemActor;
import com.fennorix.engine.addin.script.Script;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.debugger.Debug;
import com.fennorix.engine.extensions.ElementColor;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.system.drawing.Rectangle;
import com.fennorix.platform.device.ResourceMaster;
import com.fennorix.platform.util.HashMap;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Scene implements IDisposable
{
	/**
	 * Stamp bumped once per partitioned building pass. A building whose own logicTime already
	 * equals it was reached through an earlier overlapping partition in the same pass and is
	 * skipped. Being static, the counter keeps rising across scenes.
	 */
	private static int logicTime=0;//逻辑刷新时间,保证地图块与单位遍历的时候不会重复
	/**
	 * Draw IDs from this value upward are particle pool indices offset by it, so actor IDs must
	 * stay below it. For example, particle 5 is stored as 10005.
	 */
	private static final int ACTOR_MAX_COUNT = 10000;//单位最大个数设为10000
	// element color
	private static final int MAP_COLOR = 0;
	/**
	 * These indices pick an entry in elementColors and are also the bit positions that
	 * setElementColor tests.
	 */
	private static final int BUILDING_COLOR = 1;
	private static final int ACTOR_COLOR = 2;
	private static final int PARTICLE_COLOR = 3;
	/**
	 * Used both as the size of elementColors and as the shift that moves a layer's bit to its
	 * shader bit in setElementColor.
	 */
	private static final int MAX_COLOR = 4;
	private static final int GRAYSCALE_FLAG = 4;//灰度标志
	// scene flag
	public static final int FLAG_CLOSE_FOLLOW_CAMEAR_LOGIC = 1;
	/**
	 * Scene flags are bit masks tested through map.checkFlag; the first two are the plain values 1
	 * and 2, that is bits 0 and 1.
	 */
	public static final int FLAG_DONOT_DRAW_SURFACELAYER = 2;
	public static final int FLAG_PRECISE_COLLISION = (1<<2);
	public static final int FLAG_PARTICLE_LAYER = (1 << 3);
	public static final int FLAG_UNLOCK_CAMERA_TOP = (1 << 4);
	public static final int FLAG_UNLOCK_CAMERA_BOTTOM = (1 << 5);
	public static final int FLAG_UNLOCK_CAMERA_LEFT = (1 << 6);
	public static final int FLAG_UNLOCK_CAMERA_RIGHT = (1 << 7);
	public static final int FLAG_Y_SORT_REVERSE = (1 << 8);//地图 Y轴 排序是否是反向的；和编辑器中是一样的；
	// system
	private SceneAddin sceneAddin;
	private Script[] scripts;
	private SceneManager sceneManager;
	/**
	 * Static, like the hero array, so the current hero survives from one scene to the next.
	 */
	private static Hero curHero;
	/**
	 * Set through setHeros before load(): the first heroes.length actor records of every scene map
	 * onto these slots, and load() reads its length.
	 */
	private static Hero[] heroes;
	private static short curHeroId;// 当前英雄ID
	private boolean isDisposed;
	// map
	private Map map;
	// actor
	private Actor[] srcActors;
	private ArrayList<Actor> actors;
	/**
	 * Only the first activiateActorIndex entries are valid for the current frame; slots past that
	 * may hold actors from an earlier frame.
	 */
	private ActorList<Actor> activateActors;//激活的Actor(本地图块可见，在屏幕内)
	private ArrayList<Actor> digitalTextActors;//数值文本对象调用
	private ArrayList<Actor> delayLogicActors;//需要延迟刷新的逻辑单位
	/**
	 * Count of valid entries in activateActors, rebuilt by every updateActivateActors call.
	 */
	private int activiateActorIndex;
	// camera
	private Actor actorCameraFollowed;
	//draw
	private ArrayList<Short> drawItemIDs;
	// particles
	private ArrayList<Particle> particlePool;
	//摄像机位置震动值
	private float shakeCameraSwing;
	/**
	 * Remaining half swings of the current shake; its parity decides which side the camera is
	 * pushed to, and zero means no shake.
	 */
	private byte shakeCameraCount;
	/**
	 * Frames spent on each half swing before shakeCameraCount drops; kept at least 1 so shakeSpeed
	 * never divides by zero.
	 */
	private byte shakeOnceFrameCount;
	private byte curShakeFrameIndex;
	/**
	 * Per-frame offset step used by shake modes 2 and 3, equal to the swing divided by
	 * shakeOnceFrameCount.
	 */
	private float shakeSpeed;
	private byte shakeDir;
	//逻辑刷新
	private int curScriptHolderID;
	//属性对象
	private ParticleAddin particleAddin;
	private ElementColor[] elementColors;
	//重力系统相关
	private boolean gravitySystemEnable;
	/**
	 * Stored in units of the given value divided by 100; setGravitySystemEnable turns 980 into
	 * 9.8.
	 */
	private float gravityAcc;
	private byte gravityDir;
	private byte gravityCollisionMaxValue;

	/**
	 * Keyed by each actor's BASEINFO_SAVE_ID; created only when load() meets an actor with
	 * FLAG_NEED_SAVE.
	 */
	private HashMap<Actor> saveActors;

	/**
	 * Pool of attack objects handed out by getEnabledContinuousAttackObject by their clear flag;
	 * created lazily and disposed in dispose().
	 */
	private List<ContinuousAttackObject> continuousAttackObjects;

	/**
	 * Takes the particle addin and its pool from sceneAddin and creates one ElementColor per drawn
	 * layer (map, building, actor, particle). The map and heroes still have to be set before
	 * load().
	 */
	public Scene(SceneAddin sceneAddin, SceneManager sceneManager)
	{
		this.sceneAddin = sceneAddin;
		this.sceneManager = sceneManager;
		// A value of -1 means no actor logic pass is paused; activateActorsLogic then starts from
		// index 0.
		curScriptHolderID = -1;
		particleAddin = this.sceneAddin.getParticleAddin();
		elementColors = new ElementColor[MAX_COLOR];
		for(int i = 0; i < elementColors.length; i++)
			elementColors[i] = new ElementColor();
		particlePool = particleAddin.getParticlePool();
		isDisposed = false;
	}
	
	public SceneAddin getSceneAddin()
	{
		return this.sceneAddin;
	}

	/**
	 * The resource starts with a short actor count. Each record has a short count followed by that
	 * many short base infos, then a short count and int properties, then a short count and int
	 * custom data. Actors are created in record order, so the index in srcActors equals the index
	 * in actors.
	 */
	public void load(String name) throws Exception
	{
		InputStream inputStream = ResourceMaster.getResourceAsStream(name);
		DataInputStream dis = new DataInputStream(inputStream);
		short actorNum = dis.readShort();
		actors = new ArrayList<Actor>(); 
		activateActors = new ActorList<Actor>(actorNum);
		srcActors = new Actor[actorNum];
		short[][] baseInfos = new short[actorNum][];
		int[][] properties = new int[actorNum][];
		int[][] customDatas = new int[actorNum][];
		for(int i = 0; i < actorNum; i++)
		{
			short infoSize = dis.readShort();
			baseInfos[i] = new short[infoSize];
			for(int j = 0; j < infoSize; j++)
				baseInfos[i][j] = dis.readShort();
			short propertiesSize = dis.readShort();
			// A size of zero or less leaves properties[i] null, and Actor.initialize receives null
			// for that actor; the same holds for custom data.
			if(propertiesSize > 0)
			{
				properties[i] = new int[propertiesSize];
				for(int j = 0; j < propertiesSize; j++)
					properties[i][j] = dis.readInt();
			}
			short customDatasSize = dis.readShort();
			if(customDatasSize > 0)
			{
				customDatas[i] = new int[customDatasSize];
				for(int j = 0; j < customDatasSize; j++)
					customDatas[i][j] = dis.readInt();
			}
			short  classId = baseInfos[i][Actor.BASEINFO_CLASS_ID];
			short  animationId = baseInfos[i][Actor.BASEINFO_ANIMATION_ID];
			// The first heroes.length records fill hero slots. An empty slot gets a newly created
			// actor, and curHero points at heroes[0] again. A filled slot reuses the hero from an
			// earlier scene after reset(), so its class and animation IDs in the file are not used
			// to build it.
			if(i < heroes.length)//英雄
			{
				if(heroes[i] == null)
				{
					srcActors[i] = sceneAddin.createActor(classId, animationId);
					// The class ID in a hero record must create a Hero, or this cast throws
					// ClassCastException.
					heroes[i] = (Hero) srcActors[i];
					curHero = heroes[0];
				}
				else
				{
					srcActors[i] = heroes[i];
					heroes[i].reset();
				}
			}
			else
				srcActors[i] = sceneAddin.createActor(classId, animationId);
			srcActors[i].setScene(this);
		}
		// Builds the resource folder path that the animation project uses to load the images
		// needed by the actors of this scene.
		StringBuilder sb = ResourceMaster.getFolder(new StringBuilder(), (byte) 3);
		String path = sb.toString();
		short[] actorLoadIDs = getActorLoadIDs(baseInfos);
		sceneAddin.getAnimationProject().load(path, actorLoadIDs, true,sb);
		for(int i = 0; i < srcActors.length; i++)
		{
			Actor actor = srcActors[i];
			// Only actors without baseInfos are initialized from the file, so an actor that
			// already holds them keeps its own data and the record read for it is dropped.
			// Animation initialization still runs for every actor.
			if(actor.baseInfos == null)
			{
				actor.initialize(baseInfos[i], properties[i], customDatas[i]);
				// 需要存档的单位
				if(actor.checkFlag(Actor.FLAG_NEED_SAVE))
				{
					if(saveActors == null)
						saveActors = new HashMap<>();
					saveActors.put(actor.baseInfos[Actor.BASEINFO_SAVE_ID], actor);
				}
			}
			actor.initializeAnimation();
		}
		baseInfos = null;
		properties = null;
		customDatas = null;
		// Sized for every source actor plus every building, which needs the map to be set before
		// load().
		drawItemIDs = new ArrayList<Short>(srcActors.length + map.getBuildings().length);
		dis.close();
		dis = null;
		// AI starts only after every actor and animation exists. Adding actors here in srcActors
		// order keeps actor IDs equal to list indices, and clones from createActor are appended
		// after them.
		for(Actor actor : srcActors)
		{
			actor.initializeAI();
			actors.add(actor);
		}
	}
	
	public void setCurHero(int index)
	{
		// The index is taken from actors, so it must point at a Hero object or the cast throws.
		Scene.curHero = (Hero) actors.get(index);
		Scene.curHeroId = (short) index;
	}
	
	/** 设置游戏英雄 */
	public static void setHeros(Hero[] heros)
	{
		Scene.heroes = heros;
	}
	
	public static Hero[] getHeros()
	{
		return heroes;
	}
	
	public static short getCurHeroId() 
	{
		return curHeroId;
	}
	
	public static void setCurHeroId(short curHeroId) 
	{
		Scene.curHeroId = curHeroId;
	}

	/**
	 * Bit i (0 to 3) of elementFlag gives layer i the color; bit i+4 sets its shader to 0, and
	 * without it the shader is set to -1, so every layer's shader is rewritten on each call. For
	 * example, 0x12 colors buildings, gives the map shader 0, and sets -1 for the others.
	 */
	public void setElementColor(short elementFlag, int color)
	{
		for(int i = 0; i < MAX_COLOR; i++)
		{
			if(GameUtils.checkFlag(elementFlag, 1<<i))
				elementColors[i].setColor(color);
			elementColors[i].setShader(GameUtils.checkFlag(elementFlag, 1<<(i+MAX_COLOR))?0:-1);
		}
	}
	
	public short getXSpeedFactor()
	{
		return map.getXSpeedFactor();
	}
	
	public short getYSpeedFactor()
	{
		return map.getYSpeedFactor();
	}
	
	/**
	 * Reuses the first cleared clone of the same type found after the source actors, or else
	 * appends a new clone. The ID written into baseInfos is always the actor's index in actors,
	 * which the draw list relies on. For example, with 20 source actors and 3 clones, a new clone
	 * gets ID 23.
	 */
	public Actor createActor(Actor srcActor)
	{
		int actorsSize = actors.size();
		//从这里开始需要复制
		for(int i = srcActors.length; i < actorsSize; i++)
		{
			Actor actor = actors.get(i);
			if(actor.isClear() && srcActor.isSameType(actor))
			{
				actor.reset(srcActor);
				// baseInfos[1]: 单位在actors中的索引
				actor.baseInfos[Actor.BASEINFO_ACTOR_ID] = (short) i;
				return actor;
			}
		}
		Actor actor = (Actor) srcActor.clone();
		actor.baseInfos[Actor.BASEINFO_ACTOR_ID] = (short) actors.size();
		actors.add(actor);
		return actor;
	}

	public void clearActor(Actor actor)
	{
		// Source actors sit below srcActors.length and are never marked clear, so createActor
		// never recycles them.
		if(actor.baseInfos[Actor.BASEINFO_ACTOR_ID] >= srcActors.length)//只有复制的Actor才能被释放	
			actor.setClear(true);
	}

	public boolean isCloneActor(Actor actor)
	{
		return actor.baseInfos[Actor.BASEINFO_ACTOR_ID] >= srcActors.length;
	}

	public void addDigitalTextActor(Actor actor)
	{	
		if(digitalTextActors == null)
			digitalTextActors = new ArrayList<Actor>();
		digitalTextActors.add(actor);
	}

	public void removeDigitalTextActor(Actor actor)
	{
		if(digitalTextActors != null)
			digitalTextActors.remove(actor);
	}

	/**
	 * Hands out the first pooled object whose clear flag is set, after marking it in use, and
	 * returns null when none is free; callers must handle null.
	 */
	public ContinuousAttackObject getEnabledContinuousAttackObject()
	{
		ContinuousAttackObject obj = null;
		if(continuousAttackObjects == null)
			continuousAttackObjects = new ArrayList<>();
		for(ContinuousAttackObject caObj : continuousAttackObjects)
		{
			if(caObj.isClear())
			{
				obj = caObj;
				obj.setClear(false);
				break;
			}
		}
		return obj;
	}

	/** 已废弃，不建议使用 */
	@Deprecated
	public boolean checkTileRectangleCollisonWithActors(int tx, int ty, byte actorType)
	{
		boolean isCollison = false;
		int i;
		short tileWidth = map.getTileWidth();
		short tileHeight = map.getTileHeight();
		// Converts the tile to its pixel rectangle; tile (3,2) with 16×16 tiles starts at (48,32).
		short x = (short) (tx*tileWidth);
		short y = (short) (ty*tileHeight);
		i = actors.size();
		while(--i >= 0) 
		{
			Actor actor = actors.get(i);
			if(actor != null)
			{
				if(actor.checkCollisionWithRectangle(x, y, tileWidth, tileHeight, actorType))
				{
					isCollison = true;
					break;
				}
			}
		}
		return isCollison;
	}
	
	/**
	 * 更新物体绘制的顺序信息;
	 * 排序规则：layer相等的情况下，坐标大的值往后排；默认在最后
	 * */
	public void updateDrawItemInfo() 
	{
		drawItemIDs.clear();
		updateBuildingsDrawInfo();
		updateActorsDrawInfo();
		updateParticlesDrawInfo();
	}
	
	/**
	 * 添加摄像头内的建筑绘制信息
	 */
	private void updateBuildingsDrawInfo()
	{
		// Camera rectangle in map coordinates, including the shake offset and minus the render
		// offset, matching what paint() uses for items.
		int x = Map.getCameraLeft()+Map.getShakeCameraSwingLeft()-Map.getOffsetX();
		int y = Map.getCameraTop()+Map.getShakeCameraSwingTop()-Map.getOffsetY();
		int w = Map.getCameraWidth();
		int h = Map.getCameraHeight();
		Building[] buildings = map.getBuildings();
		//分区块来遍历
		Rectangle[] rects = map.getPartitionRectangles();
		// With partitions, only buildings listed under partitions that touch the camera are
		// tested; without them every building is tested.
		if(rects != null)
		{
			logicTime++;
			short[][] indexs = map.getPartitionBuildingIDs();
			for(int i = 0; i < rects.length; i ++)
			{
				if(rects[i].intersectsWith(x, y, w, h))
				{
					short[] idxs = indexs[i];
					int l = idxs.length;
					while(--l >= 0)
					{
						short id = idxs[l];
						Building building = buildings[id];
						//屏幕内建筑
						if(building.logicTime == logicTime)
							continue;
						building.logicTime = logicTime;
						// Buildings are stored as -id-1 so they are always negative: building 0
						// becomes -1 and building 5 becomes -6, which drawItems and addToDrawList
						// decode with -value-1.
						if(building.isInCamera(x, y, w, h))
							addToDrawList(building.getX(), building.getY(), building.getLayer(), (short) (-id-1));
					}
				}
			}
		}
		else
		{
			for(int id = buildings.length-1; id >= 0; id--)
			{
				Building building = buildings[id];
				//屏幕内建筑
				if(building.isInCamera(x, y, w, h))
					addToDrawList(building.getX(), building.getY(), building.getLayer(), (short) (-id-1));
			}
		}
	}
	
	private void updateActorsDrawInfo() 
	{
		// Walks the valid part of activateActors from last to first.
		int actorNumber = activiateActorIndex;
		for(int i = --actorNumber; i > -1; i--)
		{
			addActorToDrawList(activateActors.get(i));
		}
	}
	
	/**
	 * Particles join the depth-sorted list only with FLAG_PARTICLE_LAYER set; otherwise
	 * drawParticle paints them on top of all items.
	 */
	private void updateParticlesDrawInfo()
	{
		if(map.checkFlag(FLAG_PARTICLE_LAYER))
		{
			int offsetX = 0, offsetY = 0;
			// The camera is widened by four tiles per side when tiles are narrower than 32 px,
			// else by 64 px, so particles near the edge still get drawn. For example, a width of 8
			// gives 32 and a width of 20 gives 80.
			if(map.getTileWidth() < 32)
				offsetX = map.getTileWidth() << 2;
			else
				offsetX = 64;
			if(map.getTileHeight() < 32)
				offsetY = map.getTileHeight() << 2;
			else
				offsetY = 64;
			int cx = Map.getCameraLeft()+Map.getShakeCameraSwingLeft()-Map.getOffsetX()-offsetX;
			int cy = Map.getCameraTop()+Map.getShakeCameraSwingTop()-Map.getOffsetY()-offsetY;
			int cw = Map.getCameraWidth()+(offsetX<<1);
			int ch = Map.getCameraHeight()+(offsetY<<1);
			
			ArrayList<Particle> particlePool = particleAddin.getParticlePool();
			int i = particlePool.size() - 1;
			while(i > -1)
			{
				Particle particle = particlePool.get(i);
				if(particle.isAlive())
				{
					if(particle.isInCamera(cx, cy, cw, ch))
						addToDrawList(particle.getX(), particle.getY(), (short) particle.getLayer(), (short) (i+ACTOR_MAX_COUNT));
				}
				i--;
			}
		}
	}

	/**
	 * Besides queuing the actor, writes the actor-layer map cell at its position. A visible
	 * non-system actor with collision writes 0 on ground, ignore-actor or sky layers and 1 on
	 * other layers; without collision it writes 2. Invisible or system actors write 0.
	 */
	private void addActorToDrawList(Actor actor)
	{
		short fx = actor.getX();
		short fy = actor.getY();
		if(actor.checkFlag(Actor.FLAG_VISIBLE)&&(!(actor instanceof SystemActor)))
		{
			// A visible actor outside the map bounds is neither drawn nor written to the layer
			// data, which keeps setLayerData within the map.
			if(fx < 0 || fy < 0 || fx >=map.getWidth() || fy >= map.getHeight())
				return;
			short layer = actor.getLayer();
			if(actor.isActorFrameRectIntersectWithCamera())
			{
				addToDrawList(fx, fy, layer, actor.baseInfos[Actor.BASEINFO_ACTOR_ID]);
			}
			if(actor.checkFlag(Actor.FLAG_COLLISION))
			{
				int collisionRangeLayer = (layer==Actor.LAYER_GROUND||layer==Actor.LAYER_IGNORE_ACTOR||layer>=Actor.LAYER_SKY)?0:1;
				map.setLayerData(Map.MAP_LAYER_ACTOR_DATA, fx, fy, (byte) collisionRangeLayer);
			}
			else
				map.setLayerData(Map.MAP_LAYER_ACTOR_DATA, fx, fy, (byte) 2);
		}
		else
		{
			map.setLayerData(Map.MAP_LAYER_ACTOR_DATA, fx, fy, (byte) 0);
		}
	}
	
	public void updateMapBuffer(boolean forceUpdate)
	{
		int x = Map.getCameraLeft();
		int y = Map.getCameraTop();
		map.updateBuffer(x, y, forceUpdate);
	}
	
	public static Hero getCurHero()
	{
		return Scene.curHero;
	}
	
	public Actor getActor(int index)
	{
		if(actors != null)
			return actors.get(index);
		return null;
	}

	public ArrayList<Actor> getActors()
	{
		return actors;
	}
	
	public Actor[] getSrcActors()
	{
		return srcActors;
	}
	
	/**
	 * Counts only source actors (the first srcActors.length entries), so clones made by
	 * createActor are ignored.
	 */
	public int getActorCount(int animationID)
	{
		int num = 0;
		for(int i = 0; i < srcActors.length; i++)
		{
			if(actors.get(i).baseInfos[Actor.BASEINFO_ANIMATION_ID] == animationID)
				num++;
		}
		return num;
	}
	
	public Actor getActorByAnimationId(int animationID)
	{
		// Returns the first source actor with that animation ID; clones are never returned.
		for(int i = 0; i < srcActors.length; i++)
		{
			Actor actor = actors.get(i);
			if(actor.baseInfos[Actor.BASEINFO_ANIMATION_ID] == animationID)
				return actor;
		}
		return null;
	}
	
	/**
	 * 获取在屏幕内的激活单位;
	 * 激活的Actor 就是在地图下哟的Actor; 并且在屏幕内;
	 * */
	public ActorList<Actor> getActivateActors()
	{
		return activateActors;
	}
	
	public int getActivateActorsCount()
	{
		return activiateActorIndex;
	}
	
	/**
	 * index : 待激活单位索引
	 * mapX : 单位所在地图位置
	 * mapY : 单位所在地图位置
	 * xyType : 坐标类型（地图坐标或相机坐标）
	 * dir : 单位激活后的面向
	 * needVisible : 激活后是否可见
	 * **/
	public void activateActor(int index, short mapX, short mapY, byte xyType, byte dir, boolean needVisible)
	{
		actors.get(index).activate(mapX, mapY, xyType, dir, needVisible);
	}
	
	/** 移除指定索引的单位 */
	public void removeActor(int index)
	{
		Actor actor = actors.get(index);
		actor.remove();
		if(updateActivateActors())
			updateDrawItemInfo();
	}
	
	public boolean heroIsNear(Actor actor)
	{
		// Needs curHero to be set, since its position is tested against the actor's activate box.
		return actor.getActivateBox().contains(curHero.getX(), curHero.getY());
	}
	
	/**
	 * 根据跟随对象修正摄像机位置
	 * */
	public void adjustCameraXY()
	{
		// Converts the followed actor's map position to coordinates relative to the lock range
		// origin. An actor at (500,300) with a lock range at (100,50) moves the camera to
		// (400,250).
		if(actorCameraFollowed != null)
		{
			//根据lockCameraRange修改actorCameraFollowed的坐标
			//lockCameraRange.x,y表示摄像机的0,0坐标（左上角坐标），actorCameraFollowed的坐标是是绝对坐标，
			//新坐标 = 绝对坐标 - lockCameraRange的x,y
			short lockCameraX = (short) ((this.getLockCameraRange() != null)?this.getLockCameraRange().x:0);
			short lockCameraY = (short) ((this.getLockCameraRange() != null)?this.getLockCameraRange().y:0);
			adjustCameraXY((short)(actorCameraFollowed.getX()-lockCameraX), (short)(actorCameraFollowed.getY()-lockCameraY));
		}
	}
	
	/**
	 * After the map moves its camera, active actors not running a script move with it unless the
	 * map has FLAG_CLOSE_FOLLOW_CAMEAR_LOGIC.
	 */
	public void adjustCameraXY(int cx, int cy)
	{
		map.adjustCameraXY(cx, cy);
		if(!map.checkFlag(FLAG_CLOSE_FOLLOW_CAMEAR_LOGIC))
			logicMoveWithCamera();
	}

	public Rectangle getLockCameraRange()
	{
		return map.getLockCameraRange();
	}
	
	public void setLockCameraRange(Rectangle rang)
	{
		map.setLockCameraRange(rang);
	}
	
	public Actor getActorCameraFollowed()
	{
		return actorCameraFollowed;
	}
	
	/** 设置跟随对象并立即修正摄像机位置 */
	public void setActorCameraFollowed(int index)
	{
		actorCameraFollowed = actors.get(index);
		adjustCameraXY();
	}
	
	public void setActorCameraFollowed(Actor actor)
	{
		actorCameraFollowed = actor;
	}
	
	/**
	 * Walks all actors, not only the active ones, so visible actors with logic enabled animate
	 * even off camera.
	 */
	public void actorsInScriptPlayAnimation()
	{
		for(Actor actor : actors)
		{
			if(actor == null)
				continue;
			if(!(actor instanceof SystemActor)
					&& actor.checkFlag(Actor.FLAG_DO_LOGIC)
					&& actor.checkFlag(Actor.FLAG_VISIBLE)
					&& !actor.checkStateFlag(Actor.STATE_FLAG_IGNORE_ANIMATION_INSCRIPT))
				actor.updateAnimation();
		}
	}
	
	/**
	 * 更新激活的单位;
	 * 前置标志的单位排在最前，后置标志的单位排在最后
	 * */
	public boolean updateActivateActors()
	{
		activiateActorIndex = 0;
		int frontIndex = 0, backIndex = 0;
		if(actors != null)
		{
			for(Actor actor : actors)
			{
				if(actor == null)
					continue;
				if(!actor.checkFlag(Actor.FLAG_DO_LOGIC))
					continue;
				if(actor.checkFlag(Actor.FLAG_GLOBAL_LOGIC)||actor.isActorFrameRectIntersectWithCamera())
				{
					if(activiateActorIndex>=activateActors.size()){
						if(actor.checkFlag(Actor.FLAG_LOGIC_FRONT)){
							activateActors.add(frontIndex, actor);
							frontIndex++;
						}else if(actor.checkFlag(Actor.FLAG_LOGIC_POSTPOSITION)){
							backIndex++;
							activateActors.add(actor);
						}else{
							// Plain actors go just before the back group;
							// activiateActorIndex-backIndex is where that group starts.
							activateActors.add(activiateActorIndex-backIndex, actor);
						}
					}else{//activiateActorIndex< activateActors.size()
						if(actor.checkFlag(Actor.FLAG_LOGIC_FRONT)){
							Object[] realArray=activateActors.get();
							// Moves the plain and back groups one slot right to open frontIndex;
							// the stale slot at activiateActorIndex is overwritten by the shift.
							System.arraycopy(realArray, frontIndex, realArray, frontIndex+1, activiateActorIndex-frontIndex);
							activateActors.set(frontIndex, actor);
							frontIndex++;
						}else if(actor.checkFlag(Actor.FLAG_LOGIC_POSTPOSITION)){
							activateActors.set(activiateActorIndex, actor);
							backIndex++;
						}else{
							// Moves the back group one slot right so the plain actor lands just
							// before it.
							int arrayIndex=activiateActorIndex-backIndex;
							if(backIndex>0){
								Object[] realArray=activateActors.get();
								System.arraycopy(realArray, arrayIndex, realArray, arrayIndex+1, backIndex);
							}
							activateActors.set(arrayIndex, actor);
						}
					}
					activiateActorIndex++;
				}
			}
			// Returns true whenever an actor list exists, even if no actor became active.
			return true;
		}
		return false;
	}

	// 更新激活单位的逻辑；游戏不在运行状态时记录当前位置，下次从该位置继续
	private void activateActorsLogic()
	{
		JsGameEngine instance = JsGameEngine.getInstance();
		// Passed to gravityLogic so it can tell the horizontal-Z game type apart from the others.
		boolean isArpgScene = sceneAddin.getGameType() == SceneAddin.TWO_DIRECTIONS_HORIZONTAL_Z_GAME;
		for(int i=(curScriptHolderID >= 0 ? curScriptHolderID : 0); i<activiateActorIndex; i++)
		{
			Actor actor = activateActors.get(i);
			if((actor.getAttackStiffnessTime() > 0 && !actor.checkFlag(Actor.FLAG_IGNORE_ATTACK_STIFFNESS))
					|| actor.checkFlag(Actor.FLAG_STIFFNESS))
			{
				actor.updateStaticAnimation();
				actor.stiffnessLogic();
			}
			else
			{
				actor.logicBegin();
				if(gravitySystemEnable &&!(actor instanceof SystemActor) && !actor.checkFlag(Actor.FLAG_IGNORE_GRAVITY))
					actor.gravityLogic(map, gravityAcc, gravityDir, gravityCollisionMaxValue, isArpgScene);
				actor.updateAnimation();
				actor.logic();
				if(!instance.isInGameRunState())
				{
					curScriptHolderID = i;
					return;
				}
			}
		}
		// Delayed logic runs only after a full pass, then the marker goes back to -1 so the next
		// pass starts from 0.
		actorsDelayLogic();
		curScriptHolderID = -1;
	}
	
	private void actorsDelayLogic()
	{
		if(delayLogicActors != null)
		{
			for(Actor actor : delayLogicActors)
				actor.delayLogic();
			// Cleared after running, so an actor must be added again through addDelayLogicActor
			// each frame it needs delayed logic.
			delayLogicActors.clear();
		}
	}
	
	public void addDelayLogicActor(Actor actor)
	{
		if(delayLogicActors == null)
			delayLogicActors = new ArrayList<Actor>();
		delayLogicActors.add(actor);
	}

	public void particlesLogic()
	{
		particleAddin.doParticlesLogic(this);
	}

	/**
	 * The acceleration arrives in hundredths and is stored as a float; the other values are kept
	 * as given.
	 */
	public void setGravitySystemEnable(boolean gravitySystemEnable, short gravityAcc, byte gravityDir, byte gravityCollisionMaxValue)
	{
		this.gravitySystemEnable	= gravitySystemEnable;
		this.gravityDir	= gravityDir;
		this.gravityAcc = gravityAcc / 100f;
		this.gravityCollisionMaxValue = gravityCollisionMaxValue;
	}
	
	public boolean gravitySystemEnable()
	{
		return gravitySystemEnable;
	}
	
	public byte gravityCollisionMaxValue()
	{
		return gravityCollisionMaxValue;
	}
	
	public void logic()
	{
		// After dispose() the map and lists are null, so the guard keeps logic() from touching
		// them.
		if(!isDisposed)
		{
			updateActivateActors();
			activateActorsLogic();
			particlesLogic();
			adjustCameraXY();
			updateMapBuffer(false);
			updateDrawItemInfo();
		}
	}
	
	/**
	 * Advances only static animations of the active actors, without running their logic.
	 */
	public void staticLogic()
	{
		for(int i=0; i<activiateActorIndex; i++)
			activateActors.get(i).updateStaticAnimation();
	}
	
	public void logicMoveWithCamera()
	{
		for(int i=0; i<activiateActorIndex; i++)
		{
			Actor actor = activateActors.get(i);
			if(!actor.checkFlag(Actor.FLAG_IN_SCRIPT))
				actor.moveWithCamera();
		}
	}
	
	/**
	 * Everything is drawn shifted down by the top shelter height and shifted back at the end. The
	 * shake advances once per painted frame, before the camera position is read.
	 */
	public void paint(IGraphics g)
	{
		if(isDisposed)
			return;
		// 顶部遮挡的高度
		short shelterUpHeight = Map.getShelterUpHeight();
		g.translate(0, shelterUpHeight);
		updateShakeCamera();
		int x = Map.getCameraLeft()+Map.getShakeCameraSwingLeft();
		int y = Map.getCameraTop()+Map.getShakeCameraSwingTop();
		if(getLockCameraRange() != null)
		{
		}
		// The map is drawn at the shaken camera position without the render offset; items and
		// particles below use the offset-adjusted coordinates that the draw list was built with.
		drawMap(g, x,y);
		// 游戏逻辑和地图坐标保持一致，
		// 渲染时，可以通过偏移植设置
		{
			x -=Map.getOffsetX();
			y -=Map.getOffsetY();
		}
		g.setClip(0, 0, Map.getCameraWidth(), Map.getCameraHeight());
		drawItems(g, x, y, true);
		if(Debug.DRAW_ACTOR_DATA_LAYER) {
			map.drawActorLayerData(g, Map.getCameraLeft()+Map.getShakeCameraSwingLeft(), Map.getCameraTop()+Map.getShakeCameraSwingTop());
		}
		drawParticle(g, x, y);
		sceneAddin.getTipsTextManager().paint(g, x, y);
		g.resetClip();
		g.translate(0, -shelterUpHeight);
	}
	
	/**
	 * When the render offset is positive, black bars fill the margins beside the map. With offsetX
	 * 40 and a map 400 wide, they cover x 0–40 and 440–480.
	 */
	private void drawMap(IGraphics g, int x, int y)
	{
		if(!map.checkFlag(FLAG_DONOT_DRAW_SURFACELAYER))
		{
			elementColors[MAP_COLOR].begin(g);
			map.paint(g, x, y);
			elementColors[MAP_COLOR].end(g);
		}
		int offsetX = Map.getOffsetX();
		int offsetY = Map.getOffsetY();
		if(offsetX > 0)
		{
			g.setColor(0xFF000000);
			g.fillRect(0, 0, offsetX, Map.getCameraHeight());
			g.fillRect(offsetX+map.getWidth(), 0, offsetX, Map.getCameraHeight());
		}
		if(offsetY > 0)
		{
			g.setColor(0xFF000000);
			g.fillRect(0, 0, Map.getCameraWidth(), offsetY);
			g.fillRect(0, offsetY+map.getHeight(), Map.getCameraWidth(), offsetY);
		}
	}

	/**
	 * Decodes each ID by range: -3 is building 2, 7 is actor 7 and 10002 is particle 2. Items are
	 * drawn in list order, so later ones cover earlier ones; actors are skipped when
	 * animationEnable is false. Digital text goes last, over everything, most recently added actor
	 * first.
	 */
	private void drawItems(IGraphics g, int x, int y, boolean animationEnable) 
	{
		int length = drawItemIDs.size();
		ArrayList<Particle> particlePool = particleAddin.getParticlePool();
		Actor actor;
		Building building;
		Particle particle;
		ElementColor buildingColor = elementColors[BUILDING_COLOR];
		ElementColor actorColor = elementColors[ACTOR_COLOR];
		ElementColor particleColor = elementColors[PARTICLE_COLOR];
		for(int i = 0; i < length; i++)
		{
			short value = drawItemIDs.get(i);
			if(value < 0)
			{
				building = map.getBuildings()[-value-1];
				buildingColor.begin(g);
				building.paint(g, x, y);
				buildingColor.end(g);
			}
			else if(value < ACTOR_MAX_COUNT)
			{
				if(animationEnable)
				{
					actor = actors.get(value);
					actorColor.begin(g);
					actor.paint(g, x, y);
					actorColor.end(g);
				}
			}
			else
			{
				particle = particlePool.get(value-ACTOR_MAX_COUNT);
				particleColor.begin(g);
				particle.paint(g, x, y);
				particleColor.end(g);
			}
		}
		if(digitalTextActors != null)
		{
			for(int i = digitalTextActors.size() - 1; i > -1; i--)
			{
				digitalTextActors.get(i).drawDigitalTextObjects(g, x, y);
			}
		}
	}

	/**
	 * Runs only when particles are not in the sorted draw list. It uses the same camera margin as
	 * updateParticlesDrawInfo so both paths cull alike.
	 */
	private void drawParticle(IGraphics g, int x, int y)
	{
		if(!map.checkFlag(FLAG_PARTICLE_LAYER))
		{
			int offsetX = 0, offsetY = 0;
			if(map.getTileWidth() < 32)
				offsetX = map.getTileWidth() << 2;
			else
				offsetX = 64;
			if(map.getTileHeight() < 32)
				offsetY = map.getTileHeight() << 2;
			else
				offsetY = 64;
			int cx = x-offsetX;
			int cy = y-offsetY;
			int cw = Map.getCameraWidth()+(offsetX<<1);
			int ch = Map.getCameraHeight()+(offsetY<<1);
			elementColors[PARTICLE_COLOR].begin(g);
			particleAddin.drawParticles(g, x, y, cx, cy, cw, ch);
			elementColors[PARTICLE_COLOR].end(g);
		}
	}

	public Map getMap()
	{
		return map;
	}

	public void setMap(Map map)
	{
		this.map = map;
	}
	
	/**
	 * With gravity on, the map's own byte result is returned; without it, 0 means the map reports
	 * a collision and 1 means free.
	 */
	public byte isCollision(int mapX, int mapY, boolean isHero, boolean isOutMaxLength)
	{
		if(gravitySystemEnable)
			return map.isCollision(mapX, mapY, isHero, gravityCollisionMaxValue, isOutMaxLength);
		return map.isCollision(mapX, mapY, isHero)?(byte)0:(byte)1;
	}
	
	public Script[] getScripts()
	{
		return scripts;
	}
	
	public void setScripts(Script[] scripts)
	{
		this.scripts = scripts;
	}
	
	public boolean isDisposed()
	{
		return isDisposed;
	}

	@Override
	public void dispose()
	{
		isDisposed = true;
		if(saveActors != null)
		{
			saveActors.clear();
			saveActors = null;
		}

		if(map != null)
		{
			this.map.dispose();
			this.map = null;
		}
		
		if(scripts != null)
		{
			for(int i = 0; i < scripts.length; i++)
			{
				if(scripts[i] != null)
				{
					scripts[i].dispose();
					scripts[i] = null;
				}
			}
			scripts = null;
		}
		if(actors != null)
		{
			int actorsLength = actors.size();
			
			if(actorsLength >= heroes.length)
			{
				for(int i = 0; i < actorsLength; i++)
				{
					Actor actor = actors.get(i);
					if(actor != null)
					{
						// 英雄在场景间共享，所以不能dispose
						if(i < heroes.length)
							actor.clearContinuousAttackObjects();
						else
							actor.dispose();
					}
				}
			}
			actors.clear();
			actors = null;
		}
		srcActors = null;
		if(activateActors != null)
		{
			activateActors.clear();
			activateActors = null;
		}
		if(digitalTextActors != null)
		{
			digitalTextActors.clear();
			digitalTextActors = null;
		}
		if(drawItemIDs != null)
		{
			drawItemIDs.clear();
			drawItemIDs = null;
		}
		curScriptHolderID = -1;
		
		if(particleAddin != null)
		{
			particleAddin.closeAllParticles();
			particleAddin = null;
		}
		particlePool = null;
		if(elementColors != null)
		{
			for(int i = 0; i < MAX_COLOR; i++)
				elementColors[i] = null;
			elementColors = null;
		}

		if(continuousAttackObjects != null)
		{
			for(ContinuousAttackObject obj : continuousAttackObjects)
			{
				obj.dispose();
			}
			continuousAttackObjects.clear();
			continuousAttackObjects = null;
		}

		// Also drops the player cache kept by the game data addin.
		JsGameEngine.getInstance().getGameDataAddin().destroyPlayerCache();
	}
	
	/** Get animation imageIDs who need load from system actors */
	private short[] getActorLoadIDs(short[][] baseInfos)
	{
		List<Short> tmpList = new ArrayList<Short>(baseInfos.length);
		for(int i = 0; i < baseInfos.length; i++)
		{
			short animationID = baseInfos[i][Actor.BASEINFO_ANIMATION_ID];
			if(sceneAddin.actorNeedLoad(animationID) && !tmpList.contains(animationID))
				tmpList.add(animationID);
		}
		short[] newArray = new short[tmpList.size()];
		for(int i = 0; i < newArray.length; i++)
			newArray[i] = tmpList.get(i);
		tmpList.clear();
		tmpList = null;
		return newArray;
	}
	
	/**
	 * 根据单位的layer，X,Y放到地图中的绘制列表;
	 * */
	private void addToDrawList(short x, short y, short layer, short id)
	{
		boolean inserted = false;
		int length = drawItemIDs.size();
		Building[] buildings = map.getBuildings();
		final boolean reverse = map.checkFlag(FLAG_Y_SORT_REVERSE);
		for(int i = 0; i < length; i++)
		{
			short curID = drawItemIDs.get(i);
			int curX = 0;
			int curY = 0;
			int curLayer = 0;
			
			if(curID < 0)
			{
				Building building = buildings[-curID-1];
				curX = building.getX();
				curY = building.getY();
				curLayer = building.getLayer();
			}
			else if(curID < ACTOR_MAX_COUNT)
			{
				Actor actor = actors.get(curID);
				curX = actor.getX();
				curY = actor.getY();
				curLayer = actor.getLayer();
			}
			else
			{
				Particle particle = particlePool.get(curID-ACTOR_MAX_COUNT);
				curX = particle.getX();
				curY = particle.getY();
				curLayer = particle.getLayer();
			}
			
			if(layer < curLayer)
			{
				insertDrawItemInfo(id, i);
				inserted = true;
			}
			else if(layer == curLayer)
			{
				if(reverse ? y > curY : y < curY)
				{
					insertDrawItemInfo(id, i);
					inserted = true;
				}
				else if(y == curY)
				{
					if(x <= curX)
					{
						insertDrawItemInfo(id, i);
						inserted = true;
					}
				}
			}
			if(inserted)
				break;
		}
		if(!inserted)
			insertDrawItemInfo(id, drawItemIDs.size());
	}
	
	private void insertDrawItemInfo(short id, int index)
	{
		drawItemIDs.add(index, id);
	}
	
	/**
	 * For each actor with FLAG_NEED_SAVE and save info, packs four arrays: the base infos chosen
	 * by saveInfo[0], all properties, and the whole custom and unified custom arrays when both
	 * sides are present. For example, saveInfo[0] = {4,7} stores baseInfos[4] and baseInfos[7].
	 * Values are read between clearBuff and resetClearBuff, then filed by save ID.
	 */
	public void addSaveInfo()
	{
		if(actors == null)
			return;
		for(int i = actors.size() - 1; i >= 0; i--)
		{
			Actor actor = actors.get(i);
			if(actor == null || !actor.checkFlag(Actor.FLAG_NEED_SAVE))
				continue;
			byte[][] saveInfo = actor.getSaveInfo();
			if(saveInfo == null)
				continue;
			actor.clearBuff();
			int baseInfoLength = saveInfo[0] == null ? 0 : saveInfo[0].length;
			// Copies the actor's whole properties array; saveInfo[1] only has to be non-null.
			int propertiesLength = saveInfo[1] == null ? 0 : actor.properties.length;
			int customDatasLength = saveInfo[2] == null ? 0 : actor.customDatas == null ? 0 : actor.customDatas.length;
			int unifiedCustomDatasLength = saveInfo[3] == null ? 0 : actor.unifiedCustomDatas == null ? 0 : actor.unifiedCustomDatas.length;
			int[][] datas = new int[4][];
			if(saveInfo[0] != null)
			{
				datas[0] = new int[baseInfoLength];
				for(int j = 0; j < baseInfoLength; j++)
					datas[0][j] = actor.baseInfos[saveInfo[0][j]];
			}
			if(saveInfo[1] != null)
			{
				datas[1] = new int[propertiesLength];
				for(int j = 0; j < propertiesLength; j++)
					datas[1][j] = actor.properties[j];
			}
			if(saveInfo[2] != null && customDatasLength > 0)
			{
				datas[2] = new int[customDatasLength];
				for(int j = 0; j < customDatasLength; j++)
					datas[2][j] = actor.customDatas[j];
			}
			if(saveInfo[3] != null && unifiedCustomDatasLength > 0)
			{
				datas[3] = new int[unifiedCustomDatasLength];
				for(int j = 0; j < unifiedCustomDatasLength; j++)
					datas[3][j] = actor.unifiedCustomDatas[j];
			}
			sceneManager.addSaveInfo(SceneManager.TYPE_SAVE_INFO_ACTOR, actor.baseInfos[Actor.BASEINFO_SAVE_ID], datas);	
			actor.resetClearBuff();
		}
	}
	
	/**
	 * Writes saved data back into the actor registered under that save ID and ignores unknown IDs.
	 * info[0] and info[1] must be at least as long as the lengths taken from saveInfo and the
	 * properties. The custom arrays copy only the shorter of the two lengths, so 6 saved values
	 * into 4 slots fill 4.
	 */
	public void modifyBySaveInfo(int id, int[][] info)
	{
		Actor actor = saveActors.get(id);
		if(actor == null)
			return;
		byte[][] saveInfo = actor.getSaveInfo();
		if(saveInfo == null)
			return;
		int baseInfoLength = saveInfo[0] == null ? 0 : saveInfo[0].length;
		int propertiesLength = saveInfo[1] == null ? 0 : actor.properties.length;
		
		for(int i = 0; i < baseInfoLength; i++)
			actor.baseInfos[saveInfo[0][i]] = (short) info[0][i];
		for(int i = 0; i < propertiesLength; i++)
			actor.properties[i] = info[1][i];
		if(saveInfo[2] != null && actor.customDatas != null)
		{
			int length = info[2].length;
			if(length > actor.customDatas.length)
				length	= actor.customDatas.length;
			for(int i = 0; i < length; i++)
			{
				actor.customDatas[i] = info[2][i];
			}
		}
		if(saveInfo[3] != null && actor.unifiedCustomDatas != null)
		{
			int length = info[3].length;
			if(length > actor.unifiedCustomDatas.length)
				length	= actor.unifiedCustomDatas.length;
			for(int i = 0; i < length; i++)
			{
				actor.unifiedCustomDatas[i] = info[3][i];
			}
		}
	}
	
	/**
	 * Clears stiffness on every actor, so none is held by FLAG_STIFFNESS in the next logic pass.
	 */
	public void closeStiffness()
	{
		if(actors == null)
			return;
		for(Actor actor : actors)
		{
			if(actor!=null)
				actor.clearFlag(Actor.FLAG_STIFFNESS);
		}
	}

	/**
	 * A new shake replaces the running one only when none is active or its swing is larger; the
	 * frame index is reset either way. A zero swing or count keeps the previous value. For
	 * example, swing 12 over 4 frames gives a shakeSpeed of 3.
	 */
	public void setShakeCamera(int shakeDir, int shakeSwing, int shakeCount, byte shakeOnceFrameCount)
	{
		curShakeFrameIndex = 0;
		if(shakeCameraCount == 0 || shakeSwing > shakeCameraSwing)
		{
			this.shakeOnceFrameCount = shakeOnceFrameCount;
			if(this.shakeOnceFrameCount == 0)
				this.shakeOnceFrameCount = 1;
			if(shakeSwing != 0)
				shakeCameraSwing = (byte) shakeSwing;
			if(shakeCount != 0)
				shakeCameraCount = (byte) shakeCount;
			shakeSpeed = shakeCameraSwing/this.shakeOnceFrameCount;
			this.shakeDir = (byte) shakeDir;
		}
	}
	
	public boolean isShakeOver()
	{
		return shakeCameraCount == 0;
	}
	
	/**
	 * Modes 0 and 1 set a fixed offset whose sign follows the parity of the remaining count. Modes
	 * 2 and 3 add shakeSpeed to the offset every frame. Each count lasts shakeOnceFrameCount+1
	 * calls, because the index counts up to the frame count before the count drops.
	 */
	public void updateShakeCamera()
	{
		if(shakeCameraCount > 0)
		{
			switch(shakeDir)
			{
				case 0://左右
				{
					if((shakeCameraCount&0x01)==0)
						Map.setShakeCameraSwingLeft((short)shakeCameraSwing);
					else
						Map.setShakeCameraSwingLeft((short)-shakeCameraSwing);
					break;
				}
				case 1://上下
				{
					if((shakeCameraCount&0x01)==0)
						Map.setShakeCameraSwingTop((short)shakeCameraSwing);
					else
						Map.setShakeCameraSwingTop((short)-shakeCameraSwing);
					break;
				}
				case 2://倏偏倏正
				{
					if((shakeCameraCount&0x01)==0)
					{
						Map.addShakeCameraSwingLeft(shakeSpeed);
						Map.addShakeCameraSwingTop(shakeSpeed/3f);
					}
					else
					{
						Map.addShakeCameraSwingLeft(-shakeSpeed);
						Map.addShakeCameraSwingTop(shakeSpeed/3f);
					}
					break;
				}
				case 3://倏偏倏反
				{
					if((shakeCameraCount&0x01)==1)
					{
						Map.addShakeCameraSwingLeft(shakeSpeed/3f);
						Map.addShakeCameraSwingTop(shakeSpeed);
					}
					else
					{
						Map.addShakeCameraSwingLeft(-shakeSpeed/3f);
						Map.addShakeCameraSwingTop(-shakeSpeed);
					}
					break;
				}
			}
			if(curShakeFrameIndex < shakeOnceFrameCount)
				curShakeFrameIndex++;
			else
			{
				shakeCameraCount--;
				curShakeFrameIndex = 0;
				if(shakeDir==2 || shakeDir==3)
				{
					if((shakeCameraCount%2)==0)
					{
						// 随剩余次数衰减震动幅度
						int shakeSwingPercent = 5+shakeCameraCount*10;
						// In modes 2 and 3, after each even remaining count the swing shrinks to
						// 5+count×10 percent. With 4 left it keeps 45%, so a swing of 12 becomes
						// 5.4.
						shakeCameraSwing = shakeCameraSwing * shakeSwingPercent / 100f;
						shakeSpeed = shakeCameraSwing/shakeOnceFrameCount;
					}
				}
			}
		}
		else
		{
			// With no shake left, both offsets return to zero so the camera rests at its real
			// position.
			Map.setShakeCameraSwingLeft((short) 0);
			Map.setShakeCameraSwingTop((short) 0);
		}
	}
}
