// Stand-in for the host platform (com.fennorix.platform): not part of the engine.
package com.fennorix.platform.device;

import com.fennorix.platform.entry.Application;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * 记录存储: 扩展名相同的一组编号记录，每条记录是存储目录下的文件 record/&lt;编号&gt;&lt;扩展名&gt;，
 * 例如 record/0.v0002.rec，重启后仍在。
 */
public final class DeviceRecordStore {
	/** 记录文件的扩展名 */
	private final String ext;

	private DeviceRecordStore(String ext) {
		this.ext = ext;
	}

	/**
	 * 打开记录存储
	 * @param ext 记录文件的扩展名，例如 ".v0002.rec"
	 */
	public static DeviceRecordStore openRecordStore(String ext) {
		return new DeviceRecordStore(ext);
	}

	/**
	 * 记录目录(存储目录下的 record/，以'/'结尾)
	 */
	public static String getRecordStorePath() {
		return Application.getStoragePath() + "record/";
	}

	private File getFile(int recordId) {
		return new File(getRecordStorePath() + recordId + ext);
	}

	/**
	 * 写入记录(覆盖)
	 */
	public void setRecord(int recordId, byte[] data, int offset, int length) {
		File file = getFile(recordId);
		file.getParentFile().mkdirs();
		try {
			Files.write(file.toPath(), Arrays.copyOfRange(data, offset, offset + length));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取记录
	 * @return 记录不存在时为null
	 */
	public byte[] getRecord(int recordId) {
		return ResourceMaster.readFile(getFile(recordId));
	}

	public boolean recordExists(int recordId) {
		return getFile(recordId).isFile();
	}

	public void deleteRecord(int recordId) {
		getFile(recordId).delete();
	}

	/**
	 * 记录条数
	 */
	public int getNumRecords() {
		String[] names = new File(getRecordStorePath()).list();
		int count = 0;
		if (names != null) {
			for (String name : names) {
				if (name.endsWith(ext) && name.substring(0, name.length() - ext.length()).matches("-?\\d+")) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * 关闭(每次写入已落盘，无事可做)
	 */
	public void closeRecordStore() {
	}
}
