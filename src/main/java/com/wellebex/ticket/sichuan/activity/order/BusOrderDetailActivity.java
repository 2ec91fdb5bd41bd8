/*
 * Shows the details of one bus ticket order. On init it puts every injected view into a map keyed
 * by field name and builds a request for the order's bill number. It hands both to
 * OrderDetailCustom, which works with DetailViewModel to fill the screen and run a countdown. The
 * same request is sent again on each restart. The screen closes when an OrderStatusChangeMsg
 * reports a successful bus ticket payment. Scrolling drives an in/out animation on
 * OrderDetailCustom.
 */
package com.wellebex.ticket.sichuan.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.invoker.InjectInvoker;
import com.android.pc.ioc.invoker.InjectViewInvoker;
import com.android.pc.ioc.util.ContextUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.model.DetailViewModel;
import com.wellebex.ticket.sichuan.model.custom.OrderDetailCustom;
import com.wellebex.ticket.sichuan.object.BusOrderListData;
import com.wellebex.ticket.sichuan.object.OrderDetailData;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.utils.TimeCountDownUtils;
import com.wellebex.ticket.sichuan.view.listenedscrollview.ListenedScrollView;
import com.wellebex.ticket.sichuan.view.listenedscrollview.ScrollViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_order_detail)
public class BusOrderDetailActivity extends TicketBaseActivity implements ScrollViewListener {

	/**
	 * Init also puts each of these fields into the view map under its field name, so renaming a
	 * field changes the key that OrderDetailCustom receives.
	 */
	@InjectView
	RelativeLayout order_detail_total_price_rl;
	@InjectView
	RelativeLayout order_detail_refunds_info_rl;
	@InjectView
	TextView order_detail_refunds_status;
	@InjectView
	TextView order_detail_refunds_detail_btn;
	@InjectView
	RelativeLayout order_detail_mask_root_rl;
	@InjectView
	RelativeLayout order_detail_mask1_transparent_rl;
	@InjectView
	RelativeLayout order_detail_mask2_transparent_rl;
	@InjectView
	ImageView order_detail_mask_iv;
	@InjectView
	ListenedScrollView ticket_detail_scrollview_sv;
	@InjectView
	TextView order_detail_time_alert_tv;
	@InjectView
	TextView order_detail_time_tv;
	@InjectView
	TextView order_detail_timeout_alert_tv;
	@InjectView
	TextView order_detail_can_cancel_ticket_tv;
	@InjectView
	LinearLayout ticket_pay_time_alert_ll;
	@InjectView
	LinearLayout ticket_pay_time_alert_root_ll;
	@InjectView
	LinearLayout ticket_detail_barcode_ll;
	@InjectView
	TextView ticket_detail_barcode_tv;
	@InjectView
	TextView ticket_detail_ticket_tip_tv;
	@InjectView
	RelativeLayout ticket_detail_get_ticket_info_rl;
	@InjectView
	TextView ticket_detail_ticket_password_tv;
	@InjectView
	TextView ticket_detail_bill_no_tv;
	@InjectView
	TextView order_detail_bill_no_tv;
	@InjectView
	TextView ticket_detail_barrier_tv;
	@InjectView
	TextView order_detail_bus_id_tv;
	@InjectView
	Button order_detail_pay_bt;
	@InjectView
	Button order_detail_cancel_bt;
	@InjectView
	Button order_detail_refund_bt;
	@InjectView
	TextView order_detail_service_amount_tv;
	@InjectView
	TextView order_detail_ticket_amount_tv;
	@InjectView
	TextView order_detail_total_price_tv;
	@InjectView
	TextView order_detail_total_price_title;
	@InjectView
	TextView order_detail_ticket_date_tv;
	@InjectView
	TextView order_detail_ticket_create_time_tv;
	@InjectView
	TextView order_detail_start_city_tv;
	@InjectView
	TextView order_detail_end_city_tv;
	@InjectView
	TextView order_detail_start_station_tv;
	@InjectView
	TextView order_detail_end_station_tv;
	@InjectView
	TextView order_detail_station_name_tv;
	@InjectView
	TextView order_detail_station_address_tv;
	@InjectView
	TextView order_detail_station_mobile_tv;
	@InjectView
	TextView order_detail_customer_service_tv;
	@InjectView
	ImageButton order_detail_station_address_ib;
	@InjectView
	TextView order_detail_ticketor_name_tv;
	@InjectView
	TextView order_detail_ticketor_mobile_tv;
	@InjectView
	LinearLayout order_detail_ticketor_ll;
	@InjectView
	LinearLayout order_detail_price_ll;
	@InjectView
	ImageView order_detail_total_price_iv;
	@InjectView
	ImageView order_detail_share_coupon_iv;

