// Stand-in for the annotation IOC framework com.android.pc (utilsplus DecimalFormatUtils), written from its callers.
package com.android.pc.utilsplus;

import java.math.BigDecimal;

/**
 * Money amounts: exact decimal arithmetic on number texts, and two-decimal display.
 */
public class DecimalFormatUtils {

	private static BigDecimal number(String text) {
		return StringUtils.isStrEmpty(text) ? BigDecimal.ZERO : new BigDecimal(text.trim());
	}

	/** the amount with two decimals, e.g. "100.00" */
	public static String decimalFormat(double amount) {
		return new BigDecimal(String.valueOf(amount)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static BigDecimal decimalAdd(String a, String b) {
		return number(a).add(number(b));
	}

	public static String decimalStringAdd(String a, String b) {
		return decimalAdd(a, b).toPlainString();
	}

	public static String decimalStringSubtract(String a, String b) {
		return number(a).subtract(number(b)).toPlainString();
	}

	public static double decimalDoubleSubtract(String a, String b) {
		return number(a).subtract(number(b)).doubleValue();
	}

	public static double decimalDoubleSubtract(double a, double b) {
		return new BigDecimal(String.valueOf(a)).subtract(new BigDecimal(String.valueOf(b))).doubleValue();
	}

	public static double decimalDoubleMultiply(String a, String b) {
		return number(a).multiply(number(b)).doubleValue();
	}

	/** a / b with scale decimals, rounded by roundingMode (a BigDecimal.ROUND_... value) */
	public static double decimalDivide(String a, String b, int scale, int roundingMode) {
		return number(a).divide(number(b), scale, roundingMode).doubleValue();
	}

	public static float decimalFloatDivide(String a, String b, int scale, int roundingMode) {
		return number(a).divide(number(b), scale, roundingMode).floatValue();
	}
}
