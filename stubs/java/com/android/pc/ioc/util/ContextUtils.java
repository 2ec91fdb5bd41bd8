// Stand-in for the annotation IOC framework com.android.pc (its injector, ContextUtils), written from its callers.
package com.android.pc.ioc.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.invoker.InjectInvoker;
import com.android.pc.ioc.invoker.InjectViewInvoker;

/**
 * The injector used by the base Activity, Fragment and list adapters: finds the annotated fields
 * and methods of a class (its own and its superclasses' up to a stop class) and runs them.
 */
public class ContextUtils {

	private static final Map<Class<?>, ArrayList<InjectInvoker>> viewInvokers = new HashMap<Class<?>, ArrayList<InjectInvoker>>();

	/**
	 * The @InjectView steps of cls and its superclasses below stopAt (built once per class, so each
	 * step keeps the view it set last). When obj is an Activity, they are run on it at once,
	 * finding the views in its window.
	 */
	public static synchronized ArrayList<InjectInvoker> getViewInvokers(Class<?> cls, Object obj, Class<?> stopAt) {
		ArrayList<InjectInvoker> all = viewInvokers.get(cls);
		if (all == null) {
			all = new ArrayList<InjectInvoker>();
			for (Class<?> c : classes(cls, null)) {
				for (Field field : c.getDeclaredFields()) {
					InjectView injectView = field.getAnnotation(InjectView.class);
					if (injectView != null) {
						all.add(new InjectViewInvoker(field, injectView));
					}
				}
			}
			viewInvokers.put(cls, all);
		}
		ArrayList<InjectInvoker> list = new ArrayList<InjectInvoker>();
		for (InjectInvoker invoker : all) {
			Class<?> declaring = ((InjectViewInvoker) invoker).getField().getDeclaringClass();
			if (stopAt == null || !stopAt.isAssignableFrom(cls) || (declaring != stopAt && stopAt.isAssignableFrom(declaring))) {
				list.add(invoker);
			}
		}
		if (obj instanceof Activity) {
			injectViews(obj, ((Activity) obj).getWindow().getDecorView(), list);
		}
		return list;
	}

	/** injects target's @InjectView fields from the views under root */
	public static void injectViews(Object target, View root, Class<?> stopAt) {
		injectViews(target, root, getViewInvokers(target.getClass(), null, stopAt));
	}

	private static void injectViews(Object target, View root, List<InjectInvoker> invokers) {
		for (InjectInvoker invoker : invokers) {
			invoker.invoke(target, root);
		}
	}

	/** the @InjectLayer of cls or of its nearest superclass that has one */
	public static InjectLayer getLayer(Class<?> cls) {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			InjectLayer layer = c.getAnnotation(InjectLayer.class);
			if (layer != null) {
				return layer;
			}
		}
		return null;
	}

	/**
	 * Fills target's @InjectParam fields from params, then calls its @InjectInit methods with each
	 * @InjectParam parameter taken from params (a parameter without it gets null / 0).
	 */
	public static void injectInit(Object target, Bundle params, Class<?> stopAt) {
		for (Class<?> c : classes(target.getClass(), stopAt)) {
			for (Field field : c.getDeclaredFields()) {
				InjectParam param = field.getAnnotation(InjectParam.class);
				if (param != null) {
					field.setAccessible(true);
					try {
						field.set(target, paramValue(params, param.value(), field.getType()));
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
		for (Method method : methods(target.getClass(), InjectInit.class, stopAt)) {
			Class<?>[] types = method.getParameterTypes();
			Annotation[][] annotations = method.getParameterAnnotations();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				String key = null;
				for (Annotation a : annotations[i]) {
					if (a instanceof InjectParam) {
						key = ((InjectParam) a).value();
					}
				}
				args[i] = paramValue(key == null ? null : params, key, types[i]);
			}
			call(method, target, args);
		}
	}

	/**
	 * Calls every method of target (and its superclasses, below stopAt) carrying the annotation,
	 * with the given arguments; superclass methods first. Returns whether there was one.
	 */
	public static boolean invoke(Object target, Class<? extends Annotation> annotation, Class<?> stopAt, Object... args) {
		List<Method> list = methods(target.getClass(), annotation, stopAt);
		for (Method method : list) {
			call(method, target, args);
		}
		return !list.isEmpty();
	}

	private static List<Class<?>> classes(Class<?> cls, Class<?> stopAt) {
		List<Class<?>> list = new ArrayList<Class<?>>();
		for (Class<?> c = cls; c != null && c != stopAt && c != Object.class; c = c.getSuperclass()) {
			list.add(c);
		}
		Collections.reverse(list);
		return list;
	}

	private static List<Method> methods(Class<?> cls, Class<? extends Annotation> annotation, Class<?> stopAt) {
		List<Method> list = new ArrayList<Method>();
		for (Class<?> c : classes(cls, stopAt)) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.isAnnotationPresent(annotation)) {
					method.setAccessible(true);
					list.add(method);
				}
			}
		}
		return list;
	}

	private static void call(Method method, Object target, Object[] args) {
		try {
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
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

	/** the value under key, fitted to type: a missing number reads 0, false for boolean; a String takes any value's text */
	@SuppressWarnings("deprecation")
	private static Object paramValue(Bundle params, String key, Class<?> type) {
		Object value = params == null ? null : params.get(key);
		if (type.isPrimitive()) {
			if (type == boolean.class) {
				return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
			}
			Number n = 0;
			if (value instanceof Number) {
				n = (Number) value;
			} else if (value instanceof String) {
				try {
					n = Double.valueOf((String) value);
				} catch (NumberFormatException e) {
					n = 0;
				}
			}
			if (type == int.class) return n.intValue();
			if (type == long.class) return n.longValue();
			if (type == double.class) return n.doubleValue();
			if (type == float.class) return n.floatValue();
			if (type == short.class) return n.shortValue();
			if (type == byte.class) return n.byteValue();
			return (char) n.intValue();
		}
		if (value != null && !type.isInstance(value)) {
			return type == String.class ? String.valueOf(value) : null;
		}
		return value;
	}
}
