/*
 * Round-trips shorts, a non-ASCII char, ints, longs, floats, doubles, a UTF string and a boolean
 * through LEDataOutputStream and LEDataInputStream.
 */
package com.fennorix.framework.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.jupiter.api.Test;

class LEDataInputStreamTest {

	@Test
	void readsWhatLEDataOutputStreamWrote() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		LEDataOutputStream out = new LEDataOutputStream(bos);
		out.writeShort(0x1234);
		out.writeShort(-2);
		out.writeChar('界');
		out.writeInt(0x80FF0102);
		out.writeLong(0x0102030405060708L);
		out.writeLong(-3L);
		out.writeFloat(-1.5f);
		out.writeDouble(Math.PI);
		out.writeUTF("攻击 x");
		out.writeBoolean(true);
		byte[] bytes = bos.toByteArray();
		// The byte order is little-endian: 0x1234 is stored as 0x34 and then 0x12.
		assertEquals(0x34, bytes[0]);
		LEDataInputStream in = new LEDataInputStream(new ByteArrayInputStream(bytes));
		assertEquals(0x1234, in.readShort());
		// -2 is stored as 0xFFFE, and an unsigned read gives 65534 rather than -2.
		assertEquals(0xFFFE, in.readUnsignedShort());
		assertEquals('界', in.readChar());
		assertEquals(0x80FF0102, in.readInt());
		assertEquals(0x0102030405060708L, in.readLong());
		assertEquals(-3L, in.readLong());
		assertEquals(-1.5f, in.readFloat());
		assertEquals(Math.PI, in.readDouble());
		assertEquals("攻击 x", in.readUTF());
		assertTrue(in.readBoolean());
	}
}
