package com.fennorix.engine.core;

import com.fennorix.CIL.charge.ChargeCallback;
import com.fennorix.CIL.device.DeviceInputHandler;
import com.fennorix.CIL.device.DeviceSensorEventListener;
import com.fennorix.CIL.device.IFont;
import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.entry.CallbackListener;
import com.fennorix.CIL.entry.IWebViewClient;
import com.fennorix.CIL.net.Net;
import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.addin.IAddinFactory;
import com.fennorix.engine.addin.ai.AIAddin;
import com.fennorix.engine.addin.gamedata.GameDataAddin;
import com.fennorix.engine.addin.gamedata.IData;
import com.fennorix.engine.addin.gamedata.SystemVariate;
import com.fennorix.engine.addin.gui.Button;
import com.fennorix.engine.addin.gui.Form;
import com.fennorix.engine.addin.gui.Label;
import com.fennorix.engine.addin.gui.ListView;
import com.fennorix.engine.addin.gui.ProgressBar;
import com.fennorix.engine.addin.gui.Tips;
import com.fennorix.engine.addin.gui.UIAddin;
import com.fennorix.engine.addin.guide.GuideAddin;
import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.engine.addin.javascript.JsMethodManager;
import com.fennorix.engine.addin.javascript.adapter.JsChargeCallback;
import com.fennorix.engine.addin.javascript.adapter.JsGameLoadEventHandler;
import com.fennorix.engine.addin.javascript.adapter.JsUpdateEventHandler;
import com.fennorix.engine.addin.javascript.adapter.uihandler.JsNotifyUpdateUIEventHandler;
import com.fennorix.engine.addin.javascript.adapter.uihandler.UpdateUIDigitalText;
import com.fennorix.engine.addin.javascript.adapter.uihandler.UpdateUIProgressBar;
import com.fennorix.engine.addin.javascript.adapter.uihandler.UpdateUIText;
import com.fennorix.engine.addin.net.NetAddin;
import com.fennorix.engine.addin.postprocessor.PostProcessorAddin;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.SceneAddin;
import com.fennorix.engine.addin.scene.SceneManager;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.ScriptAddin;
import com.fennorix.engine.addin.script.ScriptEventHandler;
import com.fennorix.engine.addin.script.ruletype_addin.RuleTypeScanAddin;
import com.fennorix.engine.addin.text.MultiLanguageAddin;
import com.fennorix.engine.addin.timer.TimerAddin;
import com.fennorix.engine.core.state.GameRunState;
import com.fennorix.engine.core.state.InteractiveDialogueState;
import com.fennorix.engine.core.state.NoInteractiveDialogueState;
import com.fennorix.engine.core.state.ScriptAutoMoveState;
import com.fennorix.engine.core.state.ScriptCameraControlState;
import com.fennorix.engine.core.state.ScriptCameraMoveState;
import com.fennorix.engine.core.state.ScriptCameraZoomState;
import com.fennorix.engine.core.state.ScriptDelayState;
import com.fennorix.engine.core.state.ScriptDoActionState;
import com.fennorix.engine.core.state.ScriptRunState;
import com.fennorix.engine.core.state.ScriptShoppingState;
import com.fennorix.engine.core.state.ScriptUIState;
import com.fennorix.engine.core.state.State;
import com.fennorix.engine.configuration.Configuration;
import com.fennorix.engine.debugger.Debug;
import com.fennorix.engine.factory.AIAddinFactory;
import com.fennorix.engine.factory.ActorFactory;
import com.fennorix.engine.factory.GameAddinFactory;
import com.fennorix.engine.factory.ScriptAddinFactory;
import com.fennorix.engine.game.PhysicsKey;
import com.fennorix.engine.load.GameLoadEventHandler;
import com.fennorix.engine.operate.Key;
import com.fennorix.engine.operate.MultiKeys;
import com.fennorix.engine.storage.InternalDataStorageEngine;
import com.fennorix.framework.components.Control;
import com.fennorix.framework.components.EventArgs;
import com.fennorix.framework.components.EventHandler;
import com.fennorix.framework.components.FormClosingEventArgs;
import com.fennorix.framework.components.FormClosingEventHandler;
import com.fennorix.framework.components.MouseEventArgs;
import com.fennorix.framework.components.PaintEventArgs;
import com.fennorix.framework.components.PaintEventHandler;
import com.fennorix.framework.components.UIPainter;
import com.fennorix.platform.device.DeviceRecordStore;
import com.fennorix.platform.device.ResourceMaster;
import com.fennorix.platform.entry.Application;
import com.fennorix.platform.entry.IEngine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 游戏引擎，负责整个游戏的逻辑，管理整个游戏中的附加模块<br>
 */
public class GameEngine implements IEngine{
	/**
	 * Application
	 */
	private Application application;
	/**
	 * 游戏插件列表
	 */
	private Addin[] gameAddins;
	/**
	 * 用户界面插件
	 */
	private UIAddin uiAddin;
	/**
	 * 网络扩展插件
	 */
	private NetAddin netAddin;
	/**
	 * 定时器组件 
	 */
	private TimerAddin timerAddin;
	/**
	 * 游戏中提示信息插件
	 */
	private GuideAddin guideAddin;
	/**
	 * 场景管理插件
	 */
	private SceneAddin sceneAddin;
	/**
	 * 脚本插件
	 */
	private ScriptAddin scriptAddin;
	/**
	 * JS引擎插件
	 */
	private JavaScriptAddin jsAddin;
	/**
	 * 游戏数据管理插件
	 */
	private GameDataAddin gamedataAddin;
	/**
	 * 多语言附加插件
	 */
	private MultiLanguageAddin multiLanguageAddin;
	/**
	 * 后期处理器
	 */
	private PostProcessorAddin postProcessorAddin;
	/**
	 * 游戏帧计数器
	 */
    public int gameRuntime;
	/** 引擎运行时间 */
	private long runtime = 0;
	//游戏状态
	private State[] states;
	/**
	 * 当前状态
	 */
	private int curState;
	/**
	 * 上一个状态
	 */
	private int preState;
	/**
	 * 下一个状态
	 */
	private int nextState;
	/**
	 * 剧情脚本运行前的状态
	 */
	public int stateBeforeScript;
	/**
	 * 游戏暂停
	 */
	private boolean isPaused;
	private EngineStorage engineStorage;
	/**
	 * 游戏游戏运行状态
	 */
	public static final byte STATE_GAME_RUN = 0x00;
	/**
	 * 剧情脚本运行状态
	 */
	public static final byte STATE_SCRIPT_RUN = 0x01;
	/**
	 * 剧情控制角色自动移动运行状态
	 */
	public static final byte STATE_SCRIPT_AUTO_MOVE = 0x02;
	/**
	 * 剧情控制摄像机跟随移动运行状态
	 */
	public static final byte STATE_SCRIPT_CAMERA_MOVE = 0x03;
	/**
	 * 剧情前台控制摄像机
	 */
	public static final byte STATE_SCRIPT_CAMERA_CONTROL = 0x04;
	/**
	 * 剧情控制摄像机缩放运动运行状态
	 */
	public static final byte STATE_SCRIPT_CAMERA_ZOOM = 0x05;
	/**
	 * 剧情控制角色执行主循环动作运行状态
	 */
	public static final byte STATE_SCRIPT_DOACTION = 0x06;
	/**
	 * 剧情等待状态
	 */
	public static final byte STATE_SCRIPT_DELAY = 0x07;
	/**
	 * 剧情UI交互状态
	 */
	public static final byte STATE_SCRIPT_UI = 0x08;
	/**
	 * 剧情非交互式对话框状态
	 */
	public static final byte STATE_SCRIPT_NOINTERACTIVE_DIALOG = 0x09;
	/**
	 * 剧情交互式对话框状态
	 */
	public static final byte STATE_SCRIPT_INTERACTIVE_DIALOG = 0x0A;
	/**
	 * 剧情购物状态
	 */
	public static final byte STATE_SCRIPT_SHOPPING = 0x0B;
	/**
	 * 最大状态数量
	 */
	public static final byte STATE_MAX_COUNT = 0x0C;
	//设备宽高
	private int deviceWidth;
	private int deviceHeight;
	//虚拟宽高
	private int virtualWidth;
	private int virtualHeight;
	//缩放宽高
	private float scaleWidth;
	private float scaleHeight;

	//鼠标事件
	private MouseEventArgs gameMouseEventArgs = new MouseEventArgs();
	//充值回调事件
	private ChargeCallback chargeCallback;
	//游戏加载事件
	private GameLoadEventHandler gameLoadEventHandler;
	//通知更新UI事件
	private JsNotifyUpdateUIEventHandler notifyUpdateUIEventHandler;
	//游戏加载方式
	private byte gameLoadType;
	/**
	 * 游戏读取方式:新游戏
	 */
	public static final byte GAME_LOAD_TYPE_NEW_GAME = 0x00;
	/**
	 * 游戏读取方式:载入游戏
	 */
	public static final byte GAME_LOAD_TYPE_CONTINUE = 0x01;
	/**
	 * 游戏读取方式:场景跳转
	 */
	public static final byte GAME_LOAD_TYPE_SWITCH = 0x02;
	/**
	 * 游戏承载容器
	 */
	private Form gameForm;
	//最大帧数
	private static final int MAX_FPS = 60;
	//每帧时间
	private int spf;
	//上一帧开始时间
	private long startMs;
	/** 能否打印窗体 */
	private boolean printUIForm;
	/** 接收到的joystick角度 */
	private short joystickAngleDegree;
	/** 接收到的joystick角度(弧度) */
	private double joystickAngleRadian;
	/** IP归属地 */
	private String[] ipLocations;
	/**
	 * 注入调用JS接口实例
	 */
	protected JsMethodManager jsMethodManager;
	/**
	 * 存储游戏超级系统变量档案ID
	 */
	private short svRecordID;
	/**
	 * 存储游戏进度档案ID
	 */
	private short gameArchiveRecordID;
	/**
	 * 内部数据存储
	 */
	private List<InternalDataStorageEngine> internalDataStorages;

