/*
 * Stand-in for the maker's view animation library (com.android.animation.lib): the animations the
 * app plays, each made of nineoldandroids ObjectAnimators on the view's translation and alpha.
 */
package com.android.animation.lib;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public enum Techniques {
	/** Rises from below its parent's bottom into place, fading in. */
	SlideInUp {
		@Override
		Animator animatorFor(View target) {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(target, "translationY", distanceToBottom(target), 0),
					ObjectAnimator.ofFloat(target, "alpha", 0, 1));
			return set;
		}
	},
	/** Sinks from its place below its parent's bottom, fading out. */
	SlideOutDown {
		@Override
		Animator animatorFor(View target) {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(target, "translationY", 0, distanceToBottom(target)),
					ObjectAnimator.ofFloat(target, "alpha", 1, 0));
			return set;
		}
	},
	FadeIn {
		@Override
		Animator animatorFor(View target) {
			return ObjectAnimator.ofFloat(target, "alpha", 0, 1);
		}
	},
	FadeOut {
		@Override
		Animator animatorFor(View target) {
			return ObjectAnimator.ofFloat(target, "alpha", 1, 0);
		}
	};

	abstract Animator animatorFor(View target);

	private static float distanceToBottom(View target) {
		int parentHeight = target.getParent() instanceof ViewGroup ? ((ViewGroup) target.getParent()).getHeight() : 0;
		return Math.max(target.getHeight(), parentHeight - target.getTop());
	}
}
