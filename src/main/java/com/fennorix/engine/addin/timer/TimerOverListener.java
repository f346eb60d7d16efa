/*
 * Callback run by Timer.callback on expiry, given the elapsed seconds.
 */
package com.fennorix.engine.addin.timer;

public interface TimerOverListener 
{
	void timerOverCallback(Timer timer, int time);
}
