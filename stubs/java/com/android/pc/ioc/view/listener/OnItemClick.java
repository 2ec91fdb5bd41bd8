// Stand-in for the annotation IOC framework com.android.pc (OnItemClick binder), written from its callers.
package com.android.pc.ioc.view.listener;

import java.lang.reflect.Method;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item-click binder on an AdapterView: a click on a row calls method(AdapterView, View, int, long).
 */
public class OnItemClick extends OnListener {

	@Override
	protected Class<?>[] parameterTypes() {
		return new Class<?>[] { AdapterView.class, View.class, int.class, long.class };
	}

	@Override
	protected void listen(View view, final Object target, final Method method) {
		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				call(method, target, parent, v, position, id);
			}
		});
	}
}
