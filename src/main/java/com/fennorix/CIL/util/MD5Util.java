/*
 * Static helper that hashes a byte array with the JDK MD5 digest and writes the result as
 * lowercase hex.
 */
package com.fennorix.CIL.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具
 */
public final class MD5Util {

	private MD5Util() {
	}

	/**
	 * 计算数据的MD5
	 * @param data 数据
	 * @return 32位小写十六进制MD5字符串
	 */
	public static String getMD5String(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Each byte becomes two hex digits, high nibble first; masking drops the sign
				// extension of negative bytes, so a 16-byte digest yields 32 characters.
				sb.append(Character.forDigit((b >> 4) & 0x0f, 16));
				sb.append(Character.forDigit(b & 0x0f, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
