/*
 * Binds one option row of a dictionary choice list. The entry name is shown in a checkable text
 * view whose check mark follows the entry's selected flag.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.widget.CheckedTextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.DictionaryData;

@InjectLayer(R.layout.listview_dictionary_item)
public class DictionaryViewHolder implements OnAdapterListener {
    @InjectView
    CheckedTextView user_detail_edit_item;

    @Override
    public boolean willDealItemView(MultipleLazyAdapter adapter, int position) {
        return false;
    }

    @Override
    public Object valueOfItemView(MultipleLazyAdapter adapter, int position, String key) {
        // Returns the raw item at this position for every key.
        return adapter.getItem(position);
    }

    @Override
    public void didDealedItemView(MultipleLazyAdapter adapter, int position) {
        Object itemObject = adapter.getItem(position);
        // Items that are not DictionaryData are skipped, leaving the view with whatever text and
        // check state it already had.
        if (itemObject instanceof DictionaryData) {
            DictionaryData dictData = (DictionaryData) itemObject;
            user_detail_edit_item.setText(dictData.getDictName());
            // Both states are set explicitly, so a reused row never keeps a stale check mark.
            if(dictData.isSelected()){
                user_detail_edit_item.setChecked(true);
            }else{
                user_detail_edit_item.setChecked(false);
            }
        }
    }
}
