/*
 * Stand-in for the maker's UI widget library (com.android.ui.widget.view.pickerview): a dialog to
 * pick a date and time within the set years and hours: a title, wheels for the day, the hour and the
 * minute, and cancel and confirm buttons. Confirm hands the picked time to the listener; the caller
 * dismisses the dialog.
 */
package com.android.ui.widget.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.ui.widget.view.pickerview.enums.TimePickerTypeEnum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimePickerView {

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final Dialog mDialog;
	private final TextView mTitle;
	private final NumberPicker mDay;
	private final NumberPicker mHour;
	private final NumberPicker mMinute;
	private final List<Date> mDays = new ArrayList<Date>();
	private boolean mCyclic = true;
	private OnTimeSelectListener mListener;

	public TimePickerView(Context context, TimePickerTypeEnum type) {
		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);

		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		Button cancel = new Button(context);
		cancel.setText("取消");
		mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER);
		Button confirm = new Button(context);
		confirm.setText("确定");
		bar.addView(cancel);
		bar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(confirm);
		root.addView(bar);

		LinearLayout wheels = new LinearLayout(context);
		mDay = new NumberPicker(context);
		mHour = new NumberPicker(context);
		mMinute = new NumberPicker(context);
		mMinute.setMinValue(0);
		mMinute.setMaxValue(59);
		mDay.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mMinute.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		wheels.addView(mDay, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
		wheels.addView(mHour, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		wheels.addView(mMinute, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(wheels);
		mDialog.setContentView(root);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onTimeSelect(getTime());
				}
			}
		});
		Calendar now = Calendar.getInstance();
		setRange(now.get(Calendar.YEAR), now.get(Calendar.YEAR) + 1, 0, 23);
	}

	/** The days from 1 January of the start year to 31 December of the end year; the hours between the two, both included. */
	public void setRange(int startYear, int endYear, int startHour, int endHour) {
		Date selected = mDays.isEmpty() ? new Date() : getTime();
		mDays.clear();
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(startYear, Calendar.JANUARY, 1);
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日 EEE", Locale.CHINA);
		List<String> labels = new ArrayList<String>();
		while (day.get(Calendar.YEAR) <= endYear) {
			mDays.add(day.getTime());
			labels.add(format.format(day.getTime()));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		mDay.setDisplayedValues(null);
		mDay.setMinValue(0);
		mDay.setMaxValue(mDays.size() - 1);
		mDay.setDisplayedValues(labels.toArray(new String[labels.size()]));
		mHour.setMinValue(startHour);
		mHour.setMaxValue(endHour);
		setCyclic(mCyclic);
		setTime(selected);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	/** Shows the given time on the wheels, brought within the range. */
	public void setTime(Date date) {
		Calendar time = Calendar.getInstance();
		time.setTime(date != null ? date : new Date());
		Calendar day = (Calendar) time.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		int index = 0;
		while (index < mDays.size() - 1 && mDays.get(index).before(day.getTime())) {
			index++;
		}
		mDay.setValue(index);
		mHour.setValue(Math.max(mHour.getMinValue(), Math.min(mHour.getMaxValue(), time.get(Calendar.HOUR_OF_DAY))));
		mMinute.setValue(time.get(Calendar.MINUTE));
	}

	private Date getTime() {
		Calendar time = Calendar.getInstance();
		time.setTime(mDays.get(mDay.getValue()));
		time.set(Calendar.HOUR_OF_DAY, mHour.getValue());
		time.set(Calendar.MINUTE, mMinute.getValue());
		return time.getTime();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		mDay.setWrapSelectorWheel(cyclic);
		mHour.setWrapSelectorWheel(cyclic);
		mMinute.setWrapSelectorWheel(cyclic);
	}

	public void setCancelable(boolean cancelable) {
		mDialog.setCancelable(cancelable);
		mDialog.setCanceledOnTouchOutside(cancelable);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		mListener = listener;
	}

	public void show(Date date) {
		setTime(date);
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
