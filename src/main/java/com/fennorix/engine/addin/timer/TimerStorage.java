/*
 * Saves and restores the timer set through the engine's internal storage under the .timer
 * extension. write stores a count followed by each Timer's own record; read replays those records
 * into TimerAddin.create, and reloadData empties the addin first.
 */
package com.fennorix.engine.addin.timer;

import com.fennorix.engine.storage.InternalDataStorageEngine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class TimerStorage extends InternalDataStorageEngine 
{
	public void reloadData()
	{
		// Clearing first matters because create keeps an existing timer with the same id, which
		// would hide the stored one.
		TimerAddin.getInstance().clear();
		super.reloadData();
	}
	
	protected String getDataFileExtension() 
	{
		return ".timer";
	}
	
	public void read(DataInputStream dis) throws Exception 
	{
		int i = 0;
		// The count written by write, followed by that many Timer records.
		int count = dis.readInt();
		TimerAddin timerAddin = TimerAddin.getInstance();
		
		for (i = 0; i < count; i++) 
		{
			// Timer.write 순서: id, value, isLoop, seconds, startSeconds, method
			int id = dis.readInt();
			int value = dis.readInt();
			boolean isLoop = dis.readBoolean();
			
			// Java evaluates arguments left to right, so the reads inside this call consume
			// duration seconds, start millis and method name in stored order.
			timerAddin.create
			(
				id, 
				dis.readInt(), 
				isLoop, 
				value, 
				dis.readLong(), 
				dis.readUTF()
			);
		}
	}
	
	public void write(DataOutputStream dos) throws Exception 
	{
		// Timers come from the addin singleton, so it must have been loaded before saving.
		Map<Integer, Timer> timers = TimerAddin.getInstance().getTimers();
		
		dos.writeInt(timers.size());
		
		Iterator<Entry<Integer, Timer>> timersIter = timers.entrySet().iterator();
		
		while (timersIter.hasNext())
		{
			timersIter.next().getValue().write(dos);
		}
	}
}
