/*
 * Shows a hot city's name in a list row: didDealedItemView casts the adapter's data at the
 * position to HotCityData and displays its city name, and valueOfItemView returns the adapter's
 * item for that position.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.HotCityData;

/**
 * 热门城市
 *
 */
@InjectLayer(R.layout.item_search_hot)
public class SearchHotViewHolder implements OnAdapterListener {

    @InjectView
    TextView item_search_hot_tv;

    @Override
    public boolean willDealItemView(MultipleLazyAdapter adapter, int position) {
        return false;
    }

    @Override
    public Object valueOfItemView(MultipleLazyAdapter adapter, int position, String name) {
        return adapter.getItem(position);
    }

    @Override
    public void didDealedItemView(MultipleLazyAdapter adapter, int position) {
        // Every data entry must be a HotCityData; any other type throws ClassCastException, and a
        // null entry fails on getCityName.
        HotCityData hotCityData =  (HotCityData) adapter.getData(position);
        item_search_hot_tv.setText(hotCityData.getCityName());
    }
}
