// Stand-in for the annotation IOC framework com.android.pc (MD5), written from its callers.
package com.android.pc.util;

import java.security.MessageDigest;

/**
 * MD5 digests.
 */
public class MD5 {

	/** the lower-case hex MD5 of the UTF-8 text */
	public static String Md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
