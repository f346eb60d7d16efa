/*
 * Defines the flag bytes that begin each AI debug record written by AIDebugger.
 */
package com.fennorix.engine.addin.ai;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.framework.io.LEDataInputStream;

public class AIDebugParser implements IDisposable {
	
	/**
	 * Record kinds are rule, condition, terminal, stop, game snapshot and the executed-flag table.
	 */
	public static final byte DEBUG_FLAG_AIRULE = 0;
	public static final byte DEBUG_FLAG_AICONDITION = 1;
	public static final byte DEBUG_FLAG_AITERMINAL = 2;
	public static final byte DEBUG_FLAG_STOP = 3;
	public static final byte DEBUG_FLAG_GAME = 4;
	public static final byte DEBUG_FLAG_AI_EXECUTED = 5;
	
	private AIAddin addin;
	
	public AIDebugParser(AIAddin addin) {
	}
	
	private void readMessageFromAIEditor(byte[] data) {
		
	}

	/**
	 * Returns type unchanged; nothing is read from dis.
	 */
	public int readMessage(LEDataInputStream dis, int type) throws Exception {
		return type;
	}

	@Override
	public void dispose() {
		
	}
}
