// Stand-in for the annotation IOC framework com.android.pc (annotation InjectView), written from its callers.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Fills the field with the view whose id is value(), or whose id name is the field name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
	/** footer pull (load more), passed to the {@link InjectPullRefresh} method */
	int PULL = 1;
	/** header pull (refresh) */
	int DOWN = 2;

	/** the view id; without it the field name is the id name */
	int value() default -1;

	InjectBinder[] binders() default {};

	/** footer pull-to-refresh (load more) on a list */
	boolean pull() default false;

	/** header pull-to-refresh on a list */
	boolean down() default false;
}
