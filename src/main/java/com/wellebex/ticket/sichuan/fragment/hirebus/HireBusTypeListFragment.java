/*
 * Lists hire-bus vehicle types in a ListView, filtered by a style number given to the constructor.
 * Once the views are injected, init builds the adapter over the chosen list and registers the
 * fragment on the default EventBus, and onDestroy unregisters it. A refresh event only tells the
 * adapter its list changed, so the list redraws whatever that list holds at that moment.
 */
package com.wellebex.ticket.sichuan.fragment.hirebus;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.TicketBaseSupportFragment;
import com.wellebex.ticket.sichuan.constant.EventConstant;
import com.wellebex.ticket.sichuan.event.MsgEvent;
import com.wellebex.ticket.sichuan.object.HireBusTypeData;
import com.wellebex.ticket.sichuan.view.holder.HireBusTypeListViewHolder;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.fragment_hire_bus_type_list)
public class HireBusTypeListFragment extends TicketBaseSupportFragment {

    @InjectView
    RelativeLayout hirebus_type_list_content_rl;

    @InjectView(down = false, pull = false)
    ListView hirebus_type_list_lv;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    LinearLayout hirebus_type_list_empty_layout;

    /**
     * Stays -1 with the no-argument constructor, which makes initData show the full list
     * unfiltered; 1 and 2 each pick one vehicle type.
     */
    private int currentTypeStyle = -1;
    private List<HireBusTypeData> typeListDatas = new ArrayList<HireBusTypeData>();
    /**
     * Filled by initData from typeListDatas; for styles 1 and 2 the adapter holds one of these two
     * lists, not typeListDatas itself.
     */
    private List<HireBusTypeData> typeListNormalDatas = new ArrayList<HireBusTypeData>();
    private List<HireBusTypeData> typeListLuxuryDatas = new ArrayList<HireBusTypeData>();
    private LazyAdapter<?, ?> adapter;

    /**
     * initData runs here, after injection, because it sets the adapter on hirebus_type_list_lv.
     */
    @InjectInit
    private void init(List<HireBusTypeData> datas) {
        initData();
        EventBus.getDefault().register(this);
    }

    public HireBusTypeListFragment() {
    }

    public HireBusTypeListFragment(int style, List<HireBusTypeData> typeListDatas) {
        this.currentTypeStyle = style;
        this.typeListDatas = typeListDatas;
    }

    private void initData() {
        // For style 1, each item whose vehicle type equals "1" is copied in order, so with types
        // "1", "2", "1" the list shows the first and third items. An item with a null vehicle type
        // would throw here.
        if (currentTypeStyle == 1) {
            for (int i = 0; i < typeListDatas.size(); i++) {
                if (typeListDatas.get(i).getVehicleType().equals("1")) {
                    typeListNormalDatas.add(typeListDatas.get(i));
                }
            }

            adapter = LazyAdapter.createAdapter(hirebus_type_list_lv, typeListNormalDatas, HireBusTypeListViewHolder.class);
        } else if (currentTypeStyle == 2) {

            for (int i = 0; i < typeListDatas.size(); i++) {
                if (typeListDatas.get(i).getVehicleType().equals("2")) {
                    typeListLuxuryDatas.add(typeListDatas.get(i));
                }
            }

            adapter = LazyAdapter.createAdapter(hirebus_type_list_lv, typeListLuxuryDatas, HireBusTypeListViewHolder.class);
        } else {
            adapter = LazyAdapter.createAdapter(hirebus_type_list_lv, typeListDatas, HireBusTypeListViewHolder.class);
        }
        hirebus_type_list_lv.setAdapter(adapter);
    }

    public List<HireBusTypeData> getTypeListDatas() {
        return typeListDatas;
    }

    /**
     * Only swaps the field; an adapter built earlier keeps its old list, so this changes what is
     * shown only if called before init runs.
     */
    public void setTypeListDatas(List<HireBusTypeData> typeListDatas) {
        this.typeListDatas = typeListDatas;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called on the main thread for each MsgEvent while registered; event types other than
     * EVENT_HIRE_BUS_TYPE_REFRESH are ignored.
     */
    public void onEventMainThread(MsgEvent msg) {
        if (msg.getEventType() == EventConstant.EVENT_HIRE_BUS_TYPE_REFRESH) {
            adapter.notifyDataSetChanged();
        }
    }
}
