// Stand-in for the annotation IOC framework com.android.pc (InjectViewInvoker), written from its callers.
package com.android.pc.ioc.invoker;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnListener;

/**
 * Injects one @InjectView field: finds the view by its id (value(), else the field name as the id
 * name in the app's package), sets the field, binds the named listener methods and, for a list
 * with pull/down, the pull-to-refresh. Keeps the view it set last ({@link #getInjectView()}).
 */
public class InjectViewInvoker extends InjectInvoker {

	private final Field field;
	private final InjectView injectView;
	private WeakReference<View> view = new WeakReference<View>(null);

	public InjectViewInvoker(Field field, InjectView injectView) {
		this.field = field;
		this.injectView = injectView;
		field.setAccessible(true);
	}

	public Field getField() {
		return field;
	}

	/** the view this field was last given */
	public View getInjectView() {
		return view.get();
	}

	@Override
	public void invoke(Object target, View root) {
		int id = injectView.value();
		if (id == -1) {
			id = root.getResources().getIdentifier(field.getName(), "id", root.getContext().getPackageName());
		}
		View found = id == 0 ? null : root.findViewById(id);
		if (found == null) {
			Log.e("InjectView", "no view " + field.getName() + " in " + target.getClass().getName());
			return;
		}
		try {
			field.set(target, found);
		} catch (Exception e) {
			throw new RuntimeException("cannot inject " + field, e);
		}
		view = new WeakReference<View>(found);
		for (InjectBinder binder : injectView.binders()) {
			for (Class<? extends OnListener> kind : binder.listeners()) {
				OnListener.bind(kind, found, target, binder.method());
			}
		}
		if ((injectView.pull() || injectView.down()) && found instanceof AbsListView) {
			PullToRefreshManager.getInstance().register((AbsListView) found, target, injectView.down(), injectView.pull());
		}
	}
}
