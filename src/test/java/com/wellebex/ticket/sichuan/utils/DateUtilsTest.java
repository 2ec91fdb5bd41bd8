package com.wellebex.ticket.sichuan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// MainApplication is not in the build yet
@Config(application = android.app.Application.class)
public class DateUtilsTest {

	@Test
	public void dayBarStaysBetweenTodayAndTheLastDay() {
		DateUtils dateUtils = new DateUtils();
		dateUtils.setMaxNextDay(2);
		assertFalse(dateUtils.isPreviousAvailable());
		assertFalse(dateUtils.setPreviousDay());
		assertTrue(dateUtils.setNextDay());
		assertTrue(dateUtils.setNextDay());
		assertFalse(dateUtils.isNextAvailable());
		assertFalse(dateUtils.setNextDay());
		assertTrue(dateUtils.setPreviousDay());
		assertEquals(new DateUtils().setDayOffset(1).getFormatDate(), dateUtils.getFormatDate());
	}
}
