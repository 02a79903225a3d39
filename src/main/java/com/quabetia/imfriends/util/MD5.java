/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 32-character lowercase hex digest. It
 * returns null after logging if any step throws, including on a null input.
 */
package com.quabetia.imfriends.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	private static final String HASH_ALGORITHM = "MD5";
	private static final String ENCODING = "UTF-8";

	public static String getMD5(String original) {
		String result = null;
		try {
			byte[] bytes = getMD5Bytes(original.getBytes(ENCODING));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking turns negative bytes into 0 to 255 and padding keeps two digits, e.g. -1
				// gives "ff" and 10 gives "0a".
				String s = Integer.toHexString(b & 0xFF);
				while (s.length() < 2) {
					s = "0" + s;
				}
				sb.append(s);
			}
			result = sb.toString();
		} catch (Exception e) {
			Log.e("", e);
		}
		return result;
	}

	private static byte[] getMD5Bytes(byte[] bytes)
			throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance(HASH_ALGORITHM);
		md.update(bytes);
		return md.digest();
	}

}
