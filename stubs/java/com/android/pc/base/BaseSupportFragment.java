// Stand-in for the annotation IOC framework com.android.pc (BaseSupportFragment), written from its callers.
package com.android.pc.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.pc.ioc.inject.InjectAfter;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectResume;
import com.android.pc.ioc.util.ContextUtils;

/**
 * The base of the app's injected support Fragments: onCreateView calls the @InjectBefore methods,
 * inflates the @InjectLayer layout, fills the @InjectView fields from it, fills the @InjectParam
 * fields and calls the @InjectInit methods from the Fragment arguments, then the @InjectAfter
 * methods, and returns the layout; onResume calls the @InjectResume methods. A subclass without
 * @InjectLayer makes its own view.
 */
public class BaseSupportFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		InjectLayer layer = ContextUtils.getLayer(getClass());
		if (layer == null) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		ContextUtils.invoke(this, InjectBefore.class, BaseSupportFragment.class);
		View root = inflater.inflate(layer.value(), container, false);
		ContextUtils.injectViews(this, root, BaseSupportFragment.class);
		ContextUtils.injectInit(this, getArguments(), BaseSupportFragment.class);
		ContextUtils.invoke(this, InjectAfter.class, BaseSupportFragment.class);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		ContextUtils.invoke(this, InjectResume.class, BaseSupportFragment.class);
	}
}
