/*
 * Every subclass layout passes through setContentView, which puts the navigation layout above it
 * in one vertical LinearLayout, so Navigation's id lookups find their views. Both open methods
 * hand data for the next screen to InitializeData. A permission request keeps its two callbacks in
 * fields from requestPermission until the system result arrives, which runs one of them and clears
 * both.
 */
package com.wellebex.ticket.sichuan.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import com.android.pc.base.BaseFragmentActivity;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.listener.ResponseListener;
import com.wellebex.ticket.sichuan.receiver.ResponseReceiver;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：界面基类。@InjectLayer 的布局放在标题栏（Navigation）下面；带数据打开界面；
 * 友盟页面统计；运行时权限；ResponseReceiver 的回调。
 */
public class TicketBaseActivity extends BaseFragmentActivity {

	/** 当前界面，注入（@InjectInit）之前就已赋值 */
	protected TicketBaseActivity mThis = this;

	/**
	 * Only one request can be pending at a time. The result runs the last stored pair, whatever
	 * its requestCode.
	 */
	private Runnable permissionGranted;
	private Runnable permissionDenied;

	/**
	 * 布局放在标题栏下面，占满其余空间
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Inflating into root with attachToRoot true keeps each layout's own LayoutParams, with
		// the navigation bar first and the screen layout second.
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		getLayoutInflater().inflate(R.layout.view_navigation, root, true);
		getLayoutInflater().inflate(layoutResID, root, true);
		super.setContentView(root);
	}

	/**
	 * 界面注册的 ResponseReceiver 把广播交给这个界面（须实现 ResponseListener）
	 */
	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// Both checks must pass; otherwise the receiver is registered with no listener set.
		if (receiver instanceof ResponseReceiver && this instanceof ResponseListener) {
			((ResponseReceiver) receiver).setResponseListener((ResponseListener) this);
		}
		return super.registerReceiver(receiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired by simple class name, so two screens of the same class
		// report the same page name.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	/**
	 * 打开界面，data 按 InitializeData 的规则放进 extras
	 */
	public void openActivity(Class<?> pClass, Object data) {
		if (pClass == null) {
			return;
		}
		Intent intent = new Intent(this, pClass);
		// The InitializeData object itself is not kept; its constructor has already filled the
		// intent.
		new InitializeData(intent, data);
		startActivity(intent);
	}

	/**
	 * 打开界面，value 放在名为 key 的 extra 里
	 */
	public void openActivity(Class<?> pClass, String key, Object value) {
		JSONObject json = new JSONObject();
		try {
			// Wrapping the value in a JSONObject puts it under key with its type kept, so key "id"
			// with 5 becomes the int extra "id". A null value adds no entry, so no extra is put.
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		openActivity(pClass, json);
	}

	/**
	 * 同 openActivity，requestCode 大于 0 时另放在 extra "requestCode" 里
	 */
	public void openActivityForResult(int requestCode, Class<?> pClass, Object data) {
		if (pClass == null) {
			return;
		}
		Intent intent = new Intent(this, pClass);
		new InitializeData(intent, data);
		// A requestCode of 0 or less is not put as an extra but is still passed on; a negative
		// code starts the screen without expecting a result.
		if (requestCode > 0) {
			intent.putExtra("requestCode", requestCode);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 申请一项运行时权限：已有或同意后执行 onGranted，拒绝后执行 onDenied（可为 null）
	 */
	public void requestPermission(int requestCode, String permission, Runnable onGranted, Runnable onDenied) {
		// If the permission is already granted, onGranted runs at once and nothing is stored, so
		// onGranted must not be null.
		if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
			onGranted.run();
			return;
		}
		permissionGranted = onGranted;
		permissionDenied = onDenied;
		ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result counts. An empty array, as after an interrupted request, counts as
		// denied.
		Runnable result = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
				? permissionGranted : permissionDenied;
		// Clearing the fields before running the callback lets it start another request without
		// that request being wiped.
		permissionGranted = null;
		permissionDenied = null;
		if (result != null) {
			result.run();
		}
	}
}
