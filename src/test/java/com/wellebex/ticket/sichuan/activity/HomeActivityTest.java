/*
 * Drives HomeActivity, built and set up fresh before each test under the Steps.server() rule,
 * through its ticket page, the guide overlay on the bottom bar and the back key. The first test
 * advances the main looper's clock, then waits for the notices, hot lines, tour buses and a
 * permission request to arrive before checking them. The banner helpers find the ViewPager inside
 * the last view added to banner_layout. The overlay test builds a second HomeActivity to show that
 * what was seen on the first start is kept.
 */
package com.wellebex.ticket.sichuan.activity;

import static com.wellebex.ticket.sichuan.Steps.nextStarted;
import static com.wellebex.ticket.sichuan.Steps.text;
import static com.wellebex.ticket.sichuan.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.activity.webview.WebViewDetailActivity;
import com.wellebex.ticket.sichuan.utils.PixUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Rule
	public final ExternalResource server = Steps.server();

	private HomeActivity home;

	@Before
	public void start() {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/**
	 * Index of the page HomeActivity's own pager shows; the first test expects 0 at start.
	 */
	private int page() {
		return ((ViewPager) home.findViewById(R.id.home_view_pager)).getCurrentItem();
	}

	/**
	 * Depth-first search that returns the first ViewPager at or below v, or null; a null v or a
	 * leaf that is not a ViewGroup yields null because the loop condition fails at once.
	 */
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
		// If banner_layout has no children, getChildAt(-1) gives null and pagerIn returns null,
		// which keeps the wait in the first test going.
		return pagerIn(layout.getChildAt(layout.getChildCount() - 1));
	}

	@Test
	public void startShowsTheTicketPageWithTheLocatedCityAndTheServersNotices() throws Exception {
		final AbsListView tourBuses = (AbsListView) home.findViewById(R.id.module_view_tourbus_view);
		// the ticket page asks for its hot lines after 1 s and its notices after 2.5 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		until(() -> banner() != null && banner().getAdapter().getCount() == 4 && tourBuses.getChildCount() > 0
				&& text(home, R.id.ticket_search_route3).length() > 0 && shadowOf(home).getLastRequestedPermission() != null);

		assertEquals(0, page());
		assertEquals("成都", text(home, R.id.ticket_search_start_city));
		// the server's two notices, padded for cycling, in the one banner built last; a tap on the first opens its detail
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.banner_layout)).getChildCount());
		assertEquals(4, banner().getAdapter().getCount());
		ViewPager banner = banner();
		for (int i = 0; i < banner.getChildCount(); i++) {
			// The child whose left edge equals the pager's scroll offset is the page on screen, so
			// only that banner page is tapped.
			if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
				banner.getChildAt(i).performClick();
			}
		}
		assertEquals(WebViewDetailActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		// the server's hot lines, hottest first
		assertEquals("成都北门汽车站-绵阳", text(home, R.id.ticket_search_route1));
		assertEquals("成都新南门汽车站-宜宾", text(home, R.id.ticket_search_route3));
		assertEquals("成都-都江堰旅游专线", text(tourBuses.getChildAt(0), R.id.tour_spot_name));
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

		// A new instance of the activity: the overlay already dismissed for both tabs stays
		// hidden, so that state outlives the activity.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.navigation_my).performClick();
		home.findViewById(R.id.navigation_discover).performClick();
		assertEquals(View.GONE, home.findViewById(R.id.module_view_masking).getVisibility());
		// the discover page fills the screen above the bar measured on the first start
		int bar = home.findViewById(R.id.navigation_bottom_layout).getHeight();
		assertTrue(bar > 0);
		// Expected minimum height is the display height minus the bar; for a 1920 px display and a
		// 150 px bar it would be 1770.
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
		// Sending the task back leaves the activity running rather than finishing it.
		assertFalse(home.isFinishing());
		// other keys, such as volume, are left to the default handling
		assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}
}
