package com.wellebex.ticket.sichuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.android.pc.ioc.event.EventBus;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.webview.WebViewDetailActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.constant.EventConstant;
import com.wellebex.ticket.sichuan.constant.ResponseConstant;
import com.wellebex.ticket.sichuan.event.MsgEvent;
import com.wellebex.ticket.sichuan.object.UserData;
import com.wellebex.ticket.sichuan.utils.PixUtils;
import com.wellebex.ticket.sichuan.utils.ResponseUtils;

import stubs.server.TicketServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private HomeActivity home;

	@Before
	public void start() {
		TicketServer.start();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@After
	public void stop() {
		TicketServer.stop();
	}

	/** lets the main looper's clock run until done holds (HTTP answers come on their own threads) */
	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private int page() {
		return ((ViewPager) home.findViewById(R.id.home_view_pager)).getCurrentItem();
	}

	private static ViewPager pagerIn(View v) {
		if (v instanceof ViewPager) {
			return (ViewPager) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ViewPager p = pagerIn(((ViewGroup) v).getChildAt(i));
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	/** the banner the ticket page built last */
	private ViewPager banner() {
		ViewGroup layout = (ViewGroup) home.findViewById(R.id.banner_layout);
		return pagerIn(layout.getChildAt(layout.getChildCount() - 1));
	}

	@Test
	public void startShowsTheTicketPageWithTheLocatedCityAndTheServersNotices() throws Exception {
		final AbsListView tourBuses = (AbsListView) home.findViewById(R.id.module_view_tourbus_view);
		waitUntil(() -> banner() != null && banner().getAdapter().getCount() == 4 && tourBuses.getAdapter() != null);

		assertEquals(0, page());
		assertEquals("成都", text(R.id.ticket_search_start_city));
		// the server's two notices, padded for cycling; a tap on the first opens its detail
		assertEquals(4, banner().getAdapter().getCount());
		ViewPager banner = banner();
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
				banner.getChildAt(i).performClick();
			}
		}
		Intent started = shadowOf(home).getNextStartedActivity();
		while (started != null && started.getComponent() == null) {
			started = shadowOf(home).getNextStartedActivity();
		}
		assertEquals(WebViewDetailActivity.class.getName(), started.getComponent().getClassName());
		// the server's hot lines, hottest first
		assertEquals("成都北门汽车站-绵阳", text(R.id.ticket_search_route1));
		assertEquals("成都新南门汽车站-宜宾", text(R.id.ticket_search_route3));
		assertEquals("成都-都江堰旅游专线", ((TextView) tourBuses.getChildAt(0).findViewById(R.id.tour_spot_name)).getText().toString());
		// the server has a newer version: the upgrade asks for storage first
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void guideOverlayShowsOnceAndALaterStartKeepsTheBarHeight() {
		View masking = home.findViewById(R.id.module_view_masking);
		home.findViewById(R.id.navigation_discover).performClick();
		assertEquals(View.VISIBLE, masking.getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.module_view_masking_discover).getVisibility());
		masking.performClick();
		assertEquals(View.GONE, masking.getVisibility());

		home.findViewById(R.id.navigation_my).performClick();
		assertEquals(View.VISIBLE, masking.getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.module_view_masking_my).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.module_view_masking_discover).getVisibility());
		masking.performClick();

		home.findViewById(R.id.navigation_discover).performClick();
		assertEquals(View.GONE, masking.getVisibility());

		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.navigation_my).performClick();
		home.findViewById(R.id.navigation_discover).performClick();
		assertEquals(View.GONE, home.findViewById(R.id.module_view_masking).getVisibility());
		// the discover page fills the screen above the bar measured on the first start
		int bar = home.findViewById(R.id.navigation_bottom_layout).getHeight();
		assertTrue(bar > 0);
		assertEquals(PixUtils.getDisplayMetricsHeight(home) - bar, home.findViewById(R.id.fragment_discover_content_ll).getMinimumHeight());
	}

	@Test
	public void backTwiceWithinTwoSecondsSendsTheTaskBack() throws Exception {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
		// HomeActivity reads the wall clock
		Thread.sleep(2100);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(shadowOf(home).isTaskMovedToBack());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(shadowOf(home).isTaskMovedToBack());
		assertFalse(home.isFinishing());
	}

	@Test
	public void eventsAndBroadcastsSwitchPagesAndUpdateTheMyPage() throws Exception {
		EventBus.getDefault().post(new MsgEvent("租车", EventConstant.EVENT_INDEX_TAB_PAGE2_RENTCAR));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, page());
		assertEquals(View.VISIBLE, home.findViewById(R.id.car_service_rent_car_layout).getVisibility());

		ResponseUtils.sendResponeData(home, ResponseConstant.RESPONSE_GOTO_BUY_TICKET, "绵阳");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, page());
		assertEquals("绵阳", text(R.id.ticket_search_start_city));

		MainApplication.getInstance().setUserData(JSON.parseObject(
				"{\"userId\":1,\"userName\":\"张三\"}", UserData.class, Feature.SupportNonPublicField));
		ResponseUtils.sendResponeData(home, ResponseConstant.RESPONSE_SIGN_IN, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("张三", text(R.id.user_name));

		// a timed-out user is signed out on the server, then here
		ResponseUtils.sendResponeData(home, ResponseConstant.RESPONSE_USER_TIMEOUT, null);
		waitUntil(() -> MainApplication.getInstance().getUserData() == null && text(R.id.user_name).equals("未登录"));
		assertNull(MainApplication.getInstance().getUserData());
		assertEquals(home.getString(R.string.my_unsign), text(R.id.user_name));
	}
}
