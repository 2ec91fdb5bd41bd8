/*
 * Binds one row of the rental-car order passenger list from the adapter's data at a position.
 * willDealItemView stores the row's Passenger in a field and switches the row between a notice
 * layout (position 0 only) and a passenger layout. didDealedItemView then reads that field to fill
 * in the name, masked ID and masked phone, marks passengers whose choice flag is false, and wires
 * up the edit button. The second call therefore depends on the first having run for the same
 * position.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.user.PassengerEditActivity;
import com.wellebex.ticket.sichuan.object.Passenger;
import com.wellebex.ticket.sichuan.object.SpannableStringData;
import com.wellebex.ticket.sichuan.utils.CommonUtils;
import com.wellebex.ticket.sichuan.utils.SpannableStringUtils;

@InjectLayer(R.layout.listview_hirebus_order_create_user_list_item)
public class RentCarUserOrderCreateViewHolder implements OnAdapterListener {

    @InjectView
    TextView listitem_order_create_passenger_username_tv, listitem_order_create_passenger_idcard_tv, listitem_order_create_passenger_mobile_tv,
            listitem_order_create_notice_tv;
    @InjectView
    LinearLayout listitem_order_create_notice_ll, listitem_order_create_passenger_ll;
    @InjectView
    CheckBox listitem_order_create_passenger_cb;
    @InjectView
    Button listitem_order_create_passenger_edit_bt;
    private Passenger passenger;

    @Override
    public boolean willDealItemView(MultipleLazyAdapter multipleLazyAdapter, int position) {
        // The cast assumes every position, including 0, holds a Passenger; the field is kept for
        // didDealedItemView and for the click listener.
        passenger = (Passenger) multipleLazyAdapter.getData(position);
        multipleLazyAdapter.getCount();
        // Only the first row shows the notice; every other row hides it, so a recycled row that
        // was once position 0 gets its passenger layout back.
        if (position == 0) {
            listitem_order_create_notice_ll.setVisibility(View.VISIBLE);
            listitem_order_create_passenger_ll.setVisibility(View.GONE);
            String notice = multipleLazyAdapter.context.getResources().getString(R.string.rent_car_order_create_notice);
            // One span begins at character index 3 and covers 26 characters, that is indexes 3 to
            // 28 of the notice text, styled with the red_text and light_pink_bg colors.
            int[] start = {3};
            int[] length = {26};
            SpannableStringData data = new SpannableStringData(1, start, length, null);
            CharSequence sp = SpannableStringUtils.getClickableSpan(
                    ContextCompat.getColor(multipleLazyAdapter.context, R.color.red_text),
                    ContextCompat.getColor(multipleLazyAdapter.context, R.color.light_pink_bg),
                    notice, data);
            listitem_order_create_notice_tv.setText(sp);
        } else {
            listitem_order_create_notice_ll.setVisibility(View.GONE);
            listitem_order_create_passenger_ll.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public Object valueOfItemView(MultipleLazyAdapter multipleLazyAdapter, int position, String key) {
        return null;
    }

    @Override
    public void didDealedItemView(MultipleLazyAdapter multipleLazyAdapter, int position) {
        // The adapter's tag must be an Activity; it is captured for startActivityForResult in the
        // click handler.
        final Activity activity = (Activity) multipleLazyAdapter.getTag();
        listitem_order_create_passenger_username_tv.setText(passenger.getName());
        // ID and phone are shown through CommonUtils masking helpers rather than in full.
        listitem_order_create_passenger_idcard_tv.setText(CommonUtils.setSecureIDNumber(passenger.getIdCode()));
        listitem_order_create_passenger_mobile_tv.setText(CommonUtils.setSecurePhoneNumber(passenger.getMobilePhone()));

        // Rows are recycled, so the strike-through flag is cleared first. Otherwise a strike-through left
        // by an earlier unsupported passenger would carry over.
        listitem_order_create_passenger_username_tv.getPaint().setFlags(
                listitem_order_create_passenger_username_tv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // Passengers whose choice is true get a visible checkbox that reflects isSelected; the
        // others are struck through, have their phone text replaced by a fixed notice, and lose
        // the checkbox.
        if (passenger.getChoice()) {
            listitem_order_create_passenger_cb.setChecked(passenger.isSelected());
            listitem_order_create_passenger_cb.setVisibility(View.VISIBLE);
        } else {
            listitem_order_create_passenger_username_tv.getPaint().setFlags(
                    listitem_order_create_passenger_username_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            listitem_order_create_passenger_mobile_tv.setText("暂不支持非身份证类型");
            listitem_order_create_passenger_username_tv.setTextColor(Color.BLACK);
            listitem_order_create_passenger_cb.setVisibility(View.GONE);
        }
        // A new listener is set on each bind and replaces the one from the row's previous item, so
        // a click edits the passenger currently held in the field. The result returns to the
        // tagged activity's onActivityResult with request code 13.
        listitem_order_create_passenger_edit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到乘车人编辑页面
                Intent intent = new Intent(view.getContext(), PassengerEditActivity.class);
                intent.putExtra("passenger", passenger);
                activity.startActivityForResult(intent, 13);
            }
        });
    }
}
