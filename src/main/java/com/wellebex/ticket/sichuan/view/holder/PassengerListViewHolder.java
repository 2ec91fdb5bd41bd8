/*
 * Binds one passenger row of the passenger list screen and handles its delete and edit actions. On
 * each bind, didDealedItemView takes the PassengerListActivity from the adapter tag and the
 * Passenger at the position. setData then fills the texts and sets the delete icon and checkbox
 * from the activity's selectable and edit-mode flags. Tapping the delete icon runs click, which
 * asks for confirmation and then sends a delete request tagged with the activity's
 * REQUEST_PASSENGER_DELETE value. The edit button opens PassengerEditActivity with the passenger.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.user.PassengerEditActivity;
import com.wellebex.ticket.sichuan.activity.user.PassengerListActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.Passenger;
import com.wellebex.ticket.sichuan.utils.CommonUtils;
import com.wellebex.ticket.sichuan.utils.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.listview_passenger_list_item)
public class PassengerListViewHolder implements OnAdapterListener {
	@InjectView
	TextView listitem_passenger_list_name_tv, listitem_passenger_list_idtype_tv, listitem_passenger_list_idcard_tv,
			listitem_passenger_list_mobile_tv,
			listitem_passenger_list_type_tv;
	@InjectView
	CheckBox listitem_passenger_list_selected_cb;
	@InjectView
	Button listitem_passenger_list_edit_bt;
	@InjectView
	LinearLayout listitem_passenger_list_height_ll;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageView listitem_passenger_list_delete_iv;

	/**
	 * Set on every bind and read later by click and requestDeletePassenger, so they refer to the
	 * row most recently bound into this holder.
	 */
	PassengerListActivity activity;
	Passenger p;

	@Override
	public boolean willDealItemView(final MultipleLazyAdapter adapter, final int position) {
		return false;
	}

	@Override
	public void didDealedItemView(final MultipleLazyAdapter adapter, final int position) {
		// The adapter tag must be a PassengerListActivity, or this cast throws ClassCastException.
		activity = (PassengerListActivity) adapter.getTag();
		p = (Passenger) adapter.getData(position);
		setData(p, activity.isSelectable(), activity.isEditMode());
	}

	@Override
	public Object valueOfItemView(final MultipleLazyAdapter adapter, final int position, final String imageUrl) {


		return null;
	}

	/**
	 * Each branch sets visibility and checked state explicitly, so a reused row view keeps nothing
	 * from the passenger it showed before.
	 */
	private void setData(final Passenger p, final boolean isSelectable, final boolean isEditMode) {
		if (isEditMode) {
			listitem_passenger_list_delete_iv.setVisibility(View.VISIBLE);
		} else {
			listitem_passenger_list_delete_iv.setVisibility(View.GONE);
		}

		listitem_passenger_list_name_tv.setText(p.getName());
		// A full-width colon is appended so the ID type reads as a label in front of the ID
		// number.
		listitem_passenger_list_idtype_tv.setText(p.getIdTypeValue() + "：");
		// The ID number and phone are masked by CommonUtils first; if that yields null or an empty
		// string, getTextWithTag shows its fixed prompt instead.
		listitem_passenger_list_idcard_tv.setText(getTextWithTag(CommonUtils.setSecureIDNumber(p.getIdCode())));
		listitem_passenger_list_mobile_tv.setText(getTextWithTag(CommonUtils.setSecurePhoneNumber(p.getMobilePhone())));
		listitem_passenger_list_edit_bt.setVisibility(View.VISIBLE);
		listitem_passenger_list_type_tv.setText(p.getAgeRangeValue());
		if (!isSelectable) {
			listitem_passenger_list_selected_cb.setVisibility(View.GONE);
		} else if (p.isSelected()) {
			listitem_passenger_list_selected_cb.setVisibility(View.VISIBLE);
			listitem_passenger_list_selected_cb.setChecked(true);
		} else {
			listitem_passenger_list_selected_cb.setVisibility(View.VISIBLE);
			listitem_passenger_list_selected_cb.setChecked(false);
		}

		// The listener captures this bind's p, so a tap edits the passenger shown when the
		// listener was set.
		listitem_passenger_list_edit_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), PassengerEditActivity.class);
				intent.putExtra("passenger", p);
				v.getContext().startActivity(intent);
			}
		});
	}

	/**
	 * Returns str unchanged when it has at least one character; null and empty both fall back to
	 * the fixed prompt text.
	 */
	private String getTextWithTag(final String str) {
		if (str != null && !str.isEmpty()) {
			return str;
		} else {
			return "完善个人信息";
		}
	}

    /**
     * Called through the OnClick binder on the delete icon. Nothing is sent until the dialog's
     * positive button is pressed, and the dialog names the passenger from p.
     */
    public void click(View view) {
        DialogUtil.simpleTwoButtonDialog(activity, "提示", "确认删除“" + p.getName() + "”旅客？", "删除", new DialogUtil.onPositiveClickListener() {
            @Override
            public void click(DialogInterface dialog, int which) {
                requestDeletePassenger();
            }
        });
    }

    /**
     * Builds the body as content {userId, friendId} plus common; userId comes from the signed-in
     * user held by MainApplication and friendId from the row's passenger.
     */
    private void requestDeletePassenger(){
        HttpRequestData data = new HttpRequestData();
        JSONObject jsonObject = new JSONObject();
        JSONObject content = new JSONObject();

        try {
            content.put("userId", MainApplication.getInstance().getUserData().getUserId());
            content.put("friendId", p.getFriendId());
            jsonObject.put("content", content);
            jsonObject.put("common", data.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestConfig config = new RequestConfig(activity, 5, "/user/delFriendById.htm", jsonObject);
        // Tags the request with the activity's REQUEST_PASSENGER_DELETE value; the activity is
        // also the config's first argument.
        config.setHttpConstant(activity.REQUEST_PASSENGER_DELETE);
        RequestEntity.sendRequest(config);
    }
}
