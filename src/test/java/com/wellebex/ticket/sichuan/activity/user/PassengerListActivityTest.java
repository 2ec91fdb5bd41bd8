/*
 * Runs the passenger list for a signed-in user through a full cycle against the test server. It
 * loads the one stored passenger, adds a second one through PassengerAddActivity, reloads the list
 * on resume, then deletes the new row in edit mode. The ActivityController is kept so that the
 * list can be paused and resumed after the add screen finishes.
 */
package com.wellebex.ticket.sichuan.activity.user;

import static com.wellebex.ticket.sichuan.Steps.open;
import static com.wellebex.ticket.sichuan.Steps.text;
import static com.wellebex.ticket.sichuan.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.object.UserData;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PassengerListActivityTest {

	@Rule
	public final ExternalResource server = Steps.server();

	private static String nameAt(ListView list, int position) {
		// Builds a fresh row view for the given position and reads its name text.
		return text(list.getAdapter().getView(position, null, list), R.id.listitem_passenger_list_name_tv);
	}

	/** as MyFragment opens it: {"isSelectable": false}, the seeded user signed in */
	@Test
	public void showsAddsAndDeletesThePassengersTheServerHolds() throws Exception {
		// Feature.SupportNonPublicField lets fastjson set UserData's non-public fields directly,
		// giving the list a signed-in user whose passengers it can load.
		MainApplication.getInstance().setUserData(JSON.parseObject(
				"{\"userId\":1,\"userName\":\"张三\",\"mobilePhone\":\"13800000001\"}", UserData.class, Feature.SupportNonPublicField));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassengerListActivity.class).putExtra("isSelectable", false);
		ActivityController<PassengerListActivity> controller = Robolectric.buildActivity(PassengerListActivity.class, intent).setup();
		final PassengerListActivity activity = controller.get();
		final ListView list = (ListView) activity.findViewById(R.id.passenger_list_lv);
		until(() -> list.getAdapter().getCount() == 1);
		assertEquals("张三", nameAt(list, 0));

		activity.findViewById(R.id.passenger_list_add_bt).performClick();
		Intent add = shadowOf(activity).getNextStartedActivity();
		// The add screen is started from the very intent the list recorded for the add button.
		final PassengerAddActivity adding = open(PassengerAddActivity.class, add);
		// The form is filled only once the certificate type spinner has an adapter, so it is ready
		// before it is submitted.
		until(() -> ((Spinner) adding.findViewById(R.id.passenger_add_cert_type_sp)).getAdapter() != null);
		((EditText) adding.findViewById(R.id.passenger_add_username_et)).setText("李四");
		((EditText) adding.findViewById(R.id.passenger_add_cert_number_et)).setText("510104199202023456");
		adding.findViewById(R.id.passenger_add_commit_bt).performClick();
		until(adding::isFinishing);
		// Pausing and resuming stands for coming back from the add screen; the count check after
		// it expects the list to fetch again on resume.
		controller.pause().resume();
		until(() -> list.getAdapter().getCount() == 2);
		assertEquals("李四", nameAt(list, 1));

		// 删除 in the title bar shows the delete icons
		ViewGroup other = (ViewGroup) activity.findViewById(R.id.navigation_other_ll);
		// Edit mode is confirmed before any delete icon is clicked, since the icons are what that
		// mode turns on.
		other.getChildAt(0).performClick();
		assertTrue(activity.isEditMode());
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.listitem_passenger_list_delete_iv).performClick();
		// The delete asks for confirmation in a dialog, and only its confirm button goes on to
		// remove the row, after which 张三 is again the only passenger.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm_bt).performClick();
		until(() -> list.getAdapter().getCount() == 1);
		assertEquals("张三", nameAt(list, 0));
	}
}
