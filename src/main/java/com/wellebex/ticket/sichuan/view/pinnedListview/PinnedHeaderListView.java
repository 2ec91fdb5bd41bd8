/*
 * The header view is not a child of the list: the list measures it in onMeasure, places it in
 * onLayout and configureHeaderView, and draws it over the rows in dispatchDraw only while
 * mHeaderViewVisible is set. The position comes from the adapter's state for a list position. Only
 * an adapter implementing PinnedHeaderAdapter enables this; with any other adapter the header is
 * never shown. configureHeaderView runs on each layout, and callers can also run it as the list
 * scrolls.
 */
package com.wellebex.ticket.sichuan.view.pinnedListview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the section header of its first visible row drawn at the top; the next
 * section's first row pushes it up. The adapter says how the header stands for a row.
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        /** 0: header hidden, 1: header shown, 2: header pushed up by the next section. */
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            // Turns off the fading edge so the top fade is not drawn over the pinned header.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // With an adapter of another type mAdapter becomes null, and configureHeaderView then
        // returns at once.
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // Measured with the list's own specs. The sizes are kept for the later layout calls.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // Puts the header back at the top at its measured size, then lets the adapter's state
            // move or hide it.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    public void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        switch (mAdapter.getPinnedHeaderState(position)) {
            case 0:
                // Only the flag changes, so dispatchDraw stops drawing the header; its layout is
                // left as it was.
                mHeaderViewVisible = false;
                break;
            case 1:
                mAdapter.configurePinnedHeader(mHeaderView, position, 255);
                // Lays the header out again only if it was moved, for example after being pushed
                // up.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case 2:
                View firstView = getChildAt(0);
                int y = 0;
                int alpha = 255;
                // With a header height of 40 and a first-row bottom of 30, y = -10 and alpha = 255
                // * 30 / 40 = 191 in integer arithmetic. A bottom of 0 gives y -40 and alpha 0. A
                // bottom of 40 or more keeps y 0 and full opacity.
                if (firstView != null && firstView.getBottom() < mHeaderView.getHeight()) {
                    y = firstView.getBottom() - mHeaderView.getHeight();
                    alpha = 255 * (mHeaderView.getHeight() + y) / mHeaderView.getHeight();
                }
                mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // Drawn after the children so that it covers the top rows.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