	/**
	 * 游戏支持以不同分辨率移植到不同终端上<br>
	 * 为了使得所有画面都是在设定的虚拟分辨率下绘制,所以游戏引入了虚拟分辨率<br>
	 */
	public GameEngine(){
		runtime = 0;
		gameRuntime = 0;
		svRecordID = 0;
		gameArchiveRecordID = 0;
		// -1 marks that no joystick angle has been received yet.
		joystickAngleDegree =-1;
		joystickAngleRadian =-1d;
		internalDataStorages = new ArrayList<InternalDataStorageEngine>();
		//设置默认游戏帧频
		setFps(MAX_FPS);
		//初始化按键
		MultiKeys.init();
		//给定物理键盘事件代理
		Key.setPhysicsKey(new PhysicsKey() );
		System.out.println("QuickDevelop2D Engine, " + getVersion());
	}

	/**
	 * set application，供外部主类设置Application<br>
	 * @param app 
	 * */
	public void setApplication(Application app){
		this.application = app;
	}

	/**
	 * get application，供外部主类获取Application<br>
	 * @return Application
	 * */
	public Application getApplication(){
		return application;
	}
	
	/**
	 * 设置游戏帧数，默认60帧
	 * @param fps     游戏帧数
	 */
	public void setFps(int fps){
		// Values of zero or below are ignored and the previous spf stays. Integer division
		// truncates: 60 fps gives 16 ms, 30 gives 33 ms, and anything above 1000 gives 0, which
		// disables the sleep in paint.
		if(fps > 0){
			spf = 1000/fps;
			Key.setSPF(spf);//设置按键时间间隔
		}
	}
	
