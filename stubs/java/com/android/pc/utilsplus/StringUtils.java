// Stand-in for the annotation IOC framework com.android.pc (utilsplus StringUtils), written from its callers.
package com.android.pc.utilsplus;

import java.math.BigDecimal;

/**
 * Null-safe text checks.
 */
public class StringUtils {

	public static boolean isStrEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static boolean isStrNotEmpty(String text) {
		return !isStrEmpty(text);
	}

	/** the text without surrounding blanks; "" for null */
	public static String trim(String text) {
		return text == null ? "" : text.trim();
	}

	/** a decimal number without trailing zeros ("20.00" -> "20", "20.50" -> "20.5"); other text as it is */
	public static String decimalKillZeroFormat(String number) {
		try {
			return new BigDecimal(number.trim()).stripTrailingZeros().toPlainString();
		} catch (RuntimeException e) {
			return number;
		}
	}
}
