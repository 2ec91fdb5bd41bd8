/*
 * Stand-in for the maker's UI widget library (com.android.ui.widget.view.checkbox): a check box
 * drawn as a rounded square whose tick is drawn in with a short animation. A tap toggles it and
 * tells the listener; setChecked changes it without telling.
 */
package com.android.ui.widget.view.checkbox;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AnimationCheckBox extends View {
	private static final int CHECKED_COLOR = 0xFF2196F3;
	private static final int UNCHECKED_COLOR = 0xFFBDBDBD;

	public interface OnCheckedChangeListener {
		void onChange(boolean isChecked);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mChecked;
	private float mTickProgress;
	private ValueAnimator mAnimator;
	private OnCheckedChangeListener mListener;

	public AnimationCheckBox(Context context) {
		this(context, null);
	}

	public AnimationCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setChecked(!mChecked, true);
				if (mListener != null) {
					mListener.onChange(mChecked);
				}
			}
		});
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void setChecked(boolean checked) {
		setChecked(checked, false);
	}

	private void setChecked(boolean checked, boolean animate) {
		mChecked = checked;
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		if (animate && checked) {
			mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
			mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mTickProgress = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			mAnimator.start();
		} else {
			mTickProgress = checked ? 1f : 0f;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (20 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10;
		RectF box = new RectF(stroke, stroke, size - stroke, size - stroke);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(mChecked ? CHECKED_COLOR : UNCHECKED_COLOR);
		mPaint.setStyle(mChecked ? Paint.Style.FILL : Paint.Style.STROKE);
		canvas.drawRoundRect(box, size / 6, size / 6, mPaint);
		if (mChecked && mTickProgress > 0) {
			Path tick = new Path();
			tick.moveTo(size * 0.25f, size * 0.52f);
			tick.lineTo(size * 0.43f, size * 0.70f);
			tick.lineTo(size * 0.76f, size * 0.33f);
			PathMeasure measure = new PathMeasure(tick, false);
			Path drawn = new Path();
			measure.getSegment(0, measure.getLength() * mTickProgress, drawn, true);
			mPaint.setColor(0xFFFFFFFF);
			mPaint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(drawn, mPaint);
		}
	}
}
