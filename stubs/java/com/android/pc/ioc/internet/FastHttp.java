// Stand-in for the annotation IOC framework com.android.pc (its HTTP client), written from its callers.
package com.android.pc.ioc.internet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.annotation.Table;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.util.ContextUtils;

/**
 * POSTs a UTF-8 JSON body in the background, runs the reply through the JsonParser named by the
 * Ioc config "json_parser", reads the parsed content into beans, and hands the ResponseEntity to
 * the target's @InjectHttpOk method (the server answered with JSON) or @InjectHttpErr method
 * (no answer, or no JSON) on the main thread.
 *
 * Beans: JSON keys are field names (superclass fields too; a field redeclared in a subclass is set
 * at each level); String, numbers, boolean, CharSequence, enums, List/ArrayList of any of these or
 * of beans, and nested beans. A bean class with @Table(name), or a list key given, gives an
 * ArrayList read from content[name].
 */
public class FastHttp {

	private static final ExecutorService pool = Executors.newCachedThreadPool();

	/**
	 * Posts body to url. done (may be null) runs on the main thread before the target is called.
	 */
	public static void post(final Context context, final InternetConfig config, final String url, final String body,
			final Object target, final Class<?> beanClass, final String listKey, final Runnable done) {
		Ioc.getIoc().init(context);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final ResponseEntity entity = new ResponseEntity(config, context, url);
				boolean ok;
				try {
					String text = send(url, body, config.getTimeout());
					entity.setContentJson(new JSONObject(text));
					ok = true;
				} catch (Exception e) {
					Log.e("FastHttp", url, e);
					entity.setMessage(e.toString());
					ok = false;
				}
				if (ok) {
					try {
						JsonParser parser = (JsonParser) Class.forName(Ioc.getIoc().getConfigValue("json_parser")).newInstance();
						if (parser.isSecure(entity)) {
							parser.decrypt(entity);
						}
						entity.setSuccessResult(parser.handle_json_result(entity));
						JSONObject content = parser.handle_json_content(entity);
						entity.setContent(content);
						entity.setObject(read(content, beanClass, listKey));
					} catch (Exception e) {
						Log.e("FastHttp", "cannot read the reply of " + url, e);
					}
				}
				final boolean answered = ok;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (done != null) {
							done.run();
						}
						if (target != null) {
							ContextUtils.invoke(target, answered ? InjectHttpOk.class : InjectHttpErr.class, null, entity);
						}
					}
				});
			}
		});
	}

	private static String send(String url, String body, int timeout) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; in != null && (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			if (in != null) {
				in.close();
			}
			return bytes.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/** the bean, or the list of beans, that content gives */
	static Object read(JSONObject content, Class<?> beanClass, String listKey) throws Exception {
		if (content == null || beanClass == null) {
			return null;
		}
		if (listKey == null && beanClass.isAnnotationPresent(Table.class)) {
			listKey = beanClass.getAnnotation(Table.class).name();
		}
		if (listKey != null) {
			return value(content.optJSONArray(listKey), ArrayList.class, new ListOf(beanClass));
		}
		return value(content, beanClass, beanClass);
	}

	private static Object value(Object json, Class<?> type, Type generic) throws Exception {
		if (json == null || json == JSONObject.NULL) {
			return type == List.class || type == ArrayList.class ? new ArrayList<Object>() : null;
		}
		if (type == String.class || type == CharSequence.class || type == Object.class) {
			return type == Object.class ? json : json.toString();
		}
		if (type == JSONObject.class || type == JSONArray.class) {
			return type.isInstance(json) ? json : null;
		}
		if (type == boolean.class || type == Boolean.class) {
			return json instanceof Boolean ? json : Boolean.valueOf("1".equals(json.toString()) || "true".equals(json.toString()));
		}
		if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
			String text = json.toString().trim();
			if (text.length() == 0) {
				return type.isPrimitive() ? value(0, type, type) : null;
			}
			double d = json instanceof Number ? ((Number) json).doubleValue() : Double.parseDouble(text);
			if (type == int.class || type == Integer.class) return (int) d;
			if (type == long.class || type == Long.class) return json instanceof Number ? ((Number) json).longValue() : Long.parseLong(text.replaceAll("\\.0*$", ""));
			if (type == float.class || type == Float.class) return (float) d;
			if (type == short.class || type == Short.class) return (short) d;
			if (type == byte.class || type == Byte.class) return (byte) d;
			return d;
		}
		if (type.isEnum()) {
			for (Object constant : type.getEnumConstants()) {
				if (((Enum<?>) constant).name().equals(json.toString())) {
					return constant;
				}
			}
			return null;
		}
		if (List.class.isAssignableFrom(type)) {
			if (!(json instanceof JSONArray)) {
				return null;
			}
			Type element = generic instanceof ParameterizedType ? ((ParameterizedType) generic).getActualTypeArguments()[0] : Object.class;
			Class<?> elementClass = element instanceof Class ? (Class<?>) element
					: element instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) element).getRawType() : Object.class;
			JSONArray array = (JSONArray) json;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(value(array.opt(i), elementClass, element));
			}
			return list;
		}
		if (!(json instanceof JSONObject)) {
			return null;
		}
		return bean((JSONObject) json, type);
	}

	private static Object bean(JSONObject json, Class<?> type) throws Exception {
		Object bean;
		try {
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			bean = constructor.newInstance();
		} catch (NoSuchMethodException e) {
			Constructor<?> constructor = type.getDeclaredConstructor(JSONObject.class);
			constructor.setAccessible(true);
			return constructor.newInstance(json);
		}
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic() || !json.has(field.getName())) {
					continue;
				}
				try {
					Object value = value(json.opt(field.getName()), field.getType(), field.getGenericType());
					if (value != null || !field.getType().isPrimitive()) {
						field.setAccessible(true);
						field.set(bean, value);
					}
				} catch (Exception e) {
					Log.w("FastHttp", "cannot read " + field.getName() + " of " + type.getName(), e);
				}
			}
		}
		return bean;
	}

	/** the generic type List<element> */
	private static class ListOf implements ParameterizedType {
		private final Type element;

		ListOf(Type element) {
			this.element = element;
		}

		@Override
		public Type[] getActualTypeArguments() {
			return new Type[] { element };
		}

		@Override
		public Type getRawType() {
			return List.class;
		}

		@Override
		public Type getOwnerType() {
			return null;
		}
	}
}
