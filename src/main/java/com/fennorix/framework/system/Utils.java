package com.fennorix.framework.system;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * 通用工具: 比较/运算、概率与随机数、几何、数组读写、数值拆分与合并、反射
 */
public final class Utils {
	private static final Random random = new Random();
	/** encryptString/decryptString 的异或密钥 */
	private static final int CRYPT_KEY = 0x5A;

	private Utils() {
	}

	/**
	 * 比较 a 与 b
	 * @param operate 运算子: 0 等于, 1 不等于, 2 大于, 3 大于等于, 4 小于, 5 小于等于 (其它为 false)
	 */
	public static boolean compare(int a, int operate, int b) {
		switch (operate) {
		case 0:
			return a == b;
		case 1:
			return a != b;
		case 2:
			return a > b;
		case 3:
			return a >= b;
		case 4:
			return a < b;
		case 5:
			return a <= b;
		}
		return false;
	}

	/**
	 * 计算 a 与 b
	 * @param calculate 加法=0，减法=1，乘法=2，除法=3，与=4，或=5，异或=6，非=7(~a)，追加=8(a|b)，移除=9(a&~b)，
	 *        包含=10((a&b)==b 为 1，否则 0)，不包含=11(与包含相反)，左移位=12，右移位=13；除数为 0 或未知运算时返回 a
	 */
	public static int calculate(int a, int calculate, int b) {
		switch (calculate) {
		case 0:
			return a + b;
		case 1:
			return a - b;
		case 2:
			return a * b;
		case 3:
			return b == 0 ? a : a / b;
		case 4:
			return a & b;
		case 5:
			return a | b;
		case 6:
			return a ^ b;
		case 7:
			return ~a;
		case 8:
			return a | b;
		case 9:
			return a & ~b;
		case 10:
			return (a & b) == b ? 1 : 0;
		case 11:
			return (a & b) == b ? 0 : 1;
		case 12:
			return a << b;
		case 13:
			return a >> b;
		}
		return a;
	}

	/**
	 * 以 rate/base 的概率返回 true
	 */
	public static boolean isHappened(int rate, int base) {
		if (rate <= 0 || base <= 0) {
			return false;
		}
		return getRandomInt(base) < rate;
	}

	/**
	 * 随机数 [0, n)；n <= 0 时返回 0
	 */
	public static int getRandomInt(int n) {
		return n <= 0 ? 0 : random.nextInt(n);
	}

	/**
	 * 随机数 [min, max]；max <= min 时返回 min
	 */
	public static int getRandomInt(int min, int max) {
		if (max <= min) {
			return min;
		}
		return (int) (min + (long) (random.nextDouble() * ((long) max - min + 1)));
	}

	/**
	 * 点(x,y)是否在矩形内 (含左上边, 不含右下边)
	 */
	public static boolean isPointInRectangle(int x, int y, int left, int top, int width, int height) {
		return x >= left && x < left + width && y >= top && y < top + height;
	}

	/**
	 * 两个矩形是否相交
	 */
	public static boolean isRectangleIntersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/**
	 * 向量(dx,dy)的角度, 单位度 [0, 360)，y 轴向下为正
	 */
	public static int arcTan(int dx, int dy) {
		int angle = (int) Math.round(Math.toDegrees(Math.atan2(dy, dx)));
		return angle < 0 ? angle + 360 : angle % 360;
	}

	/**
	 * 向量(dx,dy)的长度
	 */
	public static int getDistance(int dx, int dy) {
		return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
	}

	/**
	 * len * cos(angle)，angle 单位度
	 */
	public static int lenCos(int len, int angle) {
		return (int) Math.round(len * Math.cos(Math.toRadians(angle)));
	}

	/**
	 * len * sin(angle)，angle 单位度
	 */
	public static int lenSin(int len, int angle) {
		return (int) Math.round(len * Math.sin(Math.toRadians(angle)));
	}

