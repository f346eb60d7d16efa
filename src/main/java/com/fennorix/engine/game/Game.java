/*
 * Application subclass that forwards lifecycle, sizing, paint, touch, gesture and key events to
 * the shared JsGameEngine singleton. create must run before any other call, because it fetches the
 * engine and registers this application with it. After dispose the engine reference is null, so
 * any later forwarded call throws a NullPointerException. pause and resume share the isPaused
 * flag, so a game the engine already reported as paused is left paused on resume.
 */
package com.fennorix.engine.game;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.platform.entry.Application;

public class Game extends Application
{
	/**
	 * Holds the engine's paused state as it was when pause last ran; resume reads it to decide
	 * whether to resume.
	 */
	private boolean isPaused;
	private JsGameEngine gameEngine;

    public void create()
    {
		gameEngine = JsGameEngine.getInstance();
		gameEngine.setApplication(this);
    }

	@Override
    public void onLoad(int deviceWidth, int deviceHeight, int virtualWidth, int virtualHeight)
    {
		// The base class handles the sizes first, then the engine is initialized with the same
		// four values.
		super.onLoad(deviceWidth, deviceHeight, virtualWidth, virtualHeight);
		gameEngine.initialize(deviceWidth, deviceHeight, virtualWidth, virtualHeight);
    }

	@Override
    public void setDeviceSize(int width, int height)
	{
	    super.setDeviceSize(width, height);
	    gameEngine.setDeviceSize(width, height);
    }

	public void pause()
	{
		// Snapshot taken before pausing, so a game paused by the engine itself is not resumed by
		// the next resume call.
		isPaused = gameEngine.isPaused();

		if (!isPaused)
		{
			gameEngine.gamePause();
		}
	}

	public void resume()
	{
		// Without an earlier pause the flag is still false by default, so gameResume runs anyway.
		if (!isPaused)
		{
			gameEngine.gameResume();
		}
	}

    public void paint(IGraphics graphics)
    {
		gameEngine.paint(graphics);
    }

	public void touchDown(int x, int y, int id)
	{
		gameEngine.touchDown(x, y, id);
	}

	public void touchUp(int x, int y, int id)
	{
		gameEngine.touchUp(x, y, id);
	}

	public void touchMove(int x, int y, int id)
	{
		gameEngine.touchMove(x, y, id);
	}

	public void tap(float x, float y, int count, int id)
	{
		gameEngine.tap(x, y, count, id);
    }

	public void longPress(float x, float y)
	{
		gameEngine.longPress(x, y);
	}

	public void fling(float velocityX, float velocityY, int id)
	{
		gameEngine.fling(velocityX, velocityY, id);
	}

	public void pan(float x, float y, float deltaX, float deltaY)
	{
		gameEngine.pan(x, y, deltaX, deltaY);
	}

	public void zoom(float velocityX, float velocityY)
	{
		gameEngine.zoom(velocityX, velocityY);
	}

	public void pinch(float initFirstX, float initFirstY, float initSecX, float initSecondY, float firstStationX, float firstStationY, float secStationX, float secStationY)
	{
		gameEngine.pinch(initFirstX, initFirstY, initSecX, initSecondY, firstStationX, firstStationY, secStationX, secStationY);
	}

	public void keyPressed(int key)
	{
		gameEngine.keyPressed(key);
	}

	public void keyReleased(int key)
	{
		gameEngine.keyReleased(key);
	}

    public void dispose()
    {
		gameEngine.dispose();
		gameEngine = null;
    }

	/**
	 * Passes the name and the varargs array to the script addin; any exception it throws reaches
	 * the caller.
	 */
	public final Object invokeFunctionForThirdparty(String functionName, Object ...args) throws Exception{		
		return gameEngine.getJsAddin().invokeFunction(functionName, args);
	}
	
	public void responseBackKey()
	{
		gameEngine.responseBackKey();
	}
}
