/*
 * Stand-in for the maker's view animation library (com.android.animation.lib): plays one of the
 * Techniques on a view, for a time and with a listener, through nineoldandroids.
 */
package com.android.animation.lib;

import android.view.View;

import com.nineoldandroids.animation.Animator;

public class BaseAnimation {
	private final Techniques mTechnique;
	private long mDuration = 1000;
	private Animator.AnimatorListener mListener;

	private BaseAnimation(Techniques technique) {
		mTechnique = technique;
	}

	public static BaseAnimation with(Techniques technique) {
		return new BaseAnimation(technique);
	}

	public BaseAnimation duration(long duration) {
		mDuration = duration;
		return this;
	}

	public BaseAnimation withListener(Animator.AnimatorListener listener) {
		mListener = listener;
		return this;
	}

	public Animator playOn(View target) {
		Animator animator = mTechnique.animatorFor(target);
		animator.setDuration(mDuration);
		if (mListener != null) {
			animator.addListener(mListener);
		}
		animator.start();
		return animator;
	}
}
