package com.wellebex.ticket.sichuan.adapter;

import android.widget.AbsListView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;

import java.util.List;

public class HireBusOrderCreateUserAddAdapter extends MultipleLazyAdapter{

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
    public HireBusOrderCreateUserAddAdapter(AbsListView listView, List<?> adapterData,
            Class<?>... layoutClasses) {
        super(listView, adapterData, layoutClasses);
    }


	public HireBusOrderCreateUserAddAdapter setAdapterTag(Object tag) {
		setTag(tag);
        return this;
    }
	

	@Override
	public int indexOfLayoutsAtPosition(int position) {
		if (position == 1){
			return 0;
		}else 
			return 1;
	}
}
