// Stand-in for the annotation IOC framework com.android.pc (Ioc: application, debug flag, config), written from its callers.
package com.android.pc.ioc.app;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * The framework's holder of the application, the debug flag and the config values, read from a
 * properties file in the app's assets ("private.properties" unless resetPrivateConfig names
 * another).
 */
public class Ioc {

	private static final Ioc ioc = new Ioc();

	private Application application;
	private boolean debug;
	private String configFile = "private.properties";
	private Properties config;

	public static Ioc getIoc() {
		return ioc;
	}

	/** remembers the application of context */
	public void init(Context context) {
		Context app = context == null ? null : context.getApplicationContext();
		if (app instanceof Application) {
			application = (Application) app;
		}
	}

	public Application getApplication() {
		return application;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/** reads the config values from this assets file */
	public synchronized void resetPrivateConfig(String file) {
		configFile = file;
		config = null;
		load();
	}

	private synchronized Properties load() {
		if (config == null && application != null) {
			Properties p = new Properties();
			try {
				InputStream in = application.getAssets().open(configFile);
				p.load(new InputStreamReader(in, "UTF-8"));
				in.close();
			} catch (Exception e) {
				Log.e("Ioc", "cannot read " + configFile, e);
			}
			config = p;
		}
		return config;
	}

	/** the config value, or null */
	public String getConfigValue(String name) {
		Properties p = load();
		return p == null ? null : p.getProperty(name);
	}

	public Boolean getBooleanConfigValue(String name) {
		return Boolean.valueOf(getConfigValue(name));
	}

	/** the config value as a number, 0 when absent */
	public int getIntConfigValue(String name) {
		String value = getConfigValue(name);
		try {
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** changes a config value until the next resetPrivateConfig (the debug server screen) */
	public void setConfigValue(String name, String value) {
		Properties p = load();
		if (p != null) {
			p.setProperty(name, value);
		}
	}
}
