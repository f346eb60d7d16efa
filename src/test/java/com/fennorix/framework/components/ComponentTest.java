/*
 * Exercises a Button's handler lists: mouse-down handlers run in the order they were added, get
 * the button as sender with the event's coordinates, and stop once removed. A handler removed by
 * an earlier handler during a raise is skipped in that same raise. After dispose, the Disposed
 * handlers run and got-focus handlers no longer do.
 */
package com.fennorix.framework.components;

import static org.junit.jupiter.api.Assertions.*;

import com.fennorix.engine.addin.animation.AnimationAddin;
import com.fennorix.engine.addin.gui.Button;
import com.fennorix.engine.addin.gui.UIAddin;
import com.fennorix.platform.device.ResourceMaster;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ComponentTest {

	@BeforeAll
	static void uiAddin() {
		// UserControl takes the UIAddin singleton and its animation project
		ResourceMaster.setRootPath("example");
		new UIAddin().update(null, new AnimationAddin());
	}

	@Test
	void mouseDownHandlersFireUntilRemoved() {
		Button button = new Button(0, 0, 50, 20);
		List<String> calls = new ArrayList<>();
		MouseEventHandler second = new MouseEventHandler() {
			@Override
			public void onMouse(Object sender, MouseEventArgs e) {
				calls.add("second");
			}
		};
		MouseEventHandler first = new MouseEventHandler() {
			@Override
			public void onMouse(Object sender, MouseEventArgs e) {
				assertSame(button, sender);
				calls.add("first " + e.getX() + "," + e.getY());
			}
		};
		button.addMouseDown(first);
		button.addMouseDown(second);
		MouseEventArgs args = new MouseEventArgs();
		args.set(7, 9, 0);
		// args carries x 7 and y 9, which first reads back, and first must run before second
		// because it was added first.
		button.onMouseDown(args);
		assertEquals(List.of("first 7,9", "second"), calls);

		button.removeMouseDown(first);
		calls.clear();
		button.onMouseDown(args);
		assertEquals(List.of("second"), calls);

		button.removeMouseDown(second);
		calls.clear();
		button.onMouseDown(args);
		assertTrue(calls.isEmpty());
	}

	@Test
	void handlerRemovedDuringRaiseIsSkippedAndDisposeFiresOnce() {
		Button button = new Button(0, 0, 50, 20);
		List<String> calls = new ArrayList<>();
		EventHandler late = new EventHandler() {
			@Override
			public void onEvent(Object sender, EventArgs e) {
				calls.add("late");
			}
		};
		button.addGotFocus(new EventHandler() {
			@Override
			public void onEvent(Object sender, EventArgs e) {
				calls.add("early");
				button.removeGotFocus(late);
			}
		});
		// late is added after the handler that removes it, so the removal happens mid-raise, and
		// the expected list shows late is not called in that raise.
		button.addGotFocus(late);
		button.onGotFocus(EventArgs.Empty);
		assertEquals(List.of("early"), calls);

		calls.clear();
		button.addDisposed(new EventHandler() {
			@Override
			public void onEvent(Object sender, EventArgs e) {
				calls.add("disposed");
			}
		});
		button.dispose();
		// early is still registered, so the single "disposed" entry shows that a disposed button
		// no longer raises GotFocus.
		button.onGotFocus(EventArgs.Empty);
		assertEquals(List.of("disposed"), calls);
	}
}
