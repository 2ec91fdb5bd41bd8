// Stand-in for the annotation IOC framework com.android.pc (db annotation Table), written from its callers.
package com.android.pc.ioc.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a bean's list: a reply parsed into a bean class with this annotation gives the List of
 * beans read from content[name].
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	String name();
}
