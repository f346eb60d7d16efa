/*
 * Collects DataOutput writes in memory: a DataOutputStream sits on a ByteArrayOutputStream, so
 * every write method forwards to it in DataOutputStream's big-endian format. The bytes can be
 * taken with toByteArray. If a file name was given, close writes them to that file in the record
 * store directory. close also drops both inner streams, so take the bytes before calling it.
 */
package com.fennorix.framework.io;

import com.fennorix.engine.configuration.Configuration;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.platform.device.DeviceRecordStore;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @hide
 * 与J2SE中的java.io.DataOutputStream类似
 * 增强的引擎版本,可以将描述文件写入本地,也可以将其转为byte数组以供网络传输
 *
 */
public class EngineDataOutputStream implements DataOutput {
	/**
	 * Null means close only releases the buffer; a name makes close write the buffered bytes to
	 * that file.
	 */
	private String fileName = null;
	private DataOutputStream dos;
	private ByteArrayOutputStream bos;

	/**
	 * 默认使用内存流
	 */
	public EngineDataOutputStream() {
		// bos holds every byte written, and dos is layered on it so the DataOutput encodings land
		// in the buffer.
		bos = new ByteArrayOutputStream();
		dos = new DataOutputStream(bos);
	}

	/**
	 * 给定输出文件名, close时将数据写出到记录存储目录下的该文件
	 * @param fileName
	 */
	public EngineDataOutputStream(String fileName) {
		// The default constructor runs first so the memory buffer exists before the name is
		// stored.
		this();
		this.fileName = fileName;
	}

	public void write(int b) throws IOException {
		dos.write(b);
	}

	public void write(byte[] b) throws IOException {
		dos.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		dos.write(b, off, len);
	}

	public void writeBoolean(boolean v) throws IOException {
		dos.writeBoolean(v);
	}

	public void writeByte(int v) throws IOException {
		dos.writeByte(v);
	}

	public void writeShort(int v) throws IOException {
		dos.writeShort(v);
	}

	public void writeChar(int v) throws IOException {
		dos.writeChar(v);
	}

	public void writeInt(int v) throws IOException {
		dos.writeInt(v);
	}

	public void writeLong(long v) throws IOException {
		dos.writeLong(v);
	}

	public void writeFloat(float v) throws IOException {
		dos.writeFloat(v);
	}

	public void writeDouble(double v) throws IOException {
		dos.writeDouble(v);
	}

	public void writeBytes(String s) throws IOException {
		dos.writeBytes(s);
	}

	public void writeChars(String s) throws IOException {
		dos.writeChars(s);
	}

	public void writeUTF(String s) throws IOException {
		dos.writeUTF(s);
	}

	/**
	 * 将内部的数据转为字节数组
	 * @return
	 */
	public byte[] toByteArray() {
		// close sets bos to null, so after close this returns null instead of the written bytes.
		if (bos != null)
			return bos.toByteArray();
		return null;
	}

	/**
	 * 如果给定的fileName属性为null, 则仅关闭内部流.
	 * 如果fileName属性不为null,则尝试写出到记录存储目录下的文件.
	 */
	public void close() throws IOException {// 关闭输出流
		if (fileName == null) {// 未指定输出文件, 仅关闭内部流
			dos.close();
			bos.close();
			dos = null;
			bos = null;
		} else {// 指定了输出的方式是以写出到文件
			FileOutputStream fos = null;
			// The bytes are copied out before the streams are closed and nulled; both the file
			// write and the backup below use only this copy.
			byte[] data = bos.toByteArray();
			dos.close();
			bos.close();
			dos = null;
			bos = null;
			String path = DeviceRecordStore.getRecordStorePath();
			File dir = new File(path);
			// If the directory is missing it is created; if mkdirs fails, the local write is
			// skipped but the backup step still runs.
			boolean isOk = dir.exists();
			if (!isOk) {
				isOk = dir.mkdirs();
			}
			if (isOk) {
				// The path and name are joined directly, with no separator added between them.
				File file = new File(path + fileName);
				try {
					fos = new FileOutputStream(file);
					fos.write(data);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						fos.close();
					}
					file = null;
					fos = null;
				}
			}
			// The backup receives the same bytes whether or not the local write succeeded.
			if (Configuration.BACKUP_ARCHIVE) {// 备份记录到SD卡
				JsGameEngine.getInstance().getApplication().copyFileToSDCard("/record/", fileName, data);
			}
			fileName = null;
		}
	}
}
