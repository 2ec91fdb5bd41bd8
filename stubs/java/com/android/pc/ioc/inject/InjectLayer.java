// Stand-in for the annotation IOC framework com.android.pc (annotation InjectLayer), written from its callers.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout of an Activity, Fragment or list-row holder.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectLayer {
	/** the layout set as content view (activity), inflated (fragment) or used per row (holder) */
	int value();
}
