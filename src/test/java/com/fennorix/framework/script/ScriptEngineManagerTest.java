/*
 * Checks that eval on a compiled javascript script returns the last statement's value, that its
 * functions can be invoked from Java and can call a passed Java object, and that invoking an
 * undefined function throws NoSuchMethodException.
 */
package com.fennorix.framework.script;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ScriptEngineManagerTest {

	public static class Target {
		public int hits;

		public void hit(int n) {
			hits += n;
		}

		public String name() {
			return "bob";
		}
	}

	@Test
	void compiledScriptCallsBackIntoJava() throws Exception {
		ScriptEngine engine = new ScriptEngineManager().getEngineByName("javascript");
		Object last = ((Compilable) engine).compile(
				"function run(o, n) { o.hit(n * 2); return o; }\n"
						+ "function greet(o) { return 'hi ' + o.name(); }\n"
						+ "20 + 1;").eval();
		assertEquals(21, ((Number) last).intValue());
		Invocable js = (Invocable) engine;
		Target t = new Target();
		// run doubles n, so 3 becomes hit(6), and it returns the same object.
		assertSame(t, js.invokeFunction("run", t, 3));
		assertEquals(6, t.hits);
		assertEquals("hi bob", js.invokeFunction("greet", t));
		assertThrows(NoSuchMethodException.class, () -> js.invokeFunction("missing"));
	}
}