	/**
	 * 字符串是否为可由 Integer.parseInt 解析的整数
	 */
	public static boolean isNumeric(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 写入 short 数组: short 长度 (-1 表示 null) + 各元素
	 */
	public static void writeShortArray(short[] array, DataOutputStream dos) throws IOException {
		if (array == null) {
			dos.writeShort(-1);
			return;
		}
		dos.writeShort(array.length);
		for (int i = 0; i < array.length; i++) {
			dos.writeShort(array[i]);
		}
	}

	/**
	 * 读取 writeShortArray 写入的数组
	 */
	public static short[] readShortArray(DataInputStream dis) throws IOException {
		short length = dis.readShort();
		if (length < 0) {
			return null;
		}
		short[] array = new short[length];
		for (int i = 0; i < length; i++) {
			array[i] = dis.readShort();
		}
		return array;
	}

	/**
	 * 写入 int 数组: short 长度 (-1 表示 null) + 各元素
	 */
	public static void writeIntArray(int[] array, DataOutputStream dos) throws IOException {
		if (array == null) {
			dos.writeShort(-1);
			return;
		}
		dos.writeShort(array.length);
		for (int i = 0; i < array.length; i++) {
			dos.writeInt(array[i]);
		}
	}

	/**
	 * 读取 writeIntArray 写入的数组
	 */
	public static int[] readIntArray(DataInputStream dis) throws IOException {
		short length = dis.readShort();
		if (length < 0) {
			return null;
		}
		int[] array = new int[length];
		for (int i = 0; i < length; i++) {
			array[i] = dis.readInt();
		}
		return array;
	}

	/**
	 * 解析 Arrays.toString 格式的 int 数组，如 "[1, 2]"；"null" 返回 null
	 */
	public static int[] readIntArray(String s) {
		String[] items = splitArray(s);
		if (items == null) {
			return null;
		}
		int[] array = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			array[i] = Integer.parseInt(items[i].trim());
		}
		return array;
	}

	/**
	 * 把 Arrays.toString 格式的数组读入 initValue 的副本 (长度取 initValue 的，多余的丢弃，不足的保留初值)
	 */
	public static int[] readIntArray(int[] initValue, String s) {
		int[] read = readIntArray(s);
		if (initValue == null || read == null) {
			return read == null ? initValue : read;
		}
		int[] array = initValue.clone();
		System.arraycopy(read, 0, array, 0, Math.min(read.length, array.length));
		return array;
	}

	/**
	 * 解析 Arrays.toString 格式的 short 数组，如 "[1, 2]"；"null" 返回 null
	 */
	public static short[] readShortArray(String s) {
		String[] items = splitArray(s);
		if (items == null) {
			return null;
		}
		short[] array = new short[items.length];
		for (int i = 0; i < items.length; i++) {
			array[i] = Short.parseShort(items[i].trim());
		}
		return array;
	}

	/**
	 * 把 Arrays.toString 格式的数组读入 initValue 的副本 (长度取 initValue 的，多余的丢弃，不足的保留初值)
	 */
	public static short[] readShortArray(short[] initValue, String s) {
		short[] read = readShortArray(s);
		if (initValue == null || read == null) {
			return read == null ? initValue : read;
		}
		short[] array = initValue.clone();
		System.arraycopy(read, 0, array, 0, Math.min(read.length, array.length));
		return array;
	}

	/** "[1, 2]" -> {"1", " 2"}；"[]" -> {}；null/"null" -> null */
	private static String[] splitArray(String s) {
		if (s == null) {
			return null;
		}
		s = s.trim();
		if (s.equals("null")) {
			return null;
		}
		if (s.startsWith("[")) {
			s = s.substring(1);
		}
		if (s.endsWith("]")) {
			s = s.substring(0, s.length() - 1);
		}
		if (s.trim().length() == 0) {
			return new String[0];
		}
		return s.split(",");
	}

	/**
	 * 合并两个 short 为 int: low 在低 16 位，high 在高 16 位
	 */
	public static int combineInt32(short low, short high) {
		return (high << 16) | (low & 0xFFFF);
	}

	/** int 的低 16 位 */
	public static short separateIntLow(int value) {
		return (short) value;
	}

	/** int 的高 16 位 */
	public static short separateIntHigh(int value) {
		return (short) (value >> 16);
	}

	/** 合并两个 int 为 long: high 在高 32 位，low 在低 32 位 */
	public static long combineLong(int high, int low) {
		return ((long) high << 32) | (low & 0xFFFFFFFFL);
	}

	/** long 的低 32 位 */
	public static int separateLongLow(long value) {
		return (int) value;
	}

	/** long 的高 32 位 */
	public static int separateLongHigh(long value) {
		return (int) (value >> 32);
	}

	/**
	 * 加密写入字符串: int 长度 + 与密钥异或后的 UTF-8 字节
	 */
	public static void encryptString(DataOutputStream dos, String s) throws IOException {
		byte[] data = s.getBytes(StandardCharsets.UTF_8);
		dos.writeInt(data.length);
		for (int i = 0; i < data.length; i++) {
			dos.writeByte(data[i] ^ (CRYPT_KEY + i));
		}
	}

	/**
	 * 读取 encryptString 写入的字符串
	 */
	public static String decryptString(DataInputStream dis) throws IOException {
		byte[] data = new byte[dis.readInt()];
		dis.readFully(data);
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (data[i] ^ (CRYPT_KEY + i));
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	/**
	 * 在 obj 的类及其父类中查找声明的方法，找不到返回 null
	 */
	public static Method getDeclaredMethod(Object obj, String name, Class<?>... parameterTypes) {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredMethod(name, parameterTypes);
			} catch (NoSuchMethodException e) {
			}
		}
		return null;
	}
}
