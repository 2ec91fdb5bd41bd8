// Stand-in for the annotation IOC framework com.android.pc (RSA), written from its callers.
package com.android.pc.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * RSA keys.
 */
public class RSA {

	/** the Base64 body of a PEM public key (without its BEGIN / END lines) */
	public static String loadPublicKey(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		StringBuilder key = new StringBuilder();
		for (String line; (line = reader.readLine()) != null;) {
			if (!line.startsWith("-----")) {
				key.append(line.trim());
			}
		}
		reader.close();
		return key.toString();
	}
}
