/*
 * Builds a horizontal row whose inflated inner layout slides 60dp left to open and back to zero to
 * close. Children passed to addView(View) land in the inner container instead of the row itself.
 * Taps on the image button open the row, taps on the container close it, and taps on the delete
 * button are reported to the listener along with this view. Both animators share one listener, and
 * that listener clears the isAnimating flag, so only one slide runs at a time.
 */
package com.wellebex.ticket.sichuan.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;

public class SlideDeleteView extends LinearLayout{

	/**
	 * Set by slideView and cleared only in onAnimationEnd. While it is true, further slide
	 * requests are dropped.
	 */
	private boolean isAnimating = false;
	/**
	 * Holds the number last passed to setIndexNumber, which is also shown in indexTv.
	 */
	private int index;

	
	private ImageButton imageButton;
	private LinearLayout containerLl;
	private LinearLayout animaLl;
	private RelativeLayout indexRl;
	private TextView indexTv;
	private Button deleteBt;
	private ObjectAnimator animatorOpen;
	private ObjectAnimator animatorClose;
	private float animationLength;
	private onDeleteBtClickListener mOnDeleteBtClickListener;

	public SlideDeleteView(Context context) {
		super(context);
		init(context);
	}
	public SlideDeleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public SlideDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	private void init(Context context){
		setOrientation(LinearLayout.HORIZONTAL);
		// Converts 60dp to pixels for the current screen. For example, at density 3.0 the slide
		// distance becomes 180px.
		animationLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, context.getResources().getDisplayMetrics());
		// Inflating with this as root attaches the layout to the row, so the findViewById calls
		// below search this view's children.
		View view = LayoutInflater.from(context).inflate(R.layout.slide_delete_item, this);
		indexTv = (TextView) view.findViewById(R.id.index_tv);
		indexRl = (RelativeLayout) view.findViewById(R.id.index_rl);
		imageButton = (ImageButton) view.findViewById(R.id.imagebt);
		containerLl = (LinearLayout) view.findViewById(R.id.view_container);
		animaLl = (LinearLayout) view.findViewById(R.id.anima_layout);
		deleteBt = (Button) view.findViewById(R.id.deletebt);
		imageButton.setOnClickListener(myOnClickListener);
		containerLl.setOnClickListener(myOnClickListener);
		deleteBt.setOnClickListener(myOnClickListener);
		// Opening moves the inner layout to -animationLength over 500ms. The shared listener
		// resets isAnimating when either animator ends.
		animatorOpen = ObjectAnimator.ofFloat(animaLl, "translationX", -animationLength).setDuration(500);
		animatorOpen.addListener(listener);
		// Closing animates translationX back to 0, which is the state the image-button check in
		// myOnClickListener treats as closed.
		animatorClose = ObjectAnimator.ofFloat(animaLl, "translationX", 0).setDuration(500);
		animatorClose.addListener(listener);
	}
	
	/**
	 * 覆写View的addView方法,不再将View添加到这个LinearLayout中,而是添加到containerLl中
	 */
	@Override
	public void addView(View child) {
		// Only the single-argument overload is redirected. The other addView overloads still add
		// straight to this LinearLayout.
		setContainerView(child);
	}
	
	
	/**
	 * Requests made while an animation is running are ignored. For example, two quick taps start
	 * only one slide.
	 */
	private void slideView(boolean open){
		if(isAnimating) return;
		isAnimating = true;
		if(open){
			animatorOpen.start();
		}else{
			animatorClose.start();
		}
	}


	public void setOnDeleteBtClickListener(onDeleteBtClickListener onDeleteBtClickListener){
		this.mOnDeleteBtClickListener = onDeleteBtClickListener;
	}
	public void setContainerView(View v){
		containerLl.addView(v);
	}
	public LinearLayout getContainerView(){
		return this.containerLl;
	}
	public void setIndexNumber(int index){
		this.index = index;
		// Concatenating with an empty string turns the int into its decimal text, so 7 is shown as
		// "7".
		indexTv.setText(index+"");
	}
	public int getIndex(){
		return this.index;
	}
	public void hideIndexNumber(){
		// INVISIBLE keeps the index area's space in the row. GONE would let the other children
		// shift over.
		indexRl.setVisibility(View.INVISIBLE);
	}
	public void hideDeleteButton(){
		imageButton.setVisibility(View.GONE);
	}
	/**
	 * Replaces any click listener already on v. The new listener always requests opening, without
	 * checking the current translation.
	 */
	public void setClickSlideView(View v ){
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				slideView(true);
			}
		});
	}
	
	/**
	 * The image button opens only from the closed position (translationX 0), and the container
	 * closes only from an open one (negative translationX). A delete tap is forwarded only when a
	 * listener is set.
	 */
	private View.OnClickListener myOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == imageButton && animaLl.getTranslationX() == 0){
				slideView(true);
			}else if(v == containerLl && animaLl.getTranslationX() < 0 ){
				slideView(false);
			}else if(v == deleteBt && mOnDeleteBtClickListener != null){
				mOnDeleteBtClickListener.onClick(SlideDeleteView.this);
			}
		}
	};
	private Animator.AnimatorListener listener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {}
		@Override
		public void onAnimationRepeat(Animator animation) {}
		@Override
		public void onAnimationEnd(Animator animation) {
			isAnimating = false;
		}
		@Override
		public void onAnimationCancel(Animator animation) {}
	};
	
	
	public interface onDeleteBtClickListener{
		public void onClick(SlideDeleteView view);
	}
}