	/**
	 * 引擎初始化时调用<br>
	 * @param deviceWidth   设备宽度
	 * @param deviceHeight  设备高度
	 * @param virtualWidth  虚拟宽度
	 * @param virtualHeight 虚拟高度
	 */
	public void initialize(int deviceWidth, int deviceHeight, int virtualWidth, int virtualHeight){
		engineStorage = new EngineStorage();
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;
		this.virtualWidth = virtualWidth;
		this.virtualHeight = virtualHeight;
		// The scale maps device pixels to virtual ones. A virtual width of 480 on a 1080-pixel
		// device gives 0.444, so a touch at device x 540 becomes 240.
		scaleWidth = ( 1.0F * this.virtualWidth / this.deviceWidth );
		scaleHeight = ( 1.0F * this.virtualHeight / this.deviceHeight );
		
		GameAddinFactory factory = new GameAddinFactory();
		//加载插件
		onLoad(factory);
		// The factory is released once the addins are created and attached; the engine keeps only
		// the array.
		factory.dispose();
		factory = null;
		
		// Each cast assumes the factory placed the matching addin at that GameAddinFactory index.
		// A mismatch fails here with a ClassCastException, and an empty slot only fails later, on
		// first use of the field.
		postProcessorAddin = (PostProcessorAddin)gameAddins[ GameAddinFactory.POSTPROCESSOR_ADDIN ];
		//多语言文本翻译插件
		multiLanguageAddin = (MultiLanguageAddin)gameAddins[ GameAddinFactory.TEXT_ADDIN ];
		//场景管理插件
		sceneAddin = (SceneAddin)gameAddins[ GameAddinFactory.SCENE_ADDIN ];
		sceneAddin.setActorFactory(ActorFactory.create());
		((AIAddin)gameAddins[ GameAddinFactory.AI_ADDIN ]).setAIAddinFactory(new AIAddinFactory());
		//剧情脚本插件
		scriptAddin = (ScriptAddin)gameAddins[ GameAddinFactory.SCRIPT_ADDIN ];
		// The callback registered here reaches setState. Before initStates runs further down,
		// setState does nothing because states is still null.
		scriptAddinConfiguration(scriptAddin);
		//界面管理插件
		uiAddin = (UIAddin)gameAddins[ GameAddinFactory.UI_ADDIN ];
		//对话框插件
		guideAddin = (GuideAddin)gameAddins[ GameAddinFactory.GUIDE_ADDIN ];
		//时钟管理类
		timerAddin = (TimerAddin)gameAddins[ GameAddinFactory.TIMER_ADDIN ];
		//游戏数据管理插件
		gamedataAddin = (GameDataAddin)gameAddins[ GameAddinFactory.GAMEDATA_ADDIN ];
		//JS脚本插件
		jsAddin = (JavaScriptAddin)gameAddins[ GameAddinFactory.JAVASCRIPT_ADDIN ];
		jsMethodManager = new JsMethodManager(jsAddin);
		//网络扩展插件
		netAddin = (NetAddin)gameAddins[ GameAddinFactory.NET_ADDIN ];
		//游戏状态初始化
		initStates();
		//读取档案存储的超级系统变量
	    sceneAddin.getSceneManager().read(svRecordID, -1, Configuration.SUPER_SYSTEM_VARIATE_EXT);
		// hs_main is called last, so the script sees every addin, the states and the super system
		// variables already in place. A script error is printed and does not abort initialisation.
		try {
			jsAddin.invokeFunction("hs_main", new Object[]{this});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据设备宽高，更新缩放宽高<br>
	 * @param deviceWidth
	 * @param deviceHeight
	 */
	public void setDeviceSize(int deviceWidth, int deviceHeight){
		// The virtual size is kept; only the scale factors follow the new device size.
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;		
		scaleWidth = ( ( 1.0F * virtualWidth ) / this.deviceWidth );
		scaleHeight = ( ( 1.0F * virtualHeight ) / this.deviceHeight );
	}

	/**
	 * 更新虚拟宽高
	 * @param virtualWidth
	 * @param virtualHeight
	 */
	public void setVirtualSize(int virtualWidth, int virtualHeight) {
		this.virtualWidth = virtualWidth;
		this.virtualHeight = virtualHeight;
		scaleWidth = ( ( 1.0F * this.virtualWidth ) / deviceWidth );
		scaleHeight = ( ( 1.0F * this.virtualHeight ) / deviceHeight );	
	}

	/**
	 * 返回游戏虚拟的宽度<br>
	 * @return 
	 */
	public int getVirtualWidth() {
		return virtualWidth;
	}

	/**
	 * 返回游戏虚拟的高度<br>
	 * @return 
	 */
	public int getVirtualHeight() {
		return virtualHeight;
	}

	/**
	 * 返回设备的宽度<br>
	 */
	public int getDeviceWidth() {
		// Returns the application's current size, not the deviceWidth field used for touch
		// scaling.
		return application.getDeviceWidth();
	}

	/**
	 * 返回设备的高度<br>
	 */
	public int getDeviceHeight() {
		return application.getDeviceHeight();
	}

	/**
	 * 注册内部存储数据引擎，档案更换时需要重新读取数据<br>
	 * @param engine 需注册存储引擎
	 */
	public void registerInternalDataStorageEngine(InternalDataStorageEngine engine){
		// Duplicates are not filtered, so an engine registered twice is reloaded twice on an
		// archive change.
		internalDataStorages.add(engine);
	}
	
	/**
	 * 游戏读取方式
	 * @param gameLoadType 游戏读取方式
	 */
	public void setGameLoadType(byte gameLoadType){
		this.gameLoadType = gameLoadType;
	}
	
	/**
	 * 获取游戏读取方式
	 */
	public byte getGameLoadType(){
		return gameLoadType;
	}

	/**
	 * 新游戏加载<br>
	 * @param heroId 主人公ID
	 */
	public void newGameLoad(int heroId){
		newGameLoad(heroId, sceneAddin.getStartSceneId());
	}
	
	/**
	 * 新游戏加载
	 * @param heroId 主人公ID
	 * @param startSceneId 开始场景ID
	 */
	public void newGameLoad(final int heroId, final int startSceneId){
		// Loading runs on a separate thread. Completion and failure are handed to the application
		// through postRunnable instead of calling the handler from the loader thread. resetAll is
		// true, so global system variables are cleared as well for a new game. Progress is
		// reported from 1 to 100.
		isPaused = false;
		new Thread(new Runnable(){
			public void run() {
				sceneAddin.initializePropsSize();//读取场景前，初始化道具该有的大小
				if(loadScene(startSceneId, heroId, true, gameLoadEventHandler, 1.0f, 100.0f)){
					application.postRunnable(newGameloadCompleteRunnable);
				}else{
					application.postRunnable(loadingFailedRunnable);
				}
			}			
		}).start();
	}

	/**
	 * 载入游戏
	 */
	public void continueGameLoad(){
		continueGameLoad( -1 );
	}

	/**
	 * 载入游戏
	 * @param desSceneId  指定档案中读取的场景ID<br>
	 *                    -1表示从档案中读取默认场景ID:sceneId<br>
	 */
	public void continueGameLoad(final int desSceneId){
		// The archive is read before any scene is loaded. desSceneId -1 uses the scene ID stored
		// in the archive. Progress goes to 1 once the read succeeds, and the scene load reports
		// from 2 to 100. resetAll is false, so global system variables read from the archive are
		// kept and only local ones are cleared.
		isPaused = false;
		new Thread(new Runnable(){
			public void run(){
				SceneManager sceneManager = sceneAddin.getSceneManager();
				if(sceneAddin.getSceneManager()
						.read(gameArchiveRecordID,  desSceneId, Configuration.GAME_ARCHIVE_EXT)){
					gameLoadEventHandler.loadProgress(1);
					if(loadScene(sceneManager.getSceneId(), Scene.getCurHeroId(),false, gameLoadEventHandler, 2.0f, 100.0f)){
						application.postRunnable(continueGameLoadCompleteRunnable);
					}else{
						application.postRunnable(loadingFailedRunnable);
					}
				}else{
					application.postRunnable(loadingFailedRunnable);
				}
			}
		}).start();
	}

	/**
	 * 场景切换加载
	 * @param sceneId
	 * @param destX
	 * @param destY
	 * @param direction
	 */
	public void switchGameLoad(final int sceneId, final short destX, 
			final short destY, final byte direction){
		// The current scene ID and load type are set on the caller's thread before the loader
		// thread starts.
		isPaused = false;
		sceneAddin.setCurSceneId( sceneId );
		setGameLoadType(GAME_LOAD_TYPE_SWITCH);
		new Thread(new Runnable(){
			public void run() {
				switchSceneLoad(sceneId, destX, destY, direction);
			}
		}).start();
	}

	/**
	 * 场景切换加载
	 * @param sceneId
	 * @param destX
	 * @param destY
	 * @param direction
	 */
	public void switchSceneLoad(final int sceneId, final short destX, 
			final short destY, final byte direction){
		// This overload loads on the calling thread; the other switch methods call it from a new
		// thread. Held keys are reset so a key pressed in the old scene does not carry over. The
		// hero is fetched before the load and then placed at the destination, and adjustCameraXY
		// comes after setXY so the camera is fitted around the new position.
		isPaused = false;
		MultiKeys.reset();
		Actor curHero = Scene.getCurHero();
		Scene scene = loadScene(sceneId, false, gameLoadEventHandler, 1.0f, 100.0f);
		if(scene != null){//调用Scene中的方法，设置主角相关信息
			scene.setActorCameraFollowed(Scene.getCurHero());
			curHero.setXY(destX, destY);//有切换目的地时，跳转到目的地。
			curHero.setDirection(direction, true);
			curHero.resetGravityState();
			curHero.resetTouchState();
			curHero.clearBindingObjects();
			scene.adjustCameraXY();
			scene.getMap().initializeCameraPreLeftTop();
			application.postRunnable(switchSceneLoadCompleteRunnable);
		}else{
			application.postRunnable(loadingFailedRunnable);
		}
	}

	/**
	 * 场景切换加载<br>
	 * @param sceneId 
	 * @param destX 切换目的地点X坐标
	 * @param destY 切换目的地点Y坐标
	 * @param direction 切换方向
	 * @param dialogId 场景切换动画ID
	 */
	public void switchSceneLoad(final int sceneId, final short destX, 
			final short destY, final byte direction, int dialogId){
		// The scene load only starts when the transition dialog's load event fires, so the dialog
		// is on screen before loading begins, and the game form is hidden meanwhile. The resource
		// name is the id plus ".u"; id 5 opens "5.u".
		sceneAddin.setCurSceneId( sceneId );
		setGameLoadType(GAME_LOAD_TYPE_SWITCH);
		//播放切场动画
		Form form = UIAddin.getInstance().createDialog( dialogId + ".u" );
		form.addLoad(new EventHandler(){
			public void onEvent(Object sender, EventArgs args) {
				new Thread(new Runnable(){
					public void run() {
						switchSceneLoad(sceneId, destX, destY, direction);
					}
				}).start();
			}
		});
		form.showDialog();
		gameForm.hide();
	}

	/**
	 * 新游戏读取完成后调用<br>
	 */
	private Runnable newGameloadCompleteRunnable = new Runnable(){
		public void run() {
			if(gameLoadEventHandler != null){
				gameLoadEventHandler.loadComplete(GAME_LOAD_TYPE_NEW_GAME, Scene.getCurHero());
			}
		}
	};

	/**
	 * 载入游戏完成后调用<br>
	 */
	private Runnable continueGameLoadCompleteRunnable = new Runnable(){
		public void run() {
			if(gameLoadEventHandler != null){
				gameLoadEventHandler.loadComplete(GAME_LOAD_TYPE_CONTINUE, Scene.getCurHero());
			}
		}
	};

	/**
	 * 场景切换完成后调用<br>
	 */
	private Runnable switchSceneLoadCompleteRunnable = new Runnable(){
		public void run() {
			if(gameLoadEventHandler != null){
				gameLoadEventHandler.loadComplete(GAME_LOAD_TYPE_SWITCH, Scene.getCurHero());
			}
		}
	};
	
	/**
	 * 游戏读取失败调用<br>
	 */
	private Runnable loadingFailedRunnable = new Runnable(){
		// The failure message box is shown only when a load handler is set; without one a failed
		// load reports nothing.
		public void run() {
			if(gameLoadEventHandler != null){
				gameLoadEventHandler.loadFailed();
				exitGameMessageBoxWithOutofMemory();
			}
		}
	};

	/**
	 * 初始化游戏状态<br>
	 */
	@SuppressWarnings("rawtypes")
	private void initStates()
	{
		// The order of this array is the state numbering. Index i must hold the class for the
		// STATE_* constant with value i, from STATE_GAME_RUN at 0x00 to STATE_SCRIPT_SHOPPING at
		// 0x0B. STATE_MAX_COUNT (0x0C, 12) equals its length. setState, getState and the dialog
		// and shopping setters all index states with those constants, so adding a state means
		// adding both the class here and a constant at the matching position.
		try 
		{
			Class [] cs =
				{
					GameRunState.class, //游戏运行状态
					ScriptRunState.class,  //剧情脚本运行
					ScriptAutoMoveState.class, //剧情控制角色自动移动
					ScriptCameraMoveState.class,//剧情控制摄像机跟随移动
					ScriptCameraControlState.class,//剧情前台控制摄像机
					ScriptCameraZoomState.class,//剧情控制摄像机缩放运动运行状态
					ScriptDoActionState.class,//剧情控制角色执行主循环动作运行状态
					ScriptDelayState.class,//剧情等待状态
					ScriptUIState.class,//剧情UI交互状态
					NoInteractiveDialogueState.class,//非交互式对话框
					InteractiveDialogueState.class,//剧情交互式对话框状态
					ScriptShoppingState.class,//剧情购物状态
				};
			states = new State[ cs.length ];
			for(int i = 0; i < states.length; i++)
			{
				// newInstance needs each state class to have an accessible no-argument
				// constructor. If one fails, the exception is only printed, and that slot and
				// every later one stay null.
				states[i] = (State)cs[i].newInstance();
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据类型初始化/清除系统变量
	 * @param resetAll 是否重置全部系统变量
	 */
	private void initSystemVariates( boolean resetAll )
	{
		// Global variables survive a load unless resetAll is set; local ones are cleared on every
		// load. Types not listed keep their values.
		IData [] systemVariates = ((GameDataAddin)gameAddins[GameAddinFactory.GAMEDATA_ADDIN]).getSystemVariates();
		for( int i = 0, length = systemVariates.length; i < length; i++ )
		{
			SystemVariate vs = (SystemVariate) systemVariates[i];
			switch (vs.getType()) 
			{
				//仅在重置全部时清除
				case SystemVariate.TYPE_GLOBAL:
				case SystemVariate.TYPE_GLOBAL_ARRAY:
				if(resetAll)
					vs.reset();
				break;
				//每次载入都清除
				case SystemVariate.TYPE_LOCAL:
				case SystemVariate.TYPE_LOCAL_ARRAY:
				vs.reset();
				break;
			} 
		}
	}
	
	/**
	 * 载入场景
	 * @param sceneId            场景ID
	 * @param resetAll           是否重置全部系统变量
	 * @param gameLoadEventHandler 游戏载入回调
	 * @param persentStart       进度起始
	 * @param persentEnd         进度结束
	 * @return
	 */
	private Scene loadScene(int sceneId, boolean resetAll, GameLoadEventHandler gameLoadEventHandler,
			float persentStart, float persentEnd)
	{
		// On success the camera is reset to the virtual size, post effects are closed, system
		// variables are cleared by type, every state is pointed at the new scene, and the engine
		// returns to STATE_GAME_RUN. On a null scene none of this happens and null is returned.
		Scene scene = sceneAddin.loadScene( sceneId , gameLoadEventHandler, persentStart, persentEnd);
		if( scene != null)
		{
			scene.getMap().initialize(virtualWidth, virtualHeight, 0, 0);//重新设置摄影机
			postProcessorAddin.closeEffect();//关闭特效
			//根据类型初始化系统变量
			initSystemVariates(resetAll);
			updateStatesScene( scene );
			setState( STATE_GAME_RUN );
		}
		return scene;
	}
	
	/**
	 * 载入场景
	 * @param sceneId            场景ID
	 * @param curHeroId          主角ID
	 * @param resetAll           是否重置全部系统变量
	 * @param gameLoadEventHandler 游戏载入回调
	 * @param persentStart       进度起始
	 * @param persentEnd         进度结束
	 * @return
	 */
	private boolean loadScene(int sceneId, int curHeroId, boolean resetAll, GameLoadEventHandler gameLoadEventHandler,
			float persentStart, float persentEnd)
	{
		// The hero is set only after the scene is prepared, then the camera follows the hero and
		// is fitted to its position.
		Scene scene = loadScene(sceneId, resetAll, gameLoadEventHandler, persentStart, persentEnd);
		if(scene != null){//调用Scene中的方法，设置主角相关信息
			scene.setCurHero(curHeroId);
			scene.setActorCameraFollowed(Scene.getCurHero());
			scene.adjustCameraXY();
			scene.getMap().initializeCameraPreLeftTop();
			return true;
		}
		return false;
	}
	
	/** 
	 * 更新各个游戏状态的场景数据引用
	 * @param scene
	 */
	private void updateStatesScene(Scene scene)
	{
		for(int i = 0; i < states.length; i++)
		{
			states[i].updateScene( scene );
		}
	}

	/**
	 * 当载入插件时,调用其方法onLoad<br>
	 * @param factory addin factory
	 */
	private void onLoad(IAddinFactory factory){
		// gamedataAddin is assigned before any addin's onLoad runs, because addins such as the
		// particle hit effects need the game data addin while they load. Null slots in the
		// factory's array are skipped, not loaded.
		gameAddins = factory.createAddins();//添加游戏引擎中要使用的插件
		gamedataAddin = (GameDataAddin)gameAddins[ GameAddinFactory.GAMEDATA_ADDIN ];//粒子的受击效果在插件载入时创建，需要游戏数据插件
		factory.attachAddin(gameAddins);
		for(int i = 0; i < gameAddins.length; i++){
			if(gameAddins[i] != null)
				gameAddins[i].onLoad(this);//载入时逻辑
		}
	}

	/**
	 * gamePaint<br>
	 * @param sender
	 * @param args
	 */
	public void gamePaint(Object sender, PaintEventArgs args){
		//1. 获取图形对象
		IGraphics graphics = args.getGraphics();
		//2. 按键处理
		MultiKeys.updateKeys();
		
		// This local preState hides the field of the same name and only tracks whether logic()
		// moved curState during this frame. If a state's logic switches state, the loop below runs
		// the new state's logic in the same frame, repeating until a logic call leaves curState
		// unchanged. Chains of switches must therefore settle within one frame.
		int preState = curState;
		//3. 获取当前状态
		State state = states[ curState ];
		//4. 后期处理
		postProcessorAddin.disableBlending();
		// begin() reports whether a post effect is active. Only then is the batch ended, the
		// effect finished and a new batch begun after the state has drawn.
		boolean openEffect = postProcessorAddin.begin();			
		// Counts paint calls, including frames where logic is skipped because the game is paused.
		++gameRuntime;//游戏计数器累计
		//5. 当前状态的逻辑处理
		if( isPaused == false )
		{
			state.logic();
		}
		//处理在logic中状态切换过程
		while(preState != curState)
		{
			preState = curState;
			state = states[curState];
			state.logic();		
		}
		//6. 当前状态绘制
		state.paint(graphics);
		//7. 后期处理
		if( openEffect )
		{
			graphics.end();
			postProcessorAddin.end();			
			graphics.begin();
		}
	}
	
	/**
	 * paint，供Application调用，引擎逻辑<br>
	 * @param graphics 图形对象
	 */
	public void paint( IGraphics graphics){
		//判断是否存在主窗体
		uiAddin.paint( graphics ,printUIForm);
		//定时器帧处理
		timerAddin.execute();
		// runtime counts paint calls. EngineStorage persists it across sessions.
		runtime++;
		//控制帧数
		long nowTime = System.currentTimeMillis();
		// Frame pacing: with spf 16, a frame that took 10 ms sleeps 6 ms, and one that took 20 ms
		// does not sleep at all. startMs is taken after the sleep, so the next measurement covers
		// everything until the next paint call. On the first call startMs is 0, so the difference
		// is large and there is no sleep.
		long realSpl = nowTime - startMs;//执行游行时间
		long leftTime = spf - realSpl;//剩余可执行时间，如果是负数则跳过此帧
		if(leftTime > 0){
			try {
				Thread.sleep(leftTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		startMs = System.currentTimeMillis();

		if(Debug.DRAW_FPS){
			IFont font = graphics.getDefaultFont();
			font.setSize(30);
			font.setScale(1.0f, 1.0f);
			graphics.setFont(font);
			graphics.setColor(0xFFFF0000);
			// virtualWidth >> 1 is half the virtual width: 480 gives 240.
			graphics.drawString("fps="+application.getFps(), virtualWidth >> 1, 0, 17);			
		}
	}

	/**
	 * get fps<br>
	 * @return 游戏当前的帧率
	 */
	public int getFps(){
		return application.getFps();
	}

	/**
	 * 设置下一个状态<br>
	 * @param nextState 状态常量
	 */
	public void setState(int nextState){
		// Until initStates has run, states is null and state changes are ignored. The old state is
		// always exited before the new one is initialised, and curState is updated only after
		// init, so code in init() still sees the previous state as current. Setting the state that
		// is already current exits it and initialises it again.
		if(states != null){
			preState = curState;
			states[preState].exit();		
			this.nextState = nextState;
			states[this.nextState].init();
			curState = this.nextState;			
		}
	}

	/**
	 * 根据状态索引获取对应状态<br>
	 * @param index 索引
	 * @return state
	 */
	public State getState( int index ){
		return states[index];
	}

	/**
	 * engine dispose<br>
	 */
	public void dispose(){
		//销毁引擎存储
		if(engineStorage != null)
		{
			// Runtime is written before the storage is released so the total survives the session.
			// States are disposed before addins.
			engineStorage.writeData();//保存引擎记录
			engineStorage.dispose();
			engineStorage = null;
		}

		ipLocations = null;
		gameForm = null;
		postProcessorAddin = null;
		gameMouseEventArgs = null;
		if(states != null){
			for(int i = 0; i < states.length; i++){
				if(states[i] != null){
					states[i].dispose();
					states[i] = null;
				}
			}
			states = null;
		}
		
		if(gameAddins != null){
			for(int i = 0; i < gameAddins.length; i++){
				if(gameAddins[i] != null){
					gameAddins[i].dispose();
					gameAddins[i] = null;
				}
			}
			gameAddins = null;
		}

		chargeCallback = null;
		
		if(gameLoadEventHandler != null){
			gameLoadEventHandler.dispose();
			gameLoadEventHandler = null;
		}
		if(notifyUpdateUIEventHandler != null){
			notifyUpdateUIEventHandler.dispose();
			notifyUpdateUIEventHandler = null;
		}
		
		if(jsMethodManager != null){
			jsMethodManager.dispose();
			jsMethodManager = null;
		}
		
		if( internalDataStorages != null )
		{
			internalDataStorages.clear();
			internalDataStorages = null;
		}
	}

	/** 
	 * 获取插件<br>
	 * @param type 插件索引
	 * @return addin
	 **/
	public Addin getGameAddin(int type){
		return gameAddins[ type ];
	}

	/**
	 * 脚本插件配置<br>
	 * @param scriptAddin
	 */
	private void scriptAddinConfiguration( ScriptAddin scriptAddin )
	{
		//提供规则类的类型扫描类
		scriptAddin.setRuleTypeScanAddin(new RuleTypeScanAddin());
		//提供脚本命令规则类的对象实例
		scriptAddin.setScriptAddinFactory(new ScriptAddinFactory());
		//提供下一个事件的初始化事件
		scriptAddin.setInitializeConductRunEventHandler(new ScriptEventHandler(){
			public void doScriptEvent() {
				setScriptState();
			}			
		});
	}

	/**设置游戏运行状态到脚本运行状态*/
	private void setScriptState(){
		// stateBeforeScript is recorded only when leaving a non-script state. A script starting
		// while one is already running does not overwrite it with STATE_SCRIPT_RUN, so the state
		// to return to survives nested triggers.
		if( curState != STATE_SCRIPT_RUN )
		{
			stateBeforeScript = curState;
			setState(STATE_SCRIPT_RUN);
		}
	}

	/**
	 * 是否处于游戏运行状态<br>
	 * @return 
	 */
	public boolean isInGameRunState()
	{
		return curState == STATE_GAME_RUN;
	}
	
	/**
	 * 获取游戏鼠标状态<br>
	 * @return
	 */
	public MouseEventArgs getGameMouseEventArgs(){
		return gameMouseEventArgs;
	}

	private int mouseDownX;
	private int mouseDownY;
	/**
	 * 手指触碰屏幕<br>
	 * @param x
	 * @param y
	 * @param pointerId
	 */
	public void touchDown( int x, int y, int pointerId )
	{
		// Touches are dropped until a device size is known, because the scale factors come from
		// dividing by it.
		if(deviceWidth == 0 || deviceHeight == 0){
			return;
		}
		
		if( uiAddin != null )
		{
			// Raw device coordinates are kept so touchMove can compute movement relative to this
			// press.
			mouseDownX = x;
			mouseDownY = y;
			// Compound assignment of a float product to an int truncates: 1079 × 0.444 is 479.1
			// and becomes 479.
			x *= scaleWidth;
			y *= scaleHeight;
			uiAddin.touchEvent(0, x, y, 0, 0,pointerId);
		}
	}
	
	/**
	 * 抬起手指<br>
	 * @param x
	 * @param y
	 * @param pointerId
	 */
	public void touchUp( int x, int y, int pointerId )
	{
		if(deviceWidth == 0 || deviceHeight == 0){
			return;
		}
		
		if( uiAddin != null )
		{
			x *= scaleWidth;
			y *= scaleHeight;
			uiAddin.touchEvent(1, x, y, 0, 0,pointerId);
		}
	}
	
	/**
	 * 手指触摸在屏幕<br>
	 * @param x
	 * @param y
	 * @param pointerId
	 */
	public void touchMove( int x, int y, int pointerId )
	{
		if(deviceWidth == 0 || deviceHeight == 0){
			return;
		}

		if( uiAddin != null )
		{
			// The offset is taken from the previous raw point and then scaled. Updating
			// mouseDownX/Y afterwards makes each move report only the step since the last event.
			float offsetX = (x - mouseDownX) * scaleWidth;
			float offsetY = (y - mouseDownY) * scaleHeight;

			mouseDownX = x;
			mouseDownY = y;
			
			x *= scaleWidth;
			y *= scaleHeight;
			uiAddin.touchEvent(2, x, y,(int) offsetX, (int) offsetY,pointerId);
		}
	}
	
	/**
	 * 单击屏幕触发的动作<br>
	 * @param x
	 * @param y
	 * @param count
	 * @param pointerId
	 */
	public void tap(float x, float y, int count, int pointerId) {
		
	}
	
	/**
	 * 长按屏幕<br>
	 * @param x
	 * @param y
	 */
	public void longPress(float x, float y) {
		
	}
	
	/**
	 * 触屏事件<br>
	 * @param velocityX
	 * @param velocityY
	 * @param pointerId
	 */
	public void fling(float velocityX, float velocityY, int pointerId) {
		
	}
	
	/**
	 * 放大、缩小<br>
	 * @param x
	 * @param y
	 */
	public void zoom(float x, float y) {
		
	}
	
	/**
	 * 双触点缩放<br>
	 * @param initFirstX
	 * @param initFirstY
	 * @param initSecX
	 * @param initSecondY
	 * @param firstStationX
	 * @param firstStationY
	 * @param secStationX
	 * @param secStationY
	 */
	public void pinch(float initFirstX, float initFirstY, float initSecX, float initSecondY,
			float firstStationX, float firstStationY, float secStationX, float secStationY) {
		
	}
	
	/**
	 * 平移、滚动<br>
	 * @param x
	 * @param y
	 * @param deltaX
	 * @param deltaY
	 */
	public void pan(float x, float y, float deltaX, float deltaY)
	{
		if(deviceWidth == 0 || deviceHeight == 0)
			return;
		if( uiAddin != null )
		{
			// Unlike the touch methods, pan always passes pointer 0.
			int x0 = (int)(x * scaleWidth);
			int y0 = (int)(y *  scaleHeight);
			float offsetX = (deltaX * scaleWidth);
			float offsetY= (deltaY * scaleHeight);
			uiAddin.touchEvent(6, x0, y0,(int) offsetX, (int) offsetY,0);
		}
	}
	
	/**
	 * 按下物理按键<br>
	 * @param keyCode
	 */
	public void keyPressed(int keyCode){
		MultiKeys.keyPressed(keyCode);
	}
	
	/**
	 * 放开物理按键<br>
	 * @param keyCode
	 */
	public void keyReleased(int keyCode){
		MultiKeys.keyReleased(keyCode);
	}

	/**
	 * 接收到joystick角度<br>
	 * @param angle:弧度为单位
	 */
	public void setJoystickAngle(double angle)
	{
		// -1 is the "no joystick input" value, also set by the constructor and when the game form
		// is activated; any other angle is treated as input. Radians are converted with 180/π and
		// truncated: π/2 gives 90, 1 radian gives 57.
		joystickAngleRadian = angle;
		//弧度转角度
		joystickAngleDegree = (angle == -1d ? -1 : (short) (int) (angle * 57.29577951308232));
	}

	/**
	 * 获取joystick角度<br>
	 * @return 角度
	 */
	public short getJoystickAngleDegree(){
		return joystickAngleDegree;
	};

	/**
	 * 获取joystick角度<br>
	 * @return 弧度
	 */
	public double getJoystickAngleRadian(){
		return joystickAngleRadian;
	};

	/**
	 * 获取ui插件<br>
	 * @return uiAddin
	 */
	public UIAddin getUIAddin(){
		return uiAddin;
	}

	/**
	 * 获取guideAddin插件<br>
	 * @return guideAddin
	 */
	public GuideAddin getGuideAddin(){
		return guideAddin;
	}

	/**
	 * 获取定时器插件<br>
	 * @return timerAddin
	 */
	public TimerAddin getTimerAddin(){
		return timerAddin;
	}

	/**
	 * 获取场景管理插件<br>
	 * @return sceneAddin
	 **/
	public SceneAddin getSceneAddin() {
		return sceneAddin;
	}

	/**
	 * 获取剧情脚本插件<br>
	 * @return scriptAddin
	 **/
	public ScriptAddin getScriptAddin() {
		return scriptAddin;
	}

	/**
	 * get game data addin<br>
	 */
	public GameDataAddin getGameDataAddin() {
		return gamedataAddin;
	}

	/**
	 * 获取JS引擎插件<br>
	 * @return jsAddin
	 **/
	public JavaScriptAddin getJsAddin() {
		return jsAddin;
	}

	/**
	 * 获取网络插件<br>
	 * @return netAddin
	 **/
	public NetAddin getNetAddin() {
		return netAddin;
	}

	/**
	 * 获取后期处理器<br>
	 * @return postProcessorAddin
	 **/
	public PostProcessorAddin getPostProcessorAddin() {
		return postProcessorAddin;
	}

	/**
	 * get the text with the text id<br>
	 **/
	public String getText(int textId){
		return multiLanguageAddin.getText(textId);
	}

	/**
	 * 通信翻译接口，接口不返回错误<br>
	 * 翻译成功->返回新词<br>
	 * 没找到翻译词->返回原词<br>
	 * @param key
	 * @return 
	 **/
	public String translateText(String key) {
		return multiLanguageAddin.translateText(key);
	}

	/**
	 * 设置非交互式对话框参数<br>
	 * @param buttonNumber 使用按钮组件数量
	 * @param config 配置表单中组件
	 * @param button 非交互式对话框中的按键
	 */
	public void setNoInteractiveDialogForm(int buttonNumber, Form config, Button button, Label label)
	{
		((NoInteractiveDialogueState)states[STATE_SCRIPT_NOINTERACTIVE_DIALOG]).setDialogForm(
				buttonNumber, config, button, label);
	}

	public void setNoInteractiveDialogForm(int buttonNumber, Form config, Button button, Label label, Label label1){
		((NoInteractiveDialogueState)states[STATE_SCRIPT_NOINTERACTIVE_DIALOG]).setDialogForm(
				buttonNumber, config, button, label, label1);
	}

	/**
	 * 设置非交互式对话框参数<br>
	 * 两个单标签组件可使用不同类型的方式载入文本<br>
	 * @param buttonNumber 使用按钮组件数量
	 * @param config 配置表单中组件
	 * @param button 非交互式对话框中的按键
	 */
	public void setNoInteractiveDialogForm(int buttonNumber, Form config, Button button, Label label, Label label1, ListView listView){
		((NoInteractiveDialogueState)states[STATE_SCRIPT_NOINTERACTIVE_DIALOG]).setDialogForm(
				buttonNumber, config, button, label, label1, listView);
	}

	/**
	 * 设置非交互式对话框点击区域
	 * @param NoIntDiaClickControls 点击区域
	 */
	public void setNoInteractiveDialogClickControls(Control ... NoIntDiaClickControls)
	{
		((NoInteractiveDialogueState)states[STATE_SCRIPT_NOINTERACTIVE_DIALOG])
			.setDialogClickControls(NoIntDiaClickControls);
	}

	/**
	 * 设置交互式对话框参数<br>
	 * @param config   对话框区域
	 * @param selectiveBox
	 * @param selectiveList
	 */
	public void setInteractiveDialogForm(Form config, Label selectiveBox, ListView selectiveList)
	{
		((InteractiveDialogueState)states[STATE_SCRIPT_INTERACTIVE_DIALOG])
			.setSelectiveDialogueForm(config, selectiveBox, selectiveList);
	}

	/**
	 * 设置购物表单<br>
	 * @param goodsView ui中列出商人物品的列表(按索引使用其中已有的列表项)
	 * @param equipView ui中列出商人装备的列表(按索引使用其中已有的列表项)
	 * @param x 物品与价格图标在列表项中的绘制坐标X
	 * @param y 物品与价格图标在列表项中的绘制坐标Y
	 */
	public void setShoppingForm(ListView goodsView, ListView equipView, int x, int y){
		((ScriptShoppingState)states[STATE_SCRIPT_SHOPPING])
			.setShoppingForm(goodsView, equipView, x, y);
	}

	/**
	 * 显示游戏引擎窗体<br>
	 */
	public void showGameEngineForm(){
		// The form covers the whole virtual area from the origin.
		setGameForm( new Form( 0, 0, virtualWidth, virtualHeight ) );
		gameForm.showDialog();
	}

	/**
	 * get the game container<br>
	 */
	public Form getGameForm(){
		return gameForm;
	}

    /**
     * set the game container<br>
     */
	public void setGameForm(Form gameForm){
		setGameForm(gameForm, false);
	}

    /**
     * set the game container<br>
     * @param gameForm 游戏容器
     * @param clickOnly 设置游戏容器点击事件
     */
	public void setGameForm(Form gameForm, boolean clickOnly){
		// Each call adds the engine's handlers to the given form. Its base paint handler is
		// removed so gamePaint does the drawing, closing releases scene resources through
		// gameDispose, and clicks are copied into the shared gameMouseEventArgs.
		this.gameForm = gameForm;
		this.gameForm.removeBasePaintEvent();
		this.gameForm.addActivated(gameFormActivatedEvent);
		this.gameForm.addPaint( gameFormPaintEvent );
		this.gameForm.addFormClosing(gameFormClosingEvent);
		this.gameForm.setMouseClick(new Form.MouseClick(){
			public void click(MouseEventArgs args){
				gameMouseEventArgs.set(args.getX(), args.getY(), args.getMouseType());
			}
		}, clickOnly);
	}

    /**
     * game form activated event<br>
     */
	private EventHandler gameFormActivatedEvent = new EventHandler() {
		@Override
		public void onEvent(Object sender, EventArgs args) {
			// Clears the joystick to -1 on activation so a direction held before the form lost
			// focus does not persist.
			joystickAngleDegree = -1;
			joystickAngleRadian = -1d;
		}
	};

    /**
     * game form paint event<br>
     */
	private PaintEventHandler gameFormPaintEvent = new PaintEventHandler() {
		public void onPaint(Object sender, PaintEventArgs args){
			gamePaint(sender, args);
		}
	};

    /**
     * game form closing event<br>
     */
	private FormClosingEventHandler gameFormClosingEvent = new FormClosingEventHandler() {
		@Override
		public void onFormClosing(Object sender, FormClosingEventArgs args) {
			// Closing the form releases scene resources only; the engine and its addins stay until
			// dispose().
			gameDispose();
		}
	};

	/**
	 * 通知更新UI事件<br>
	 * @param host
	 * @param type
	 * @param id
	 */
	public void notifyUpdateUI(Actor host, byte type, int id){
		// Without a handler, notifications are dropped.
		if(notifyUpdateUIEventHandler != null)
			notifyUpdateUIEventHandler.valueUpdated(host, type, id);
	}

	/**
	 * 游戏暂停<br>
	 */
	public void gamePause(){
		isPaused = true;
	}
	
	/**
	 * 游戏恢复<br>
	 */
	public void gameResume(){
		isPaused = false;
	}

    /**
     * 游戏是否暂停<br>
     */
	public boolean isPaused(){
		return isPaused;
	}

    /**
     * 游戏回收释放接口，销毁游戏容器实例
     */
	public void gameDispose(){
		//释放场景
		sceneAddin.releaseAllResource();
		//释放UI组件的值更新
		if(notifyUpdateUIEventHandler != null)
			notifyUpdateUIEventHandler.clearUIHandlers();
	}

    /**
     * 设置通知更新UI事件 JS 接口<br>
	 * @param methodName 通知更新ui事件对应的JS事件处理函数
     */
	public void setJsNotifyUpdateUIEventHandler(String methodName){
		notifyUpdateUIEventHandler = new JsNotifyUpdateUIEventHandler(jsAddin, methodName);
	}

	/**
	 * 移除指定角色通知更新UI事件
	 * @param host 角色实例
	 * @param type 参数类型
	 * @param id 数据索引
	 */
	public void removeUpdateUIHandler(Actor host, byte type, int id){
		// These methods do not check for a handler; setJsNotifyUpdateUIEventHandler must have been
		// called first.
		notifyUpdateUIEventHandler.removeUIHandler(host, type, id);
	}
	
	/**
	 * 移除指定角色通知更新UI事件
	 * @param hostId 角色ID
	 * @param type 参数类型
	 * @param id 数据索引
	 */
	public void removeUpdateUIHandler(short hostId, byte type, int id){
		notifyUpdateUIEventHandler.removeUIHandler(hostId, type, id);
	}
	
	/**
	 * 清除ui组件对应所有通知更新UI事件
	 * @param control 需要清除的ui组件
	 */
	public void clearUpdateUIHandler( Control control )
	{
		notifyUpdateUIEventHandler.clearUIHandler( control );
	}
	
	/**
	 * 添加通知更新UI文本事件<br>
	 * @param control ui组件
	 * @param host 角色实例
	 * @param type 数据类型
	 * @param id 数据索引
	 */
	public void addUpdateUITextHandler(Control control, Actor host, byte type, int id){
		notifyUpdateUIEventHandler.addUIHandler(host, type, id, new UpdateUIText(control));
	}	

	/**
	 * 添加通知更新UI文本事件<br>
	 * @param control ui组件
	 * @param hostId 角色ID
	 * @param type 数据类型
	 * @param id 数据索引
	 */
	public void addUpdateUITextHandler(Control control, short hostId, byte type, int id){
		notifyUpdateUIEventHandler.addUIHandler(hostId, type, id, new UpdateUIText(control));
	}	
	
	/**
	 * 添加通知更新UI数字文本事件<br>
	 * @param control ui组件
	 * @param host 角色实例
	 * @param type 数据类型
	 * @param id 数据索引
	 * @param digits 位数
	 */
	public void addUpdateUIDigitalTextHandler(Control control, Actor host, byte type, int id, short digits){
		notifyUpdateUIEventHandler.addUIHandler(host, type, id, new UpdateUIDigitalText(control, digits));
	}
	
	/**
	 * 设置UI控件带位数数字<br/>
	 * @param control ui组件
	 * @param host 游戏角色
	 * @param type 参数类型
	 * @param id ID
	 * @param digits 位数
	 * **/
	public void setUpdateUIDigitalText(Control control, Actor host, byte type, int id, short digits)
	{
		notifyUpdateUIEventHandler.setUIDigitalText(control, host, type, id, digits);
	}

	/**
	 * 设置UI控件带位数数字<br/>
	 * @param control ui组件
	 * @param hostId 游戏角色ID
	 * @param type 参数类型
	 * @param id ID
	 * @param digits 位数
	 * **/
	public void setUpdateUIDigitalText(Control control, short hostId, byte type, int id, short digits)
	{
		notifyUpdateUIEventHandler.setUIDigitalText(control, hostId, type, id, digits);
	}
	
	/**
	 * 添加通知更新UI数字文本事件<br>
	 * @param control ui组件
	 * @param hostId 角色ID
	 * @param type 数据类型
	 * @param id 数据索引
	 * @param digits 位数
	 */
	public void addUpdateUIDigitalTextHandler(Control control, short hostId, byte type, int id, short digits){
		notifyUpdateUIEventHandler.addUIHandler(hostId, type, id, new UpdateUIDigitalText(control, digits));
	}
	
	/**
     * 添加通知更新UI进度条事件
     * @param control ui组件
     * @param host 角色实例
     * @param curType 数据类型
     * @param curId 数据索引
     * @param minValue 最小值
     * @param maxValue 最大值
     * @return 
     */
	public UpdateUIProgressBar addUpdateProgressBarHandler(ProgressBar control, Actor host, 
			byte curType, int curId, int minValue, int maxValue)
	{
		// The handler is returned so the caller can keep it. The fixed-range overloads take min
		// and max values; the others read their bounds from actor data.
		UpdateUIProgressBar progressHandler = new UpdateUIProgressBar( control, minValue, maxValue);
		notifyUpdateUIEventHandler.addUIHandler(host, curType, curId, progressHandler);
		return progressHandler;
	}
	
	/**
     * 添加通知更新UI进度条事件
     * @param control ui组件
     * @param hostId 角色ID
     * @param curType 数据类型
     * @param curId 数据索引 
     * @return 
     */
	public UpdateUIProgressBar addUpdateProgressBarHandler(ProgressBar control, short hostId, byte curType, int curId, 
			int minValue, int maxValue){
		UpdateUIProgressBar progressHandler = new UpdateUIProgressBar( control, minValue, maxValue);
		notifyUpdateUIEventHandler.addUIHandler(hostId, curType, curId, progressHandler);
		return progressHandler;
	}
	
	/**
     * 添加通知更新UI进度条事件
     * @param control ui组件
     * @param host 角色实例
     * @param curType 数据类型
     * @param curId 数据索引
     * @param totalHost 数据角色实例
     * @param totalType 数据类型
     * @param totalId 数据索引
     * @return 
     */
	public UpdateUIProgressBar addUpdateProgressBarHandler(ProgressBar control, Actor host, 
			byte curType, int curId, Actor totalHost, byte totalType, int totalId)
	{
		UpdateUIProgressBar progressHandler = new UpdateUIProgressBar( control, 
				totalHost, totalType , totalId );
		notifyUpdateUIEventHandler.addUIHandler(host, curType, curId, progressHandler);
		return progressHandler;
	}
	
	/**
     * 添加通知更新UI进度条事件
     * @param control ui组件
     * @param hostId 角色ID
     * @param curType 数据类型
     * @param curId 数据索引
     * @param totalHostId 数据角色ID
     * @param totalType 数据类型
     * @param totalId 数据索引
     * @return 
     */
	public UpdateUIProgressBar addUpdateProgressBarHandler(ProgressBar control, short hostId, byte curType, int curId, 
			short totalHostId, byte totalType, int totalId){
		UpdateUIProgressBar progressHandler = new UpdateUIProgressBar( control, 
				totalHostId, totalType, totalId );
		notifyUpdateUIEventHandler.addUIHandler(hostId, curType, curId, progressHandler);
		return progressHandler;
	}
	
	/**
	 * 添加通知更新UI进度条事件
     * @param control ui组件
     * @param host 角色实例
     * @param curType 数据类型
     * @param curId 数据索引
     * @param minHost 最小实体角色实例
     * @param minType 数据类型
     * @param minId 数据索引
     * @param maxHost 最大实体角色实例
     * @param maxType 数据类型
     * @param maxId 数据索引
     * @return 
	 */
	public UpdateUIProgressBar addUpdateProgressBarHandler(ProgressBar control, Actor host, 
			byte curType, int curId, Actor minHost, byte minType, int minId, Actor maxHost, byte maxType, int maxId)
	{
		UpdateUIProgressBar progressHandler = new UpdateUIProgressBar( control, 
				minHost, minType, minId, maxHost, maxType, maxId);
		notifyUpdateUIEventHandler.addUIHandler(host, curType, curId, progressHandler);
		return progressHandler;
	}
	
	/**
	 * 添加通知更新UI进度条事件
     * @param control ui组件
     * @param hostId 角色ID
     * @param curType 数据类型
     * @param curId 数据索引 
     * @param minHostId 最小实体角色ID
     * @param minType 数据类型
     * @param minId 数据索引
     * @param maxHostId 最大实体角色ID
     * @param maxType 数据类型
     * @param maxId 数据索引
     * @return 
	 */
	public UpdateUIProgressBar addUpdateProgressBarHandler(ProgressBar control, short hostId, 
			byte curType, int curId, short minHostId, byte minType, int minId, short maxHostId, byte maxType, int maxId){
		UpdateUIProgressBar progressHandler = new UpdateUIProgressBar( control, 
				minHostId, minType, minId, maxHostId, maxType, maxId);
		notifyUpdateUIEventHandler.addUIHandler(hostId, curType, curId, progressHandler);
		return progressHandler;
	}
	
	/**
	 * 设置游戏载入 JS 接口
	 * @param loadProgressFunctionName 载入进度条事件对应的JS事件处理函数
	 * @param loadCompleteFunctionName 载入完事件对应的JS事件处理函数
	 * @param loadFailedFunctionName 载入失败事件对应的JS事件处理函数
	 */
	public void setJsGameLoadEventHandler(String loadProgressFunctionName, String loadCompleteFunctionName, String loadFailedFunctionName){
		gameLoadEventHandler = new JsGameLoadEventHandler( jsAddin, loadProgressFunctionName,
				loadCompleteFunctionName, loadFailedFunctionName);
	}

	/**
	 * 指定档案是否存在<br>
	 * @param recordId 档案ID
	 * @return 该档案是否存在
	 */
	public boolean gameArchiveExist(int recordId){
		// The file under the virtual archive location is checked first; record 3 looks for
		// "record/3" plus the archive extension. Only when it is missing is the device record
		// store asked.
		StringBuilder sb = new StringBuilder();
		sb.append("record/").append(recordId).append(Configuration.GAME_ARCHIVE_EXT);
		String resourceName  = sb.toString();
		File file = null;
		if((file = ResourceMaster.getVirtualArchiveSDFile(resourceName)) != null
	    	&& file.exists()){
			file = null;
		    return true;
		}else{
			DeviceRecordStore drs = DeviceRecordStore.openRecordStore(Configuration.GAME_ARCHIVE_EXT);
			return  drs.recordExists(recordId);
		}
	}

	/**
	 * 删除指定档案<br>
	 * @param recordId 档案ID
	 */
	public boolean deleteGameArchive(int recordId){
		try {
			// The record store entry is deleted first. If that throws, the file is left in place
			// and false is returned.
			DeviceRecordStore drs = DeviceRecordStore.openRecordStore(Configuration.GAME_ARCHIVE_EXT);
			drs.deleteRecord(recordId);
			StringBuilder sb = new StringBuilder();
			sb.append("record/").append(recordId).append(Configuration.GAME_ARCHIVE_EXT);
			String path = sb.toString();
			ResourceMaster.deleteVirtualArchiveSDFile(path);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 删除指定超级系统变量<br>
	 * @param recordId 档案ID
	 */
	public boolean deleteSuperSystemVariate(int recordId){
		try {
			DeviceRecordStore drs = DeviceRecordStore.openRecordStore(Configuration.SUPER_SYSTEM_VARIATE_EXT);
			drs.deleteRecord(recordId);
			StringBuilder sb = new StringBuilder();
			sb.append("record/").append(recordId).append(Configuration.SUPER_SYSTEM_VARIATE_EXT);
			String path = sb.toString();
			ResourceMaster.deleteVirtualArchiveSDFile(path);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 存储游戏当前进度<br>
	 */
	public void saveGameArchive(){
		saveGameArchive( -1 );
	}

	/**
	 * 存储游戏当前进度<br>
	 * @param sceneId 档案中保存的场景ID
	 */
	public void saveGameArchive(int sceneId){
		sceneAddin.getSceneManager().save(gameArchiveRecordID, sceneId, Configuration.GAME_ARCHIVE_EXT);
	}
	
	/**
	 * 存储游戏超级系统变量<br>
	 */
	public void saveSuperSystemVariates(){
		sceneAddin.getSceneManager().save(svRecordID, -1, Configuration.SUPER_SYSTEM_VARIATE_EXT);
	}

   /**
    * 设置档案ID：档案存储游戏进度<br>
    * @param recordId 档案ID
    */
	public void setGameArchiveRecordID(short recordId)
	{
		// Internal storages reload only when the ID actually changes; setting the same ID again
		// reads nothing. Every registered engine reloads from the archive now selected.
		if( gameArchiveRecordID != recordId ){
			gameArchiveRecordID = recordId;
			InternalDataStorageEngine internalDataStorageEngine;
			for( int i = 0, len = internalDataStorages.size(); i < len; i++ ){
				//切换档案后, 需要重新读取存储在档案中的内部数据
				internalDataStorageEngine = internalDataStorages.get(i);
				internalDataStorageEngine.reloadData();
			}
		}
	}
	
	/**
	 * 获得当前档案ID<br>
	 * @return 当前档案ID
	 */
	public short getGameArchiveRecordID(){
		return gameArchiveRecordID;
	}

	/**
	 * 设置档案ID：档案存储游戏超级系统变量<br>
	 */
	public void setSuperSystemVariatesRecordID(short recordId){
		// Unlike the archive ID, this always clears the system variables and reads them again,
		// even when the ID is unchanged.
		svRecordID = recordId;
		//系统变量清除, 重新读入数据
		gamedataAddin.resetSystemVariates();
		sceneAddin.getSceneManager().read(svRecordID, -1, Configuration.SUPER_SYSTEM_VARIATE_EXT);
	}
	
	/**
	 * 获得档案ID<br>
	 * @return 超级系统变量档案ID
	 */
	public short getSuperSystemVariatesRecordID(){
		return svRecordID;
	}

	/**
	 * 判断UUID是否相等
	 * @param uuid 要比较的UUID
	 * @return 是否相等
	 */
	public boolean equalUUID(String uuid) {
		// Only the part of the player's UUID before the first "_" is compared as a prefix. For
		// player "abc_1", both "abc_2" and "abcd" match; a player UUID without "_" is compared
		// whole. A null argument throws.
		return uuid.startsWith(getPlayerUUID().split("_")[0]);
	}

	/**
	 * 获取当前场景ID<br>
	 * @return currentSceneId
	 **/
	@Deprecated
	public int getCurSceneId() {
		return sceneAddin.getCurSceneId();
	}
	
	/**
	 * 获取场景实体数量<br>
	 * @param toggleActorId 角色模型ID
	 * @return the number of the the actor whose id equals toggleActorId
	 */
	@Deprecated
	public int getActorCount(int toggleActorId)
	{
		return sceneAddin.getActorCount(toggleActorId);
	}

	/**
	 * 根据模型ID,获取角色实例<br>
	 * @param actorId 角色模型ID
	 * @return 角色实例
	 */
	public Actor getActor(int actorId){
		return sceneAddin.getActor(actorId);
	}

	/**
	 * 根据模型ID,获取场景中的角色实例<br>
	 * @param toggleActorId 角色模型ID
	 * @return 角色实例
	 */
	@Deprecated
	public Actor getSceneActor( int toggleActorId )
	{
		return sceneAddin.getSceneActor(toggleActorId);
	}

	/**
	 * 显示提示文本<br>
	 * @param text 文本内容
	 * @param alignStyle 对齐方式
	 * @param x 左上角x坐标
	 * @param y 左上角y坐标
	 * @param width 宽度
	 * @param height 高度
	 * @param millisecond 显示时间(毫秒)
	 */
	public void showTips(String text, int alignStyle, long x, long y, long width, long height, int millisecond)
	{
		showTips(text, alignStyle, x, y, width, height, millisecond, null, -1);
	}
	
	/**
	 * 显示提示文本<br>
	 * @param text 文本内容
	 * @param alignStyle 对齐方式
	 * @param x 左上角x坐标
	 * @param y 左上角y坐标
	 * @param width 宽度
	 * @param height 高度
	 * @param millisecond 显示时间(毫秒)
	 * @param painter UI绘制类<br>
	 * @param spaceAreaId 绘制类区域的ID<br>
	 */
	public void showTips(String text, int alignStyle, long x, long y, long width, long height, 
			int millisecond, UIPainter painter, int spaceAreaId)
	{
		// Type 0 and -1 option values are the defaults passed down; every showTips overload ends
		// in the last one.
		showTips(text, (byte) 0, alignStyle, x, y, width, height, millisecond, -1, -1, -1, -1, painter, spaceAreaId);
	}

	/**
	 * 显示提示文本<br>
	 * @param text 文本内容
	 * @param alignStyle 对齐方式
	 * @param x 左上角x坐标
	 * @param y 左上角y坐标
	 * @param width 宽度
	 * @param height 高度
	 * @param millisecond 显示时间(毫秒)
	 * @param alignXOption X轴方向上标准
	 * @param alignYOption Y轴方向上标准
	 * @param alignWidthOption 宽度
	 */
	public void showTips(String text, int alignStyle, long x, long y, long width, long height, 
			int millisecond, int alignXOption, int alignYOption, int alignWidthOption)
	{
		showTips(text, alignStyle, x, y, width, height, millisecond, 
				alignXOption, alignYOption, alignWidthOption, null, -1);
	}

	/**
	 * 显示提示文本<br>
	 * @param text 文本内容
	 * @param alignStyle 对齐方式
	 * @param x 左上角x坐标
	 * @param y 左上角y坐标
	 * @param width 宽度
	 * @param height 高度
	 * @param millisecond 显示时间(毫秒)
	 * @param alignXOption X轴方向上标准
	 * @param alignYOption Y轴方向上标准
	 * @param alignWidthOption 宽度
	 * @param painter UI绘制类<br>
	 * @param spaceAreaId 绘制类区域的ID<br>
	 */
	public void showTips(String text, int alignStyle, long x, long y, long width, long height, 
			int millisecond, int alignXOption, int alignYOption, int alignWidthOption, 
			UIPainter painter, int spaceAreaId)
	{
		showTips(text, (byte) 0, alignStyle, x, y, width, height, millisecond, 
				-1, alignXOption, alignYOption, alignWidthOption, painter, spaceAreaId);
	}
	
	/**
	 * 显示提示文本<br>
	 * @param text 文本内容
	 * @param alignStyle 对齐方式
	 * @param x 左上角x坐标
	 * @param y 左上角y坐标
	 * @param width 宽度
	 * @param height 高度
	 * @param millisecond 显示时间(毫秒)
	 * @param alignStyleOption 对齐方式
	 * @param alignXOption X轴方向上标准
	 * @param alignYOption Y轴方向上标准
	 * @param alignWidthOption 宽度
	 * @param painter UI绘制类<br>
	 * @param spaceAreaId 绘制类区域的ID<br>
	 */
	public void showTips(String text, int alignStyle, long x, long y, long width, long height, 
			int millisecond, int alignStyleOption, int alignXOption, int alignYOption, 
			int alignWidthOption, UIPainter painter, int spaceAreaId)
	{
		showTips(text, (byte) 0, alignStyle, x, y, width, height, millisecond, 
				alignStyleOption, alignXOption, alignYOption, alignWidthOption, painter, spaceAreaId);
	}
	
	/**
	 * 显示提示文本<br>
	 * @param text 文本内容
	 * @param type 显示类型
	 * @param alignStyle 对齐方式
	 * @param x 左上角x坐标
	 * @param y 左上角y坐标
	 * @param width 宽度
	 * @param height 高度
	 * @param millisecond 显示时间(毫秒)
	 * @param alignStyleOption 对齐方式
	 * @param alignXOption X轴方向上标准
	 * @param alignYOption Y轴方向上标准
	 * @param alignWidthOption 宽度
	 * @param painter UI绘制类<br>
	 * @param spaceAreaId 绘制类区域的ID<br>
	 */
	public void showTips(String text, byte type, int alignStyle, long x, long y, long width, long height, 
			int millisecond, int alignStyleOption, int alignXOption, int alignYOption, 
			int alignWidthOption, UIPainter painter, int spaceAreaId)
	{
		//Tips: 字体大小与颜色用控件的默认值; 显示时间固定(2秒), 没有millisecond与align*Option的位置
		Tips.getInstance().show(text, type, 12, 0xFF000000, 0, -1, 0xFF000000, 
				(int)width, (int)height, (int)x, (int)y, alignStyle, painter, spaceAreaId);
	}
	
	public void responseBackKey(){
		if(uiAddin != null)
			uiAddin.responseBackKey();
	}

	public void exitGameMessageBox(){
		application.exitGameMessageBox();
	}

	public void exitGameMessageBoxWithOutofMemory(){
		application.exitGameMessageBoxWithOutofMemory();
	}

	/**
	 * notify destroyed<br>
	 */
	public void notifyDestroyed(){
		application.notifyDestroyed();
	}

	/**
	 * invoke javascript function<br>
	 * @param funcName:函数名称
	 * @param args:函数参数
	 */
	public Object invokeFunction(String funcName, Object ... args) throws Exception{
		return jsAddin.invokeFunction(funcName, args);
	}

	/**
	 * 接入第三方插件<br>
	 * @param pluginName 插件名称
	 */
	public void invokeThirdpartyPlugin(String pluginName,Object... args){
    	this.application.invokeThirdpartyPlugin(pluginName,args);
	}

	/**
	 * show<br>
	 * @param type tooltips/ads(default)
	 */
	public void show(String type){
		application.show(type);
	}

	/**
	 * show ads<br>
	 * @param position top/bottom(default)
	 */
	public void showAds(String position){
		application.showAds(position);
	}

	/**
	 * share with friends<br>
	 */
	public void share() {
		application.share();
	}

	/**
	 * share text with friends<br>
	 */
	public void share(String curProgress) {
		application.share(curProgress);
	}

	/**
	 * push<br>
	 */
	public boolean push() {
		return application.push();
	}

	/**
	 * soundEnable on game entry<br>
	 */
	public boolean soundEnableOnEntry() {
		return application.soundEnableOnEntry();
	}

	/**
	 * set sensor event listener<br>
	 */
	public void setSensorEventListener(int type, String callbackName) {
		DeviceSensorEventListener deviceSensorEventListener = jsMethodManager.createDeviceSensorEventListener(callbackName);
		application.setSensorEventListener(type, deviceSensorEventListener);
	}

	/**
	 * set exit game callback<br>
	 */
	public void setExitGameCallback(String callbackName){
		// Null clears the callback. A non-null name is ignored while a callback is already set, so
		// to change it, clear it with null first.
		if(callbackName == null){
			application.setExitGameCallback(null);
		}else if (application.getExitGameCallback() == null){
			CallbackListener callbackListener = jsMethodManager.createCallbackListener(callbackName);
			application.setExitGameCallback(callbackListener);
		}
	}

	/**
	 * set charge callback
	 * @param callbackName:回调函数
	 */
	public void setJsChargeCallback(String callbackName){
		// The stored callback is the one used by doCharge without a callback name and by
		// watchIncentivizedAds without one. It stays null until this is called.
		chargeCallback =  new JsChargeCallback( jsAddin, callbackName);
	}

	/**
	 * 充值接口<br>
	 * 充值回调需要调用gameEngine.setJsChargeCallback()对chargeCallback进行设置<br>
	 * @param productId：产品id
	 * @param productName：产品名称
	 * @param productDesc：产品描述
	 */
	public void doCharge(String productId, String productName, String productDesc, int price, Object extra) {
		application.doCharge(productId, productName, productDesc, chargeCallback, price, extra, false);
	}

	/**
	 * 充值接口<br>
	 * 充值回调需要调用gameEngine.setJsChargeCallback()对chargeCallback进行设置<br>
	 * @param productId：产品id
	 * @param productName：产品名称
	 * @param productDesc：产品描述
	 */
	public void doCharge(String productId, String productName, String productDesc, int price, Object extra, boolean supportRepeat){
		application.doCharge(productId, productName, productDesc, chargeCallback, price, extra, supportRepeat);
	}

	/**
	 * 充值接口<br>
	 * @param productId：产品id
	 * @param productName：产品名称
	 * @param productDesc：产品描述
	 * @param callbackName：回调函数
	 */
	public void doCharge(String productId, String productName, String productDesc, int price, Object extra, String callbackName) {
		// The per-call callback is used for this charge only and does not replace the stored
		// chargeCallback.
		ChargeCallback chargeCallback = jsMethodManager.createChargeCallback(callbackName);
		application.doCharge(productId, productName, productDesc, chargeCallback, price, extra, false);
	}

	/**
	 * 广告是否准备就绪<br>
	 */
	public boolean incentivizedAdIsReady(){
		return application.incentivizedAdIsReady();
	}

	/**
	 * watch incentivized Ads<br>
	 */
	public boolean watchIncentivizedAds(String adUid, int price, Object extra){
		return application.watchIncentivizedAds(adUid, price, extra, chargeCallback);
	}

	/**
	 * watch incentivized Ads<br>
	 */
	public boolean watchIncentivizedAds(String adUid, int price, Object extra, String callbackName){
		ChargeCallback chargeCallback = jsMethodManager.createChargeCallback(callbackName);
		return application.watchIncentivizedAds(adUid, price, extra, chargeCallback);
	}

	/**
	 * show input diaog<br>
	 * @param title:弹窗标题
	 * @param content:弹窗内容
	 * @param callbackName:回调函数
	 */
	public void showInputDialog(String title, String content, String callbackName){
		DeviceInputHandler deviceInputHandler = jsMethodManager.createDeviceInputHandler(callbackName);
		application.showInputDialog(title, content, deviceInputHandler);
	}

	/**
	 * show messagebox<br>
	 * @param title:弹窗标题
	 * @param content:弹窗内容
	 * @param callbackName:回调函数
	 */
	public void showMessageBox(String title, String content, String callbackName){
		CallbackListener callbackListener = jsMethodManager.createCallbackListener(callbackName);
		application.showMessageBox(content, title, callbackListener);
	}

	/**
	 * 统计数据<br>
	 * @param dataKey:数据KEY
	 * @param dataValue:数据值
	 */
	public void statisticalData(String dataKey, String dataValue){
		netAddin.statisticalData(dataKey, dataValue, null);
	}

	/**
	 * reporting data handler<br>
	 * @param name:target event name
	 * @param args:extra data
	 */
	public void reportingData(String name,Object... args) {
		application.reportingData(name, args);
	}

	/**
	 * upload ranking data<br>
	 * @param rankingId:ranking board id
	 * @param rankingData:ranking data
	 * @param callbackName:回调函数
	 */
	public void uploadRankingData(String rankingId, String rankingData, String callbackName){
		Net.NetResponse netResponse = jsMethodManager.createNetResponse(callbackName);
		netAddin.uploadRankingData(rankingId, rankingData, netResponse);
	}

	/**
	 * view ranking data<br>
	 * @param rankingId:ranking board id
	 */
	public void viewRankingData(String rankingId){
		netAddin.viewRankingData(rankingId);
	}

	/**
	 * 向服务器端上传[关键字:key value]数据<br>
	 * @param params:上传数据集合
	 * @param callbackName:回调函数
	 * @param useHttps:是否使用https
	 */
	public void uploadData(HashMap<String, String> params, String callbackName, boolean useHttps){
		Net.NetResponse netResponse = jsMethodManager.createNetResponse(callbackName);
		netAddin.uploadData(params, netResponse, useHttps);
	}

	/**
	 * 请求指定的网络数据<br>
	 * @param url:http请求路径
	 * @param callbackName:回调函数
	 */
	public void getJSONArray(String url, String callbackName){
		CallbackListener callbackListener = jsMethodManager.createCallbackListener(callbackName);
		netAddin.getJSONArray(url, callbackListener);
	}

	/**
	 * 获得用户名称<br>
	 * @return
	 */
	public String getPlayerName(){
		return netAddin.getPlayerName();
	}

	/**
	 * 设置用户名<br>
	 */
	public void setPlayerName(String name){
		netAddin.setPlayerName(name);
	}

	/**
	 * 获得用户uuid<br>
	 * @return 返回用户UUID
	 */
	public String getPlayerUUID(){
		return netAddin.getPlayerUUID();
	}

	/**
	 * 获取UUID对应IP地址的所在地<br>
	 * @return 返回该UUID对应IP地址归属地信息
	 */
	public String getIpLocation(){
		// Only the first entry is returned, and null until locations have been set.
		return ipLocations == null ? null : ipLocations[0];
	}

	/**
	 * update game resource<br>
	 * @param resUrl:资源地址
	 * @param resVersion:资源版本
	 * @param callbackName:回调函数名称
	 */
	public void updateResource(String resUrl, String resVersion, String callbackName){
		// One function name receives all three events the handler reports.
		JsUpdateEventHandler jsUpdateEventHandler = new JsUpdateEventHandler(jsAddin, callbackName, callbackName, callbackName);
		netAddin.updateResource(jsUpdateEventHandler);
	}

	/**
	 * game restart<br>
	 */
	public void restart(){
		// Only the JS side is rebuilt and hs_main run again; addins, states and the loaded scene
		// stay as they are.
		try{
			jsAddin.dispose();
			jsAddin.initJsEngine();
			jsAddin.loadJS();
			jsAddin.invokeFunction("hs_main", new Object[]{this});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

    /** 根据参数名获取自定义数据
     * @param  target:目标对象
     * @param key:参数名
     * @return 参数值
     */
	public Object getCustomProperties(Object target, Object key) {
		return application.getCustomProperties(target, key);
	}

	/**
	 * 根据plugin参数名获取自定义数据
	 * @param  target:目标plugin名称
	 * @param key:参数名
	 * @return 参数值
	 */
	public Object getThirdpartyData(Object target, Object key) {
		return application.getThirdpartyData(target,key);
	}

	/**
	 * 根据plugin参数回调第三方插件方法
	 * @param target:目标plugin名称
	 * @param args:接口参数
	 * @return 调用结果
	 */
	public Object invokeThirdpartyInterface(Object target,Object...args) {
		return application.invokeThirdpartyInterface(target, args);
	}
    /** <br>
     * 获取webViewClient<br>
     * @return
     */
    public IWebViewClient getWebViewClient() {
    	return application.getWebViewClient();
	}
    /**
     * 获得app包名<br>
     * @return 返回包名
     */
    public String getAppPackageName(){
    	return application.getAppPackageName();
    }
    /** 
     * 获取平台信息<br>
     * @return 返回平台信息
     */
    public String getPlatform() {
    	return application.getPlatform().toString();
    }
	/**
	 * 获取手机语言信息<br>
	 * @return
	 */
	public String getLanguage(){
		return application.getLanguage();
	}
    /**
     * 判断网络是否连接<br>
     * @return 是否连接状态
     */
    public boolean isNetworkAvailable(){
    	return application.isNetworkAvailable();
    }

	/** 获取引擎运行时间
	 * @return
	 */
    public long getRuntime(){
		return runtime;
	}

	/** 保存运行时间 */
	public void saveRuntime(){
		// Requires initialize to have run, and must not be called after dispose, which clears
		// engineStorage.
		this.engineStorage.writeData();
	}

	/*****************************************************
	 ***********游戏引擎运行信息保存和读取****************
	 *****************************************************/
	/**
	 * 游戏引擎存储
	 */
	class EngineStorage extends InternalDataStorageEngine{
		@Override
		public void read(DataInputStream dis) throws Exception {
			// read and write must stay symmetric: one long, 8 bytes. Adding a field to one side
			// means adding it to the other in the same order.
			runtime = dis.readLong();
			System.out.println("read runtime = " + runtime);
		}
		@Override
		public void write(DataOutputStream dos) throws Exception {
			dos.writeLong(runtime);
			System.out.println("write runtime = " + runtime);
		}
		@Override
		protected String getDataFileExtension() {
			return Configuration.ENGINE_ARCHIVE_EXT;
		}
	}

	/**
	 * get version<br>
	 **/
	public String getVersion() {
		return "v1.0.0.0381 build-2018.11.19";
	}
}
