/*
 * Script-backed test that decides when a guide step may start.
 */
package com.fennorix.engine.addin.guide;

import com.fennorix.CIL.system.IDisposable;

public interface GuideCondition extends IDisposable {

	public boolean checkCondition(Object ...args);
}
