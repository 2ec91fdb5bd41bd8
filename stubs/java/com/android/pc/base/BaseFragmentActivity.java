// Stand-in for the annotation IOC framework com.android.pc (BaseFragmentActivity), written from its callers.
package com.android.pc.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectAfter;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectResume;
import com.android.pc.ioc.util.ContextUtils;

/**
 * The base of the app's injected Activities. How a subclass gets injected:
 * onCreate (after FragmentActivity.onCreate) calls the @InjectBefore methods, sets the
 * @InjectLayer layout as content view, fills the @InjectView fields (each found by value() or by
 * its field name as id name, with its binders and pull/down bound), fills the @InjectParam fields
 * and calls the @InjectInit methods with their @InjectParam parameters from the Intent extras,
 * then the @InjectAfter methods; onResume calls the @InjectResume methods. Methods and fields of
 * every class between the subclass and this one count, superclass ones first; private ones too.
 * So a subclass sets what its @InjectInit methods use (e.g. mThis) before calling
 * super.onCreate, and code after super.onCreate runs after the injection.
 */
public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Ioc.getIoc().init(this);
		ContextUtils.invoke(this, InjectBefore.class, BaseFragmentActivity.class);
		InjectLayer layer = ContextUtils.getLayer(getClass());
		if (layer != null) {
			setContentView(layer.value());
			ContextUtils.getViewInvokers(getClass(), this, BaseFragmentActivity.class);
		}
		ContextUtils.injectInit(this, getIntent().getExtras(), BaseFragmentActivity.class);
		ContextUtils.invoke(this, InjectAfter.class, BaseFragmentActivity.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ContextUtils.invoke(this, InjectResume.class, BaseFragmentActivity.class);
	}
}
