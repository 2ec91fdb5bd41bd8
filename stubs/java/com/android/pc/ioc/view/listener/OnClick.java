// Stand-in for the annotation IOC framework com.android.pc (OnClick binder), written from its callers.
package com.android.pc.ioc.view.listener;

import java.lang.reflect.Method;

import android.view.View;

/**
 * Click binder: a click on the view calls method(View).
 */
public class OnClick extends OnListener {

	@Override
	protected Class<?>[] parameterTypes() {
		return new Class<?>[] { View.class };
	}

	@Override
	protected void listen(View view, final Object target, final Method method) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				call(method, target, v);
			}
		});
	}
}
