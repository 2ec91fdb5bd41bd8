/*
 * Lists the user's orders in a tabbed pager of four OrderListFragment pages that all share one
 * order type. The type starts from the "data" parameter and can be switched from a popup opened by
 * tapping the title. Each switch, each restart and each matching order-status message from
 * EventBus calls changeOrderView. changeOrderView sets the title, pushes the type into every
 * fragment and refreshes them. The fragments are created once in init and reused by the adapter
 * for the life of the activity.
 */
package com.wellebex.ticket.sichuan.activity.order;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseFragmentActivity;
import com.wellebex.ticket.sichuan.custom.PagerSlidingTabStrip;
import com.wellebex.ticket.sichuan.fragment.order.OrderListFragment;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@InjectLayer(R.layout.activity_order_list)
public class OrderListActivity extends TicketBaseFragmentActivity {

	@InjectView
	ViewPager order_list_vp;
	@InjectView
	ViewPager order_list_tour_vp;
	@InjectView
	PagerSlidingTabStrip order_list_tab_psts;
	@InjectView
	LinearLayout order_list_bus_ticket_ll;
	@InjectView
	RelativeLayout order_list_title_bar_rl;

	@InjectView(binders = { @InjectBinder(method = "click", listeners = { OnClick.class }) })
	TextView order_list_title_tv;
	@InjectView(binders = { @InjectBinder(method = "click", listeners = { OnClick.class }) })
	ImageView order_list_back_iv;

	private MyTicketAdapter ticketAdapter;

	/**
	 * Holds four pages indexed by pager position; the adapter returns these instances instead of
	 * creating new ones.
	 */
	private ArrayList<OrderListFragment> mOrderListFragments = new ArrayList<OrderListFragment>();

	/**
	 * Holds one of six codes (693, 580, 404, 174, 654, 73), which changeOrderView and
	 * showTypeWindow pair with a title string and a radio button; init replaces the default with
	 * the value passed in.
	 */
	private int currentOrderType = 693;

	@InjectInit
	private void init(@InjectParam("data") int defaultOrderType) {
		Navigation.getNavigation(this).setVisibility(View.GONE);
		ticketAdapter = new MyTicketAdapter(getSupportFragmentManager());
		// Keeps up to 5 pages on each side of the current one, so all four fragments stay attached
		// while paging.
		order_list_vp.setOffscreenPageLimit(5);// 设定预加载

		order_list_vp.setAdapter(ticketAdapter);
		order_list_tab_psts.setViewPager(order_list_vp);// 将标签栏与 ViewPager 绑定
		order_list_tab_psts.setIndicatorHeight(5);
		order_list_tab_psts.changeTabTextColor(0);
		order_list_tab_psts.setIndicatorColorResource(mThis, R.color.hs_blue_bg);
		EventBus.getDefault().register(this);
		currentOrderType = defaultOrderType;
		// Each fragment gets the starting type and its own page index i.
		for (int i = 0; i < 4; i++) {
			mOrderListFragments.add(OrderListFragment.getInstance(currentOrderType, i));
		}
		// Sets the title and loads data for the starting type.
		changeOrderView();
	}

	/**
	 * Any of the six kinds of status change triggers the same full refresh; a message that matches
	 * none of them is ignored.
	 */
	public void onEventMainThread(OrderStatusChangeMsg msg) {
		if (msg.isBusTicketStatusChanged()) {
			changeOrderView();
		} else if (msg.isTourTicketStatusChanged()) {
			changeOrderView();
		} else if (msg.isCusLineTicketStatusChanged()) {
			changeOrderView();
		} else if (msg.isTourBusTicketStatusChanged()) {
			changeOrderView();
		} else if (msg.isHireBusTicketStatusChanged()) {
			changeOrderView();
		} else if (msg.isRentCarTicketStatusChanged()) {
			changeOrderView();
		}
	}

