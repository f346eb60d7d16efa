/*
 * Calls a script function by name or a Java function by numeric id, with arguments taken from a
 * comma-separated text entry. read splits the entry once: the first part names the function, and
 * each later part becomes an Integer if numeric, else stays a string. execute fills in the
 * placeholders "this", "true" and "false" on every call, then dispatches.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.IActorFactory;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.io.IInput;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

/**
 * 调用js脚本或Java函数
 */
public class InvokeFunctionTerminalAddin extends AITerminal implements IInput {

	private String jsMethod;
	/**
	 * One array is reused across calls, and its placeholder slots are overwritten in place each
	 * time.
	 */
	private Object[] args;

	private JavaScriptAddin jsAddin;

	/**
	 * Raw argument text is kept so placeholders can be resolved again on every execute.
	 */
	private String[] argStrs;

	private int javaFunctionID;

	private boolean invokeJava;

	private IActorFactory actorFactory;

	public InvokeFunctionTerminalAddin() {
		jsAddin = JsGameEngine.getInstance().getJsAddin();
		actorFactory = JsGameEngine.getInstance().getSceneAddin()
				.getActorFactory();
	}

	@Override
	public void read(DataInputStream dataInput) throws Exception {
		invokeJava = dataInput.readBoolean();
		int textId = dataInput.readInt();
		String text = JsGameEngine.getInstance().getText(textId);
		// For example, "foo, 3, this" gives jsMethod "foo" and args [3, "this"]. An argument
		// cannot contain a comma.
		String[] parts = text.split(",");
		jsMethod = parts[0].trim();
		if (invokeJava) {
			// A non-numeric first part makes parseInt throw, and the exception leaves read.
			javaFunctionID = Integer.parseInt(jsMethod);
		} else {
			// A leading U+FEFF byte order mark is dropped from a script function name.
			if (jsMethod.charAt(0) == '\uFEFF') {
				jsMethod = jsMethod.substring(1);
			}
		}

		args = new Object[parts.length - 1];
		argStrs = new String[parts.length - 1];

		for (int i = 0; i < parts.length - 1; i++) {
			argStrs[i] = parts[i + 1].trim();
			if (Utils.isNumeric(argStrs[i])) {
				args[i] = Integer.parseInt(argStrs[i]);
			} else {
				args[i] = argStrs[i];
			}
		}
	}

	@Override
	public void initialize(Actor actor) {
		super.initialize(actor);
	}

	@Override
	public int execute(Actor actor) {
		try {
			if (argStrs.length > 0) {
				for (int i = 0; i < argStrs.length; i++) {
					String arg = argStrs[i];
					// The current actor is written into the shared array, replacing the previous
					// caller.
					if (arg.equals("this")) {
						args[i] = actor;
					} else if (arg.equals("true")) {
						// 文字参数转换为布尔值
						args[i] = Boolean.TRUE;
					} else if (arg.equals("false")) {
						args[i] = Boolean.FALSE;
					}					
				}
			}

			if (invokeJava) {
				actorFactory.invokeFunction(javaFunctionID, args);
			} else {
				jsAddin.invokeFunction(jsMethod, args);
			}

		} catch (Exception e) {
			// Any failure, including one thrown by the called function, is printed and swallowed.
			// execute still returns 0.
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public void dispose() {
		super.dispose();

		for (int i = 0; i < args.length; i++) {
			args[i] = null;
			argStrs[i] = null;
		}

		args = null;
		argStrs = null;
		jsAddin = null;
		jsMethod = null;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
