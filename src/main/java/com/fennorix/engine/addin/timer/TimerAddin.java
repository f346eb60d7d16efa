/*
 * Owns all timers by id, drives them from execute and persists them through a TimerStorage. onLoad
 * must run first, since it creates the timer map, the listener cache and the storage. Each execute
 * call polls running timers at most once per 200 ms and fires callbacks for expired ones. Script
 * listeners are cached per method name. The static instance lets TimerStorage reach the most
 * recently constructed addin.
 */
package com.fennorix.engine.addin.timer;

import com.fennorix.CIL.util.Observable;
import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.engine.addin.javascript.adapter.JsTimerOverListener;
import com.fennorix.engine.core.GameEngine;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class TimerAddin extends Addin
{
	/**
	 * Set by the constructor, so it refers to the last TimerAddin built.
	 */
	private static TimerAddin instance;
	
	/**
	 * Time of the last polling pass, used to throttle execute.
	 */
	private long startMillis; 
	
	private Map<Integer, Timer> timers;
	
	private Hashtable<String, JsTimerOverListener> timerOverListeners;
	
	private JavaScriptAddin jsAddin;
	
	private TimerStorage timerStorage;
	
	public TimerAddin()
	{
		instance = this;
	}
	
	public static TimerAddin getInstance()
	{
		if (instance == null)
		{
		}
		
		return instance;
	}
	
	public void update(Observable o, Object arg) 
	{
		// Listeners created before this capture whatever jsAddin held at their creation.
		if (arg instanceof JavaScriptAddin) this.jsAddin = (JavaScriptAddin)arg;
	}
	
	public Map<Integer, Timer> getTimers() 
	{
		return this.timers;
	}
	
	public Timer getTimer(int timer_id)
	{
		return this.timers.get(timer_id);
	}
	
	public Timer create(int id, int seconds, boolean isLoop, String timerOverListener)
	{
		// A new timer starts now with a user value of 0.
		return this.create(id, seconds, isLoop, 0, System.currentTimeMillis(), timerOverListener);
	}
	
	public Timer create(int id, int seconds, boolean isLoop, int value, long startSeconds, String timerOverListenerMethod)
	{
		// A duplicate id returns the existing timer unchanged, ignoring the new duration, loop
		// flag and listener.
		Timer timer = this.timers.get(id);
		
		if (timer == null) 
		{
			timer = new Timer(this, id, seconds, isLoop, value, startSeconds, timerOverListenerMethod);
			this.timers.put(id, timer);
		}
		
		return timer;
	}
	
	public void remove(int id)
	{
		Timer timer = this.timers.remove(id);
		
		if (timer != null) timer.dispose();
	}
	
	public void clear()
	{
		// Each timer is disposed before the map is emptied, so stale references held elsewhere see
		// an id of -1.
		Iterator<Entry<Integer, Timer>> iterator = this.timers.entrySet().iterator();
		
		while (iterator.hasNext())
		{
			iterator.next().getValue().dispose();
		}
		
		this.timers.clear();
	}
	
	public void execute() 
	{
		long current_millis = System.currentTimeMillis();
		
		// Polls only when 200 ms have passed since the last pass, e.g. calls at 0, 150 and 210 ms
		// poll only at 210.
		if (current_millis - this.startMillis >= 200) 
		{
			if (this.timers.size() > 0)
			{
				// A ConcurrentHashMap iterator does not throw if a callback creates or removes
				// timers during this loop.
				Iterator<Entry<Integer, Timer>> iterator = this.timers.entrySet().iterator();
				
				Timer timer = null;
				
				while (iterator.hasNext()) 
				{
					 timer = iterator.next().getValue();
					 
					if (timer.isStopped()) continue;
					
					switch(timer.logic()) 
					{
					case Timer.TIMER_OVER:
							timer.callback();
						break;
					case Timer.TIMER_OVER_LOOP:	
							// A loop timer has already restarted inside logic, so the callback
							// runs while it counts down again.
							timer.callback();
						break;
					}
				}
				
				timer = null;
				iterator = null;
			}
			
			// The throttle restarts from the end of the pass, not from the planned slot.
			this.startMillis = System.currentTimeMillis();
		}
	}
	
	public void save() 
	{
		this.timerStorage.writeData();
	}
	
	public void onLoad(GameEngine engine) 
	{
		this.startMillis = System.currentTimeMillis();
		// A concurrent map lets callbacks change timers while execute iterates.
		this.timers = new ConcurrentHashMap<Integer, Timer>();
		this.timerOverListeners = new Hashtable<String, JsTimerOverListener>();
		this.timerStorage = new TimerStorage();
	}
	
	public JsTimerOverListener createJsTimerOverListener(String event_method_name)
	{
		// One listener per method name is reused across timers.
		JsTimerOverListener jsTimerOverListener = this.timerOverListeners.get(event_method_name);
		
		if (jsTimerOverListener == null) 
		{
			jsTimerOverListener = new JsTimerOverListener(jsAddin, event_method_name);
			this.timerOverListeners.put(event_method_name, jsTimerOverListener);
		}
		
		return jsTimerOverListener;
	}
	
	public void dispose() 
	{
		// 저장 후 종료되어야 한다.
		this.timerStorage.writeData();
		
		this.clear();
		this.timers = null;
		this.jsAddin = null;
		
		this.timerOverListeners.clear();
		this.timerOverListeners = null;
		
		if(this.timerStorage != null) 
		{
			this.timerStorage.dispose();
			this.timerStorage = null;
		}
	}
}
