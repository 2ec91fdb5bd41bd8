package com.wellebex.ticket.sichuan.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.activity.HomeActivity;
import com.wellebex.ticket.sichuan.activity.push.PushDetailActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.object.PushData;
import com.wellebex.ticket.sichuan.utils.ResponseUtils;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	@Rule
	public final ExternalResource server = Steps.server();

	@Test
	public void theIndexNoticeGoesToTheTicketPageAndTheOthersToTheList() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final List<PushData> got = new ArrayList<PushData>();
		PushService.requestPushData(home, new PushService.IPushDataResultListener() {
			@Override
			public void onPushDataReceived(ArrayList<PushData> pushList) {
				got.addAll(pushList);
			}

			@Override
			public void onNoNewPushData() {
			}
		});
		Steps.until(() -> !got.isEmpty());
		assertEquals(2, got.size());
		assertEquals(2, DBManager.getInstance().getMsgPushNoReadCount(home));
		assertEquals("春运加班车", MainApplication.getInstance().getIndexPushData().getTitle());

		// the ticket page shows it when told, and a tap marks it read and opens its detail
		ResponseUtils.sendMessageBroadcast(home, 0, null, true);
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.notice_layout).performClick();
		assertTrue(MainApplication.getInstance().getIndexPushData().isRead());
		assertEquals(PushDetailActivity.class.getName(), Steps.nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void theOnlineAndOfflineBroadcastsStartAndStopThePushService() {
		Application app = RuntimeEnvironment.getApplication();
		// HomeActivity sends the online broadcast as it starts
		Robolectric.buildActivity(HomeActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(com.wellebex.lib.push.service.PushService.class.getName(), started.getComponent().getClassName());
		assertEquals("127.0.0.1", started.getStringExtra("push_host"));

		PushControlSystem.sendOfflineBroadcast(app);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(com.wellebex.lib.push.service.PushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
