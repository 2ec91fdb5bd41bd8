package com.wellebex.ticket.sichuan.fragment.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.wellebex.InternetSaleTicket.sichuan.R;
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

import stubs.server.TicketServer;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

	@After
	public void stopServer() {
		TicketServer.stop();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static HomeActivity myTab() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.navigation_my).performClick();
		// the start's own screens (permission request) are not the tab's
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		return home;
	}

	static String name(HomeActivity home) {
		return ((TextView) home.findViewById(R.id.user_name)).getText().toString();
	}

	/** the row's screen and its data extra */
	static Intent tap(HomeActivity home, int row, Class<?> screen) {
		home.findViewById(row).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	static void signIn(HomeActivity home) throws InterruptedException {
		Intent open = tap(home, R.id.user_name, UserSignActivity.class);
		assertTrue(open.getBooleanExtra("data", false));
		UserSignActivity sign = Robolectric.buildActivity(UserSignActivity.class, open).setup().get();
		((EditText) sign.findViewById(R.id.user_sign_account_et)).setText("13800000001");
		((EditText) sign.findViewById(R.id.user_sign_password_et)).setText("123456");
		sign.findViewById(R.id.user_sign_commit_bt).performClick();
		waitFor(sign::isFinishing);
	}

	@Test
	public void signingOutClearsTheUserAndTheMyTab() throws Exception {
		TicketServer.start();
		HomeActivity home = myTab();
		assertEquals("未登录", name(home));
		signIn(home);
		waitFor(() -> "张三".equals(name(home)));

		Intent detail = tap(home, R.id.user_name, UserDetailActivity.class);
		UserDetailActivity user = Robolectric.buildActivity(UserDetailActivity.class, detail).setup().get();
		user.findViewById(R.id.user_detail_signout_bt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm_bt).performClick();
		assertTrue(user.isFinishing());
		// HomeActivity takes the 10, asks the server and clears the user
		waitFor(() -> "未登录".equals(name(home)));
		assertNull(MainApplication.getInstance().getUserData());
	}

	@Test
	public void eachRowOpensItsScreenSigningInFirstWhereTheCodeSays() throws Exception {
		TicketServer.start();
		HomeActivity home = myTab();
		tap(home, R.id.my_order_rl, UserSignActivity.class);
		tap(home, R.id.my_coupon_rl, UserSignActivity.class);
		tap(home, R.id.my_passenger_rl, UserSignActivity.class);
		tap(home, R.id.setting_layout, SettingActivity.class);
		tap(home, R.id.invite_friend_rl, ShareActivity.class);
		tap(home, R.id.feedback_rl, FeedBackActivity.class);
		tap(home, R.id.help_rl, HelpActivity.class);
		tap(home, R.id.about_us_rl, AboutUsActivity.class);
		tap(home, R.id.customer_service_center_rl, CustomerServiceCenterActivity.class);
		home.findViewById(R.id.my_message_rl).performClick();
		Intent messages = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(MessageListActivity.class.getName(), messages.getComponent().getClassName());
		assertEquals(6, messages.getIntExtra("requestCode", 0));

		signIn(home);
		assertEquals(693, tap(home, R.id.my_order_rl, OrderListActivity.class).getIntExtra("data", 0));
		tap(home, R.id.my_coupon_rl, CouponListActivity.class);
		assertFalse(tap(home, R.id.my_passenger_rl, PassengerListActivity.class).getBooleanExtra("isSelectable", true));
	}
}
