// Stand-in for the annotation IOC framework com.android.pc (LazyAdapter), written from its callers.
package com.android.pc.ioc.adapter;

import java.util.List;

import android.widget.AbsListView;

/**
 * A list adapter with one holder class for every row (see MultipleLazyAdapter).
 */
public class LazyAdapter<T, H> extends MultipleLazyAdapter {

	public LazyAdapter(AbsListView listView, List<T> data, Class<H> holderClass) {
		super(listView, data, holderClass);
	}

	public static LazyAdapter<?, ?> createAdapter(AbsListView listView, List<?> data, Class<?> holderClass) {
		return new LazyAdapter<Object, Object>(listView, (List<Object>) data, (Class<Object>) holderClass);
	}
}
