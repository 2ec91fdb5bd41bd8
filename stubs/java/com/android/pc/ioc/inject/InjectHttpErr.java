// Stand-in for the annotation IOC framework com.android.pc (annotation InjectHttpErr), written from its callers.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * method(ResponseEntity) of a request target, called on the main thread when the request failed in transport.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectHttpErr {
}
