/*
 * Checks that starting HomeActivity sends the online broadcast, which starts the push service with
 * a "push_host" extra, and that PushControlSystem.sendOfflineBroadcast stops that service. Each
 * step idles the main looper so the broadcast is handled before the application's shadow is asked
 * for the next started or stopped service.
 */
package com.wellebex.ticket.sichuan.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	@Rule
	public final ExternalResource server = Steps.server();

	@Test
	public void theOnlineAndOfflineBroadcastsStartAndStopThePushService() {
		Application app = RuntimeEnvironment.getApplication();
		// HomeActivity sends the online broadcast as it starts
		Robolectric.buildActivity(HomeActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedService pops the earliest service start the application has recorded.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(com.wellebex.lib.push.service.PushService.class.getName(), started.getComponent().getClassName());
		assertEquals("127.0.0.1", started.getStringExtra("push_host"));

		PushControlSystem.sendOfflineBroadcast(app);
		shadowOf(Looper.getMainLooper()).idle();
		// The offline broadcast must stop the same push service class that the online broadcast
		// started.
		assertEquals(com.wellebex.lib.push.service.PushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
