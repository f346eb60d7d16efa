/*
 * Tests Rectangle's hit rules: a point is inside from x, y up to but excluding x + width and y +
 * height, a rectangle may share edges and still be contained, and rectangles that only touch do
 * not intersect.
 */
package com.fennorix.framework.system.drawing;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RectangleTest {
	private final Rectangle r = new Rectangle(10, 20, 30, 40);

	@Test
	void containsPointIncludesTopLeftEdgesOnly() {
		assertTrue(r.contains(10, 20));
		// For 10, 20, 30, 40, the last inside point is 39, 59, and x 40 or y 60 is already
		// outside.
		assertTrue(r.contains(39, 59));
		assertFalse(r.contains(40, 30));
		assertFalse(r.contains(20, 60));
		assertFalse(r.contains(9, 30));
		assertFalse(r.contains(20, 19));
	}

	@Test
	void containsRectangleAllowsSharedEdges() {
		assertTrue(r.contains(new Rectangle(10, 20, 30, 40)));
		assertFalse(r.contains(new Rectangle(11, 20, 30, 40)));
		assertFalse(r.contains(new Rectangle(10, 19, 5, 5)));
	}

	@Test
	void touchingEdgesDoNotIntersect() {
		assertTrue(r.intersectsWith(new Rectangle(39, 59, 1, 1)));
		assertTrue(r.intersectsWith(0, 0, 11, 21));
		assertFalse(r.intersectsWith(new Rectangle(40, 20, 5, 5)));
		assertFalse(r.intersectsWith(10, 60, 5, 5));
		assertFalse(r.intersectsWith(0, 20, 10, 5));
		assertFalse(r.intersectsWith(10, 0, 5, 20));
	}
}
