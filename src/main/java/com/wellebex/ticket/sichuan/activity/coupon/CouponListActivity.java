/*
 * Loads the current user's coupons from the server and shows them in a list. An empty-state panel
 * is shown when the list is empty, and tapping it retries. init binds the adapter to couponList
 * and sends the first request. The success handler refills that same list in place and refreshes
 * the adapter. The failure handler only shows a network alert.
 */
package com.wellebex.ticket.sichuan.activity.coupon;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.CouponData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.view.holder.CouponListViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的红包：当前用户的红包列表
 */
@InjectLayer(R.layout.activity_coupon_list)
public class CouponListActivity extends TicketBaseActivity {

	@InjectView
	ListView coupon_list_lv;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	LinearLayout coupon_list_empty;

	/**
	 * This is the adapter's backing list. It is cleared and refilled but never replaced, so the
	 * adapter keeps reading the same instance.
	 */
	private List<CouponData> couponList = new ArrayList<CouponData>();
	private LazyAdapter<?, ?> adapter;

	@InjectInit
	private void init() {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_coupon_list));
		adapter = LazyAdapter.createAdapter(coupon_list_lv, couponList, CouponListViewHolder.class);
		coupon_list_lv.setAdapter(adapter);
		requestCouponList();
	}

	/**
	 * Bound to the empty panel's OnClick. A tap there sends the same request again.
	 */
	public void click(View v) {
		if (v == coupon_list_empty) {
			requestCouponList();
		}
	}

	private void requestCouponList() {
		HttpRequestData requestData = new HttpRequestData();
		JSONObject json = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			// The user id is read from the application-wide user data each time the request is
			// built.
			content.put("userId", MainApplication.getInstance().getUserData().getUserId());
			json.put("content", content);
			// "content" holds the request's own fields and "common" holds the shared fields from
			// HttpRequestData. A JSONException is only logged, and the request is still sent.
			json.put("common", requestData.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(mThis, 5, "/act/userCouponList.htm", json);
		// Items under "couponList" are mapped to CouponData, and success later reads them from
		// getObject.
		config.setxPath(CouponData.class, "couponList");
		RequestEntity.sendRequest(config);
	}

	@InjectHttpOk
	private void success(ResponseEntity entity) {
		// A null entity is ignored. A non-success result shows the server message and leaves the
		// current list as it was.
		if (entity != null) {
			if (entity.isSuccessResult()) {
				couponList.clear();
				// A successful response with no object still clears the list, leaving it empty.
				if (entity.getObject() != null) {
					couponList.addAll((List<CouponData>) entity.getObject());
				}
				adapter.notifyDataSetChanged();
				// The panel is visible only when the refreshed list is empty. For example, a
				// success with no object gives zero items, so the panel shows.
				coupon_list_empty.setVisibility(couponList.isEmpty() ? View.VISIBLE : View.GONE);
			} else {
				AppMessageUtils.showAlert(mThis, entity.getMessage());
			}
		}
	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		// A network failure only alerts. The previous list and panel state stay on screen.
		AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
	}
}
