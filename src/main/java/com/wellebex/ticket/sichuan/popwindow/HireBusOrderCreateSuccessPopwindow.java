/*
 * Shows a full-screen popup confirming that a hire-bus order was created, with a single confirm
 * button. Tapping confirm dismisses the popup and opens the order list through the host activity.
 * It then posts an order-created event and a switch-to-tab event on the default EventBus, and
 * finishes the host activity.
 */
package com.wellebex.ticket.sichuan.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.pc.ioc.event.EventBus;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.order.OrderListActivity;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.constant.EventConstant;
import com.wellebex.ticket.sichuan.event.MsgEvent;

/**
 * 包车订单创建成功选择Popwindow
 */
public class HireBusOrderCreateSuccessPopwindow extends PopupWindow {
	
	private HireBusOrderCreateSuccessPopwindow mThis = this;
	
	private Context mContext;
	
	private View mainView;
	
	private Button confirm;
	
	public HireBusOrderCreateSuccessPopwindow(Context context) {
		// The context must be a TicketBaseActivity, since the confirm click casts it to that type.
		this.mContext = context;
		
		mainView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_hirebus_order_create_success, null);
		
		mThis.setContentView(mainView);
		mThis.setFocusable(true);
		mThis.setOutsideTouchable(true);
		mThis.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mThis.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mThis.setAnimationStyle(R.style.anim_fade_style);
		
		initView();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		confirm = (Button) mainView.findViewById(R.id.hire_bus_order_create_success_confirm_bt);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissed before the host activity finishes, so the popup is not left attached
				// to a finishing window.
				mThis.dismiss();
				((TicketBaseActivity)mContext).openActivity(OrderListActivity.class, 654);
				
				// 发送包车下单成功消息
				EventBus.getDefault().post(new MsgEvent("包车下单成功！", EventConstant.EVENT_HIRE_BUS_TYPE_ORDER_CREATED));
				
				// 回到用车首页
				EventBus.getDefault().post(new MsgEvent("切换到用车主界面", EventConstant.EVENT_INDEX_TAB_PAGE2));
				
				((Activity)mContext).finish();
			}
		});
	}
	
	public void showPopwindow(View parent) {
		// Centers the popup over the window that holds parent; at MATCH_PARENT size it covers that
		// window.
		mThis.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
