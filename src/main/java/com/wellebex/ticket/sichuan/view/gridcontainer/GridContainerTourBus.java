package com.wellebex.ticket.sichuan.view.gridcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Tour bus grid of the ticket page. It sits in a ScrollView, so it takes the height of all its
 * rows instead of scrolling by itself.
 */
public class GridContainerTourBus extends GridView {

    public GridContainerTourBus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
