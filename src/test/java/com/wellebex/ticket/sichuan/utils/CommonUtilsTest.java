package com.wellebex.ticket.sichuan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;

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

	@Test
	public void carServiceTimeReadsBackAsTheSameMinute() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(2024, Calendar.MARCH, 1, 19, 30, 45);
		String text = CommonUtils.getFormatTime(calendar.getTime(), CommonUtils.TimeFormatReq.BOAT_D_T);
		assertEquals("2024-03-01 19:30", text);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Date back = CommonUtils.getDateFromFormatTime(text, CommonUtils.TimeFormatReq.BOAT_D_T);
		assertEquals(calendar.getTime(), back);
		assertEquals("2024-03-01", CommonUtils.getFormatTime(back, CommonUtils.TimeFormatReq.ONLY_DATE));
	}
}
