/*
 * Base fragment that reports analytics page start and end on resume and pause under the subclass's
 * simple name. On destroy it cancels the app messages held for its activity. It also offers two
 * helpers that build an explicit Intent, fill it from a data object and start an activity.
 */
package com.wellebex.ticket.sichuan.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.android.pc.base.BaseSupportFragment;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.umeng.analytics.MobclickAgent;

public class TicketBaseSupportFragment extends BaseSupportFragment {	

	protected FragmentActivity mParent = null;
	private static String TAG = "TicketBaseSupportFragment";
	
	/**
	 * Final, so subclasses cannot override it. mParent is captured before the superclass attach
	 * runs, and onDestroy later passes it to AppMessageUtils.cancelAll.
	 */
	public final void onAttach(Context activity) {
		mParent=getActivity();
		super.onAttach(activity);
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		// Each subclass reports page start and end under its own class name.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
		
	@Override
	public void onDestroy() {
	
		AppMessageUtils.cancelAll(mParent);
		super.onDestroy();
	}
		
	public void openActivity(Class<?> pClass, Object data) {
		if (pClass == null) {
			return;
		}

		Intent intent = new Intent(getActivity(), pClass);
		// The new object is discarded, so anything it does to the intent must happen inside its
		// constructor.
		new InitializeData(intent, data);
		
		super.startActivity(intent);
	}

	public void openActivityForResult(int requestCode, Class<?> pClass, Object data) {
		
		if (pClass == null) {
			return;
		}
		
		try{
			Intent intent = new Intent(getActivity(), pClass);
			new InitializeData(intent, data);
			// A requestCode of 0 or less still reaches startActivityForResult but is not copied
			// into the extra. Any exception during the launch is printed and swallowed, so a
			// failed start is silent.
			if(requestCode>0){
				intent.putExtra("requestCode", requestCode);
			}
			startActivityForResult(intent, requestCode);//可以根据多个请求代码来作相应的操作
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

}
