package com.wellebex.ticket.sichuan.fragment.tour;

import com.android.ui.widget.view.scrollable.CanScrollVerticallyDelegate;
import com.android.ui.widget.view.scrollable.OnFlingOverListener;
import com.wellebex.ticket.sichuan.base.TicketBaseSupportFragment;

/**
 * 旅游景区基础Fragment
 */
public abstract class TourBaseFragment extends TicketBaseSupportFragment implements CanScrollVerticallyDelegate,
        OnFlingOverListener {
}
