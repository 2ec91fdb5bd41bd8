/*
 * Exercises UserSignActivity against the test server. open fills the account and password fields
 * and submits, then each test checks whether the activity finishes, what message it shows, and
 * whether MainApplication holds a user afterwards.
 */
package com.wellebex.ticket.sichuan.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.constant.ResponseConstant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.TicketServer;

@RunWith(RobolectricTestRunner.class)
public class UserSignActivityTest {

	@Rule
	public final ExternalResource server = Steps.server();

	/** opened as MyFragment opens it, with data true */
	private static UserSignActivity open(String account, String password) {
		// The boolean data extra reproduces the launch from MyFragment; setup() takes the activity
		// through create, start and resume before the fields are filled.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSignActivity.class).putExtra("data", true);
		UserSignActivity activity = Robolectric.buildActivity(UserSignActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.user_sign_account_et)).setText(account);
		((EditText) activity.findViewById(R.id.user_sign_password_et)).setText(password);
		// The submit result is not awaited here, so each caller waits on finishing, on shown text
		// or on the looper before checking.
		activity.findViewById(R.id.user_sign_commit_bt).performClick();
		return activity;
	}

	@Test
	public void signingInStoresTheUserAndTellsTheHomeScreen() throws Exception {
		UserSignActivity activity = open("13800000001", "123456");
		Steps.until(activity::isFinishing);
		assertEquals("张三", MainApplication.getInstance().getUserData().getUserName());
		assertEquals("13800000001", MainApplication.getInstance().getAccount());
		// HomeActivity's receiver refreshes the My tab's name on RESPONSE_SIGN_IN
		boolean told = false;
		// Every broadcast the application sent is scanned, and one whose response type equals
		// RESPONSE_SIGN_IN is enough; a broadcast without that extra reads as 0.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			told |= sent.getIntExtra(ResponseConstant.KEY_RESPONSE_TYPE, 0) == ResponseConstant.RESPONSE_SIGN_IN;
		}
		assertTrue(told);
	}

	@Test
	public void anEmptyPasswordIsRefusedBeforeAnyRequest() {
		UserSignActivity activity = open("13800000001", "");
		// Idling the main looper lets the toast be posted before its text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// A null user shows that the check on the input stopped sign-in before anything was
		// stored.
		assertNull(MainApplication.getInstance().getUserData());
	}

	/** a refused password shows the server's message, an unreachable server the network error; nobody is signed in */
	@Test
	public void aWrongPasswordOrNoServerShowsWhyAndSignsNobodyIn() throws Exception {
		final UserSignActivity wrong = open("13800000001", "654321");
		Steps.until(() -> Steps.shows(wrong, "手机号或密码错误"));
		// The wrong password is tried first, while the server still answers; after stop, the same
		// valid credentials can only meet the network error.
		TicketServer.stop();
		final UserSignActivity offline = open("13800000001", "123456");
		Steps.until(() -> Steps.shows(offline, "网络连接失败，请检查网络后重试"));
		assertFalse(wrong.isFinishing() || offline.isFinishing());
		assertNull(MainApplication.getInstance().getUserData());
	}
}
