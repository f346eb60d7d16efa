/*
 * Counts down a duration against a wall-clock start time, optionally restarting itself, and
 * reports expiry to a script listener shared with other timers. TimerAddin creates it and polls
 * logic, which computes the remaining time, writes it to a bound control in one of seven formats
 * and returns running, over or looped-over; the addin then calls callback. A start time of 0 marks
 * the timer as stopped. write serializes the fields in the order TimerStorage.read expects.
 */
package com.fennorix.engine.addin.timer;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.framework.components.Control;
import com.fennorix.framework.io.IOutput;

import java.io.DataOutputStream;

public class Timer implements IDisposable, IOutput
{
	/** 타이머가 구동 중임을 의미한다. */
	public static final byte TIMER_RUNNING = 0;
	
	/** 타이머가 완료되었음을 의미한다. */
	public static final byte TIMER_OVER = 1;
	
	/** 타이머가 루프 타이머인 경우 타이머 완료시 해당 값을 리턴한다. */
	public static final byte TIMER_OVER_LOOP = 2;
	
	private int id;
	
	/** 타이머에 부여된 사용자 정의 값. */
	private int value;
	
	/** 타이머의 지속 시간. */
	private long durationMillis;
	
	/** 타이머 시작 시간 */
	private long startMillis;
	
	private boolean isLoop;
	
	/** 타이머 완료시 실행될 JS의 함수명. */
	private String timerOverListenerMethod;
	
	private TimerOverListener timerOverListener;

	/** 특정 시간에 타이머가 적용되고 완료될 때까지 걸린 시간. */
	private int elapsedTime;
	
	private Control control;
	
	/**
	 * Codes 0 to 6 chosen by bindingControl, matching s, ss, sss, m:s, mm:ss, h:m:s and hh:mm:ss.
	 */
	private byte format;
	
	public Timer(TimerAddin timerAddin, int id, int seconds, boolean isLoop, int value, long startSeconds, String timerOverListenerMethod)
	{
		this.id = id;
		this.value = value;
		this.isLoop = isLoop;
		this.durationMillis = seconds * 1000L;
		
		this.timerOverListenerMethod = timerOverListenerMethod;
		// The listener comes from the addin's cache, so timers naming the same script method share
		// one listener object.
		this.timerOverListener = timerAddin.createJsTimerOverListener(timerOverListenerMethod);
		
		// Despite the parameter name, the value is used as a millisecond timestamp; passing 0
		// creates the timer already stopped.
		this.startMillis = startSeconds;
	}
	
	/**
	 * 타이머의 시간을 추가한다.
	 * @param seconds 추가할 타이머 시간(초단위).
	 */
	public void addSeconds(int seconds)
	{
		this.durationMillis += seconds * 1000L;
	}
	
	public void setSeconds(int seconds)
	{
		this.durationMillis = seconds * 1000L;
	}
	
	public int getSeconds()
	{
		// Remaining time is cut to whole seconds, e.g. 60000 ms duration after 15500 ms gives
		// 44500 / 1000 = 44.
		int rtn = (int)((this.durationMillis - (System.currentTimeMillis() - this.startMillis)) / 1000);
		
		if (rtn < 0) rtn = 0;
		
		return rtn;
	}
	
	/**
	 * 컨트롤과 타이머를 연동해서 타이머 시간이 업데이트될때마다 값이 변경된다.
	 */
	public void bindingControl(Control control, String format)
	{
		this.control = control;
		
		// Matching ignores case; an unrecognised string leaves the previous format, which is 0
		// (plain seconds) by default.
		if(format.equalsIgnoreCase("s"))
			this.format = 0;
		else if(format.equalsIgnoreCase("ss"))
			this.format = 1;
		else if(format.equalsIgnoreCase("sss"))
			this.format = 2;
		else if(format.equalsIgnoreCase("m:s"))
			this.format = 3;
		else if(format.equalsIgnoreCase("mm:ss"))
			this.format = 4;
		else if(format.equalsIgnoreCase("h:m:s"))
			this.format = 5;
		else if(format.equalsIgnoreCase("hh:mm:ss"))
			this.format = 6;
	}
	
