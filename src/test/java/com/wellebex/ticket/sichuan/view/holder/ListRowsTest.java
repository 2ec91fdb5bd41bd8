/*
 * Drives the two list row holders through LazyAdapter.createAdapter on a plain ListView, calling
 * getView directly instead of laying the list out. Each test binds item 0 to a new row. It then
 * passes that same view back as convertView for item 1, so the checks also catch state left over
 * from the previous item. Order and ticket rows get their data from setters on the object types
 * and get context from the adapter tag.
 */
package com.wellebex.ticket.sichuan.view.holder;

import static com.wellebex.ticket.sichuan.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.BusOrderListData;
import com.wellebex.ticket.sichuan.object.BusTicketData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListRowsTest {

	/**
	 * remainMs is the payment countdown in milliseconds, given as a string; canPay "1" or "0"
	 * decides the pay button.
	 */
	private static BusOrderListData order(String state, String canPay, String remainMs, double amount, double coupon) {
		BusOrderListData o = new BusOrderListData();
		o.setBillStateValue(state);
		o.setCanPay(canPay);
		o.setPayRemainTime(remainMs);
		o.setBillAmount(amount);
		o.setCouponAmount(coupon);
		o.setBeginStation("成都");
		o.setEndStation("重庆");
		o.setLeaveDate("2030-03-01");
		o.setLeaveTime("08:30");
		return o;
	}

	@Test
	public void busOrderRowsShowTheirOwnStatusPriceAndCountdown() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView lv = new ListView(activity);
		List<BusOrderListData> orders = new ArrayList<BusOrderListData>();
		// 125000 ms is 125 s, or 2 min 5 s, so the row shows 02分05. The coupon of 5 adds
		// (已优惠5.00元) after ￥60.00.
		orders.add(order("待支付", "1", "125000", 60, 5));
		orders.add(order("已完成", "0", "0", 30, 0));
		LazyAdapter<?, ?> adapter = LazyAdapter.createAdapter(lv, orders, OrderListViewHolder.class);
		adapter.setTag(693);

		// A null convertView makes the adapter inflate a new row.
		View row = adapter.getView(0, null, lv);
		assertEquals("待支付", text(row, R.id.listitem_orderlist_status_tv));
		assertEquals("成都-重庆", text(row, R.id.listitem_orderlist_station_tv));
		// The date and the time are joined with one space.
		assertEquals("2030-03-01 08:30", text(row, R.id.listitem_orderlist_leave_date_tv));
		assertEquals("￥60.00(已优惠5.00元)", text(row, R.id.listitem_orderlist_totalprice_tv));
		assertEquals("02分05", text(row, R.id.listitem_orderlist_remain_time_tv));
		assertEquals(View.VISIBLE, row.findViewById(R.id.listitem_orderlist_pay_bt).getVisibility());

		// the same row view, recycled for a paid order without coupon
		row = adapter.getView(1, row, lv);
		assertEquals("已完成", text(row, R.id.listitem_orderlist_status_tv));
		// A zero coupon leaves the price without the discount note.
		assertEquals("￥30.00", text(row, R.id.listitem_orderlist_totalprice_tv));
		// The countdown block goes INVISIBLE and keeps its space; the pay button is GONE because
		// canPay is "0".
		assertEquals(View.INVISIBLE, row.findViewById(R.id.listitem_orderlist_remain_time_rl).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.listitem_orderlist_pay_bt).getVisibility());
	}

	@Test
	public void ticketRowsShowPriceAndSeatsAndGreySoldOutOnes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView lv = new ListView(activity);
		List<BusTicketData> tickets = new ArrayList<BusTicketData>();
		// The two tickets differ only in remaining count: 12, then 0.
		for (String remain : new String[]{"12", "0"}) {
			BusTicketData t = new BusTicketData();
			t.setLeaveTime("09:40");
			t.setBeginStation("成都东站");
			t.setEndStation("重庆北站");
			t.setFullPrice("118.00");
			t.setRemainCount(remain);
			t.setAllowTicket("1");
			t.setRouteName("成渝高速");
			t.setIsWayStation("0");
			tickets.add(t);
		}
		HashMap<String, Object> tag = new HashMap<String, Object>();
		// The ticket holder gets a map tag, with the two city names under "busTicket".
		tag.put("busTicket", new String[]{"成都", "重庆"});
		LazyAdapter<?, ?> adapter = LazyAdapter.createAdapter(lv, tickets, TicketListViewHolder.class);
		adapter.setTag(tag);

		View row = adapter.getView(0, null, lv);
		assertEquals("09:40", text(row, R.id.listitem_search_ticket_departure_time_tv));
		assertEquals("成都东站", text(row, R.id.listitem_search_ticket_station_from_tv));
		assertEquals("￥118.00", text(row, R.id.listitem_search_ticket_price_tv));
		assertEquals("余12张", text(row, R.id.listitem_search_ticket_remain_tv));
		// The route line is the ticket_search_route string followed by the route name.
		assertEquals(activity.getString(R.string.ticket_search_route) + "成渝高速", text(row, R.id.listitem_search_route_name_tv));
		View button = row.findViewById(R.id.listitem_search_ticket_reservation_tv);
		// Backgrounds are compared by the drawable resource they were created from, read through
		// Robolectric's shadow.
		assertEquals(R.drawable.selector_button_orange, shadowOf(button.getBackground()).getCreatedFromResId());

		// button was found during the first binding, so checking it again relies on getView
		// handing back the same recycled row.
		row = adapter.getView(1, row, lv);
		assertEquals("余0张", text(row, R.id.listitem_search_ticket_remain_tv));
		// A sold-out ticket switches the reservation button to the grey background.
		assertEquals(R.drawable.new_bg_gray_btn, shadowOf(button.getBackground()).getCreatedFromResId());
	}
}
