/*
 * Fills one rental car-series row and starts ordering from its subscribe button. The adapter tag
 * holds a RentCarWriteOrderInfoData shared by all rows, and its price type picks the daily, weekly
 * or monthly price. The position gives the RentCarTypeData: its first file supplies the picture,
 * and its seats, type message, carriages and fuel data build the description. Subscribe sends a
 * signed-out user to UserSignActivity; otherwise it stores this series in the shared order data
 * and opens RentCarOrderCreateActivity with it.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.rentcar.RentCarOrderCreateActivity;
import com.wellebex.ticket.sichuan.activity.sign.UserSignActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.constant.DictionaryConstant;
import com.wellebex.ticket.sichuan.object.RentCarTypeData;
import com.wellebex.ticket.sichuan.object.RentCarTypeFileData;
import com.wellebex.ticket.sichuan.object.RentCarWriteOrderInfoData;
import com.wellebex.ticket.sichuan.utils.ImagesUtils;

@InjectLayer(R.layout.listitem_rent_car_type)
public class RentCarTypeListViewHolder implements OnAdapterListener {
	@InjectView
	TextView listitem_rent_car_type_name_tv, listitem_rent_car_type_style_tv, listitem_rent_car_type_oil_tv,
			listitem_rent_car_type_description_tv, listitem_rent_car_type_price_tv;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	TextView listitem_rent_car_type_subscribe_tv;
	@InjectView
	ImageView listitem_rent_car_type_iv;

	/**
	 * Overwritten on each bind from adapter.context and read by the subscribe listener when
	 * tapped.
	 */
	Context mContext;

	@Override
	public boolean willDealItemView(final MultipleLazyAdapter adapter, final int position) {
		return false;
	}

	@Override
	public void didDealedItemView(final MultipleLazyAdapter adapter, final int position) {
		final RentCarWriteOrderInfoData mWriteOrderData = (RentCarWriteOrderInfoData) adapter.getTag();
		final RentCarTypeData mData = (RentCarTypeData) adapter.getData(position);
		mContext = adapter.context;
		// Only the first file's small URL is used; with no files, the default station icon is
		// loaded instead.
		if (mData.getFiles() != null && !mData.getFiles().isEmpty()) {
			ImagesUtils.loadImageNotFit(mContext, ((RentCarTypeFileData) mData.getFiles().get(0)).getResSmallUrl(),
					R.drawable.icon_newui_station_default, R.drawable.icon_newui_station_default, 0,
					listitem_rent_car_type_iv);
		} else {
			ImagesUtils.loadImageNotFit(mContext, R.drawable.icon_newui_station_default, 0, listitem_rent_car_type_iv);
		}
		listitem_rent_car_type_name_tv.setText(mData.getSeriesName());
		listitem_rent_car_type_style_tv.setText(mData.getVehiclemodelName());
		// For 5 seats, type message M, 3 carriages and a petrol engine of 1.6, the description
		// ends as "5座 | M | 3厢|1.6L | ", while an electric car stops after "3厢|".
		String des = mData.getSeatingQty() + "座 | ";
		des += mData.getAmtTypeMsg() + " | ";
		des += mData.getCarriageQty() + "厢|";
		// Electric cars get no displacement; petrol and hybrid cars add it and show the fuel label
		// as a petrol grade. A fuel type matching none of the three constants leaves the fuel text
		// untouched.
		if (mData.getFuleType() == DictionaryConstant.DICTIONARY_RENT_CAR_VEHICLE_FULE_ELECTRIC) {
			listitem_rent_car_type_oil_tv.setText("新能源电动车");
		} else if (mData.getFuleType() == DictionaryConstant.DICTIONARY_RENT_CAR_VEHICLE_FULE_PETROL) {
			des += mData.getSweptVolume() + "L | ";
			listitem_rent_car_type_oil_tv.setText("纯燃油    " + mData.getFuelLabel() + "号汽油");
		} else if (mData.getFuleType() == DictionaryConstant.DICTIONARY_RENT_CAR_VEHICLE_FULE_MIX) {
			des += mData.getSweptVolume() + "L | ";
			listitem_rent_car_type_oil_tv.setText("油电混动     " + mData.getFuelLabel() + "号汽油");
		}
		listitem_rent_car_type_description_tv.setText(des);
		// Price type 0 shows the daily price, 1 the weekly and 2 the monthly; any other value sets
		// no price text.
		switch (mWriteOrderData.getPriceType()) {
		case 0:
			listitem_rent_car_type_price_tv.setText("￥" + mData.getSeriesCostVo().getPriceDay());
			break;
		case 1:
			listitem_rent_car_type_price_tv.setText("￥" + mData.getSeriesCostVo().getPriceWeek());

			break;
		case 2:
			listitem_rent_car_type_price_tv.setText("￥" + mData.getSeriesCostVo().getPriceMonth());
			break;
		}
		listitem_rent_car_type_subscribe_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// A null user from MainApplication means nobody is signed in, so the sign-in
				// screen opens and the order data is left unchanged.
				if (MainApplication.getInstance().getUserData() == null) {
					mContext.startActivity(new Intent(mContext, UserSignActivity.class));
				} else {
					Intent intent = new Intent(mContext, RentCarOrderCreateActivity.class);
					// The tag object is shared by every row, so this call changes what all rows
					// hold. It happens only on a tap, just before the object goes into the intent
					// under "data".
					mWriteOrderData.setRentCarType(mData);
					intent.putExtra("data", mWriteOrderData);
					mContext.startActivity(intent);
				}
			}
		});
	}

	@Override
	public Object valueOfItemView(final MultipleLazyAdapter adapter, final int position, final String imageUrl) {
		return null;
	}

}
