/*
 * Tests Utils' compare and calculate by operator code, covering every code with small operands
 * plus the zero-divisor and unknown-code cases. It also round-trips short and int arrays through
 * data streams, keeping null apart from empty, and parses the text that Arrays.toString produces.
 * Finally, it checks packing two shorts into an int and that encryptString hides its text while
 * decryptString restores it.
 */
package com.fennorix.framework.system;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class UtilsTest {

	@Test
	void compareOperators() {
		// Each row gives the result for a = 1, 2, 3 against 2, so the codes read as 0 ==, 1 !=, 2
		// >, 3 >=, 4 <, 5 <=.
		int[][] lessEqualGreater = { { 0, 1, 0 }, { 1, 0, 1 }, { 0, 0, 1 }, { 0, 1, 1 }, { 1, 0, 0 }, { 1, 1, 0 } };
		for (int op = 0; op < 6; op++) {
			for (int i = 0; i < 3; i++) {
				assertEquals(lessEqualGreater[op][i] == 1, Utils.compare(1 + i, op, 2), "op " + op + " a " + (1 + i));
			}
		}
		// Code 6 lies past the table and gives false even for equal values.
		assertFalse(Utils.compare(2, 6, 2));
	}

	@Test
	void calculateOperators() {
		// a = 1100b, b = 1010b
		int[] expected = { 22, 2, 120, 1, 8, 14, 6, ~12, 14, 4, 0, 1 };
		// With 12 and 10, the expected values give 0 +, 1 -, 2 *, 3 integer division (12/10 = 1),
		// 4 &, 5 |, 6 ^ (0110), 7 ~a with b ignored, 8 also 14, and 9 a & ~b (1100 without 1010's
		// bits is 0100).
		for (int op = 0; op < expected.length; op++) {
			assertEquals(expected[op], Utils.calculate(12, op, 10), "op " + op);
		}
		// 14 (1110) holds every bit of 6 (0110), so code 10 gives 1 and code 11 gives 0; with 12
		// and 10 the results flip because bit 0010 is missing from 12.
		assertEquals(1, Utils.calculate(14, 10, 6));
		assertEquals(0, Utils.calculate(14, 11, 6));
		// Codes 12 and 13 shift: 12 << 2 = 48 and 12 >> 2 = 3.
		assertEquals(48, Utils.calculate(12, 12, 2));
		assertEquals(3, Utils.calculate(12, 13, 2));
		// Code 3 with a zero divisor returns a (12) rather than throwing, and the unknown code 14
		// also returns a unchanged.
		assertEquals(12, Utils.calculate(12, 3, 0));
		assertEquals(12, Utils.calculate(12, 14, 5));
	}

	@Test
	void streamArraysRoundTrip() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		short[] s = { Short.MIN_VALUE, -1, 0, Short.MAX_VALUE };
		int[] n = { Integer.MIN_VALUE, -7, 70000 };
		Utils.writeShortArray(s, dos);
		// null and an empty array must each read back as themselves, not as each other.
		Utils.writeShortArray(null, dos);
		Utils.writeIntArray(n, dos);
		Utils.writeIntArray(null, dos);
		Utils.writeIntArray(new int[0], dos);
		// The trailing byte checks that each read consumes exactly what its write produced.
		dos.writeByte(42);
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bos.toByteArray()));
		assertArrayEquals(s, Utils.readShortArray(dis));
		assertNull(Utils.readShortArray(dis));
		assertArrayEquals(n, Utils.readIntArray(dis));
		assertNull(Utils.readIntArray(dis));
		assertArrayEquals(new int[0], Utils.readIntArray(dis));
		assertEquals(42, dis.readByte());
	}

	@Test
	void stringArraysParseArraysToString() {
		int[] n = { -5, 0, 123456 };
		short[] s = { -300, 7 };
		// The string readers accept Arrays.toString text such as "[-5, 0, 123456]", read "[]" as
		// an empty array, and read "null" as a null array.
		assertArrayEquals(n, Utils.readIntArray(Arrays.toString(n)));
		assertArrayEquals(s, Utils.readShortArray(Arrays.toString(s)));
		assertArrayEquals(new int[0], Utils.readIntArray(Arrays.toString(new int[0])));
		assertNull(Utils.readIntArray(Arrays.toString((int[]) null)));
		assertNull(Utils.readShortArray(Arrays.toString((short[]) null)));
	}

	@Test
	void splitCombineAndCryptRoundTrip() throws IOException {
		// The first short goes in the low 16 bits and the second in the high bits: -2 is 0xFFFE
		// and 300 is 0x012C, giving 0x012CFFFE.
		int packed = Utils.combineInt32((short) -2, (short) 300);
		assertEquals(0x012CFFFE, packed);
		assertEquals(-2, Utils.separateIntLow(packed));
		assertEquals(300, Utils.separateIntHigh(packed));
		// The high half is read back signed, so 0xFFFF gives -1.
		assertEquals(-1, Utils.separateIntHigh(Utils.combineInt32((short) 5, (short) -1)));

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		String info = "1.2.3.4|1.2.3.9|中国|广东|深圳|电信";
		Utils.encryptString(dos, info);
		Utils.encryptString(dos, "");
		// The plaintext must not appear in the UTF-8 decoding of the written bytes.
		assertFalse(new String(bos.toByteArray(), "UTF-8").contains("1.2.3.4"));
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bos.toByteArray()));
		assertEquals(info, Utils.decryptString(dis));
		assertEquals("", Utils.decryptString(dis));
		// Both strings, the empty one included, must decrypt with no bytes left over.
		assertEquals(0, dis.available());
	}
}
