/*
 * Tests the My tab of the home screen. The name row leads to sign-in or to the user detail,
 * signing out there clears the user, and each row opens its own screen, with some rows sending a
 * signed-out user to sign-in first. myTab() opens the home screen and switches to the My page
 * before each test. signIn() and Steps.tap are the shared steps, and Steps.tap returns the intent
 * that its tap started.
 */
package com.wellebex.ticket.sichuan.fragment.function;

import static com.wellebex.ticket.sichuan.Steps.open;
import static com.wellebex.ticket.sichuan.Steps.tap;
import static com.wellebex.ticket.sichuan.Steps.text;
import static com.wellebex.ticket.sichuan.Steps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.activity.HomeActivity;
import com.wellebex.ticket.sichuan.activity.coupon.CouponListActivity;
import com.wellebex.ticket.sichuan.activity.customer.CustomerServiceCenterActivity;
import com.wellebex.ticket.sichuan.activity.more.AboutUsActivity;
import com.wellebex.ticket.sichuan.activity.more.FeedBackActivity;
import com.wellebex.ticket.sichuan.activity.more.HelpActivity;
import com.wellebex.ticket.sichuan.activity.more.SettingActivity;
import com.wellebex.ticket.sichuan.activity.more.ShareActivity;
import com.wellebex.ticket.sichuan.activity.order.OrderListActivity;
import com.wellebex.ticket.sichuan.activity.push.MessageListActivity;
import com.wellebex.ticket.sichuan.activity.sign.UserSignActivity;
import com.wellebex.ticket.sichuan.activity.user.PassengerListActivity;
import com.wellebex.ticket.sichuan.activity.user.UserDetailActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

	@Rule
	public final ExternalResource server = Steps.server();

	private HomeActivity home;

	@Before
	public void myTab() {
		home = Steps.home();
		// Clicking the navigation item brings the My page up, so its rows can be found from the
		// activity.
		home.findViewById(R.id.navigation_my).performClick();
	}

	/** the name row opens UserSignActivity with data true, where the seeded user signs in */
	private void signIn() throws Exception {
		// While signed out, the name row starts UserSignActivity, and its boolean "data" extra
		// must be true.
		Intent open = tap(home, R.id.user_name, UserSignActivity.class);
		assertTrue(open.getBooleanExtra("data", false));
		// Steps.signIn completes the sign-in from the intent the name row started.
		Steps.signIn(open);
	}

	@Test
	public void signingOutClearsTheUserAndTheMyTab() throws Exception {
		assertEquals("未登录", text(home, R.id.user_name));
		signIn();
		waitForText(home, R.id.user_name, "张三");

		// Once a user is signed in, the same name row opens UserDetailActivity instead; Steps.open
		// builds that screen from the intent.
		UserDetailActivity user = open(UserDetailActivity.class, tap(home, R.id.user_name, UserDetailActivity.class));
		user.findViewById(R.id.user_detail_signout_bt).performClick();
		// Signing out asks first, so the confirm button of the most recent dialog is pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm_bt).performClick();
		assertTrue(user.isFinishing());
		// HomeActivity takes the 10, asks the server and clears the user
		waitForText(home, R.id.user_name, "未登录");
		// The application-wide user is cleared as well as the label.
		assertNull(MainApplication.getInstance().getUserData());
	}

	@Test
	public void eachRowOpensItsScreenSigningInFirstWhereTheCodeSays() throws Exception {
		// While signed out, the order, coupon and passenger rows each start UserSignActivity
		// instead of their own screens.
		tap(home, R.id.my_order_rl, UserSignActivity.class);
		tap(home, R.id.my_coupon_rl, UserSignActivity.class);
		tap(home, R.id.my_passenger_rl, UserSignActivity.class);
		// These six rows open their screens whether or not a user is signed in.
		tap(home, R.id.setting_layout, SettingActivity.class);
		tap(home, R.id.invite_friend_rl, ShareActivity.class);
		tap(home, R.id.feedback_rl, FeedBackActivity.class);
		tap(home, R.id.help_rl, HelpActivity.class);
		tap(home, R.id.about_us_rl, AboutUsActivity.class);
		tap(home, R.id.customer_service_center_rl, CustomerServiceCenterActivity.class);
		// The message row passes 6 as its int extra "requestCode".
		assertEquals(6, tap(home, R.id.my_message_rl, MessageListActivity.class).getIntExtra("requestCode", 0));

		signIn();
		// After sign-in, the three guarded rows open their own screens, and the order list gets
		// 693 as its int extra "data".
		assertEquals(693, tap(home, R.id.my_order_rl, OrderListActivity.class).getIntExtra("data", 0));
		tap(home, R.id.my_coupon_rl, CouponListActivity.class);
		// The passenger list is opened with isSelectable false. The default is true, so a missing
		// extra would fail this check.
		assertFalse(tap(home, R.id.my_passenger_rl, PassengerListActivity.class).getBooleanExtra("isSelectable", true));
	}
}
