// Stand-in for the annotation IOC framework com.android.pc (Handler_SharedPreferences), written from its callers.
package com.android.pc.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.android.pc.ioc.app.Ioc;

/**
 * Values in named SharedPreferences files of the app. Types as BaseApplication's: 0 String,
 * 1 Integer, 2 Boolean, 3 Float, 4 Bitmap (kept as Base64 PNG), -1 Serializable object (kept as
 * Base64 of its serial form); absent numbers and booleans read 0 / false.
 */
public class Handler_SharedPreferences {

	private static SharedPreferences prefs(String file) {
		return Ioc.getIoc().getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static void setBitmapToSharedPreferences(String file, String key, Bitmap bitmap) {
		WriteSharedPreferences(file, key, bitmap);
	}

	/** stores value (String, Integer, Boolean, Float, Bitmap or a Serializable object) */
	public static void WriteSharedPreferences(String file, String key, Object value) {
		SharedPreferences.Editor editor = prefs(file).edit();
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Bitmap) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			((Bitmap) value).compress(Bitmap.CompressFormat.PNG, 100, bytes);
			editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
		} else {
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bytes);
				out.writeObject(value);
				out.close();
				editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
			} catch (Exception e) {
				Log.e("SharedPreferences", "cannot store " + key, e);
				return;
			}
		}
		editor.commit();
	}

	public static Object getSharedPreferences(String file, String key, int type) {
		SharedPreferences p = prefs(file);
		try {
			switch (type) {
			case 0:
				return p.getString(key, null);
			case 1:
				return p.getInt(key, 0);
			case 2:
				return p.getBoolean(key, false);
			case 3:
				return p.getFloat(key, 0f);
			case 4:
				String png = p.getString(key, null);
				if (png == null) {
					return null;
				}
				byte[] bytes = Base64.decode(png, Base64.DEFAULT);
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			default:
				String serial = p.getString(key, null);
				if (serial == null) {
					return null;
				}
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(serial, Base64.DEFAULT)));
				Object value = in.readObject();
				in.close();
				return value;
			}
		} catch (Exception e) {
			Log.e("SharedPreferences", "cannot read " + key, e);
			return type == 1 ? (Object) 0 : type == 2 ? (Object) false : type == 3 ? (Object) 0f : null;
		}
	}

	public static void RemoveSharedPreferences(String file, String key) {
		prefs(file).edit().remove(key).commit();
	}

	/** removes every value of the file */
	public static void ClearSharedPreferences(String file) {
		prefs(file).edit().clear().commit();
	}
}
