/*
 * Request result codes offset from a private base of 1, two values read from configuration, and a
 * lazily loaded RSA public key. WEATHER_URL and SERVICE_VER are read through ConfigUtils once,
 * when the class is initialized. getRSAPublicKey reads the key from a bundled asset on the first
 * call and returns the cached string after that.
 */
package com.wellebex.ticket.sichuan.constant;

import android.content.Context;

import com.android.pc.util.RSA;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;

import java.io.IOException;

public class HttpConstant {
	
	/**
	 * Offsets skip 10–15, 26–31 and 42–47 and are not listed in numeric order. For example,
	 * USER_IDTYPE is 1+16=17, and PUSH_DATA, listed after UPGRADE (26), is 1+19=20. Check for
	 * clashes before adding an offset.
	 */
	private static final int REQUEST_SUCCESS_BASE = 1;
	//通用
	public static final int REQUEST_SUCCESS_DEFAULT 				= REQUEST_SUCCESS_BASE + 0;
	public static final int REQUEST_SUCCESS_SIGNIN 					= REQUEST_SUCCESS_BASE + 1;
	public static final int REQUEST_SUCCESS_SIGNIN_DYNAMIC 			= REQUEST_SUCCESS_BASE + 2;
	public static final int REQUEST_SUCCESS_SIGNUP 					= REQUEST_SUCCESS_BASE + 3;
	public static final int REQUEST_SUCCESS_FUND_PWD 				= REQUEST_SUCCESS_BASE + 4;
	public static final int REQUEST_SUCCESS_VERIFY 					= REQUEST_SUCCESS_BASE + 5;
	public static final int REQUEST_SUCCESS_CODE_VERIFY 			= REQUEST_SUCCESS_BASE + 6;
	public static final int REQUEST_SUCCESS_DICTIONARY 				= REQUEST_SUCCESS_BASE + 7;
	
	public static final int REQUEST_SUCCESS_USER_NAME 				= REQUEST_SUCCESS_BASE + 8;
	public static final int REQUEST_SUCCESS_USER_GENDER 			= REQUEST_SUCCESS_BASE + 9;
	public static final int REQUEST_SUCCESS_USER_IDTYPE 			= REQUEST_SUCCESS_BASE + 16;
	public static final int REQUEST_SUCCESS_USER_IDCODE 			= REQUEST_SUCCESS_BASE + 17;
	public static final int REQUEST_SUCCESS_USER_EMAIL 				= REQUEST_SUCCESS_BASE + 18;
	
	public static final int REQUEST_SUCCESS_UPGRADE_VERSION_CHECK 	= REQUEST_SUCCESS_BASE + 24;
	public static final int REQUEST_SUCCESS_UPGRADE 				= REQUEST_SUCCESS_BASE + 25;
	
	public static final int REQUEST_SUCCESS_PUSH_DATA 			= REQUEST_SUCCESS_BASE + 19;
	public static final int REQUEST_SUCCESS_PUSH_DEL 			= REQUEST_SUCCESS_BASE + 20;
	public static final int REQUEST_SUCCESS_PUSH_UPDATE 		= REQUEST_SUCCESS_BASE + 21;
	public static final int REQUEST_SUCCESS_REFUNDS_INFO 		= REQUEST_SUCCESS_BASE + 22;
	public static final int REQUEST_SUCCESS_REFUNDS 			= REQUEST_SUCCESS_BASE + 23;
	
	public static final int REQUEST_SUCCESS_SIGNOUT = REQUEST_SUCCESS_BASE + 32;
	public static final int REQUEST_SUCCESS_THIRD_SIGNIN = REQUEST_SUCCESS_BASE + 33;
	
	
	public static final int REQUEST_SUCCESS_THIRD_BIND = REQUEST_SUCCESS_BASE + 34;
	
	public static final int REQUEST_SUCCESS_WEATHER = REQUEST_SUCCESS_BASE + 35;
	
	public static final int REQUEST_SUCCESS_NOTICE = REQUEST_SUCCESS_BASE + 36;
	
	public static final int REQUEST_SUCCESS_HOME_RESC = REQUEST_SUCCESS_BASE + 37;
	
	public static final int REQUEST_SUCCESS_HOT_LINE = REQUEST_SUCCESS_BASE + 38;
	
	public static final int REQUEST_SUCCESS_DISCOVER = REQUEST_SUCCESS_BASE + 39;
	
	public static final int REQUEST_SUCCESS_ORDER_DETAIL = REQUEST_SUCCESS_BASE + 40;
	
	public static final int REQUEST_SUCCESS_ORDER_CANCEL = REQUEST_SUCCESS_BASE + 41;
	
	public static final int REQUEST_SUCCESS_SHARE_PROMOCODE = REQUEST_SUCCESS_BASE + 48;
	
	public static final int REQUEST_SUCCESS_SHARE_COUNTS = REQUEST_SUCCESS_BASE + 49;
	
	public static final int REQUEST_SUCCESS_SHARE_QRCODE = REQUEST_SUCCESS_BASE + 50;
	
	public static final int REQUEST_SUCCESS_TOUR_BUS = REQUEST_SUCCESS_BASE + 51;
	
	private static String RSA_PUBLIC_KEY = "";
	
	/**
	 * Read during class initialization, such as on first access to WEATHER_URL or getRSAPublicKey.
	 * The final int constants above are inlined and do not trigger it. SERVICE_VER is not final
	 * and can be overwritten.
	 */
	public final static String WEATHER_URL = ConfigUtils.getConfigValue("weather_server");
	public static String SERVICE_VER = ConfigUtils.getConfigValue("server_ver");

	/**
	 * The Context is used only while the cached string is still empty. An IOException from opening
	 * or reading the asset goes to the caller and leaves the cache unset, so the next call tries
	 * again.
	 */
	public static String getRSAPublicKey(Context context) throws IOException {

		if (RSA_PUBLIC_KEY.equals("")) {
			RSA_PUBLIC_KEY = RSA.loadPublicKey(context.getAssets().open(
					"rsa_public_key.pem"));
		}
		return RSA_PUBLIC_KEY;
	}

}
