// Stand-in for the annotation IOC framework com.android.pc (annotation InjectParam), written from its callers.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Fills a parameter of an {@link InjectInit} method, or a field, from the Intent extra or Fragment argument of this key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface InjectParam {
	/** the extra / argument key */
	String value();
}
