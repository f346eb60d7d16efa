/*
 * Reads little-endian data through the DataInput interface. Byte, boolean, line and UTF reads are
 * delegated to a wrapped DataInputStream. Multi-byte numbers are rebuilt from a shared 8-byte
 * scratch buffer, so one instance must not be read from two threads at once.
 */
package com.fennorix.framework.io;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @hide
 * 以低端字节序读取数据 (LEDataOutputStream 的对应读取类)
 * <br>short/char/int/long/float/double 为低端字节序；readUTF 交给 DataInputStream，长度前缀为高端字节序
 */
public class LEDataInputStream implements DataInput {
	/**
	 * readFully either fills the requested bytes or throws EOFException, so a partial value is
	 * never decoded.
	 */
	private final byte[] buf = new byte[8];
	private final DataInputStream dis;

	/*
	 * 参数in InputStream
	 */
	public LEDataInputStream(InputStream in) {
		this.dis = new DataInputStream(in);
	}

	public final void close() throws IOException {
		this.dis.close();
	}

	public final void readFully(byte[] b) throws IOException {
		this.dis.readFully(b);
	}

	public final void readFully(byte[] b, int off, int len) throws IOException {
		this.dis.readFully(b, off, len);
	}

	public final int skipBytes(int n) throws IOException {
		return this.dis.skipBytes(n);
	}

	public final boolean readBoolean() throws IOException {
		return this.dis.readBoolean();
	}

	public final byte readByte() throws IOException {
		return this.dis.readByte();
	}

	public final int readUnsignedByte() throws IOException {
		return this.dis.readUnsignedByte();
	}

	public final short readShort() throws IOException {
		this.dis.readFully(this.buf, 0, 2);
		// The low byte is masked to stop sign extension, while the high byte keeps its sign.
		// Example: bytes 0x34 then 0x12 give 0x1234.
		return (short) ((this.buf[0] & 0xFF) | (this.buf[1] << 8));
	}

	public final int readUnsignedShort() throws IOException {
		return readShort() & 0xFFFF;
	}

	public final char readChar() throws IOException {
		// The little-endian short is reinterpreted as an unsigned 16-bit char.
		return (char) readShort();
	}

	public final int readInt() throws IOException {
		this.dis.readFully(this.buf, 0, 4);
		// Example: bytes 01 00 00 00 give 1. Only the top byte is left unmasked, so its sign
		// becomes the sign of the int.
		return (this.buf[0] & 0xFF) | ((this.buf[1] & 0xFF) << 8)
				| ((this.buf[2] & 0xFF) << 16) | (this.buf[3] << 24);
	}

	public final long readLong() throws IOException {
		int low = readInt();
		int high = readInt();
		// The low word comes first in the stream and is masked to 32 bits, so its sign bit cannot
		// fill the upper half.
		return ((long) high << 32) | (low & 0xFFFFFFFFL);
	}

	public final float readFloat() throws IOException {
		return Float.intBitsToFloat(readInt());
	}

	public final double readDouble() throws IOException {
		return Double.longBitsToDouble(readLong());
	}

	/** 按字节读一行 (与 DataInputStream.readLine 相同) */
	@SuppressWarnings("deprecation")
	public final String readLine() throws IOException {
		return this.dis.readLine();
	}

	public final String readUTF() throws IOException {
		return this.dis.readUTF();
	}
}
