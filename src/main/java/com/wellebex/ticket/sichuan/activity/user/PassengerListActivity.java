/*
 * Manages the user's saved passengers. init stores whether rows are selectable, installs the
 * title-bar edit toggle, and binds the list to passengers through a LazyAdapter tagged with this
 * activity. isSelectable and isEditMode are public so that code holding that tag can read them.
 * onResume reloads the list each time the screen comes to the front. success tells a list response
 * from a delete response by request key, and reloads after a delete. The add button opens
 * PassengerAddActivity.
 */
package com.wellebex.ticket.sichuan.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.Passenger;
import com.wellebex.ticket.sichuan.view.holder.PassengerListViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用乘车人：列表（PassengerListViewHolder，编辑模式下可删除）、添加、编辑；
 * 每次回到本界面都重新加载
 */
@InjectLayer(R.layout.activity_passenger_list)
public class PassengerListActivity extends TicketBaseActivity {

	/** PassengerListViewHolder 发删除请求时用的 key */
	public static final int REQUEST_PASSENGER_DELETE = 2;
	/**
	 * List requests use key 1 and deletes use key 2. success branches on these values, so the two
	 * must stay different.
	 */
	private static final int REQUEST_PASSENGER_LIST = 1;

	@InjectView
	ListView passenger_list_lv;
	@InjectView
	TextView passenger_list_empty_tv;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button passenger_list_add_bt;

	/**
	 * Passed in by the screen that opens this one, and only stored and exposed here.
	 */
	private boolean isSelectable;
	/**
	 * Starts false, so the title-bar button first reads 删除.
	 */
	private boolean isEditMode;
	private List<Passenger> passengers = new ArrayList<Passenger>();
	private LazyAdapter<?, ?> adapter;

	@InjectInit
	private void init(@InjectParam("isSelectable") boolean isSelectable) {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_passenger_list));
		this.isSelectable = isSelectable;
		setEditButton();
		adapter = LazyAdapter.createAdapter(passenger_list_lv, passengers, PassengerListViewHolder.class);
		adapter.setTag(mThis);
		passenger_list_lv.setAdapter(adapter);
		// The empty text shows whenever the adapter has no rows.
		passenger_list_lv.setEmptyView(passenger_list_empty_tv);
	}

	public boolean isSelectable() {
		return isSelectable;
	}

	public boolean isEditMode() {
		return isEditMode;
	}

	/**
	 * 标题栏右边的“删除/完成”，切换行上的删除按钮
	 */
	private void setEditButton() {
		// Clears title-bar actions before registering the relabelled button; the listener calls
		// this method again after flipping isEditMode.
		Navigation.unRegisterAll(mThis);
		Navigation.registerOther(mThis, isEditMode ? "完成" : "删除", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isEditMode = !isEditMode;
				setEditButton();
				// Redraws the rows so they pick up the new edit mode.
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void click(View v) {
		// The add button is the only view bound to click, so no view check is needed.
		openActivity(PassengerAddActivity.class, null);
	}

	/**
	 * 打开时以及从添加、编辑界面回来时重新加载
	 */
	@Override
	protected void onResume() {
		super.onResume();
		requestPassengers();
	}

	private void requestPassengers() {
		JSONObject json = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			content.put("userId", MainApplication.getInstance().getUserData().getUserId());
			// friendType is sent as an empty string.
			content.put("friendType", "");
			json.put("content", content);
			json.put("common", new HttpRequestData().toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(mThis, 5, "/user/friendlist.htm", json);
		config.setBeanClass(Passenger.class);
		// Tags the response with REQUEST_PASSENGER_LIST so that success can tell it from delete
		// responses.
		config.setHttpConstant(REQUEST_PASSENGER_LIST);
		RequestEntity.sendRequest(config);
	}

	@SuppressWarnings("unchecked")
	@InjectHttpOk
	private void success(ResponseEntity entity) {
		// A failed result shows the server message and leaves the list as it was.
		if (!entity.isSuccessResult()) {
			AppMessageUtils.showAlert(mThis, entity.getMessage());
			return;
		}
		// After a delete succeeds, the list is fetched again instead of the row being removed
		// locally.
		if (entity.getConfig().getKey() == REQUEST_PASSENGER_DELETE) {
			MessageUtils.showMessage(mThis, "删除成功");
			requestPassengers();
		} else {
			passengers.clear();
			// The cast relies on the Passenger bean class; the list is replaced in place.
			passengers.addAll((List<Passenger>) entity.getObject());
			adapter.notifyDataSetChanged();
		}
	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		// List and delete network errors both show this same alert.
		AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
	}
}
