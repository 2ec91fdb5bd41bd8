/*
 * Runs a payment countdown and mirrors it in the host Activity's countdown views. with looks up
 * the views and returns a TimeCountDownPrepare, whose setters store the duration, the views to
 * hide and a finish listener. startTimeCount then shows the block and drives a CountDownTimer: its
 * ticks update the text and timeRemain, and its end, like a non-positive duration, calls finish.
 * Every visibility change goes through the null-safe setVisibility, so a layout without these
 * views only keeps time.
 */
package com.wellebex.ticket.sichuan.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;

/**
 * 功能：订单支付倒计时。显示在宿主界面的 item_time_count 块里（item_time_count_root_rl、
 * item_time_count_time_alert_tv、item_time_count_timeout_alert_tv），界面没有这些控件时只计时。
 */
public class TimeCountDownUtils {

	public interface OnTimeCountDownFinishListener {
		/** 倒计时结束，在主线程回调 */
		void onFinish();
	}

	public static TimeCountDownPrepare with(Activity activity) {
		return new TimeCountDownPrepare(activity);
	}

	public static class TimeCountDownPrepare {
		private View rootView;
		private TextView timeAlertTv;
		private TextView timeoutAlertTv;
		private long millisInFuture;
		private long timeRemain;
		/**
		 * Empty by default so finish can loop over it when setShouldHideView was never called.
		 */
		private View[] shouldHideViews = new View[0];
		private OnTimeCountDownFinishListener finishListener;
		/**
		 * Held so a restart or hide can cancel the running timer.
		 */
		private CountDownTimer countDownTimer;

		private TimeCountDownPrepare(Activity activity) {
			rootView = activity.findViewById(R.id.item_time_count_root_rl);
			timeAlertTv = (TextView) activity.findViewById(R.id.item_time_count_time_alert_tv);
			timeoutAlertTv = (TextView) activity.findViewById(R.id.item_time_count_timeout_alert_tv);
		}

		/**
		 * 剩余毫秒数
		 */
		public TimeCountDownPrepare setTimeMillisInFuture(long millisInFuture) {
			this.millisInFuture = millisInFuture;
			return this;
		}

		/**
		 * 倒计时结束时要隐藏的控件（如支付、取消按钮）
		 */
		public TimeCountDownPrepare setShouldHideView(View... views) {
			shouldHideViews = views;
			return this;
		}

		public TimeCountDownPrepare setOnTimeCountDownFinishListener(OnTimeCountDownFinishListener listener) {
			finishListener = listener;
			return this;
		}

		/**
		 * 开始倒计时；已在计时的先取消，再从 setTimeMillisInFuture 的值重新开始
		 */
		public void startTimeCount() {
			// Cancels any earlier timer first, so two timers never write to the same views.
			cancelCountTimer();
			timeRemain = millisInFuture;
			setVisibility(rootView, View.VISIBLE);
			setVisibility(timeAlertTv, View.VISIBLE);
			setVisibility(timeoutAlertTv, View.GONE);
			// A zero or negative time goes straight to the timeout state without starting a timer.
			if (millisInFuture <= 0) {
				finish();
				return;
			}
			// Shows the starting time at once instead of waiting for the timer's first tick.
			showTime(millisInFuture);
			// Ticks every 1000 ms on the thread that starts it.
			countDownTimer = new CountDownTimer(millisInFuture, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					timeRemain = millisUntilFinished;
					showTime(millisUntilFinished);
				}

				@Override
				public void onFinish() {
					finish();
				}
			}.start();
		}

		private void finish() {
			// Zeroing keeps getTimeRemain at 0 once time is up.
			timeRemain = 0;
			setVisibility(timeAlertTv, View.GONE);
			setVisibility(timeoutAlertTv, View.VISIBLE);
			for (View view : shouldHideViews) {
				setVisibility(view, View.GONE);
			}
			if (finishListener != null) {
				finishListener.onFinish();
			}
		}

		private void showTime(long millis) {
			if (timeAlertTv != null) {
				// Whole seconds, truncated: 125,000 ms is 125 s, shown as 02分05秒, and 59,999 ms
				// shows 00分59秒.
				long seconds = millis / 1000;
				timeAlertTv.setText(String.format("请在%02d分%02d秒内完成支付", seconds / 60, seconds % 60));
			}
		}

		/**
		 * 停止倒计时并隐藏倒计时块
		 */
		public void hide() {
			cancelCountTimer();
			setVisibility(rootView, View.GONE);
		}

		/**
		 * 剩余毫秒数，未开始或已结束为 0
		 */
		public long getTimeRemain() {
			return timeRemain;
		}

		public void cancelCountTimer() {
			if (countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
			}
		}

		private static void setVisibility(View view, int visibility) {
			if (view != null) {
				view.setVisibility(visibility);
			}
		}
	}
}
