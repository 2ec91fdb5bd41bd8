// Stand-in for the annotation IOC framework com.android.pc (listener kinds of @InjectBinder), written from its callers.
package com.android.pc.ioc.view.listener;

import java.lang.reflect.Method;

import android.util.Log;
import android.view.View;

/**
 * A kind of listener that @InjectBinder can bind: it sets the listener on the view and hands each
 * event to the named method of the injected object.
 */
public abstract class OnListener {

	/** the parameter types of the bound method */
	protected abstract Class<?>[] parameterTypes();

	/** sets the listener on the view, calling method on target */
	protected abstract void listen(View view, Object target, Method method);

	/**
	 * Finds the method by name (private ones and those of superclasses too) and binds it; a missing
	 * method is only logged.
	 */
	public static void bind(Class<? extends OnListener> kind, View view, Object target, String name) {
		try {
			OnListener listener = kind.newInstance();
			Method method = findMethod(target.getClass(), name, listener.parameterTypes());
			if (method == null) {
				Log.e("OnListener", "no method " + name + " for " + kind.getSimpleName() + " in " + target.getClass().getName());
				return;
			}
			listener.listen(view, target, method);
		} catch (Exception e) {
			Log.e("OnListener", "cannot bind " + name, e);
		}
	}

	static Method findMethod(Class<?> cls, String name, Class<?>[] types) {
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, types);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		return null;
	}

	protected static void call(Method method, Object target, Object... args) {
		try {
			method.invoke(target, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
