/*
 * Keeps load progress handlers under one private event key and, when fired, runs them in
 * registration order. The percent range is split evenly among the handlers, and progress is
 * reported to the load handler after each one runs.
 */
package com.fennorix.engine.load;

import com.fennorix.framework.system.DelegateList;
import com.fennorix.framework.system.DelegateListMaster;

public class GameLoadProgress extends DelegateListMaster
{
	/**
	 * Private identity key that separates this event's handlers from any other event in the shared
	 * list.
	 */
	private static final Object EventGameLoadProgress = new Object();

	public void addLoadProgress(GameLoadProgressEventHandler handler)
	{
		getEvents().addHandler(EventGameLoadProgress, handler);
	}

	public void removeLoadProgress(GameLoadProgressEventHandler handler)
	{
		getEvents().removeHandler(EventGameLoadProgress, handler);
	}

	public int count()
	{
		return getEvents().getListDelegate(EventGameLoadProgress).count();
	}

	/**
	 * notify treats percentEndPoint as the range start and percentPerItem as the range end.
	 */
	public void onDelegate(GameLoadEventHandler loadHandler, float percentEndPoint, float percentPerItem, int loadedCount)
	{
		onDelegate(EventGameLoadProgress, loadHandler, percentEndPoint, percentPerItem, loadedCount);
	}

	@Override
	public void notify(DelegateList.ListDelegate listDelegate, Object... params)
	{
		// Example: start 20, end 60, four handlers gives a step of 10, so the handlers get 20 to
		// 30, 30 to 40 and so on, and loadProgress reports 30, 40, 50, 60.
		float _percent = (Float)params[2] - (float)(Float)params[1];
		final int COUNT = listDelegate.count();
		final GameLoadEventHandler HANDLER = (GameLoadEventHandler)params[0];
		float _startPoint = (float)(Float)params[1];
		float _per = _percent/(float)COUNT;

		// With no handlers, or a null list, the loop body never runs and no progress is reported.
		for(int i=0; listDelegate.handlers != null && i<COUNT; i++)
		{
			float _targetPoint = _startPoint + _per;
			listDelegate.handlers.get(i).delegate(HANDLER, _startPoint, _targetPoint, params[3]);
			// The cast truncates, so a target of 33.33 is reported as 33.
			HANDLER.loadProgress((int)_targetPoint);
			_startPoint = _targetPoint;
		}
	}
}
