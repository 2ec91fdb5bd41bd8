package com.wellebex.ticket.sichuan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CommonUtilsTest {

	@Test
	public void idNumbersAndPhonesShowOnlyTheirEnds() {
		assertEquals("5101**********1234", CommonUtils.setSecureIDNumber("510104199001011234"));
		assertEquals("E*******8", CommonUtils.setSecureIDNumber("E12345678"));
		assertEquals("138****5678", CommonUtils.setSecurePhoneNumber("13812345678"));
		// an empty or missing value stays as it is, so the lists can show their prompt instead
		assertEquals("", CommonUtils.setSecureIDNumber(""));
		assertNull(CommonUtils.setSecurePhoneNumber(null));
	}
}
