/*
 * Fills HireBusActivity's hire form end to end without running any other screen. Places come back
 * through receiveResult as HireBusAddressActivity would send them, and times are confirmed in the
 * newest dialog. The intent for HireBusTypeListActivity is then read from the shadow, so that
 * every extra it carries can be checked.
 */
package com.wellebex.ticket.sichuan.fragment.function;

import static com.wellebex.ticket.sichuan.Steps.day;
import static com.wellebex.ticket.sichuan.Steps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.hirebus.HireBusActivity;
import com.wellebex.ticket.sichuan.activity.hirebus.HireBusAddressActivity;
import com.wellebex.ticket.sichuan.activity.hirebus.HireBusTypeListActivity;
import com.wellebex.ticket.sichuan.object.AddressChooseData;

@RunWith(RobolectricTestRunner.class)
public class HireBusFragmentTest {

	/** taps the place row and answers as HireBusAddressActivity does */
	private static void pickPlace(Activity activity, int row, int type, String name) {
		activity.findViewById(row).performClick();
		ShadowActivity shadow = shadowOf(activity);
		// The place row starts an activity for a result, and this intent is needed to deliver the
		// answer to the matching request.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		// The same start is also queued as a plain started activity; discarding it here keeps the
		// later null check from seeing this place picker.
		shadow.getNextStartedActivity();
		assertEquals(HireBusAddressActivity.class.getName(), pick.getComponent().getClassName());
		// type is 0 for the start place and 1 for the end; it defaults to -1 so that a missing
		// extra fails the check.
		assertEquals(type, pick.getIntExtra("type", -1));
		AddressChooseData place = new AddressChooseData(name, name, 104.07, 30.66, "四川省", "成都");
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("choosedAddress", place));
	}

	private static void confirmTime() {
		// The button is found by its 确定 text in whichever dialog is the newest.
		withText(ShadowDialog.getLatestDialog(), "确定").performClick();
	}

	@Test
	public void formReachesTheTypeListWithItsExtras() {
		HireBusActivity activity = Robolectric.buildActivity(HireBusActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		pickPlace(activity, R.id.hire_bus_start_place_tv, 0, "成都东站");
		pickPlace(activity, R.id.hire_bus_end_place_tv, 1, "都江堰景区");
		((EditText) activity.findViewById(R.id.hire_bus_passenger_count_et)).setText("30");
		// the start time opens at tomorrow 00:00, then the end time picker half an hour later
		activity.findViewById(R.id.hire_bus_date_time_start_tv).performClick();
		confirmTime();
		// Advancing the main looper by 500 ms runs whatever the first confirm posted, so the
		// second confirmTime acts on the dialog that is open after that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		confirmTime();

		// one-way or round trip still unchosen: nothing opens
		activity.findViewById(R.id.hire_bus_select_type_btn).performClick();
		// Null here means no activity was started, since the place pickers' entries were already
		// discarded.
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.findViewById(R.id.hire_bus_type_round_rb).performClick();
		activity.findViewById(R.id.hire_bus_select_type_btn).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HireBusTypeListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("成都东站", ((AddressChooseData) next.getSerializableExtra("startAddress")).getName());
		assertEquals("都江堰景区", ((AddressChooseData) next.getSerializableExtra("endAddress")).getName());
		// Both times were confirmed unchanged, so the start is tomorrow at 00:00 and the end 30
		// minutes later at 00:30; the round-trip choice arrives as orderType "2", a String, and
		// the passenger count as an int.
		assertEquals(day(1) + " 00:00", next.getStringExtra("startTime"));
		assertEquals(day(1) + " 00:30", next.getStringExtra("endTime"));
		assertEquals(30, next.getIntExtra("peopleNumber", 0));
		assertEquals("2", next.getStringExtra("orderType"));
	}
}
