/*
 * Callback that receives the notifying Observable and the argument it sent.
 */
package com.fennorix.CIL.util;

/**
 * 观察者
 */
public interface Observer {
	public void update(Observable o, Object arg);
}
