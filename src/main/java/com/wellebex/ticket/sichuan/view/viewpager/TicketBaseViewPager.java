/*
 * When scrollable is false, both touch entry points return false, so the pager neither takes
 * gestures from its children nor handles any itself. The flag starts true and is read on every
 * event, so a change applies from the next event.
 */
package com.wellebex.ticket.sichuan.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class TicketBaseViewPager extends ViewPager {

    private boolean scrollable = true;

    public TicketBaseViewPager(Context context) {
        super(context);
    }

    public TicketBaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void isScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the superclass sees no events while swiping is off.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
