/*
 * Holds compile-time switches and runtime flags for debug output and debug drawing, plus a message
 * interface whose methods are empty.
 */
package com.fennorix.engine.debugger;

/**
 * 提供远程调试功能.<br>
 * 
 */
public class Debug {
	
	/**
	 * Because these are final constants, code guarded by them can be dropped at compile time; the
	 * non-final flags below can be toggled while the game runs.
	 */
	public static final boolean RELEASE = true;
	
	//--临时开关,便于信息输出等的管理.
	public static final boolean DEBUG_AI = false;

    public static final boolean DEBUG = false;
    
    //------------------------------------------------------------------------游戏程序运行信息管理.
    public static boolean PRINT_GAME_STATE = false;
    public static boolean PRINT_ACTOR_STATE = false;
    public static boolean PRINT_SCRIPT_HOLDER = false;
    public static boolean PRINT_UI_FORM = false;
    public static boolean PRINT_ACTOR_CLONE = false;
    public static boolean PRINT_JS_INVOKE = false;
    
    //--------------------------------------------------------------------开发调试信息.
    public static boolean DRAW_FPS = false;			//在RELEASE模式下,如果动画走得非常卡,可以打开.
    public static boolean DRAW_RUNTIME = false;		//在RELEASE模式下,如果帧率实在很难接受,也可以看下游戏运行时间,这是个绝对时间.
    public static boolean DRAW_ACTOR_RECTS = false;
    public static boolean DRAW_ACTOR_INFO = false;
    public static boolean DRAW_MAP_NAME = false;
    
    public static boolean DRAW_DATA_LAYER = false;				//数据层的绘制.
    public static boolean DRAW_ACTOR_DATA_LAYER = false;			//角色数据层的绘制.
    
    
    /**
     * Always returns null, so callers must check the result before using sendMessage or the
     * handler methods.
     */
    public static Debug getInstance() {
    	return null;
    }
    
    //----------------------------------------------------------------------移动调试到手机上.
    public interface ReceiveHandler {
    	
    	public void receiveMessage(byte[] data);
    }
    
    /**
     * Sending messages and registering handlers do nothing here; the data passed in is ignored.
     */
    public void sendMessage(byte[] data) {
    	
    }
    
    public void addReceiveHandler(ReceiveHandler handler) {
    	
    }
    
    //------------------------------------------------------------------------
    public void receiveMessage(byte[] data) {
    }
}
