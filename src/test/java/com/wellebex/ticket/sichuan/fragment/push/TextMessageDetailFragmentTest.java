package com.wellebex.ticket.sichuan.fragment.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.push.PushDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class TextMessageDetailFragmentTest {

	@Test
	public void textPushOpensWithItsTitleDateAndText() throws Exception {
		JSONObject push = new JSONObject();
		push.put("title", "线路调整公告");
		push.put("contentText", "成都至绵阳班线调整");
		push.put("redirectType", 3);
		push.put("redirectContent", "自下周一起成都至绵阳班线新增夜班车，21:30发车。");
		push.put("pushTime", "2024-05-06 09:30:00");
		// as the push list opens it
		Intent intent = new Intent().putExtra("push_data", push.toString());
		PushDetailActivity activity = Robolectric.buildActivity(PushDetailActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_message) instanceof TextMessageDetailFragment);
		assertEquals("线路调整公告", ((TextView) activity.findViewById(R.id.navigation_title_tv)).getText().toString());
		assertEquals("线路调整公告", ((TextView) activity.findViewById(R.id.push_detail_title_text)).getText().toString());
		assertEquals("2024-05-06", ((TextView) activity.findViewById(R.id.push_detail_time_text)).getText().toString());
		assertEquals("自下周一起成都至绵阳班线新增夜班车，21:30发车。",
				((TextView) activity.findViewById(R.id.push_detail_content_text)).getText().toString());
	}
}
