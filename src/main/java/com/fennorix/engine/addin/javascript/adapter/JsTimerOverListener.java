/*
 * Bridges timer expiry to script: timerOverCallback passes the timer and its elapsed time to the
 * inherited invokeFunction, with the addin and function name fixed at construction.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.engine.addin.timer.Timer;
import com.fennorix.engine.addin.timer.TimerOverListener;

public class JsTimerOverListener extends JsAdapter implements TimerOverListener {

	public JsTimerOverListener(JavaScriptAddin jsAddin, String jsFunctionName) {
		super(jsAddin, jsFunctionName);
	}

	@Override
	public void timerOverCallback(Timer timer, int elapsedTime) {
		super.invokeFunction(timer, elapsedTime);
	}

}
