/*
 * Drives the home screen's bottom navigation under Robolectric against the server rule. It checks
 * that each tab moves the ViewPager to its page and marks only its own icon as selected, and that
 * the pages' lists load and open their detail screens. start() opens the home screen before each
 * test, tap() is the shared tab check, and page() reaches a page's root view through the pager's
 * FragmentPagerAdapter. A second test feeds a hand-made drag to the Discover page and checks that
 * it keeps scrolling after the release.
 */
package com.wellebex.ticket.sichuan.fragment.function;

import static com.wellebex.ticket.sichuan.Steps.text;
import static com.wellebex.ticket.sichuan.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.activity.HomeActivity;
import com.wellebex.ticket.sichuan.activity.coupon.CouponWebViewActivity;
import com.wellebex.ticket.sichuan.activity.tour.TouristSpotDetailActivity;
import com.wellebex.ticket.sichuan.object.ActivityDetailData;
import com.wellebex.ticket.sichuan.object.StationData;

@RunWith(RobolectricTestRunner.class)
public class HomeTabFragmentsTest {

	/**
	 * TABS, ICONS and SELECTED are parallel arrays indexed by tab position, so entry k of each
	 * belongs to the same tab and tap(k) expects pager item k; their order must match the pager's
	 * page order.
	 */
	private static final int[] TABS = { R.id.navigation_ticket, R.id.navigation_hire_bus, R.id.navigation_activities,
			R.id.navigation_discover, R.id.navigation_my };
	private static final int[] ICONS = { R.id.navigation_ticket_img, R.id.navigation_hire_bus_img,
			R.id.navigation_activities_img, R.id.navigation_discover_img, R.id.navigation_my_img };
	private static final int[] SELECTED = { R.drawable.icon_newui_footer_ticket_selected,
			R.drawable.icon_newui_footer_hire_bus_selected, R.drawable.icon_newui_footer_activities_selected,
			R.drawable.icon_newui_footer_discover_selected, R.drawable.icon_newui_footer_my_selected };

	/**
	 * As a JUnit rule, the server is set up before start() runs and torn down after each test.
	 */
	@Rule
	public final ExternalResource server = Steps.server();

	private HomeActivity home;

	@Before
	public void start() {
		// the location stand-in reports 成都市 on the main looper, which home() idles
		home = Steps.home();
	}

	/** waits until the list holds n rows */
	private static void waitForRows(AbsListView list, int n) throws Exception {
		// The null check comes first because a list can have no adapter until its data arrives;
		// ">= n" rather than "==" lets extra rows pass.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
	}

	private ViewPager pager() {
		return (ViewPager) home.findViewById(R.id.home_view_pager);
	}

	private View page(int i) {
		// Asks the adapter for the fragment at position i and returns its root view; the tests
		// call it only after tapping that tab.
		return ((FragmentPagerAdapter) pager().getAdapter()).getItem(i).getView();
	}

	/** taps tab i: its page shows and only its icon is the selected one */
	private void tap(int i) {
		home.findViewById(TABS[i]).performClick();
		assertEquals(i, pager().getCurrentItem());
		for (int k = 0; k < TABS.length; k++) {
			// getCreatedFromResId on the drawable's shadow gives the resource the icon's
			// background was created from, so it can be compared with the tab's selected drawable.
			int icon = shadowOf(home.findViewById(ICONS[k]).getBackground()).getCreatedFromResId();
			// For tab k the icon must be SELECTED[k] exactly when k == i. For example, tap(2)
			// requires icon 2 to be selected and icons 0, 1, 3 and 4 not to be.
			assertEquals(k == i, icon == SELECTED[k]);
		}
	}

	@Test
	public void eachTabShowsItsPage() throws Exception {
		tap(1);
		assertEquals(View.VISIBLE, page(1).findViewById(R.id.car_service_hire_bus_layout).getVisibility());

		tap(2);
		AbsListView activityList = (AbsListView) page(2).findViewById(R.id.activities_list_lv);
		// Waits for at least two activity rows before reading the first row's subject.
		waitForRows(activityList, 2);
		assertEquals("分享得红包", ((ActivityDetailData) activityList.getAdapter().getItem(0)).getSubject());
		// a row opens its page
		activityList.performItemClick(activityList.getAdapter().getView(0, null, activityList), 0, 0);
		// getNextStartedActivity pops the next recorded intent, which here is the one this click
		// started.
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(CouponWebViewActivity.class.getName(), page.getComponent().getClassName());
		// Only the path suffix is checked, so the host the server rule runs on does not matter.
		assertTrue(page.getStringExtra("data").endsWith("/page/detail.htm?id=A1"));

		tap(3);
		// The page shows the located city as 成都, without the 市 suffix.
		assertEquals("成都", text(page(3), R.id.fragment_discover_city_tv));
		AbsListView stations = (AbsListView) page(3).findViewById(R.id.fragment_discover_station_gv);
		waitForRows(stations, 3);
		assertEquals("成都北门汽车站", ((StationData) stations.getAdapter().getItem(0)).getDepotName());
		// 成都's scenic spot, whose row opens its detail
		AbsListView scenics = (AbsListView) page(3).findViewById(R.id.fragment_discover_scenic_lv);
		waitForRows(scenics, 1);
		assertEquals(View.VISIBLE, page(3).findViewById(R.id.fragment_discover_scenic_title_tv).getVisibility());
		// The click goes to the buy button inside the first scenic row, not to the row itself.
		scenics.getAdapter().getView(0, null, scenics).findViewById(R.id.tour_buy_btn).performClick();
		Intent spot = shadowOf(home).getNextStartedActivity();
		assertEquals(TouristSpotDetailActivity.class.getName(), spot.getComponent().getClassName());
		// The detail screen gets the spot id "S4" as its string extra "data".
		assertEquals("S4", spot.getStringExtra("data"));

		tap(4);
		// No user has signed in yet, so the My page shows the signed-out label.
		assertEquals("未登录", text(page(4), R.id.user_name));

		// Going back to tab 0 checks the icon rule once more, with the first icon selected and the
		// other four not.
		tap(0);
	}

	/** a quick upward drag of 100 px, still within the header, flings the Discover page on once released */
	@Test
	public void theDiscoverPageFlingsOnAfterAReleaseNearItsTop() throws Exception {
		tap(3);
		View pull = page(3);
		// the page's lists are in
		waitForRows((AbsListView) pull.findViewById(R.id.fragment_discover_scenic_lv), 1);
		// All events share t as their down time, and each later event is stamped 10 ms after the
		// one before.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 500, 0));
		for (int i = 1; i <= 5; i++) {
			// Five moves of 20 px each take y from 500 to 480, 460, 440, 420 and 400 over 50 ms, a
			// 100 px upward drag.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 200, 500 - i * 20, 0));
		}
		// The release comes at y 400, 10 ms after the last move.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 200, 400, 0));
		int released = pull.getScrollY();
		assertTrue(released < pull.findViewById(R.id.rl_top).getHeight());
		// Advancing the main looper by 300 ms lets the work scheduled at release run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// computeScroll is called directly so the view takes up the position its scroll has
		// reached, and scrollY can then be compared with the value at release.
		pull.computeScroll();
		assertTrue(pull.getScrollY() > released);
	}
}
