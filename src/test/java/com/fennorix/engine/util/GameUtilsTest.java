/*
 * Tests GameUtils: the bit-flag helpers on int and short masks, and how the calc and calc2
 * operation codes set, add to, subtract from or keep a base value, with calc2 taking its operand
 * from an inclusive range for some codes.
 */
package com.fennorix.engine.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GameUtilsTest {

	@Test
	void flagRules() {
		// checkFlag is expected to be true when any bit of the mask is set: 0110 & 0011 = 0010,
		// while 0110 & 1001 = 0.
		assertTrue(GameUtils.checkFlag(0b0110, 0b0011));
		assertFalse(GameUtils.checkFlag(0b0110, 0b1001));
		short flags = GameUtils.setFlag((short) 0b0001, 0x8000);
		assertEquals((short) 0x8001, flags);
		assertTrue(GameUtils.checkFlag(flags, 0x8000));
		assertEquals(0x0001, GameUtils.clearFlag(flags, 0x8000));
		assertEquals((short) 0x8000, GameUtils.clearFlag(flags, 0x0001));
	}

	@Test
	void calcCodes() {
		// With base 10 and operand 3, codes 0 and 3 add (13), 1 and 2 set (3), 4 and 5 subtract
		// (7), and 6 keeps 10.
		assertEquals(13, GameUtils.calc(0, 10, 3));
		assertEquals(3, GameUtils.calc(1, 10, 3));
		assertEquals(3, GameUtils.calc(2, 10, 3));
		assertEquals(13, GameUtils.calc(3, 10, 3));
		assertEquals(7, GameUtils.calc(4, 10, 3));
		assertEquals(7, GameUtils.calc(5, 10, 3));
		assertEquals(10, GameUtils.calc(6, 10, 3));
		assertEquals(3, GameUtils.calc2(1, 10, 3, 99));
		assertEquals(7, GameUtils.calc2(4, 10, 3, 99));
	}

	@Test
	void calc2RandomCodesStayInInclusiveRange() {
		// Indexing by set - 3 records both ends, so the check at the end passes only if the upper
		// bound 4 is actually drawn, which means the range is inclusive.
		boolean[] seen = new boolean[2];
		for (int i = 0; i < 200; i++) {
			int set = GameUtils.calc2(2, 100, 3, 4);
			assertTrue(set == 3 || set == 4, "set " + set);
			seen[set - 3] = true;
			int add = GameUtils.calc2(3, 100, 3, 4) - 100;
			int sub = 100 - GameUtils.calc2(5, 100, 3, 4);
			assertTrue(add >= 3 && add <= 4 && sub >= 3 && sub <= 4, add + " " + sub);
		}
		assertTrue(seen[0] && seen[1]);
	}
}
