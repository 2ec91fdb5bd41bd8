// Stand-in for the annotation IOC framework com.android.pc (annotation InjectInit), written from its callers.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method run once after injection; its {@link InjectParam} parameters come from the Intent extras or Fragment arguments, others get null/0.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectInit {
}
