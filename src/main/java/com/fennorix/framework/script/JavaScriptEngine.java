/*
 * Adapts Rhino to this package's ScriptEngine, Compilable and Invocable interfaces. The
 * constructor builds one ImporterTopLevel scope, and compile produces JsCompiledScript objects
 * that run against that scope. invokeFunction, invokeMethod and proxied interface methods all go
 * through call, which looks up a function by name, converts the arguments with javaToJS and
 * converts the result with toJava. Every entry point enters a Context from the shared factory and
 * exits it in finally. dispose nulls the scope, so every later eval or call throws
 * ScriptException.
 */
package com.fennorix.framework.script;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.WrapFactory;
import org.mozilla.javascript.Wrapper;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 基于Rhino(解释模式)的JavaScript引擎。
 * 所有脚本共享一个全局作用域; 每次编译、执行、调用都在当前线程进入并退出一个Context,
 * 因此可在多个线程(加载线程、帧线程)中调用。
 * 传入脚本的Java对象可在脚本中直接调用其方法, Java的String与数字在脚本中即为JS的字符串与数字;
 * 脚本的返回值转换为普通Java对象(Boolean、Number、String、原Java对象, undefined为null)
 */
final class JavaScriptEngine implements ScriptEngine, Compilable, Invocable {
	/**
	 * 脚本源名称(出错信息中使用)
	 */
	private static final String SOURCE_NAME = "script";
	/**
	 * 不包装Java的String/数字/布尔值, 使其在脚本中表现为JS原始值
	 */
	private static final WrapFactory WRAP_FACTORY = new WrapFactory();
	static {
		WRAP_FACTORY.setJavaPrimitiveWrap(false);
	}
	/**
	 * 创建解释模式的Context
	 */
	private static final ContextFactory FACTORY = new ContextFactory() {
		@Override
		protected Context makeContext() {
			Context cx = super.makeContext();
			// Level -1 selects the interpreter, which generates no JVM classes, and ES6 sets the
			// language level; every Context from this factory gets both settings.
			cx.setOptimizationLevel(-1);
			cx.setLanguageVersion(Context.VERSION_ES6);
			cx.setWrapFactory(WRAP_FACTORY);
			return cx;
		}
	};

	/**
	 * 共享的全局作用域, 释放后为null
	 */
	private volatile Scriptable scope;

	JavaScriptEngine() {
		Context cx = FACTORY.enterContext();
		try {
			// ImporterTopLevel adds importPackage and importClass on top of the standard JS
			// objects.
			scope = new ImporterTopLevel(cx);
		} finally {
			// Each enterContext must be paired with Context.exit on the same thread, which is why
			// every entry point exits in finally.
			Context.exit();
		}
	}

	@Override
	public CompiledScript compile(String script) throws ScriptException {
		return compile(new StringReader(script));
	}

	@Override
	public CompiledScript compile(Reader script) throws ScriptException {
		Context cx = FACTORY.enterContext();
		try {
			return new JsCompiledScript(cx.compileReader(script, SOURCE_NAME, 1, null));
		} catch (RhinoException | IOException e) {
			// Both syntax errors and read errors become a ScriptException that keeps the original
			// cause.
			throw new ScriptException(e.getMessage(), e);
		} finally {
			Context.exit();
		}
	}

	@Override
	public Object invokeFunction(String name, Object... args) throws ScriptException, NoSuchMethodException {
		return call(null, name, args, Object.class);
	}

	@Override
	public Object invokeMethod(Object thiz, String name, Object... args) throws ScriptException, NoSuchMethodException {
		// A thiz that is not a Scriptable is rejected with IllegalArgumentException before any
		// Context is entered.
		return call(toScriptObject(thiz), name, args, Object.class);
	}

	@Override
	public <T> T getInterface(Class<T> clazz) {
		return proxy(null, clazz);
	}

	@Override
	public <T> T getInterface(Object thiz, Class<T> clazz) {
		return proxy(toScriptObject(thiz), clazz);
	}

