package com.wellebex.ticket.sichuan.adapter;

import android.widget.AbsListView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;

import java.util.List;

public class OrderCreateTicketerAddAdapter extends MultipleLazyAdapter{

    /**
     * Create a new instance with the provided values.
     * 
     * @param listView
     *            AbsListView.
     * @param adapterData
     *            AdapterData.
     * @param layoutClasses
     *            Layout classes.
     */
    public OrderCreateTicketerAddAdapter(AbsListView listView, List<?> adapterData,
            Class<?>... layoutClasses) {
        super(listView, adapterData, layoutClasses);
    }


	public OrderCreateTicketerAddAdapter setAdapterTag(Object tag) {
		setTag(tag);
        return this;
    }
	

	@Override
	public int indexOfLayoutsAtPosition(int position) {
		if (position == 0){
			return 0;
		}else 
			return 1;
	}
	
}
