/*
 * Tests the appPlatform JavaScript bridge of the app's web pages and the WebViewClient of
 * WebViewDetailActivity. The public static helpers form the path. home() starts the home screen
 * and waits for the delayed notices. openNotice() taps banner pages until the wanted notice's
 * WebViewDetailActivity starts. tapLink() fetches the loaded page from the server, finds the
 * link's appPlatform call and invokes the same method on the registered interface. next() pops
 * started intents until it finds one for a given class. The tests check that bridge calls switch
 * home tabs, fill the ticket form and start the bus list, scenic spot and tour-bus screens, and
 * that off-site links and failed loads are handled by the client.
 */
package com.wellebex.ticket.sichuan.javascript;

import static com.wellebex.ticket.sichuan.Steps.text;
import static com.wellebex.ticket.sichuan.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import com.wellebex.ticket.sichuan.activity.search.BusTicketListActivity;
import com.wellebex.ticket.sichuan.activity.sign.UserSignActivity;
import com.wellebex.ticket.sichuan.activity.tour.TouristSpotDetailActivity;
import com.wellebex.ticket.sichuan.activity.tourbus.TourBusDetailActivity;
import com.wellebex.ticket.sichuan.activity.webview.WebViewDetailActivity;
import com.wellebex.ticket.sichuan.object.CityData;
import com.wellebex.ticket.sichuan.object.RescData;

@RunWith(RobolectricTestRunner.class)
public class WebViewJavaScriptInterfaceTest {

	@Rule
	public final ExternalResource server = Steps.server();

	public static HomeActivity home() {
		HomeActivity home = Steps.home();
		// the notices come 2.5 s after the start
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return home;
	}

	/** taps the banner's notices until the one titled title opens its page */
	public static WebViewDetailActivity openNotice(HomeActivity home, String title) throws Exception {
		List<ViewPager> found = new ArrayList<ViewPager>();
		// the server's two notices, padded for cycling
		until(() -> {
			// found is cleared on each poll because Steps.views adds to the list it is given.
			found.clear();
			Steps.views(home.findViewById(R.id.banner_layout), ViewPager.class, found);
			// The last ViewPager collected is taken as the banner, and it counts only once its
			// adapter holds 4 pages.
			return !found.isEmpty() && found.get(found.size() - 1).getAdapter().getCount() == 4;
		});
		ViewPager banner = found.get(found.size() - 1);
		// A click can start other activities too, so each click drains every started intent and
		// stops only at a WebViewDetailActivity whose RescData title matches.
		for (int i = 0; i < banner.getChildCount(); i++) {
			banner.getChildAt(i).performClick();
			Intent next;
			while ((next = shadowOf(home).getNextStartedActivity()) != null) {
				// The component is checked for null because an implicit intent carries none.
				if (next.getComponent() != null && WebViewDetailActivity.class.getName().equals(next.getComponent().getClassName())
						&& title.equals(((RescData) next.getSerializableExtra("data")).getTitle())) {
					return Robolectric.buildActivity(WebViewDetailActivity.class, next).setup().get();
				}
			}
		}
		throw new AssertionError("no notice " + title);
	}

	/** reads the page the WebView loaded from the server and runs the link's appPlatform call */
	public static void tapLink(Activity page, String link) throws Exception {
		WebView webview = page.findViewById(R.id.webview);
		String html;
		// Opens the URL the WebView last loaded and reads it whole; the "\\A" delimiter makes
		// Scanner return the entire stream as one token.
		try (InputStream in = new URL(shadowOf(webview).getLastLoadedUrl()).openStream()) {
			html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
		}
		// Looks for an onclick that ends in an appPlatform call with "return false;", followed by
		// the link text. Group 1 is the method name and group 2 is the raw argument list; for
		// example, appPlatform.f('a','b') gives f and 'a','b'.
		Matcher m = Pattern.compile("appPlatform\\.(\\w+)\\(([^)]*)\\);return false;\">" + link + "<").matcher(html);
		// The whole page is the failure message, so a missing link shows what was loaded.
		assertTrue(html, m.find());
		List<String> args = new ArrayList<String>();
		// Collects each single-quoted argument in order; 'a','b' gives a and b, and anything
		// unquoted is not collected.
		Matcher arg = Pattern.compile("'([^']*)'").matcher(m.group(2));
		while (arg.find()) {
			args.add(arg.group(1));
		}
		Object bridge = shadowOf(webview).getJavascriptInterface("appPlatform");
		Class<?>[] types = new Class<?>[args.size()];
		// Every parameter is typed as String, so getMethod finds a public method with exactly that
		// many String parameters.
		java.util.Arrays.fill(types, String.class);
		bridge.getClass().getMethod(m.group(1), types).invoke(bridge, args.toArray());
		// Idling runs the work the bridge call posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Intent next(Class<?> cls) {
		Intent next;
		// Reading from the application's shadow catches intents started by any activity; the
		// intents it passes over are discarded.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		throw new AssertionError("not started: " + cls.getSimpleName());
	}

