/*
 * Fills one station row: didDealedItemView takes the adapter's item at the position as StationData
 * and passes it, with the adapter's context, to setData. setData writes the name, address and
 * phone, a shortened bus summary, and loads the station picture. willDealItemView returns false
 * and valueOfItemView returns null without touching the row.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.StationData;
import com.wellebex.ticket.sichuan.utils.ImagesUtils;

@InjectLayer(R.layout.listview_station_list_item)
public class StationListViewHolder implements OnAdapterListener {

    @InjectView
    TextView listitem_station_list_name_tv, listitem_station_list_address_tv, listitem_station_list_phone_tv, listitem_station_list_bus_tv;
    @InjectView
    ImageView listitem_station_list_iv;

    @Override
    public boolean willDealItemView(MultipleLazyAdapter multipleLazyAdapter, int position) {
        return false;
    }

    @Override
    public Object valueOfItemView(MultipleLazyAdapter multipleLazyAdapter, int position, String key) {
        return null;
    }

    @Override
    public void didDealedItemView(MultipleLazyAdapter adapter, int position) {
        StationData stationData = (StationData) adapter.getItem(position);
        setData(adapter.context, stationData);
    }

    private void setData(Context context, StationData data) {
        listitem_station_list_name_tv.setText(data.getDepotName());
        listitem_station_list_address_tv.setText(data.getAddress());
        listitem_station_list_phone_tv.setText(data.getPhone());
        // Empty or missing bus info shows a fixed placeholder text. Otherwise text longer than 20
        // characters is cut to its first 20 and an ellipsis is added, so a 25-character string
        // becomes 21 characters, while a string of exactly 20 is left whole.
        String busInfo = "暂无数据";
        if (StringUtils.isStrNotEmpty(data.getBusInfo())) {
            busInfo = data.getBusInfo();
            if (busInfo.length() > 20) {
                busInfo = busInfo.substring(0, 20) + "…";
            }
        }
        listitem_station_list_bus_tv.setText(busInfo);

        // The default station icon is passed in both drawable slots of ImagesUtils.loadImage.
        ImagesUtils.loadImage(context, data.getPicUrl(), R.drawable.icon_newui_station_default, R.drawable.icon_newui_station_default, 0, listitem_station_list_iv);
    }
}