	/**
	 * An unknown type code leaves the title as it was but is still passed to the fragments. Only
	 * the visible page reloads at once, and the others are told to refresh later. Example: type
	 * 580 with page 1 showing sets the tour-ticket title, calls refreshDataImmediately on fragment
	 * 1 and calls refreshDataLater on fragments 0, 2 and 3.
	 */
	private void changeOrderView() {
		if (currentOrderType == 693) {
			order_list_title_tv.setText(R.string.ticket_order_type_bus_ticket);
		} else if (currentOrderType == 580) {
			order_list_title_tv.setText(R.string.ticket_order_type_tour_ticket);
		} else if (currentOrderType == 404) {
			order_list_title_tv.setText(R.string.ticket_order_type_custom_line);
		} else if (currentOrderType == 174) {
			order_list_title_tv.setText(R.string.ticket_order_type_tour_bus);
		} else if (currentOrderType == 654) {
			order_list_title_tv.setText(R.string.ticket_order_type_hire_bus);
		} else if (currentOrderType == 73) {
			order_list_title_tv.setText(R.string.ticket_order_type_rent_car);
		}

		for (int i = 0; i < mOrderListFragments.size(); i++) {
			mOrderListFragments.get(i).setOrderType(currentOrderType);

			if (i == order_list_vp.getCurrentItem()) {
				mOrderListFragments.get(i).refreshDataImmediately();
			} else {
				mOrderListFragments.get(i).refreshDataLater();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the lists on return to this screen.
		changeOrderView();
	}

	/**
	 * Bound to both the title and back views through the InjectBinder annotations on their fields.
	 */
	public void click(View view) {
		if (view == order_list_back_iv) {
			finish();
		} else if (view == order_list_title_tv) {
			showTypeWindow();
		}
	}

	private void showTypeWindow() {
		View typeView = View.inflate(mThis, R.layout.item_view_order_list_type, null);
		// The popup is full size and focusable, and tapping the area outside the type options
		// dismisses it without changing the type.
		final PopupWindow pw = new PopupWindow(typeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		typeView.findViewById(R.id.item_order_list_other_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		RadioGroup rg = (RadioGroup) typeView.findViewById(R.id.item_order_list_type_rg);
		// The current type is checked before the listener is attached, so this first check
		// triggers neither an analytics event nor a refresh.
		if (currentOrderType == 693) {
			rg.check(R.id.item_order_list_bus_ticket_rb);
		} else if (currentOrderType == 580) {
			rg.check(R.id.item_order_list_tour_ticket_rb);
		} else if (currentOrderType == 404) {
			rg.check(R.id.item_order_list_custom_line_rb);
		} else if (currentOrderType == 174) {
			rg.check(R.id.item_order_list_tour_bus_rb);
		} else if (currentOrderType == 654) {
			rg.check(R.id.item_order_list_hire_bus_rb);
		} else if (currentOrderType == 73) {
			rg.check(R.id.item_order_list_rent_car_rb);
		}
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.item_order_list_bus_ticket_rb) {
					currentOrderType = 693;
					MobclickAgent.onEvent(mThis,ConfigUtils.getConfigValue("OrderListActivity_item_order_list_bus_ticket_rb"));
				} else if (checkedId == R.id.item_order_list_tour_ticket_rb) {
					currentOrderType = 580;
					MobclickAgent.onEvent(mThis,ConfigUtils.getConfigValue("OrderListActivity_item_order_list_tour_ticket_rb"));
				} else if(checkedId == R.id.item_order_list_custom_line_rb){
					currentOrderType = 404;
					MobclickAgent.onEvent(mThis,ConfigUtils.getConfigValue("OrderListActivity_item_order_list_custom_line_rb"));
				}else if (checkedId == R.id.item_order_list_tour_bus_rb) {
					currentOrderType = 174;
					MobclickAgent.onEvent(mThis,ConfigUtils.getConfigValue("OrderListActivity_item_order_list_tour_bus_rb"));
				} else if (checkedId == R.id.item_order_list_hire_bus_rb) {
					currentOrderType = 654;
					MobclickAgent.onEvent(mThis,ConfigUtils.getConfigValue("OrderListActivity_item_order_list_hire_bus_rb"));
				} else if (checkedId == R.id.item_order_list_rent_car_rb) {
					currentOrderType = 73;
					MobclickAgent.onEvent(mThis,ConfigUtils.getConfigValue("OrderListActivity_item_order_list_rent_car_rb"));
				}
				changeOrderView();
				pw.dismiss();
			}
		});
		// The half-transparent background dims the area below the title bar, where the popup is
		// anchored.
		pw.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mThis, R.color.transparent_half_bg)));
		pw.setOutsideTouchable(true);
		pw.showAsDropDown(order_list_title_bar_rl);
	}

	private class MyTicketAdapter extends FragmentPagerAdapter {
		/**
		 * Page titles come from the order_list_type array, and its length is also the page count.
		 */
		private final String[] TITLES = getResources().getStringArray(R.array.order_list_type);

		public MyTicketAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public long getItemId(int position) {
			// FragmentPagerAdapter builds each fragment's tag from this id, so the instance hash
			// code ties each page to its reused fragment object.
			return getItem(position).hashCode();
		}

		@Override
		public OrderListFragment getItem(int position) {
			return mOrderListFragments.get(position);
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
