/*
 * Bridges calls from page script to native navigation. Each method marked as a JavaScript
 * interface posts a Runnable to the handler. That Runnable either starts an activity with extras
 * built from the string arguments, or posts a MsgEvent on the EventBus so the home screen can
 * switch tabs. The posting matters because WebView invokes such methods on its own background
 * thread, while starting activities belongs on the thread whose looper the handler was built with.
 * getInstance hands out one shared instance, though the public constructor also allows separate
 * ones.
 */
package com.wellebex.ticket.sichuan.javascript;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.android.pc.ioc.event.EventBus;
import com.wellebex.ticket.sichuan.activity.customline.CustomLineLocationSelectActivity;
import com.wellebex.ticket.sichuan.activity.search.BusTicketListActivity;
import com.wellebex.ticket.sichuan.activity.tour.TouristSpotDetailActivity;
import com.wellebex.ticket.sichuan.activity.tourbus.TourBusDetailActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.constant.EventConstant;
import com.wellebex.ticket.sichuan.event.MsgEvent;
import com.wellebex.ticket.sichuan.object.CusLineStationData;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;
import com.wellebex.ticket.sichuan.utils.ResponseUtils;

import java.util.Date;

public class WebViewJavaScriptInterface {

	/**
	 * Created on the first getInstance call; later calls return it unchanged and ignore their
	 * context argument.
	 */
	private static WebViewJavaScriptInterface instance;

	private Context mContext;

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs this object, so
	 * construction must happen on a thread with a looper, normally the main one.
	 */
	private Handler handler = new Handler();

	public static WebViewJavaScriptInterface getInstance(Context context) {
		if (instance == null) {
			instance = new WebViewJavaScriptInterface(context);
		}
		return instance;
	}

	public WebViewJavaScriptInterface(Context context) {
		this.mContext = context;
	}

	/**
	 * 跳转首页购票
	 */
	@JavascriptInterface
	public void gotoHomeTicket() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				ResponseUtils.sendResponeData(mContext, 7, MainApplication
						.getInstance().getLocationCity());
				EventBus.getDefault().post(
						new MsgEvent("跳转首页购票",
								EventConstant.EVENT_INDEX_TAB_PAGE1_TICKET));
			}
		});
	}

	/**
	 * 跳转长途汽车购票
	 * 
	 * @param startCityName
	 * @param endCityName
	 * @param leaveDate
	 */
	@JavascriptInterface
	public void gotoBusList(final String startCityName,
			final String endCityName, final String leaveDate) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(mContext,
						BusTicketListActivity.class);
				intent.putExtra("beginCityName", startCityName);
				intent.putExtra("endCityName", endCityName);
				// The page supplies only city names, so both ids are passed as the fixed string
				// "0".
				intent.putExtra("beginCityId", "0");
				intent.putExtra("endCityId", "0");
				// The date string is converted to a Date before it goes into the extra, so the
				// target activity reads a Date, not text.
				intent.putExtra("leaveDate",
						CalendarUtils.strToDate(leaveDate));
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * 跳转景点详情
	 * 
	 * @param scenicId
	 */
	@JavascriptInterface
	public void gotoTravelDetail(final String scenicId) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(mContext,
						TouristSpotDetailActivity.class);
				intent.putExtra("data", scenicId);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * 跳转首页包车
	 */
	@JavascriptInterface
	public void gotoHomeHirebus() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				EventBus.getDefault().post(
						new MsgEvent("跳转首页包车",
								EventConstant.EVENT_INDEX_TAB_PAGE2_HIREBUS));
			}
		});
	}

	/**
	 * 跳转首页租车
	 */
	@JavascriptInterface
	public void gotoHomeRentcar() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				EventBus.getDefault().post(
						new MsgEvent("跳转首页租车",
								EventConstant.EVENT_INDEX_TAB_PAGE2_RENTCAR));
			}
		});
	}

	/**
	 * 跳转旅游巴士详情
	 * 
	 * @param tourBusId
	 */
	@JavascriptInterface
	public void gotoTourbusDetail(final String tourBusId) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(mContext,
						TourBusDetailActivity.class);
				intent.putExtra("data", tourBusId);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * 跳转定制专线选择站点
	 * 
	 * @param beginStationCode
	 * @param beginStationName
	 * @param beginPartnerCode
	 * @param endStationCode
	 * @param endStationName
	 * @param endPartnerCode
	 */
	@JavascriptInterface
	public void gotoCustomlineLocSelect(final String beginStationCode,
			final String beginStationName, final String beginPartnerCode,
			final String endStationCode, final String endStationName,
			final String endPartnerCode) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Only code, name and partner code come from the page; the two middle fields are
				// filled with empty strings.
				CusLineStationData beginCityData = new CusLineStationData(
						beginStationCode, beginStationName, "", "",
						beginPartnerCode);
				CusLineStationData endCityData = new CusLineStationData(
						endStationCode, endStationName, "", "", endPartnerCode);
				// The leave date defaults to the date CalendarUtils gives for the current
				// Saturday, and is replaced by the current weekday only when getWeekOfMonth
				// returns 1.
				Date leaveDate = CalendarUtils.strToDate(CalendarUtils
						.getCurrentSaturday());
				if (CalendarUtils.getWeekOfMonth() == 1) {
					leaveDate = CalendarUtils.strToDate(CalendarUtils
							.getCurrentWeekday());
				}
				Intent intent = new Intent(mContext,
						CustomLineLocationSelectActivity.class);
				intent.putExtra("beginCity", beginCityData);
				intent.putExtra("endCity", endCityData);
				intent.putExtra("leaveDate", leaveDate);
				mContext.startActivity(intent);
			}
		});
	}
}
