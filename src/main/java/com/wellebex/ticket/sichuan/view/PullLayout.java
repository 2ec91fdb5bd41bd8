/*
 * Makes a ScrollView with a stretchable header, rl_top. When the content is at the top and the
 * finger drags down, the view scrolls to a negative offset and the header grows by the same
 * amount. On release, an animator drives setT back to 0. lastY is recorded on ACTION_DOWN in
 * onInterceptTouchEvent and read by the touch listener on each move. range is the header's natural
 * height, captured after the first layout. The title widgets fade as the content scrolls up.
 */
package com.wellebex.ticket.sichuan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 下拉效果
 */
public class PullLayout extends ScrollView {
	/** 父scrollview */
	private ScrollView parent_scrollview = this;
	/** 下拉背景布局 */
	private View rl_top;

	/** 记录上一次的位置 */
	private float lastY = -1;
	/** 记录拖拉图片移动的距离 */
	private float detalY = -1;
	/** 下拉背景布局的初始高度 */
	private int range;
	/** 回滚动画 */
	private ObjectAnimator oa;

	private ImageView fragment_discover_weather_iv;
	private TextView fragment_discover_city_tv;
	private ImageView fragment_discover_cityicon_iv;
	private TextView fragment_discover_title_tv;
	private TextView fragment_discover_temperature_tv;

	public PullLayout(Context context) {
		super(context);
	}

	public PullLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 这方法在填充后调用，做一些初始化操作，可以取得ID引用
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		/**
		 * 设置 滚动条为不可见
		 * */
		this.setVerticalScrollBarEnabled(false);

		rl_top = findViewById(R.id.rl_top);
		fragment_discover_city_tv = (TextView) findViewById(R.id.fragment_discover_city_tv);
		fragment_discover_cityicon_iv = (ImageView) findViewById(R.id.fragment_discover_cityicon_iv);
		fragment_discover_title_tv = (TextView) findViewById(R.id.fragment_discover_title_tv);
		fragment_discover_weather_iv = (ImageView) findViewById(R.id.fragment_discover_weather_iv);
		fragment_discover_temperature_tv = (TextView) findViewById(R.id.fragment_discover_temperature_tv);

		/**
		 * 布局完成后记录rl_top的高度
		 * */
		ViewTreeObserver vto_top = rl_top.getViewTreeObserver();
		vto_top.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself, so range is read once from the first layout.
				// Pinning the height in pixels gives later stretching a fixed base.
				rl_top.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				range = rl_top.getHeight();
				scrollTo(0, 0);
                rl_top.getLayoutParams().height = range;
			}
		});

		/**
		 * 触摸监听
		 * */
		parent_scrollview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					if (getScrollY() == 0) {
						// Example: lastY 100 and finger at 200 give detalY 100. (int)-100 / 5 is
						// -20, so the view scrolls to -20 and the header grows to range + 20.
						detalY = ev.getY() - lastY;
						if (detalY > 0) {
							setT((int) -detalY/5);
							return true;
						}
					} else {
						detalY = 0;
						// Away from the top, lastY follows the finger, so a pull that begins after
						// scrolling back up is measured from that point.
						lastY = ev.getY();
					}
					break;
				case MotionEvent.ACTION_UP:
					v.performClick();
					// A release within range that ends a pull springs the layout back and is consumed;
					// any other release goes on to the ScrollView, which ends its drag and flings.
					if (getScrollY() < range) {
						if (detalY != 0) {
							reset();
							return true;
						}
					}
					break;
				default:
					// Actions other than down, move and up, such as cancel, are consumed here and
					// never reach the ScrollView.
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 拦截触摸事件
	 * */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 滚动事件变化（包括 上下 左右滚动）
	 * */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Example: t = 150 gives alpha 255 - 100 = 155. Outside 0..255, including negative pull
		// offsets, the alpha is left at its last value.
		if (t >= 0 && 255 - t >= 0) {
			setTitleAlpha((int) (255 - t/1.5));
		}
	}

	private void setTitleAlpha(int position) {
		// position, 0..255, serves as the colour alpha and, divided by 255, as the view alpha.
		float alpha = (float) position / 255;
		fragment_discover_title_tv.setTextColor(Color.argb(position, 255, 255, 255));
		fragment_discover_city_tv.setTextColor(Color.argb(position, 255, 255, 255));
		fragment_discover_cityicon_iv.setAlpha(alpha);
		fragment_discover_weather_iv.setAlpha(alpha);
		fragment_discover_temperature_tv.setTextColor(Color.argb(position, 255, 255, 255));
	}

	/**
	 * Public so that ObjectAnimator can find setT through the property name "t" used in reset.
	 */
	public void setT(int t) {
		scrollTo(0, t);
		if (t < 0) {
			animatePull(t);
		}
	}

	/**
	 * 动画把下拉头逐渐显示出来
	 * 
	 * @param t
	 */
	private void animatePull(int t) {
		// t is negative, so the header grows by the pull distance.
		rl_top.getLayoutParams().height = range - t;
		rl_top.requestLayout();
	}

	/**
	 * 恢复位置
	 */
	private void reset() {
		// A reset already running is not restarted. The animation starts from the current pull
		// offset.
		if (oa == null || !oa.isRunning()) {
			oa = ObjectAnimator.ofInt(this, "t", (int) (-detalY/5), 0);
			oa.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator arg0) {
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					// setT(0) does not resize the header because it only acts on t < 0, so the
					// natural height is restored here when the animation ends.
					rl_top.getLayoutParams().height = range;
					rl_top.requestLayout();
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});
			oa.setDuration(150);
			oa.start();
		}
	}
}