	/**
	 * Order passed in as "orderData"; its bill number goes into every detail request, both in init
	 * and in onRestart.
	 */
	private BusOrderListData mBusOrderListData;
	private DetailViewModel detailViewModel;
	private OrderDetailCustom orderDetailCustom;
	/**
	 * Created in init and shared with OrderDetailCustom; onDestroy cancels its timer.
	 */
	private TimeCountDownUtils.TimeCountDownPrepare mTimeCountDownPrepare;

	@InjectInit
	private void init(@InjectParam("orderData") BusOrderListData orderData) {

		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, "订单详情"); // 显示Title

		mBusOrderListData = orderData;
		/*
		 * 通过 InjectViewInvoker 遍历可注入的布局 并保存到 HashMap 中
		 */
		final Map<String, View> viewMap = new HashMap<String, View>();
		// Only InjectViewInvoker entries carry a view, so the loop below skips every other invoker
		// type.
		final ArrayList<InjectInvoker> jArrayList = ContextUtils.getViewInvokers(BusOrderDetailActivity.class, null,
				TicketBaseActivity.class);
		for (InjectInvoker item : jArrayList) {
			if (item instanceof InjectViewInvoker) {
				InjectViewInvoker view = (InjectViewInvoker) item;
				viewMap.put(view.getField().getName(), view.getInjectView());
			}
		}

		EventBus.getDefault().register(this);
		JSONObject content = getRequestContent(mBusOrderListData.getBillNo());
		// The same request, with bean class OrderDetailData and the constants 6 and 41, is built
		// again in onRestart, so any change to the endpoint or its settings must be made in both
		// places.
		RequestConfig config = new RequestConfig(mThis, 6, "/order/billById.htm",
				content);
		config.setBeanClass(OrderDetailData.class);
		config.setHttpConstant(41);

		mTimeCountDownPrepare = TimeCountDownUtils.with(this);
		// OrderDetailCustom and DetailViewModel refer to each other, so the custom object is built
		// first, the model takes it in its constructor, and setViewModel closes the loop
		// afterwards.
		orderDetailCustom = new OrderDetailCustom(mThis, viewMap, mBusOrderListData, mTimeCountDownPrepare);
		detailViewModel = new DetailViewModel(mThis, config, orderDetailCustom);
		orderDetailCustom.setViewModel(detailViewModel);
		ticket_detail_scrollview_sv.setScrollViewListener(this);
	}

	/**
	 * Returns {"billNo": billNo}; if put throws, the stack trace is printed and the object comes
	 * back without the field.
	 */
	private JSONObject getRequestContent(String billNo) {
		JSONObject content = new JSONObject();
		try {
			content.put("billNo", billNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return content;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		JSONObject content = getRequestContent(mBusOrderListData.getBillNo());
		RequestConfig config = new RequestConfig(mThis, 6, "/order/billById.htm",
				content);
		config.setBeanClass(OrderDetailData.class);
		config.setHttpConstant(41);

		detailViewModel.requestDetail(config);
	}

	/**
	 * EventBus calls this on the main thread; only a bus-ticket pay-success message closes the
	 * screen, and other status changes are ignored.
	 */
	public void onEventMainThread(OrderStatusChangeMsg msg) {
		if (msg.isBusTicketPaySuccess()) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		mTimeCountDownPrepare.cancelCountTimer();
		super.onDestroy();
	}

	@Override
	public void onScrollChanged(ListenedScrollView scrollView, int x, int y, int oldx, int oldy) {
		if (y > 50) {
			if (!orderDetailCustom.getIsAnimation() && !"out_finished".equals(orderDetailCustom.getAnimationStatus())) {

				orderDetailCustom.setDogAnimation_out();

			}
		} else {
			if (!orderDetailCustom.getIsAnimation() && !"in_finished".equals(orderDetailCustom.getAnimationStatus())) {
				orderDetailCustom.setDogAnimation_in();
			}
		}
	}

}
