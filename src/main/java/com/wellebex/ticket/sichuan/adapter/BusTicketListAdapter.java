/*
 * Chooses among three row layouts by position: the first advertiseCount rows use layout 0, the
 * next cusLineCount rows use layout 1 and every later row uses layout 2. Both counts start at zero
 * and are set through chainable setters.
 */
package com.wellebex.ticket.sichuan.adapter;

import android.widget.AbsListView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;

import java.util.List;

public class BusTicketListAdapter extends MultipleLazyAdapter {
    private int advertiseCount = 0;
    private int cusLineCount = 0;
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
    public BusTicketListAdapter(AbsListView listView, List<?> adapterData,
            Class<?>... layoutClasses) {
        super(listView, adapterData, layoutClasses);
    }

    public BusTicketListAdapter setAdvertiseCount(int i) {
        advertiseCount = i;
        return this;
    }

    public BusTicketListAdapter setCusLineCount(int i) {
        cusLineCount = i;
        return this;
    }

    /**
     * Example: with advertiseCount 2 and cusLineCount 3, positions 0–1 give 0, positions 2–4 give
     * 1 and position 5 onward gives 2; with both counts at zero, every row gives 2.
     */
    @Override
    public int indexOfLayoutsAtPosition(int position) {
		if (position < advertiseCount){	
			return 0;
		}else if (position >= advertiseCount
				&& position < (advertiseCount + cusLineCount)) {
			return 1;
		} else {
			return 2;
		}

    }
}
