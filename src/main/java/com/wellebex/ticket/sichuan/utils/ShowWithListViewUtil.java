/*
 * Binds a bottom bar to a list's scroll state: init stores the pair, and build installs the scroll
 * listener.
 */
package com.wellebex.ticket.sichuan.utils;

import android.view.View;
import android.widget.AbsListView;

/**
 * 功能：列表滚动时把底部栏滑出屏幕，停下后滑回来
 */
public class ShowWithListViewUtil {

	private AbsListView listView;
	private View bottomBar;

	private ShowWithListViewUtil(AbsListView listView, View bottomBar) {
		this.listView = listView;
		this.bottomBar = bottomBar;
	}

	public static ShowWithListViewUtil init(AbsListView listView, View bottomBar) {
		return new ShowWithListViewUtil(listView, bottomBar);
	}

	public void build() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any non-idle state, touch scrolling or fling, moves the bar down by its own
				// height, off the bottom edge; idle moves it back to 0. Before layout getHeight()
				// is 0, so the bar does not move.
				float translation = scrollState == SCROLL_STATE_IDLE ? 0 : bottomBar.getHeight();
				bottomBar.animate().translationY(translation).setDuration(200).start();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}
}
