/*
 * Shows banner messages at the top of an activity or inside a chosen container, one at a time per
 * activity. A static WeakHashMap keeps one queue per activity, and its head is the message on
 * screen. show inserts by priority and displays only when the queue was empty. display attaches
 * the view and schedules hide after duration. hide plays the out animation and, once it ends,
 * removes the head and displays the next message. A lifecycle callback, registered on the first
 * show, calls cancelAll when any activity is destroyed. All timing runs on a main-looper Handler.
 */
package com.wellebex.ticket.sichuan.message;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 功能：界面顶部的提示条（标题可无）。一个界面同一时间只显示一条，其余按优先级排队；
 * 显示 duration 毫秒后收起，duration 为 -1 时一直显示到 cancelAll。
 * 界面已关闭的提示不再显示。
 */
public class AppMsg {

	/**
	 * 显示时长与背景（颜色或图片资源）
	 */
	public static class Style {
		private final int duration;
		private final int background;

		public Style(int duration, int background) {
			this.duration = duration;
			this.background = background;
		}
	}

	/**
	 * The three preset styles differ only in background colour, and each shows for 3000 ms.
	 */
	public static final Style STYLE_ALERT = new Style(3000, R.color.app_msg_alert_bg);
	public static final Style STYLE_CONFIRM = new Style(3000, R.color.app_msg_confirm_bg);
	public static final Style STYLE_INFO = new Style(3000, R.color.app_msg_info_bg);

	/** 每个界面的提示：第一条正在显示，其余等待 */
	private static final Map<Activity, List<AppMsg>> queues = new WeakHashMap<Activity, List<AppMsg>>();
	private static final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Registration happens once, with the application of the first activity that shows a message.
	 */
	private static boolean watching;
	/** 界面销毁时去掉它的提示，队列里的提示引用着界面，弱引用的键不会自己清掉 */
	private static final Application.ActivityLifecycleCallbacks destroyWatcher = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity a, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity a) {
		}

		@Override
		public void onActivityResumed(Activity a) {
		}

		@Override
		public void onActivityPaused(Activity a) {
		}

		@Override
		public void onActivityStopped(Activity a) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity a, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity a) {
			cancelAll(a);
		}
	};

	private final Activity activity;
	private View view;
	private int duration;
	private int inAnimation, outAnimation;
	private int layoutGravity = Gravity.TOP;
	private int priority;
	private ViewGroup parent;

	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	/**
	 * 没有内容的提示，show 时不显示
	 */
	public AppMsg(Activity activity) {
		this.activity = activity;
	}

	public static AppMsg makeText(Activity activity, CharSequence title, CharSequence text, Style style) {
		return makeText(activity, title, text, style, R.layout.app_msg);
	}

	/**
	 * layoutId 里有 app_msg_title_tv / app_msg_content_tv 时填入标题和内容
	 */
	public static AppMsg makeText(Activity activity, CharSequence title, CharSequence text, Style style,
			int layoutId) {
		AppMsg appMsg = makeText(activity, style, layoutId);
		setText(appMsg.view.findViewById(R.id.app_msg_title_tv), title);
		setText(appMsg.view.findViewById(R.id.app_msg_content_tv), text);
		return appMsg;
	}

	public static AppMsg makeText(Activity activity, Style style, int layoutId) {
		// The layout is inflated without a parent, so display supplies its layout params.
		return makeText(activity, style, activity.getLayoutInflater().inflate(layoutId, null));
	}

	public static AppMsg makeText(Activity activity, Style style, View view) {
		AppMsg appMsg = new AppMsg(activity);
		appMsg.view = view;
		appMsg.duration = style.duration;
		// The style's background replaces the view's own background, and its duration becomes the
		// default.
		view.setBackgroundResource(style.background);
		return appMsg;
	}

	private static void setText(View textView, CharSequence text) {
		if (textView instanceof TextView) {
			((TextView) textView).setText(text);
			// Empty or null text hides its TextView, so a message without a title shows only the
			// content line.
			textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
	}

	public View getView() {
		return view;
	}

	public void setAnimation(int inAnimation, int outAnimation) {
		this.inAnimation = inAnimation;
		this.outAnimation = outAnimation;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setLayoutGravity(int layoutGravity) {
		this.layoutGravity = layoutGravity;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * 显示在界面里这个容器中，而不是整个界面的顶部
	 */
	public void setParent(int parentId) {
		// If the id is not found, parent is null, and display falls back to the activity's content
		// view.
		parent = (ViewGroup) activity.findViewById(parentId);
	}

	public void setParent(ViewGroup parent) {
		this.parent = parent;
	}

	public void show() {
		if (view == null || activity.isFinishing()) {
			return;
		}
		List<AppMsg> queue = queues.get(activity);
		if (queue == null) {
			queue = new ArrayList<AppMsg>();
			queues.put(activity, queue);
			if (!watching) {
				activity.getApplication().registerActivityLifecycleCallbacks(destroyWatcher);
				watching = true;
			}
		}
		// 第一条是正在显示的，新的排在它后面、同优先级的最后
		int index = queue.isEmpty() ? 0 : 1;
		while (index < queue.size() && queue.get(index).priority >= priority) {
			index++;
		}
		queue.add(index, this);
		// Only a message that lands in an empty queue displays now. The rest wait for hide to
		// reach them.
		if (queue.size() == 1) {
			display();
		}
	}

	private void display() {
		if (parent != null) {
			parent.addView(view);
		} else {
			// layoutGravity applies only on this path; a custom parent ignores it.
			activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, layoutGravity));
		}
		if (inAnimation != 0) {
			view.startAnimation(AnimationUtils.loadAnimation(activity, inAnimation));
		}
		// A zero or negative duration schedules no hide, so the message stays until cancelAll.
		if (duration > 0) {
			handler.postDelayed(hideRunnable, duration);
		}
	}

	private void hide() {
		long outDuration = 0;
		if (outAnimation != 0) {
			Animation out = AnimationUtils.loadAnimation(activity, outAnimation);
			view.startAnimation(out);
			outDuration = out.getDuration();
		}
		// With no out animation the delay is 0, but removal still runs through the handler.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				List<AppMsg> queue = queues.get(activity);
				// The head check makes this a no-op if cancelAll already removed the queue or if
				// this message is no longer first.
				if (queue != null && !queue.isEmpty() && queue.get(0) == AppMsg.this) {
					queue.remove(0);
					detach();
					// The next message is skipped if the activity is finishing; its queue is then
					// cleared by cancelAll on destroy.
					if (!queue.isEmpty() && !activity.isFinishing()) {
						queue.get(0).display();
					}
				}
			}
		}, outDuration);
	}

	private void detach() {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	/**
	 * 去掉这个界面正在显示和排队的提示
	 */
	public static void cancelAll(Activity activity) {
		// Removing the queue also drops the waiting messages. Only the head was attached, so only
		// its pending hide and view need undoing.
		List<AppMsg> queue = queues.remove(activity);
		if (queue != null && !queue.isEmpty()) {
			handler.removeCallbacks(queue.get(0).hideRunnable);
			queue.get(0).detach();
		}
	}
}
