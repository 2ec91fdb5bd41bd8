/*
 * Shows a full-screen coupon overlay through WindowManager and lets the user open it. The
 * constructor inflates the layout and wires the two buttons. initCouponRemingPopwindow then gets
 * the WindowManager, sets the layout params and adds the view; it must run before either button is
 * clicked, because both click handlers remove the view through wm. The first tap on the open
 * button sums the coupon amounts, plays a sound with falling flakes and switches to the opened
 * look. A later tap on it, like the close button, removes the overlay.
 */
package com.wellebex.ticket.sichuan.popwindow;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.object.UserRegisterData;
import com.wellebex.ticket.sichuan.view.flake.FlakeView;

import java.text.DecimalFormat;
import java.util.List;

public class CouponRemindPopwindowImplement {
	private Context mContext;
	private UserRegisterData userRegisterData;
	private MainApplication mainApplication = MainApplication.getInstance();
	// 定义浮动窗口布局
	private View couponView;
	private LinearLayout couponFlakeLayout;
	private TextView couponMoneyTv;
	private ImageView btnOpen;
	private ImageView btnClose;
	private TextView couponMessageTv;
	private LinearLayout couponBgLl;
	private RelativeLayout couponRegisterSuccessRl;
	
	// 雪花类
	private FlakeView flakeView;
	
	// WindowManager 参数
	// 创建浮动窗口设置布局参数的对象
	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;
	
	/**
	 * These values are copied into wmParams by initCouponRemingPopwindow. Gravity TOP|LEFT with x
	 * and y of 0 and MATCH_PARENT in both directions make the overlay cover the screen.
	 */
	private int wmParamsX = 0;
	private int wmParamsY = 0;
	private int wmParamsFlags = 268435456;
	private int wmParamsGravity = Gravity.TOP | Gravity.LEFT;
	private int wmParamsWidth = WindowManager.LayoutParams.MATCH_PARENT;
	private int wmParamsHeight = WindowManager.LayoutParams.MATCH_PARENT;
	private int wmParamsType = WindowManager.LayoutParams.TYPE_PHONE;
	
	/**
	 * Set on the first tap of the open button and never cleared, so the opening sequence runs only
	 * once per instance.
	 */
	private boolean isOpened = false;
	
	public CouponRemindPopwindowImplement(Context context, UserRegisterData userRegisterData) {
		this.mContext = context;
		this.userRegisterData = userRegisterData;
		initView();
	}
	
	private void initView() {
		couponView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_coupon_remind, null);
		couponFlakeLayout = (LinearLayout) couponView.findViewById(R.id.coupon_remind_flake_layout);
		couponMoneyTv = (TextView) couponView.findViewById(R.id.coupon_money_tv);
		btnOpen = (ImageView) couponView.findViewById(R.id.coupon_open_iv);
		btnClose = (ImageView) couponView.findViewById(R.id.coupon_close_iv);
		couponMessageTv = (TextView) couponView.findViewById(R.id.coupon_message_tv);
		couponBgLl = (LinearLayout) couponView.findViewById(R.id.coupon_bg_ll);
		couponRegisterSuccessRl = (RelativeLayout) couponView.findViewById(R.id.coupon_register_success_rl);
		
		btnOpen.setOnClickListener(couponOpenListener); // 开红包
		btnClose.setOnClickListener(couponCloseListener); // 关闭PopWindow视图
	}
	
	private void initData() {
		// 设置红包金额
		List<String> amountList = userRegisterData.getCouponAmountList();
		// Empty entries are skipped, and a non-numeric entry makes parseDouble throw. For example,
		// amounts "5", "" and "1234.5" give 1239.5.
		double amount = 0;
		for (String str : amountList) {
			if(!TextUtils.isEmpty(str)) {
				amount += Double.parseDouble(str);
			}
		}
		// Groups thousands and always shows two decimals, so 1239.5 is shown as "1,239.50" and 0
		// as "0.00".
		DecimalFormat df = new DecimalFormat("###,##0.00");
		couponMoneyTv.setText(df.format(amount));
	}
	
	/**
	 * 开红包监听器
	 * */
	private View.OnClickListener couponOpenListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(isOpened) { // 关闭PopWindow视图
				// Once opened, the open button works as a close button.
				wm.removeView(couponView);
			} else {
				isOpened = true;
				
				// 初始化金额参数设置
				initData();
				
				// 初始化雪花布局
				flakeView = new FlakeView(mContext);
				// The flake view lives only while the sound plays: the completion listener below
				// removes it and releases the player.
				couponFlakeLayout.addView(flakeView);
				flakeView.addFlakes(8);
				flakeView.setLayerType(View.LAYER_TYPE_NONE, null);
				
				// 播放动画音乐
				MediaPlayer player = MediaPlayer.create(mContext, R.raw.shake);
				player.start();
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						couponFlakeLayout.removeView(flakeView);
						mp.release();
					}
				});
				
				btnOpen.setImageResource(R.drawable.new_icon_couponl_use);
				couponMessageTv.setText("已领取红包，快去使用吧。");
				// INVISIBLE rather than GONE, so the layout keeps its space and the opened layout
				// does not shift.
				couponRegisterSuccessRl.setVisibility(View.INVISIBLE);
				couponBgLl.setBackgroundResource(R.drawable.new_bg_coupon_opened);
			}
		}
	};
	
	/**
	 * 关闭红包监听器
	 * */
	private View.OnClickListener couponCloseListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			wm.removeView(couponView);
		}
	};
	
	/**
	 * 初始化红包弹出PopWindow窗口
	 * */
	public void initCouponRemingPopwindow() {
		wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// 设置LayoutParams(全局变量）相关参数
		wmParams = mainApplication.getMywmParams();
		// 位置大小设置
		wmParams.type = wmParamsType;
		// 这里的flags也可以控制是否可触摸外面，同时可让popupwindow类似模式对话框的功能
		wmParams.flags = wmParamsFlags;
		wmParams.gravity = wmParamsGravity;
		wmParams.x = wmParamsX;
		wmParams.y = wmParamsY;
		wmParams.width = wmParamsWidth;
		wmParams.height = wmParamsHeight;
		wmParams.windowAnimations = R.style.animation_popup;
		// 显示窗口
		wm.addView(couponView, wmParams);
	}
}
