// Stand-in for the annotation IOC framework com.android.pc (PullToRefreshManager), written from its callers.
package com.android.pc.ioc.view;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.util.ContextUtils;

/**
 * Pull-to-refresh of the lists injected with @InjectView(down / pull): dragging a list down from
 * its top (header) or up from its end (footer) calls the @InjectPullRefresh method of the injected
 * object with {@link InjectView#DOWN} or {@link InjectView#PULL}, and shows the pull resource over
 * the list until the matching ...RefreshComplete().
 */
public class PullToRefreshManager {

	private static final PullToRefreshManager instance = new PullToRefreshManager();

	// the lists hold their Pull (as touch listener); these references do not keep them alive
	private final List<WeakReference<Pull>> pulls = new ArrayList<WeakReference<Pull>>();
	private WeakReference<Pull> last = new WeakReference<Pull>(null);
	private int pullResource;

	public static PullToRefreshManager getInstance() {
		return instance;
	}

	/** the drawable (e.g. an animation) shown while a list refreshes */
	public void setPullResource(int drawableRes) {
		pullResource = drawableRes;
	}

	/** starts a header refresh of the list registered last, as if it had been pulled down */
	public void onHeaderRefresh() {
		Pull pull = last.get();
		if (pull != null && pull.down) {
			pull.start(InjectView.DOWN);
		}
	}

	public void onHeaderRefreshComplete() {
		complete(InjectView.DOWN);
	}

	public void onFooterRefreshComplete() {
		complete(InjectView.PULL);
	}

	private void complete(int type) {
		for (Iterator<WeakReference<Pull>> i = pulls.iterator(); i.hasNext();) {
			Pull pull = i.next().get();
			if (pull == null) {
				i.remove();
			} else if (pull.refreshing == type) {
				pull.stop();
			}
		}
	}

	/** makes the list pullable for target (header when down, footer when pull) */
	public void register(AbsListView list, Object target, boolean down, boolean pull) {
		Pull p = new Pull(list, target, down, pull);
		pulls.add(new WeakReference<Pull>(p));
		last = new WeakReference<Pull>(p);
		list.setOnTouchListener(p);
	}

	private class Pull implements View.OnTouchListener {
		final AbsListView list;
		final Object target;
		final boolean down, pull;
		float startY;
		int refreshing;
		Drawable shown;

		Pull(AbsListView list, Object target, boolean down, boolean pull) {
			this.list = list;
			this.target = target;
			this.down = down;
			this.pull = pull;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				startY = event.getY();
			} else if (event.getAction() == MotionEvent.ACTION_UP && refreshing == 0) {
				float dy = event.getY() - startY;
				float slop = list.getHeight() / 6f;
				if (down && dy > slop && atTop()) {
					start(InjectView.DOWN);
				} else if (pull && -dy > slop && atEnd()) {
					start(InjectView.PULL);
				}
			}
			return false;
		}

		boolean atTop() {
			return list.getFirstVisiblePosition() == 0
					&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
		}

		boolean atEnd() {
			int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
			return list.getLastVisiblePosition() >= count - 1;
		}

		void start(int type) {
			refreshing = type;
			if (pullResource != 0) {
				shown = list.getResources().getDrawable(pullResource, null);
				int w = shown.getIntrinsicWidth() > 0 ? shown.getIntrinsicWidth() : 48;
				int h = shown.getIntrinsicHeight() > 0 ? shown.getIntrinsicHeight() : 48;
				int left = (list.getWidth() - w) / 2;
				int top = type == InjectView.DOWN ? 0 : list.getHeight() - h;
				shown.setBounds(left, top, left + w, top + h);
				list.getOverlay().add(shown);
				if (shown instanceof Animatable) {
					((Animatable) shown).start();
				}
			}
			ContextUtils.invoke(target, InjectPullRefresh.class, null, type);
		}

		void stop() {
			refreshing = 0;
			if (shown != null) {
				list.getOverlay().remove(shown);
				shown = null;
			}
		}
	}
}
