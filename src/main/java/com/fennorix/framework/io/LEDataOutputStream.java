/*
 * Implements DataOutput over a DataOutputStream but writes multi-byte numbers least significant
 * byte first. Short, char, int and long are split into a reused 8-byte buffer and written in one
 * call. Float and double go through their raw bit patterns to the int and long paths. Boolean,
 * byte, writeBytes and writeUTF pass through unchanged. writeChars loops over writeChar, so each
 * char is written low byte first. getIntBuf returns writeInt's four-byte layout in a new array.
 */
package com.fennorix.framework.io;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

  /**
   * @hide
   * 以低端字节序写入数据
   */
  public class LEDataOutputStream
    implements DataOutput
  {
    /**
     * Scratch space reused by each numeric writer; eight bytes is enough for a long.
     */
    private final byte[] buf = new byte[8];
    private final DataOutputStream dos;
   
   /*
    * 参数out OutputStream
    */
    public LEDataOutputStream(OutputStream out){
    this.dos = new DataOutputStream(out);
  }
  
  public final void close() throws IOException{
    this.dos.close();
  }
  
  public final void flush() throws IOException{
    this.dos.flush();
  }
  
  public final int size(){
    return this.dos.size();
  }
  
  public final synchronized void write(int b)
    throws IOException
  {
    this.dos.write(b);
  }
  
  public final void write(byte[] b)
    throws IOException
  {
    this.dos.write(b, 0, b.length);
  }
  
  public final synchronized void write(byte[] b, int off, int len)	throws IOException{
    this.dos.write(b, off, len);
  }
  
  public final void writeBoolean(boolean v)
    throws IOException
  {
    this.dos.writeBoolean(v);
  }
  
  public final void writeByte(int v)
    throws IOException
  {
    this.dos.writeByte(v);
  }
  
  public final void writeShort(int v)
    throws IOException
  {
    // Example: v = 0x1234 writes 0x34 then 0x12; the casts drop any bits above 16.
    this.buf[0] = ((byte)v);
    this.buf[1] = ((byte)(v >> 8));
    this.dos.write(this.buf, 0, 2);
  }
  
  public final void writeChar(int v)
    throws IOException
  {
    this.buf[0] = ((byte)v);
    this.buf[1] = ((byte)(v >> 8));
    this.dos.write(this.buf, 0, 2);
  }
  
  public final void writeInt(int v)
    throws IOException
  {
    // Example: v = 0x01020304 writes 04 03 02 01.
    this.buf[0] = ((byte)v);
    this.buf[1] = ((byte)(v >> 8));
    this.buf[2] = ((byte)(v >> 16));
    this.buf[3] = ((byte)(v >> 24));
    this.dos.write(this.buf, 0, 4);
  }
 
  public final void writeLong(long v)
    throws IOException
  {
    // Each shift is cast to int and then to byte, keeping only the low 8 bits at that position.
    this.buf[0] = ((byte)(int)v);
    this.buf[1] = ((byte)(int)(v >> 8));
    this.buf[2] = ((byte)(int)(v >> 16));
    this.buf[3] = ((byte)(int)(v >> 24));
    this.buf[4] = ((byte)(int)(v >> 32));
    this.buf[5] = ((byte)(int)(v >> 40));
    this.buf[6] = ((byte)(int)(v >> 48));
    this.buf[7] = ((byte)(int)(v >> 56));
    this.dos.write(this.buf, 0, 8);
  }
 
  public final void writeFloat(float v)
    throws IOException
  { 
    // The float is written as its IEEE 754 bit pattern, in the same little-endian order as
    // writeInt.
    writeInt(Float.floatToIntBits(v));
  }
 
  public final void writeDouble(double v)
    throws IOException
  {
    writeLong(Double.doubleToLongBits(v));
  }
 
  public final void writeBytes(String s)
    throws IOException
  {
    this.dos.writeBytes(s);
  }
 
  public final void writeChars(String s)
    throws IOException
  {
    int len = s.length();
    for (int i = 0; i < len; i++) {
      writeChar(s.charAt(i));
    }
  }
 
  public final void writeUTF(String s)
    throws IOException
  {
    // Unlike the numeric writers, the two-byte length prefix stays in DataOutputStream's
    // big-endian order.
    this.dos.writeUTF(s);
  }
  
  
  /**
   * Same byte order as writeInt, but in a fresh array and without writing anything.
   */
  public static byte[] getIntBuf(int i) {
		byte[] buf = new byte[4];
		buf[0] = ((byte) i);
		buf[1] = ((byte) (i >> 8));
		buf[2] = ((byte) (i >> 16));
		buf[3] = ((byte) (i >> 24));

		return buf;
	}
}
