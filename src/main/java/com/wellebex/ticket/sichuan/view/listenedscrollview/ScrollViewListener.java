/*
 * Callback for a ListenedScrollView's new and previous scroll offsets.
 */
package com.wellebex.ticket.sichuan.view.listenedscrollview;

public interface ScrollViewListener {

    void onScrollChanged(ListenedScrollView scrollView, int x, int y, int oldx, int oldy);
}
