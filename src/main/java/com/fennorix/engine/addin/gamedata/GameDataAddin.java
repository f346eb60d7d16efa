/*
 * Loads the game database from one binary resource when the engine calls onLoad, then serves its
 * records by category and index. read first takes the global level-gap settings, the price icon, a
 * max-available table, the hero and enemy digital resources and the combo time. It then reads one
 * counted section per category, with each record built by gamedataFactory and reading its own
 * bytes. Afterwards it gathers the distinct animation IDs those records need and loads them
 * through animationProject, which update creates when notified with an AnimationAddin. MP3 players
 * are created on demand and cached by file path until stopPlay or destroyPlayerCache closes them.
 */
package com.fennorix.engine.addin.gamedata;

import com.fennorix.CIL.device.IPlayer;
import com.fennorix.CIL.util.Observable;
import com.fennorix.engine.addin.AnimationProjectAddin;
import com.fennorix.engine.addin.animation.AnimationAddin;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.platform.device.DevicePlayer;
import com.fennorix.platform.device.ResourceMaster;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class GameDataAddin extends AnimationProjectAddin {

	/**
	 * These values order the record sections in the file. read walks indexes 0 up to TYPE_MAX, and
	 * gamedataFactory maps each index to its record class, so changing or inserting a value shifts
	 * every later section.
	 */
	private static final int TASK                = 0;
	private static final int SYSTEM_VARIATE      = 1;
	private static final int ACTOR_DESCRIPTION   = 2;
	private static final int SELECTIVE_DIALOGUE  = 3;
	private static final int SKILL               = 4;
	private static final int EQUIP               = 5;
	private static final int GOODS               = 6;
	private static final int BUFF                = 7;
	private static final int JOB                 = 8;
	private static final int HERO                = 9;	
	private static final int ENEMY               = 10;
	private static final int TRADER              = 11;
	private static final int MEDIA               = 12;
	private static final int BLOOD_RECTANGLE     = 13;
	private static final int DIGITAL             = 14;
	/**
	 * Sizes the outer gamedatas array, so it must stay one past the last category.
	 */
	private static final int TYPE_MAX            = 15;
	
	/**
	 * Indexes into the hero digital arrays used by getHeroDigital, getHeroDigitalPath and
	 * getHeroDigitalOffsetPoint.
	 */
	public static final int HERO_MINUS_HP_DIGITAL = 0;
	public static final int HERO_ADD_HP_DIGITAL   = 1;
	public static final int HERO_CRIT_DIGITAL     = 2;
	public static final int HERO_COMBO_DIGITAL    = 3;
	public static final int HERO_ADD_MP_DIGITAL   = 4;
	public static final int HERO_ADD_MONEY_DIGITAL= 5;
	/**
	 * Sizes the hero digital arrays and sets how many hero digital entries read consumes.
	 */
	private static final int HERO_DIGITAL_MAX     = 6;
	
	/**
	 * Indexes into the enemy digital arrays used by the getEnemyDigital getters.
	 */
	public static final int ENEMY_MINUS_HP_DIGITAL= 0;
	public static final int ENEMY_ADD_HP_DIGITAL  = 1;
	public static final int ENEMY_CRIT_DIGITAL    = 2;
	/**
	 * Sizes the enemy digital arrays and sets how many enemy digital entries read consumes.
	 */
	private static final int ENEMY_DIGITAL_MAX    = 3;
	
	// 该二维数组的第一个是游戏资源(GameResource)类型，第二个是资源类型对应的索引
	private IData[][] gamedatas;
	
	// 以下系统可用的属性
	// 等级差的闪避率(100%)
	private int levelGap_DodgeRate;
	// 等级差的格挡率(100%)
	private int levelGap_BlockRate;
	// 等级压制(1%)
	private int levelGap_Resilience;
	// 等级差的物理防御力
	private byte levelGap_PhyDefence;
	// 等级差的魔法防御力
	private byte levelGap_MgcDefence;
	// 修正防御力
	private int adjustDefValue;
	
	// 某素质在游戏特定物品类别中可用的最大枚举id
	private int[] maxOfEquipAvailable;

	// HERO的游戏数字资源，及其路径和偏移点，按数字类型索引
	private Digital[] heroDigitals;
	/**
	 * Two shorts per digital type, read right after that type's Digital record.
	 */
	private short[][] heroDigitalPaths;
	/**
	 * Also two shorts per type, read after the path pair.
	 */
	private short[][] heroDigitalOffsetPoints;
	// ENEMY的游戏数字资源，及其路径和偏移点，按数字类型索引
	private Digital[] enemyDigitals;
	private short[][] enemyDigitalPaths;
	private short[][] enemyDigitalOffsetPoints;
		
	// 连击时限
	private short comboTime;
	
	// 价格图标
	private Icon priceIcon;
	
	// 播放器缓存列表
	private HashMap<String, IPlayer> playerCache;
	
	//=====================================================================
	//
	//=====================================================================		
	public GameDataAddin() {
		// Keyed by the full MP3 path string that getPlayer and stopPlay build.
		playerCache = new HashMap<String, IPlayer>();
		
		// The digital arrays are allocated here because read fills them in place; gamedatas is
		// allocated later, in onLoad.
		heroDigitals = new Digital[HERO_DIGITAL_MAX];
		heroDigitalPaths = new short[HERO_DIGITAL_MAX][2];
		heroDigitalOffsetPoints = new short[HERO_DIGITAL_MAX][2];
		
		enemyDigitals = new Digital[ENEMY_DIGITAL_MAX];
		enemyDigitalPaths = new short[ENEMY_DIGITAL_MAX][2];
		enemyDigitalOffsetPoints = new short[ENEMY_DIGITAL_MAX][2];
	}
	
	@Override
	public void onLoad(GameEngine engine) {
    	
    	StringBuilder filepath = ResourceMaster.getFile_gamedatabin(new StringBuilder());
    	String path = filepath.toString();
    	filepath = null;
    	// Allocated before load so that read can fill one row per category.
    	gamedatas = new IData[TYPE_MAX][];
		try {
			load(path);
		}
		catch (Exception e) {
			// Any failure while loading makes onLoad throw this RuntimeException, and observers
			// are then not notified.
			throw new RuntimeException("GameDataAddin : load game data failed!", e);
		}
		
		// 通知外界类对象，本游戏数据库已经载入内存。
		super.notifyObservers(this);
	}
	
	//=====================================================================
	//
	//=====================================================================
	public void executing() {
		
	}
	
	public void releaseResource() {
		// Skipped before onLoad has allocated gamedatas. Otherwise it disposes every live
		// EquipmentData held by each equipment template while keeping the templates.
		if (null != gamedatas) {
			int count = gamedatas[EQUIP].length;
			for (int i = 0; i < count; i++) {
				((Equipment)gamedatas[EQUIP][i]).clear();					
			}
		}
	}
	
	@Override
	public void dispose() {
		// Instances are released while gamedatas is still set. The loops below expect a completed
		// load, since they dereference every row and every digital entry.
		releaseResource();
		
		for (int i = 0; i < TYPE_MAX; i++) {
			for (int j = 0; j < gamedatas[i].length; j++) {
				gamedatas[i][j].dispose();
				gamedatas[i][j] = null;
			}
			gamedatas[i] = null;
		}
		gamedatas = null;	
		
		destroyPlayerCache();
		playerCache = null;
		
		for (int i = 0; i < HERO_DIGITAL_MAX; i++) {
			heroDigitals[i].dispose();
			heroDigitals[i] = null;
			heroDigitalPaths[i] = null;
			heroDigitalOffsetPoints[i] = null;
		}
		heroDigitals = null;
		heroDigitalPaths = null;
		heroDigitalOffsetPoints = null;
		
		for (int i = 0; i < ENEMY_DIGITAL_MAX; i++) {
			enemyDigitals[i].dispose();
			enemyDigitals[i] = null;
			enemyDigitalPaths[i] = null;
			enemyDigitalOffsetPoints[i] = null;
		}
		enemyDigitals = null;
		enemyDigitalPaths = null;
		enemyDigitalOffsetPoints = null;
		
		maxOfEquipAvailable = null;		
	}

	//===========================================================================
	//
	//===========================================================================
	private void load(String path) throws Exception {
		// Opens the resource, reads it fully through read, then closes both streams.
		InputStream fin = ResourceMaster.getResourceAsStream(path);
		DataInputStream in = new DataInputStream(fin);
		
		read(in);
		
		in.close();
		in = null;
		fin.close();
		fin = null;
	}
	
	private void read( DataInputStream in ) throws Exception {
		// The first three gap values are stored scaled by 100, so a byte of 5 becomes 500.
		levelGap_DodgeRate = in.readByte() * 100;
		levelGap_BlockRate = in.readByte() * 100;
		levelGap_Resilience = in.readByte() * 100;
		levelGap_PhyDefence = in.readByte();
		levelGap_MgcDefence = in.readByte();
		adjustDefValue = in.readInt();
		
		// The price icon reads its own bytes and later joins the animation ID list.
		priceIcon = new Icon(this);
		priceIcon.readData(in);
		
		// 读取各个游戏物品的可用素质的最大值
		maxOfEquipAvailable = new int[in.readByte()];
		// The table length came from a signed byte, so it holds at most 127 entries.
		for (int i = 0; i < maxOfEquipAvailable.length; i++) {
			maxOfEquipAvailable[i] = in.readInt();
		}
		
		// Each hero digital entry is a Digital record followed by two path shorts and two offset
		// shorts, in that order; enemy entries use the same layout.
		for (int i = 0; i < heroDigitals.length; i++) {
			heroDigitals[i] = new Digital(this);
			heroDigitals[i].readData(in);
			heroDigitalPaths[i][0] = in.readShort();
			heroDigitalPaths[i][1] = in.readShort();
			heroDigitalOffsetPoints[i][0] = in.readShort();
			heroDigitalOffsetPoints[i][1] = in.readShort();
		}
		
		for (int i = 0; i < enemyDigitals.length; i++) {
			enemyDigitals[i] = new Digital(this);
			enemyDigitals[i].readData(in);
			enemyDigitalPaths[i][0] = in.readShort();
			enemyDigitalPaths[i][1] = in.readShort();
			enemyDigitalOffsetPoints[i][0] = in.readShort();
			enemyDigitalOffsetPoints[i][1] = in.readShort();
		}
		
		// The combo time sits between the digital entries and the record sections.
		comboTime = in.readShort();
		
		for (int i = 0; i < gamedatas.length; i++) {
			// Each section starts with a short record count. Every readData must consume exactly
			// its own bytes, or the next record will not line up.
			int size = in.readShort();
			gamedatas[i] = new IData[size];
			for (int j = 0; j < size; j++) {
				gamedatas[i][j] = gamedataFactory(i);
				gamedatas[i][j].readData(in);
			}
		}
		
		// 资源加载
		short[] ids = getAnimationLoadIDs(priceIcon, 
				getBuffDatas(), 
				getGoodsDatas(), 
				getEquipments(), 
				getDigital(), 
				getBloodRectangles());		
		// This folder chain matches the one built in update, getPlayer and stopPlay.
		StringBuilder tmp = ResourceMaster.getFolder(new StringBuilder(), (byte) 6);
		tmp = ResourceMaster.getFolder(tmp, (byte) 10);
		animationProject.load(tmp.toString(), ids, true, tmp);
		tmp = null;
	}
	
	/**
	 * 获取数据库所需的动画ID(仅限游戏程序加载使用，用于指定游戏实时运行过程中数据库所需要的动画资源)。
	 * 
	 * @param priceIcon 价格图标
	 * @param buffs BUFF列表
	 * @param items 物品列表
	 * @param equips 装备列表
	 * @param digitals 数字资源列表
	 * @param rectangles 血条列表
	 * @return 返回不重复的动画ID
	 */
	private short[] getAnimationLoadIDs(
			Icon priceIcon, 
			IData[] buffs, 
			IData[] items, 
			IData[] equips, 
			IData[] digitals, 
			IData[] rectangles) {
		// IDs keep first-seen order, and contains on boxed Short compares by value, so repeats
		// across categories are dropped. Example: price icon 3 and blood rectangles 3 and 7 give
		// 3, 7.
		List<Short> ids = new ArrayList<Short>();
		
		short id = priceIcon.getIconAnimtionID();
		if (!ids.contains(id))
			ids.add(id);
		
		IData d;
		for (int i = 0; i < rectangles.length; i++) {
			d = rectangles[i];
			// The casts hold because gamedataFactory builds every record of a section with that
			// section's class.
			id = ((BloodRectangle)d).getAnimationID();
			if (!ids.contains(id))
				ids.add(id);
		}
		
		for (int i = 0; i < buffs.length; i++) {
			d = buffs[i];
			id = ((BuffData)d).getIconAnimtionID();
			if (!ids.contains(id))
				ids.add(id);
		}
		
		for (int i = 0; i < items.length; i++) {
			d = items[i];
			id = ((Goods)d).getIconAnimtionID();
			if (!ids.contains(id))
				ids.add(id);			
		}
		
		for (int i = 0; i < equips.length; i++) {
			d = equips[i];
			id = ((Equipment)d).getIconAnimtionID();
			if (!ids.contains(id))
				ids.add(id);			
		}
		
		// These come from the DIGITAL record section, separate from the hero and enemy digital
		// fields handled next.
		for (int i = 0; i < digitals.length; i++) {
			d = digitals[i];
			id = ((Digital)d).getAnimationID();
			if (!ids.contains(id))
				ids.add(id);
		}
		
		for (int i = 0; i < heroDigitals.length; i++) {
			id = heroDigitals[i].getAnimationID();
			if (!ids.contains(id))
				ids.add(id);
		}
		
		for (int i = 0; i < enemyDigitals.length; i++) {
			id = enemyDigitals[i].getAnimationID();
			if (!ids.contains(id))
				ids.add(id);
		}
		
		// Unboxed into a plain array for animationProject.load.
		short[] result = new short[ids.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ids.get(i);
		}
		
		return result;
	}
	
	/**
	 * 获取等级差的闪避率(100%)。
	 */
	public int getLevelGap_DodgeRate() { return levelGap_DodgeRate; }
	
	/**
	 * 获取等级差的格挡率(100%)。
	 */
	public int getLevelGap_BlockRate() { return levelGap_BlockRate; }
	
	/**
	 * 获取等级压制(1%)。
	 */
	public int getLevelGap_Resilience() { return levelGap_Resilience; }
	
	/**
	 * 获取等级差的物理防御力
	 */
	public byte getLevelGap_PhyDefence() { return levelGap_PhyDefence; }
	
	/**
	 * 获取等级差的魔法防御力
	 */
	public byte getLevelGap_MgcDefence() { return levelGap_MgcDefence; }
	
	/**
	 * 获取修正防御力
	 */
	public int getAdjustDefValue() { return adjustDefValue; }
		
	/**
	 * 游戏对象工厂(仅限{@link GameDataAddin}使用)。
	 * 
	 * @param objType 游戏资源类型
	 * @return 返回该类型的新数据对象
	 */
	private IData gamedataFactory( int objType ) {
		IData result;
		// read calls this with each section index. The default case is reached only for an index
		// outside the category constants.
		switch (objType) {
		case TASK:
			result = new Task(this);
			break;
		case SYSTEM_VARIATE:
			result = new SystemVariate(this);
			break;
		case ACTOR_DESCRIPTION:
			result = new ActorDescription(this);
			break;
		case SELECTIVE_DIALOGUE:
			result = new SelectiveDialogue(this);
			break;
		case SKILL:
			result = new Skill(this);
			break;
		case EQUIP:
			result = new Equipment(this);
			break;
		case GOODS:
			result = new Goods(this);
			break;
		case BUFF:
			result = new BuffData(this);
			break;
		case JOB:
			result = new Job(this);
			break;
		case HERO:
			result = new HeroData(this);
			break;
		case ENEMY:
			result = new EnemyData(this);
			break;
		case TRADER:
			result = new Trader(this);
			break;
		case MEDIA:
			result = new Media(this);
			break;
		case BLOOD_RECTANGLE:
			result = new BloodRectangle(this);
			break;
		case DIGITAL:
			result = new Digital(this);
			break;
		default:
			throw new IllegalArgumentException("gamedataFactory : type error!");
		}
		return result;
	}
	
	//=====================================================================
	//
	//=====================================================================	
	/**
	 * 获取某素质在各类游戏实际物品中可用的最大id值。
	 */
	public int[] getMaxOfEquipAvailable() {
		// Returns the live array, so any change by a caller is seen by every reader.
		return maxOfEquipAvailable;
	}	
	
 	/**
	 * 读取媒体列表。
	 * 
	 * @return 返回媒体列表
	 */
	public IData[] getMedias() { return gamedatas[MEDIA]; }
	
	/**
	 * 读取任务列表。
	 * 
	 * @return 返回任务列表
	 */
	public IData[] getTasks() { return gamedatas[TASK]; }
	
	/**
	 * 读取商人列表。
	 * 
	 * @return 返回商人列表
	 */
	public IData[] getTraders() { return gamedatas[TRADER]; }
	
	/**
	 * 读取游戏主角的技能列表。
	 * 
	 * @return 返回技能列表
	 */
	public IData[] getSkills() { return gamedatas[SKILL]; }
	
	/**
	 * 读取游戏主角的职业列表。
	 * 
	 * @return 返回职业列表
	 */
	public IData[] getJobs() { return gamedatas[JOB]; }
	
	/**
	 * 读取装备列表，所有类型的装备都在同一位置。
	 * 
	 * @return 返回装备列表
	 */
	public IData[] getEquipments() { return gamedatas[EQUIP]; }
	
	/**
	 * 读取物品列表。
	 * 
	 * @return 返回物品列表
	 */
	public IData[] getGoodsDatas() { return gamedatas[GOODS]; }
	
	/**
	 * 读取BUFF列表。
	 * 
	 * @return 返回BUFF列表
	 */
	public IData[] getBuffDatas() { return gamedatas[BUFF]; }
	
	/**
	 * 读取游戏主角列表。
	 * 
	 * @return 返回所有玩家的资料列表
	 */
	public IData[] getHeroDatas() { return gamedatas[HERO]; }
				
	/**
	 * 读取敌人列表。
	 * 
	 * @return 返回敌人的资料列表
	 */
	public IData[] getEnemyDatas() { return gamedatas[ENEMY]; }
				
 	/**
	 * 读取系统变量。
	 * 
	 * @return 返回系统变量
	 */
	public IData[] getSystemVariates() { return gamedatas[SYSTEM_VARIATE]; }
	
 	/**
	 * 读取角色对话库。
	 * 
	 * @return 返回角色对话库
	 */
	public IData[] getActorDescriptions() { return gamedatas[ACTOR_DESCRIPTION]; }
	
 	/**
	 * 读取选择型对话库。
	 * 
	 * @return 返回选择型对话库
	 */
	public IData[] getSelectiveDialogues() { return gamedatas[SELECTIVE_DIALOGUE]; }
	
	/**
	 * 获取所有血条资料。
	 */
	public IData[] getBloodRectangles() { return gamedatas[BLOOD_RECTANGLE]; }
	
	/**
	 * Returns the DIGITAL record section, not the hero or enemy digital arrays.
	 */
	public IData[] getDigital() { return gamedatas[DIGITAL]; }
	
	public Digital getHeroDigital(int digitalType) {
		// digitalType is one of the HERO_ constants, below HERO_DIGITAL_MAX.
		return heroDigitals[digitalType];
	}
	
	public Digital getEnemyDigital(int digitalType) {
		// digitalType is one of the ENEMY_ constants, below ENEMY_DIGITAL_MAX.
		return enemyDigitals[digitalType];
	}
	
	public short[] getHeroDigitalPath(int digitalType) {
		return heroDigitalPaths[digitalType];
	}
	
	public short[] getEnemyDigitalPath(int digitalType) {
		return enemyDigitalPaths[digitalType];
	}
	
	public short[] getHeroDigitalOffsetPoint(int digitalType) {
		return heroDigitalOffsetPoints[digitalType];
	}
	
	public short[] getEnemyDigitalOffsetPoint(int digitalType) {
		return enemyDigitalOffsetPoints[digitalType];
	}
	
	/**
	 * 获取价格图标。
	 */
	public Icon getPriceIcon() { return priceIcon; }
	
	/**
	 * 将所有系统变量设置为初始状态。
	 */
	public void resetSystemVariates() {
		
		// Calls reset on every record in the system variable section.
		IData[] variates = gamedatas[SYSTEM_VARIATE];
		for (IData d : variates) {
			((SystemVariate)d).reset();
		}
	}
	
	public void update(Observable o, Object arg) {
		// Only an AnimationAddin argument replaces animationProject; other notifications are
		// ignored.
		if (arg instanceof AnimationAddin) {
			
			StringBuilder path = ResourceMaster.getFolder(new StringBuilder(), (byte) 6);
			path = ResourceMaster.getFolder(path, (byte) 10);
			path = ResourceMaster.getFile_animationbin(path);
			
			// read calls load on the project assigned here.
			animationProject = ((AnimationAddin)arg).createAnimationProject(path.toString());
			
			path = null;
		}
	}
	
	public short getComboTime() { return comboTime; }
	
	//===========================================================================
	//
	//===========================================================================
	/**
	 * 获取MP3文件的播放器，若有播放器缓存则直接从缓存中获取。
	 * 
	 * @param mediaId 媒体资源容器id
	 * @param playType 0=音效，1=音乐
	 * @return 返回音乐播放器接口
	 */
	public IPlayer getPlayer(int mediaId, int playType) {
		// 得到文件路径
		StringBuilder path = new StringBuilder();
		// mediaId indexes the MEDIA section, and the file name comes from that record.
		Media data = (Media)getMedias()[mediaId];		
		path = ResourceMaster.getFolder(path, (byte) 6);
		path = ResourceMaster.getFolder(path, (byte) 10);
		path = ResourceMaster.getFile_mp3(path, data.getName());
		
		// 判断是否已经在缓存列表里有该播放器
		IPlayer player = playerCache.get(path.toString());
		// The cache key ignores playType, so once a path is cached every later call returns that
		// player, whatever type is asked for. On a miss, playType 0 creates a sound player and 1 a
		// music player.
		if (null == player) {
			switch (playType) {
			case 0:
				player = DevicePlayer.createSound(path);
				break;
			case 1:
				player = DevicePlayer.createMusic(path);
				break;
			}
			playerCache.put(path.toString(), player);		
			path = null;
			return player;
		}
		path = null;
		return player;
	}
	
	/**
	 * 停止播放MP3文件。
	 * 
	 * @param mediaId 媒体资源容器ID
	 */
	public void stopPlay(int mediaId) {
		// 得到文件路径
		StringBuilder path = new StringBuilder();
		Media data = (Media)getMedias()[mediaId];
		path = ResourceMaster.getFolder(path, (byte) 6);
		path = ResourceMaster.getFolder(path, (byte) 10);
		path = ResourceMaster.getFile_mp3(path, data.getName());
		
		try {
			// 判断是否已经在缓存列表里有该播放器
			IPlayer player = playerCache.get(path.toString());
			if (null != player) {
				// Closing the player and removing its entry lets the next getPlayer for this media
				// create a fresh one.
				player.stop();
				player.close();
				playerCache.remove(path.toString());
			}
		} catch (Exception e) {
			// Failures while stopping are printed, not thrown.
			e.printStackTrace();
		}
		path = null;
	}	
	
	/**
	 * 获取播放器缓存列表。
	 */
	public HashMap<String, IPlayer> getPlayerCache() {
		// Returns the live map, so changes made through it affect the cache directly.
		return playerCache;
	}
	
	/**
	 * 销毁播放器缓存列表。
	 */
	public void destroyPlayerCache() {
		// Returns at once after dispose has nulled the cache.
		if (playerCache == null) return;		
		
		try {
			HashMap<String, IPlayer> cache = playerCache;
			// Each cached player is stopped and closed before the map is emptied; the map itself
			// is kept for reuse.
			Iterator<String> it = cache.keySet().iterator();
			while (it.hasNext()) {
				IPlayer player = cache.get(it.next());
				player.stop();				
				player.close();
			}
			cache.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//=====================================================================
	//
	//=====================================================================	
	/**
	 * 获取系统变量。
	 * 
	 * @param variateId 变量ID
	 * @return 返回系统变量
	 */
	public SystemVariate getSystemVariate(int variateId) {
		// Each lookup indexes its category section directly and casts to that category's class; an
		// ID outside the section throws ArrayIndexOutOfBoundsException.
		return (SystemVariate)gamedatas[SYSTEM_VARIATE][variateId];
	}
	
	/**
	 * 获取任务数据。
	 * 
	 * @param taskId 任务ID
	 * @return 返回任务数据
	 */
	public Task getTask(int taskId) {
		return (Task)gamedatas[TASK][taskId];
	}
	
	/**
	 * 读取物品数据。
	 * 
	 * @param goodsId 物品ID
	 * @return 返回物品数据
	 */
	public Goods getGoods(int goodsId) {
		return (Goods)gamedatas[GOODS][goodsId];
	}
	
	/**
	 * 读取游戏主角的资料。
	 * 
	 * @param gameHeroId 游戏主角ID
	 * @return 返回游戏主角的资料
	 */
	public HeroData getHeroData(int gameHeroId) {
		return (HeroData)gamedatas[HERO][gameHeroId];
	}
	
	/**
	 * 读取敌人的资料。
	 * 
	 * @param gameEnemyId 敌人ID
	 * @return 返回敌人的资料
	 */
	public EnemyData getEnemyData(int gameEnemyId) {
		return (EnemyData)gamedatas[ENEMY][gameEnemyId];
	}
	
	/**
	 * 获取装备数据。
	 * 
	 * @param equipId 装备ID
	 * @return 返回装备数据
	 */
	public Equipment getEquipment(int equipId) {
		return (Equipment)gamedatas[EQUIP][equipId];
	}
	
	/**
	 * 获取角色描述资料。
	 * 
	 * @param actorDescriptionID 角色对话ID
	 * @return 返回角色描述资料
	 */
	public ActorDescription getActorDescription(int actorDescriptionID) {
		return (ActorDescription)gamedatas[ACTOR_DESCRIPTION][actorDescriptionID];
	}
	
    /**
     * 获取某些数据源中的技能对象(单个)。
     * @param usedSkillID 该技能模组位于玩家技能列表的基本属性中的位置编号
     * @return 返回某些数据源中的技能对象
     */
    public Skill getSkill(int usedSkillID) {

    	// usedSkillID is used directly as the index into the SKILL section.
    	return (Skill) gamedatas[SKILL][usedSkillID];
    }
    
    //=====================================================================
    //
    //=====================================================================
    @Override
    public boolean loadAnimation(short id) {
    	return false;
    }

}
