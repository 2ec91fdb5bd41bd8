/*
 * Holds the layout for one custom-line search result row, inflated through the annotation. All
 * three callbacks do no work beyond returning false or null, so each row shows the inflated layout
 * as it is, with no item data bound to it.
 */
package com.wellebex.ticket.sichuan.view.holder;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.InternetSaleTicket.sichuan.R;

/**
 * 定制线路搜素列表
 */
@InjectLayer(R.layout.listview_search_custom_line_item)
public class CustomLineListViewHolder implements
        OnAdapterListener{



    /**
     *
     * @param adapter
     *            MultipleLazyAdapter
     * @param position
     *            item的位置
     */
    @Override
    public boolean willDealItemView(final MultipleLazyAdapter adapter,
                                    int position) {
        return false;
    }

    @Override
    public Object valueOfItemView(MultipleLazyAdapter adapter, int position, String key) {
        return null;
    }

    /**
     *
     * @param adapter
     *            MultipleLazyAdapter
     * @param position
     *            item的位置
     */
    @Override
    public void didDealedItemView(MultipleLazyAdapter adapter, int position) {

    }
}
