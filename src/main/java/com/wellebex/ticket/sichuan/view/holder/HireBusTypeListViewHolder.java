/*
 * Binds one vehicle-type row of a charter booking list: picture, type label with seat value,
 * description, and a number setter for how many vehicles of this type are chosen. The count lives
 * on the HireBusTypeData item, and each bind copies it into the holder. Each plus or minus tap
 * writes the changed count back to the item and posts a refresh event on the EventBus.
 * willDealItemView only stores the adapter's context, which the image load in the bind step uses.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.constant.EventConstant;
import com.wellebex.ticket.sichuan.event.MsgEvent;
import com.wellebex.ticket.sichuan.object.HireBusTypeData;
import com.wellebex.ticket.sichuan.utils.ImagesUtils;
import com.wellebex.ticket.sichuan.view.numberchooser.NumberSetter;

/**
 * 包车车型选择列表
 */
@InjectLayer(R.layout.listitem_hire_bus_type)
public class HireBusTypeListViewHolder implements
        OnAdapterListener{


    @InjectView
    ImageView listitem_hire_bus_type_img_iv;

    @InjectView
    TextView listitem_hire_bus_type_name_tv;

    @InjectView
    TextView listitem_hire_bus_type_detail_tv;

    @InjectView
    NumberSetter listitem_hire_bus_type_numbersetter;

    private HireBusTypeData data;

    private Context mContext;

    private int choosedNum =0;


    @Override
    public boolean willDealItemView(MultipleLazyAdapter adapter, int position) {
        // didDealedItemView loads the image with this context, so it depends on this call coming
        // first.
        mContext = adapter.context;
        return false;
    }

    @Override
    public Object valueOfItemView(MultipleLazyAdapter adapter, int position, String key) {

        return null;
    }

    @Override
    public void didDealedItemView(MultipleLazyAdapter adapter, int position) {
        // data and choosedNum are holder fields, overwritten on each bind and read by the tap
        // listener below.
        data = (HireBusTypeData)(adapter.getData(position));
        choosedNum = data.getChoosedNum();

        ImagesUtils.loadImage(mContext, data.getPicUrl(), R.drawable.icon_newui_station_default,R.drawable.icon_newui_station_default,0,listitem_hire_bus_type_img_iv);
        // Type code "1" shows 舒适型 and "2" shows 豪华型. Any other value, including an unknown code,
        // falls back to 经济型, each label followed by a space and the seat value.
        if(data.getVehicleType().equals("1")){
            listitem_hire_bus_type_name_tv.setText("舒适型 "+data.getSeatValue());
        }else if(data.getVehicleType().equals("2")){
            listitem_hire_bus_type_name_tv.setText("豪华型 "+data.getSeatValue());
        }else{
            listitem_hire_bus_type_name_tv.setText("经济型 "+data.getSeatValue());
        }


        listitem_hire_bus_type_detail_tv.setText(data.getDescription());
        // Shows the stored count before the listener is attached.
        listitem_hire_bus_type_numbersetter.setCurrentNum(choosedNum);
        listitem_hire_bus_type_numbersetter.setMyOnClickListener(new NumberSetter.MyOnClickListener() {
            @Override
            public void onReduceClick() {
                // Each tap changes the count by one. The new value is saved on the item before the
                // event is posted, so the refresh the event triggers reads it; from 2, a minus tap
                // stores 1.
                choosedNum -- ;
                data.setChoosedNum(choosedNum);
                EventBus.getDefault().post(new MsgEvent("刷新adapter", EventConstant.EVENT_HIRE_BUS_TYPE_REFRESH));
            }

            @Override
            public void onAddClick() {
                choosedNum ++ ;
                data.setChoosedNum(choosedNum);
                EventBus.getDefault().post(new MsgEvent("刷新adapter", EventConstant.EVENT_HIRE_BUS_TYPE_REFRESH));
            }
        });
    }
}
