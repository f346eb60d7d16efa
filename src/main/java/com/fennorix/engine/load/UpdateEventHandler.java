/*
 * Callback contract for a file update: progress with per-file and total sizes, a success count and
 * the file name, then completion or a failure message, and implementors must also provide dispose.
 */
package com.fennorix.engine.load;

import com.fennorix.CIL.system.IDisposable;

public abstract class UpdateEventHandler implements IDisposable
{
	public abstract void updateProgress(int fileSize, int totalFileSize, int totalDownloadSize, int successFileCount, String fileName);
	public abstract void updateComplete();
	public abstract void updateFailed(String errorMsg);
}
