// Stand-in for the annotation IOC framework com.android.pc (annotation InjectPullRefresh), written from its callers.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * method(int type) called on a pull: {@link InjectView#PULL} (1, footer, load more) or {@link InjectView#DOWN} (2, header, refresh).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectPullRefresh {
}
