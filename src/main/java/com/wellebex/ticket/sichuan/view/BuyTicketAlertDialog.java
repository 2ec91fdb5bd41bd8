/*
 * Shows a title-less confirmation dialog that cannot be cancelled, using the fixed layout and tag.
 * Without a confirm listener, the cancel button is hidden and confirm only dismisses the dialog.
 * With a listener, confirm runs it and then dismisses. The listener must be set before
 * onCreateView, as both showDialog helpers do before show.
 */
package com.wellebex.ticket.sichuan.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.wellebex.InternetSaleTicket.sichuan.R;

public class BuyTicketAlertDialog extends DialogFragment {

	private Button cancelBt;
	private Button confirmBt;
	
	private OnConfirmClickListener mOnConfirmClickListener;
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title feature is requested before any content is added to the dialog window.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		View v = inflater.inflate(R.layout.dialog_user_alert, null);

		cancelBt = (Button) v.findViewById(R.id.user_alert_cancel_btn);
		confirmBt = (Button) v.findViewById(R.id.user_alert_confirm_btn);

		cancelBt.setOnClickListener(mOnClickListener);
		confirmBt.setOnClickListener(mOnClickListener);
		
		// This handler replaces the plain dismiss handler set just above on the confirm button.
		if(mOnConfirmClickListener != null){
			confirmBt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mOnConfirmClickListener.OnClick();
					dismiss();
				}
			});
		}else{
			cancelBt.setVisibility(View.GONE);
		}
		
		return v;
	}
	
	public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener){
		mOnConfirmClickListener = onConfirmClickListener;
	}
	
	public static void showDialog(Activity activity){
		BuyTicketAlertDialog dialog = new BuyTicketAlertDialog();
		// Back presses and touches outside the dialog do not close it, so only the buttons dismiss
		// it.
		dialog.setCancelable(false);
		dialog.show(activity.getFragmentManager(), "user_alert_dialog");
	}
	
	public static void showDialog(Activity activity,OnConfirmClickListener onConfirmClickListener){
		BuyTicketAlertDialog dialog = new BuyTicketAlertDialog();
		dialog.setOnConfirmClickListener(onConfirmClickListener);
		dialog.setCancelable(false);
		dialog.show(activity.getFragmentManager(), "user_alert_dialog");
	}
	
	public interface OnConfirmClickListener{
		
		public void OnClick();
	}
}
