// Stand-in for the annotation IOC framework com.android.pc (annotation InjectBinder), written from its callers.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.android.pc.ioc.view.listener.OnListener;

/**
 * Binds a listener of the injected view to a method of the injected object, found by name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface InjectBinder {
	/** OnClick.class and/or OnItemClick.class */
	Class<? extends OnListener>[] listeners();

	/** the name of the method of the injected object to call (private allowed) */
	String method();
}
