// Stand-in for the annotation IOC framework com.android.pc (InjectInvoker), written from its callers.
package com.android.pc.ioc.invoker;

import android.view.View;

/**
 * One injection step of a class (see {@link com.android.pc.ioc.util.ContextUtils#getViewInvokers}).
 */
public abstract class InjectInvoker {

	/** does this step on target, whose views are found under root */
	public abstract void invoke(Object target, View root);
}