	@Override
	public void dispose() {
		// Only the scope reference is dropped; compiled scripts still exist, but their eval then
		// throws.
		scope = null;
	}

	/**
	 * 调用脚本函数
	 * @param thiz 函数所属的脚本对象, null为全局函数
	 * @param type 返回值要转换成的Java类型
	 */
	private Object call(Scriptable thiz, String name, Object[] args, Class<?> type) throws ScriptException, NoSuchMethodException {
		// The volatile scope is read once, so a dispose on another thread cannot null it partway
		// through this call.
		Scriptable global = checkScope();
		Context cx = FACTORY.enterContext();
		try {
			Scriptable target = thiz == null ? global : thiz;
			// The lookup also searches the prototype chain; a missing or non-function property
			// gives NoSuchMethodException.
			Object fn = ScriptableObject.getProperty(target, name);
			if (!(fn instanceof Function)) {
				throw new NoSuchMethodException(name);
			}
			// A proxy passes null args for methods with no parameters, which becomes an empty
			// argument array here.
			Object[] jsArgs = new Object[args == null ? 0 : args.length];
			for (int i = 0; i < jsArgs.length; i++) {
				jsArgs[i] = Context.javaToJS(args[i], global);
			}
			// The target is the JS this, while the global object serves as the scope of the call.
			return toJava(((Function) fn).call(cx, global, target, jsArgs), type);
		} catch (RhinoException e) {
			throw new ScriptException(e.getMessage(), e);
		} finally {
			Context.exit();
		}
	}

	/**
	 * 以脚本对象(null为全局函数)实现Java接口, 接口方法调用同名脚本函数
	 */
	private <T> T proxy(final Scriptable thiz, Class<T> clazz) {
		InvocationHandler handler = new InvocationHandler() {
			@Override
			public Object invoke(Object p, Method m, Object[] a) throws Throwable {
				// equals, hashCode and toString run on the handler itself instead of reaching the
				// script.
				if (m.getDeclaringClass() == Object.class) {
					return m.invoke(this, a);
				}
				// Void methods still call the script; the proxy discards whatever this returns.
				Class<?> type = m.getReturnType() == void.class ? Object.class : m.getReturnType();
				return call(thiz, m.getName(), a, type);
			}
		};
		return clazz.cast(Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[] { clazz }, handler));
	}

	private Scriptable checkScope() throws ScriptException {
		Scriptable global = scope;
		if (global == null) {
			throw new ScriptException("script engine disposed", null);
		}
		return global;
	}

	private static Scriptable toScriptObject(Object thiz) {
		if (!(thiz instanceof Scriptable)) {
			throw new IllegalArgumentException("not a script object: " + thiz);
		}
		return (Scriptable) thiz;
	}

	/**
	 * 脚本值转换为Java对象
	 */
	private static Object toJava(Object value, Class<?> type) {
		// Java objects the script passes back are unwrapped so callers receive the original
		// object.
		if (value instanceof Wrapper) {
			value = ((Wrapper) value).unwrap();
		}
		if (value == null || value == Undefined.instance) {
			return null;
		}
		if (type != Object.class) {
			// A concrete return type from a proxied method uses Rhino's conversion, for example a
			// JS number to int.
			return Context.jsToJava(value, type);
		}
		// JS strings, which may be CharSequence types such as ConsString, are flattened to String;
		// numbers and booleans pass through unchanged.
		return value instanceof CharSequence ? value.toString() : value;
	}

	/**
	 * 在共享全局作用域中执行的已编译脚本
	 */
	private final class JsCompiledScript extends CompiledScript {
		private final Script script;

		JsCompiledScript(Script script) {
			this.script = script;
		}

		@Override
		public Object eval() throws ScriptException {
			// As in call, the scope is checked first, so a disposed engine throws before a Context
			// is entered.
			Scriptable global = checkScope();
			Context cx = FACTORY.enterContext();
			try {
				return toJava(script.exec(cx, global), Object.class);
			} catch (RhinoException e) {
				throw new ScriptException(e.getMessage(), e);
			} finally {
				Context.exit();
			}
		}
	}
}
