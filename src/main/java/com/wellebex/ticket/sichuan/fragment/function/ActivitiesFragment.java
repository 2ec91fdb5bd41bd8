/*
 * Lists the current activities and opens a tapped activity's page. init binds one adapter to
 * activityList and then requests the list with this fragment as the callback target. success
 * replaces the list's contents only on a successful result, and failed leaves them as they are.
 * Both handlers then show the empty view when the list is empty, and tapping that view sends the
 * request again.
 */
package com.wellebex.ticket.sichuan.fragment.function;

import android.view.View;
import android.widget.AdapterView;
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
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.coupon.CouponWebViewActivity;
import com.wellebex.ticket.sichuan.base.TicketBaseSupportFragment;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.object.ActivityDetailData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.view.holder.ActivitiesListViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页活动：进行中的活动列表，点击打开活动页面
 */
@InjectLayer(R.layout.fragment_newui_activities)
public class ActivitiesFragment extends TicketBaseSupportFragment {

	@InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "itemClick"))
	ListView activities_list_lv;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	LinearLayout activities_list_empty;

	private List<ActivityDetailData> activityList = new ArrayList<ActivityDetailData>();
	private LazyAdapter<?, ?> adapter;

	@InjectInit
	private void init() {
		// The adapter wraps this same list object, so the list is only cleared and refilled, never
		// replaced, and each change needs notifyDataSetChanged.
		adapter = LazyAdapter.createAdapter(activities_list_lv, activityList, ActivitiesListViewHolder.class);
		activities_list_lv.setAdapter(adapter);
		// The request goes out after the adapter exists, because success calls
		// adapter.notifyDataSetChanged.
		initActiveList();
	}

	/**
	 * 请求活动列表（点击底部“活动”时刷新）
	 */
	public void initActiveList() {
		HttpRequestData requestData = new HttpRequestData();
		JSONObject json = new JSONObject();
		try {
			json.put("content", new JSONObject());
			json.put("common", requestData.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(mParent, 10, "/act/activityList.htm", json);
		// The response is read as ActivityDetailData items under "activityList", which is why
		// success casts getObject to that list type.
		config.setxPath(ActivityDetailData.class, "activityList");
		// With the object set, RequestEntity sends the callbacks to this fragment rather than to
		// the hosting activity.
		config.setObject(this);
		RequestEntity.sendRequest(config);
	}

	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes activityList directly. An empty URL ignores the tap.
		String url = activityList.get(position).getActIndexUrl();
		if (StringUtils.isStrNotEmpty(url)) {
			openActivity(CouponWebViewActivity.class, url);
		}
	}

	public void click(View v) {
		if (v == activities_list_empty) {
			initActiveList();
		}
	}

	@InjectHttpOk
	private void success(ResponseEntity entity) {
		// A result that is not successful keeps the old items but still updates the empty view
		// below.
		if (entity != null && entity.isSuccessResult()) {
			activityList.clear();
			if (entity.getObject() != null) {
				activityList.addAll((List<ActivityDetailData>) entity.getObject());
			}
			adapter.notifyDataSetChanged();
		}
		activities_list_empty.setVisibility(activityList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		// A network error keeps whatever was loaded before. The empty view appears only if nothing
		// was ever loaded.
		activities_list_empty.setVisibility(activityList.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