	/**
	 * @return 타이머 상태값(TIMER_RUNNING, TIMER_OVER, TIMER_OVER_LOOP).
	 */
	public byte logic()
	{
		long remainingMillis = this.durationMillis - (System.currentTimeMillis() - this.startMillis);
		
		// The clamp to 0 also makes the expiry test below an exact equality.
		if (remainingMillis < 0)
			remainingMillis = 0;
		
		if(this.isBinding())
		{
			// Seconds are truncated, so the display shows 0 only during the last partial second.
			int time = (int)(remainingMillis / 1000);
			String timeStr = null;
			
			switch(this.format)
			{
			case 0:
			{
				timeStr = String.valueOf(time);
			}
				break;
				
			case 1:
			{
				if(time < 10)
					timeStr = "0" + String.valueOf(time);
				else
					timeStr = String.valueOf(time);
			}
			break;
			
			case 2:
			{
				if(time < 10)
					timeStr = "00" + String.valueOf(time);
				else if(time < 100)
					timeStr = "0" + String.valueOf(time);
				else
					timeStr = String.valueOf(time);
			}
			break;

			case 3:
			{
				int minutes = time / 60;
				int seconds = time % 60;
				
				// No padding here: 125 seconds shows as 2:5.
				timeStr = minutes + ":" + seconds;
			}
			break;
				
			case 4:
			{
				int minutes = time / 60;
				int seconds = time % 60;
				
				String timeStr1 = "";
				
				// 125 seconds gives minutes 2 and seconds 5, padded to 02:05.
				if(minutes < 10)
					timeStr1 = "0" + minutes + ":";
				else
					timeStr1 = String.valueOf(minutes) + ":";
				
				if(seconds < 10)
					timeStr1 += "0" + seconds;
				else
					timeStr1 += String.valueOf(seconds);
				
				timeStr = timeStr1;
			}
			break;
		
			case 5:
			{
				int hour = time / 3600;			
				// Minutes exclude whole hours: 3725 s gives hour 1, minutes (3725 - 3600) / 60 =
				// 1, seconds 5.
				int minutes = (time - hour * 3600) / 60;
				int seconds = time % 60;
				
				timeStr = hour + ":" + minutes + ":" + seconds;
			}
			break;
			
			case 6:
			{
				int hour = time / 3600;			
				int minutes = (time - hour * 3600) / 60;
				int seconds = time % 60;
				
				String timeStr1 = "";
				
				if(hour < 10)
					timeStr1 = "0" + hour + ":";
				else
					timeStr1 = String.valueOf(hour) + ":";
				
				if(minutes < 10)
					timeStr1 += "0" + minutes + ":";
				else
					timeStr1 += String.valueOf(minutes) + ":";
				
				if(seconds < 10)
					timeStr1 += "0" + seconds;
				else
					timeStr1 += String.valueOf(seconds);
				
				timeStr = timeStr1;
			}
			break;
			}

			// The control is updated on every poll while bound, even if the displayed value has
			// not changed.
			control.setText(timeStr);
		}
		
		if (remainingMillis == 0) 
		{
			// Elapsed whole seconds since start are kept for callback, so a late poll reports more
			// than the duration.
			this.elapsedTime = (int)((System.currentTimeMillis() - this.startMillis) / 1000);
			
			if (this.isLoop) 
			{
				// A loop timer restarts from now, so any delay past expiry is not carried into the
				// next round.
				this.startMillis = System.currentTimeMillis();
				return TIMER_OVER_LOOP;
			} 
			else 
			{
				// Zeroing the start stops the timer, and TimerAddin.execute then skips it until
				// restart.
				this.startMillis = 0;
				return TIMER_OVER;
			}
		}
		
		return TIMER_RUNNING;
	}
	
	public int getValue() 
	{
		return this.value;
	}
	
	public void setValue(int value) 
	{
		this.value = value;
	}
	
	public int getId() 
	{
		return this.id;
	}
	
	public void callback()
	{
		if (this.timerOverListener != null) 
			this.timerOverListener.timerOverCallback(this, this.elapsedTime);
	}
	
	/**
	 * @return 타이머가 정지 상태인지에 대한 참/거짓 값.
	 */
	public boolean isStopped()
	{
		return this.startMillis == 0;
	}
	
	public boolean isBinding()
	{
		// A control counts as bound only once it reports being created, so an uncreated control is
		// not written to.
		return this.control != null && this.control.isCreated();
	}
	
	/**
	 * 종료된 타이머를 재시작한다.
	 */
	public void restart() 
	{
		// Duration is kept, so a restarted timer runs its full length again from now.
		this.startMillis = System.currentTimeMillis();
	}
	
	public void dispose() 
	{
		this.id = -1;
		this.value = 0;
		this.durationMillis = 0;
		this.startMillis = 0;
		
		this.timerOverListener = null;
	}
	
	public void write(DataOutputStream dos) throws Exception 
	{
		dos.writeInt(this.id);
		dos.writeInt(this.value);
		
		dos.writeBoolean(this.isLoop);
		// Duration is stored in whole seconds, so sub-second additions are dropped on save.
		dos.writeInt((int)(this.durationMillis / 1000));
		dos.writeLong(this.startMillis);
		
		dos.writeUTF(this.timerOverListenerMethod);
	}
}