	@Test
	public void aNoticePageLeadsToTheRentCarTabTheTicketTabWithTheLocatedCityAndTheBusList() throws Exception {
		HomeActivity home = home();
		WebViewDetailActivity page = openNotice(home, "春运购票须知");
		assertEquals("春运购票须知", text(page, R.id.navigation_title_tv));
		tapLink(page, "租车自驾");
		assertEquals(1, ((ViewPager) home.findViewById(R.id.home_view_pager)).getCurrentItem());
		// After the switch to tab 1, one second of idle time is needed before the rent-car layout
		// shows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, home.findViewById(R.id.car_service_rent_car_layout).getVisibility());
		assertTrue(page.isFinishing());

		// the user picked another start city, then went to the My tab
		TextView start = home.findViewById(R.id.ticket_search_start_city);
		start.performClick();
		// The start-city screen is started for a result, so its intent is taken from the
		// for-result queue.
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		CityData leshan = new CityData();
		leshan.setCityId("511100");
		leshan.setCityName("乐山");
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("city", leshan));
		assertEquals("乐山", start.getText().toString());
		home.findViewById(R.id.navigation_my).performClick();
		page = openNotice(home, "春运购票须知");
		// a shareable page has the share button
		assertEquals(View.VISIBLE, page.findViewById(R.id.navigation_other_ll).getVisibility());

		tapLink(page, "立即购票");
		// to the ticket tab, buying from the located city
		assertEquals(0, ((ViewPager) home.findViewById(R.id.home_view_pager)).getCurrentItem());
		// The start city is back to the located 成都, even though 乐山 was picked before.
		assertEquals("成都", start.getText().toString());
		assertTrue(page.isFinishing());

		page = openNotice(home, "春运购票须知");
		tapLink(page, "成都到绵阳");
		Intent buses = next(BusTicketListActivity.class);
		assertEquals("绵阳", buses.getStringExtra("endCityName"));
		// Only the day is compared, with both dates formatted as yyyy-MM-dd.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()),
				new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format((Date) buses.getSerializableExtra("leaveDate")));
		// the server finds the buses by the names alone (late in the day, today's have all left)
		BusTicketListActivity list = Robolectric.buildActivity(BusTicketListActivity.class, buses).setup().get();
		// Either a title detail or the no-data view ends the wait, so the test passes whether or
		// not buses are left.
		until(() -> text(list, R.id.navigation_detail_tv).length() > 0
				|| list.findViewById(R.id.search_ticket_nodata_tv).getVisibility() == View.VISIBLE);
	}

	@Test
	public void theRemindBarOfAnEmptySearchOpensItsPageAfterSignInAndItsTourLinks() throws Exception {
		// The search intent is built directly, with city names and ids but no depot.
		Intent search = new Intent(RuntimeEnvironment.getApplication(), BusTicketListActivity.class)
				.putExtra("beginCityName", "成都").putExtra("beginCityId", "510100")
				.putExtra("endCityName", "德阳").putExtra("endCityId", "510600").putExtra("leaveDate", new Date());
		BusTicketListActivity list = Robolectric.buildActivity(BusTicketListActivity.class, search).setup().get();
		TextView remind = list.findViewById(R.id.module_view_remind_tv);
		until(() -> remind.getVisibility() == View.VISIBLE);
		assertEquals("没有合适的班次？看看其他出行方式", remind.getText().toString());

		// The first tap, made while signed out, starts UserSignActivity, and Steps.signIn
		// completes it.
		remind.performClick();
		Steps.signIn(next(UserSignActivity.class));

		remind.performClick();
		Intent open = next(WebViewDetailActivity.class);
		RescData data = (RescData) open.getSerializableExtra("data");
		// The page URL must end with its id followed by the signed-in user's phone number and
		// member id as query parameters.
		assertTrue(data.getUrl(), data.getUrl().endsWith("/page/detail.htm?id=P2&phoneNumber=13800000001&mebId=1"));
		// the page's links to a scenic spot and a tour bus
		WebViewDetailActivity page = Robolectric.buildActivity(WebViewDetailActivity.class, open).setup().get();
		tapLink(page, "峨眉山");
		assertEquals("S1", next(TouristSpotDetailActivity.class).getStringExtra("data"));
		tapLink(page, "成都-都江堰旅游专线");
		assertEquals("TB1", next(TourBusDetailActivity.class).getStringExtra("data"));
	}

	@Test
	public void aLinkToAnotherSiteOpensInTheBrowserAndAFailedLoadKeepsItsErrorShown() throws Exception {
		WebViewDetailActivity page = openNotice(home(), "春运购票须知");
		WebView webview = page.findViewById(R.id.webview);
		String own = shadowOf(webview).getLastLoadedUrl();
		WebViewClient client = shadowOf(webview).getWebViewClient();
		// a link on the page's own site loads in the page
		String sibling = Uri.parse(own).buildUpon().encodedQuery("id=N2").build().toString();
		client.shouldOverrideUrlLoading(webview, sibling);
		assertEquals(sibling, shadowOf(webview).getLastLoadedUrl());
		// one to another site goes to the browser, away from appPlatform
		client.shouldOverrideUrlLoading(webview, "http://www.example.com/news.htm");
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.com/news.htm", browser.getDataString());
		// The off-site link leaves the WebView's last loaded URL unchanged.
		assertEquals(sibling, shadowOf(webview).getLastLoadedUrl());

		// a load that fails keeps its error shown when it ends
		client.onReceivedError(webview, WebViewClient.ERROR_HOST_LOOKUP, "网络不可用", sibling);
		client.onPageFinished(webview, sibling);
		assertEquals(View.VISIBLE, page.findViewById(R.id.progressError).getVisibility());
		// The WebView is hidden with INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, webview.getVisibility());
		assertEquals("网络不可用", text(page, R.id.progressErrorHint));
	}
}
