/*
 * Robolectric tests for push messages. HomeActivity fetches pushes when the app comes back to the
 * foreground and shows counts on its badges. MessageListActivity splits the fetched messages into
 * tabs, opens a detail or marks a message read, and deletes a message on a swipe. PushListActivity
 * lists the stored pushes, and PushDetailActivity picks a web, text or image fragment from the
 * push's redirectType. The helpers lay out lists at a fixed size so child counts can be read, fake
 * the app's process importance, and open the message list from the My tab.
 */
package com.wellebex.ticket.sichuan.activity.push;

import static com.wellebex.ticket.sichuan.Steps.nextStarted;
import static com.wellebex.ticket.sichuan.Steps.open;
import static com.wellebex.ticket.sichuan.Steps.tap;
import static com.wellebex.ticket.sichuan.Steps.text;
import static com.wellebex.ticket.sichuan.Steps.until;
import static com.wellebex.ticket.sichuan.Steps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.activity.HomeActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.fragment.push.ImageMessageDetailFragment;
import com.wellebex.ticket.sichuan.fragment.push.TextMessageDetailFragment;
import com.wellebex.ticket.sichuan.fragment.push.WebMessageDetailFragment;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

	@Rule
	public final ExternalResource server = Steps.server();

	/** the list as the screen lays it out */
	static ListView laidOut(ListView lv) {
		// A ListView creates its row views only during layout. Measuring and laying it out at
		// exactly 480 by 800 lets getChildCount and getChildAt see the rows, and calling it again
		// after a data change picks up the new rows.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		return lv;
	}

	static ListView rows(MessageListActivity list) {
		// Lays the list out again on every call, so callers see the adapter's current rows.
		return laidOut(list.findViewById(R.id.message_lv));
	}

	/** the user leaves the app and comes back: HomeActivity fetches the new pushes */
	static void leaveAndReturn(ActivityController<HomeActivity> home) {
		// Registers a single running process for the app's package, first marked CACHED, while
		// home is paused and stopped. Its importance is then changed in place to FOREGROUND before
		// home restarts and resumes. The two phases are what the return-to-app check sees as
		// leaving and coming back.
		ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(RuntimeEnvironment.getApplication().getPackageName(), 1, null);
		away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(away));
		home.pause().stop();
		away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		home.restart().start().resume();
	}

	/** the messages row of the My tab */
	static ActivityController<MessageListActivity> messages(HomeActivity home) throws Exception {
		home.findViewById(R.id.navigation_my).performClick();
		// tap clicks the messages row and returns the intent it started, which builds a set-up
		// MessageListActivity.
		return Robolectric.buildActivity(MessageListActivity.class, tap(home, R.id.my_message_rl, MessageListActivity.class)).setup();
	}

	@Test
	public void aFetchedPushShowsInTheListAndItsDetailAndReadingItLowersTheBadge() throws Exception {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		final HomeActivity home = controller.get();
		// Lets home's startup work finish before checking that the badge starts hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		final View badge = home.findViewById(R.id.my_message_red_point);
		assertEquals(View.GONE, badge.getVisibility());

		leaveAndReturn(controller);
		// The fetch on return is asynchronous, so the test waits for the badge to appear before
		// reading its count.
		until(() -> badge.getVisibility() == View.VISIBLE);
		// a notice and a public message in the list; the index notice on the ticket page
		assertEquals("2", text(home, R.id.my_message_red_point));
		assertEquals(View.VISIBLE, home.findViewById(R.id.main_index_message_red_point).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.notice_layout).getVisibility());
		assertEquals("春运期间成都至各市州加开班车。", text(home, R.id.notice_tv));

		ActivityController<MessageListActivity> listController = messages(home);
		MessageListActivity list = listController.get();
		ListView lv = rows(list);
		// The list's first tab holds only the notice; the other fetched message belongs to a
		// different tab.
		assertEquals(1, lv.getChildCount());
		View row = lv.getChildAt(0);
		assertEquals("系统维护通知", text(row, R.id.message_list_title_tv));
		assertEquals(View.VISIBLE, row.findViewById(R.id.message_list_new_iv).getVisibility());

		// Opening the notice marks it read and starts PushDetailActivity with the text fragment.
		shadowOf(lv).performItemClick(0);
		PushDetailActivity shown = open(PushDetailActivity.class, shadowOf(list).getNextStartedActivity());
		assertTrue(shown.getSupportFragmentManager().findFragmentById(R.id.frame_message) instanceof TextMessageDetailFragment);
		assertEquals("本周日凌晨0:00至2:00系统维护，期间暂停购票和退票。", text(shown, R.id.push_detail_content_text));

		// The badge is expected to drop from 2 to 1 once the list screen has gone through pause,
		// stop and destroy after a message was read.
		listController.pause().stop().destroy();
		waitForText(home, R.id.my_message_red_point, "1");
		// a tap on the index notice marks it read and opens its detail
		home.findViewById(R.id.notice_layout).performClick();
		// The index notice is marked read as part of the tap, before its detail screen is started.
		assertTrue(MainApplication.getInstance().getIndexPushData().isRead());
		assertEquals(PushDetailActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	static void swipeDelete(ListView lv, int row) {
		View r = lv.getChildAt(row);
		// The gesture runs through the vertical centre of the row; t starts at 0 and each event is
		// 10 ms after the last.
		float y = (r.getTop() + r.getBottom()) / 2f;
		long t = 0;
		// Presses near the right end at x=470 of the 480-wide list and drags left through 400 to
		// 100, a 370-pixel swipe. A second press and release at x=470 then taps the row's right
		// end.
		for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 470}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_MOVE, 100},
				{MotionEvent.ACTION_UP, 100}, {MotionEvent.ACTION_DOWN, 470}, {MotionEvent.ACTION_UP, 470}}) {
			lv.dispatchTouchEvent(MotionEvent.obtain(0, t += 10, step[0], step[1], y, 0));
		}
	}

	@Test
	public void eachTabShowsItsBusinessCodeAndASwipeDeletes() throws Exception {
		MessageListActivity list = messages(Steps.home()).get();
		// The list starts empty, with its empty view showing, until a fetch brings messages in.
		assertEquals(View.VISIBLE, list.findViewById(R.id.message_list_empty).getVisibility());
		// a tap on the empty list fetches
		list.findViewById(R.id.message_list_empty).performClick();
		until(() -> rows(list).getChildCount() == 1);
		assertEquals("系统维护通知", text(rows(list).getChildAt(0), R.id.message_list_title_tv));

		// Switching tabs lists the other fetched message, so each tab holds one row.
		list.findViewById(R.id.message_xbs_tv).performClick();
		ListView lv = rows(list);
		assertEquals(1, lv.getChildCount());
		assertEquals("线路调整公告", text(lv.getChildAt(0), R.id.message_list_title_tv));
		// opening a message without a detail page only marks it read
		shadowOf(lv).performItemClick(0);
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals(View.INVISIBLE, rows(list).getChildAt(0).findViewById(R.id.message_list_new_iv).getVisibility());

		// After the swipe the tab is empty again. The notice tab still has its row, so the delete
		// removed only the swiped message.
		swipeDelete(rows(list), 0);
		assertEquals(0, rows(list).getChildCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.message_list_empty).getVisibility());
		list.findViewById(R.id.message_notice_tv).performClick();
		assertEquals(1, rows(list).getChildCount());
	}

	@Test
	public void thePushListShowsEveryStoredPushAndOpensEach() throws Exception {
		// The fetch goes through MessageListActivity so that both pushes are stored before
		// PushListActivity reads them.
		MessageListActivity fetch = messages(Steps.home()).get();
		fetch.findViewById(R.id.message_list_empty).performClick();
		until(() -> rows(fetch).getChildCount() == 1);

		PushListActivity list = Robolectric.buildActivity(PushListActivity.class).setup().get();
		ListView lv = laidOut(list.findViewById(R.id.push_list_listview));
		// the rows are the app's pushes, read as the push library's
		assertEquals(2, lv.getChildCount());
		assertEquals("线路调整公告", text(lv.getChildAt(0), R.id.listview_push_list_title_text));
		assertEquals("成都至绵阳班线新增夜班车。", text(lv.getChildAt(0), R.id.listview_push_list_content_text));
		shadowOf(lv).performItemClick(0);
		Intent detail = nextStarted(list);
		assertEquals(PushDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The started detail carries the whole push as a string in the push_data extra, the same
		// extra that detail() below builds.
		assertTrue(detail.getStringExtra("push_data").contains("线路调整公告"));
		// nobody is signed in: a swipe deletes the row all the same
		swipeDelete(lv, 0);
		// The list is laid out again after the delete, leaving only the notice.
		assertEquals(1, laidOut(lv).getChildCount());
		assertEquals("系统维护通知", text(lv.getChildAt(0), R.id.listview_push_list_title_text));
	}

	/**
	 * Builds a push JSON with a title, a push time, redirectType and redirectContent, and opens
	 * PushDetailActivity with it passed as the push_data string extra.
	 */
	static PushDetailActivity detail(int redirectType, String redirectContent) throws Exception {
		JSONObject push = new JSONObject().put("title", "春运公告").put("pushTime", "2024-01-20 08:00:00")
				.put("redirectType", redirectType).put("redirectContent", redirectContent);
		Intent intent = new Intent().putExtra("push_data", push.toString());
		return Robolectric.buildActivity(PushDetailActivity.class, intent).setup().get();
	}

	@Test
	public void theDetailShowsAWebPageHtmlTextOrAnImageByRedirectType() throws Exception {
		// redirectType 2 treats redirectContent as a page address: the web fragment loads it and
		// registers the appPlatform JavaScript interface.
		PushDetailActivity url = detail(2, "http://127.0.0.1:18765/page/detail.htm?id=P1");
		assertTrue(url.getSupportFragmentManager().findFragmentById(R.id.frame_message) instanceof WebMessageDetailFragment);
		WebView web = url.findViewById(R.id.webview_message);
		assertEquals("http://127.0.0.1:18765/page/detail.htm?id=P1", shadowOf(web).getLastLoadedUrl());
		assertNotNull(shadowOf(web).getJavascriptInterface("appPlatform"));
		// a link on the pushed page's site loads in it; one to another site goes to the browser
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A link on the same host and port loads inside the WebView. A link to another site starts
		// an activity whose data is the link, while the WebView stays on the earlier page.
		client.shouldOverrideUrlLoading(web, "http://127.0.0.1:18765/page/detail.htm?id=P2");
		assertEquals("http://127.0.0.1:18765/page/detail.htm?id=P2", shadowOf(web).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(web, "http://www.example.com/news.htm");
		assertEquals("http://www.example.com/news.htm", shadowOf(url).getNextStartedActivity().getDataString());
		assertEquals("http://127.0.0.1:18765/page/detail.htm?id=P2", shadowOf(web).getLastLoadedUrl());

		// redirectType 1 treats redirectContent as HTML and loads it as data, so the WebView has
		// no loaded URL, and every link starts an outside activity.
		PushDetailActivity html = detail(1, "<p>春运加班车</p>");
		WebView htmlWeb = html.findViewById(R.id.webview_message);
		assertEquals("<p>春运加班车</p>", shadowOf(htmlWeb).getLastLoadData().data);
		// the pushed text has no site of its own: its links go to the browser
		shadowOf(htmlWeb).getWebViewClient().shouldOverrideUrlLoading(htmlWeb, "http://www.example.com/news.htm");
		assertEquals("http://www.example.com/news.htm", shadowOf(html).getNextStartedActivity().getDataString());
		assertNull(shadowOf(htmlWeb).getLastLoadedUrl());

		// redirectType 4 shows the image fragment, and the time line keeps only the date part of
		// pushTime, without the time of day.
		PushDetailActivity image = detail(4, "http://127.0.0.1:18765/img/notice.png");
		assertTrue(image.getSupportFragmentManager().findFragmentById(R.id.frame_message) instanceof ImageMessageDetailFragment);
		assertEquals("2024-01-20", text(image, R.id.push_detail_time_text));
	}
}
