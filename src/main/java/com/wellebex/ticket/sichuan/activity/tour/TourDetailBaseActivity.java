/*
 * Shared base for the scenic-spot and tour-line detail screens, all on one layout. A subclass
 * calls requestDetail with a title, a key, an id, a path and a bean class. The injected success
 * handler passes the parsed object to the subclass's showDetail. showDetail can then call showHead
 * once for the name and lowest price, and addProduct once per ticket row.
 */
package com.wellebex.ticket.sichuan.activity.tour;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.utils.ColorPhrase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 景点详情与旅游专线详情的共同部分：请求详情，显示名称、最低价与各种票
 */
@InjectLayer(R.layout.activity_tour_detail)
public abstract class TourDetailBaseActivity extends TicketBaseActivity {

	/**
	 * Protected so that subclasses can load the picture; the other views are package-private.
	 */
	@InjectView
	protected ImageView tour_detail_image_iv;
	@InjectView
	TextView tour_detail_name_tv;
	@InjectView
	TextView tour_detail_price_tv;
	@InjectView
	LinearLayout tour_detail_product_ll;

	/**
	 * 显示请求到的详情
	 */
	protected abstract void showDetail(Object detail);

	/**
	 * 以 title 为标题，请求 path 的详情（beanClass），内容为 key: id
	 */
	protected void requestDetail(String title, String key, String id, String path, Class<?> beanClass) {
		// The navigation is set before the request so the title shows while loading. For example,
		// key "id" and id "42" give content {"id":"42"} inside {"content": ..., "common": ...}.
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, title);

		JSONObject json = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			content.put(key, id);
			json.put("content", content);
			json.put("common", new HttpRequestData().toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(mThis, 5, path, json);
		// No HttpConstant is set because each screen sends only this one request, so success does
		// not need to tell responses apart.
		config.setBeanClass(beanClass);
		RequestEntity.sendRequest(config);
	}

	@InjectHttpOk
	private void success(ResponseEntity entity) {
		// A null entity is reported as a service error rather than ignored.
		if (entity == null) {
			AppMessageUtils.showAlert(mThis, getString(R.string.service_error));
		} else if (entity.isSuccessResult()) {
			showDetail(entity.getObject());
		} else {
			AppMessageUtils.showAlert(mThis, entity.getMessage());
		}
	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
	}

	/**
	 * 名称与“￥最低价起”，清空票的列表
	 */
	protected void showHead(String name, String minPrice) {
		tour_detail_name_tv.setText(name);
		// Braces mark the coloured inner part: minPrice "35" gives "{￥35}起", showing "￥35" in
		// orange and "起" in gray.
		tour_detail_price_tv.setText(ColorPhrase.from("{￥" + minPrice + "}起").withSeparator("{}")
				.innerColor(ContextCompat.getColor(mThis, R.color.orange_text))
				.outerColor(ContextCompat.getColor(mThis, R.color.gray_text)).format());
		// Clearing the rows here stops a repeated showDetail from adding the same ticket rows
		// twice.
		tour_detail_product_ll.removeAllViews();
	}

	/**
	 * 票的一行：名称与价格
	 */
	protected View addProduct(String name, String price) {
		// Each row is inflated without a parent and appended; it is returned so the caller can add
		// click handling or more fields.
		View row = View.inflate(mThis, R.layout.item_tour_product, null);
		((TextView) row.findViewById(R.id.item_tour_product_name_tv)).setText(name);
		((TextView) row.findViewById(R.id.item_tour_product_price_tv)).setText("￥" + price);
		tour_detail_product_ll.addView(row);
		return row;
	}
}
