/*
 * Stand-in for the maker's UI widget library (com.android.ui.widget.view.banner): a banner, a support
 * Fragment holding a ViewPager of image pages with a row of dots under them. The caller pads the page
 * list for cycling (last, 1..n, first); with cycling on, reaching a padding page jumps to the real
 * page it copies, so the banner goes round. With the wheel on, it turns a page every set time. A tap
 * on a page reports the page's info (infos.get(k) for real page k, null without infos). With blur on,
 * each page may carry a strip at its bottom that initBlurView fills with a blurred copy of the part
 * of the image under it.
 */
package com.android.ui.widget.view.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends Fragment {
	private static final int DOT_ON = 0xFFFFFFFF;
	private static final int DOT_OFF = 0x80FFFFFF;
	private static final int BLUR_SCALE = 8;

	public interface CycleViewListener {
		void onCreateFinish();
	}

	public interface ImageCycleViewListener {
		void onImageClick(Object info, int position, View imageView);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ViewPager mPager;
	private LinearLayout mIndicator;
	private CycleViewListener mCreateListener;
	private boolean mCycle;
	private boolean mWheel;
	private int mTime = 5000;
	private boolean mIndicatorShown = true;
	private boolean mBlur;
	private int mBannerHeight;
	private int mBlurHeight;

	private final List<RelativeLayout> mPages = new ArrayList<RelativeLayout>();
	private List<ImageView> mViews = new ArrayList<ImageView>();
	private List<LinearLayout> mBlurViews = new ArrayList<LinearLayout>();
	private List<?> mInfos;
	private ImageCycleViewListener mClickListener;

	private final Runnable mTurn = new Runnable() {
		@Override
		public void run() {
			if (mPager != null && mWheel && mPages.size() > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPages.size(), true);
			}
			scheduleTurn();
		}
	};

	private final PagerAdapter mAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return mPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = mPages.get(position);
			if (page.getParent() != null) {
				((ViewGroup) page.getParent()).removeView(page);
			}
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	};

	public void build(Activity activity, CycleViewListener listener) {
		mCreateListener = listener;
		if (mPager != null && listener != null) {
			listener.onCreateFinish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout root = new RelativeLayout(inflater.getContext());
		mPager = new ViewPager(inflater.getContext());
		mPager.setId(View.generateViewId());
		mPager.setAdapter(mAdapter);
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					jumpFromPadding();
				}
			}
		});
		root.addView(mPager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mIndicator = new LinearLayout(inflater.getContext());
		mIndicator.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = dp(8);
		root.addView(mIndicator, params);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		refreshData();
		if (mCreateListener != null) {
			mCreateListener.onCreateFinish();
		}
	}

	@Override
	public void onDestroyView() {
		mHandler.removeCallbacks(mTurn);
		mPager = null;
		mIndicator = null;
		super.onDestroyView();
	}

	public void setCycle(boolean cycle) {
		mCycle = cycle;
	}

	public void setWheel(boolean wheel) {
		mWheel = wheel;
		scheduleTurn();
	}

	/** The time between two turns of the wheel, in ms. */
	public void setTime(int time) {
		mTime = time;
		scheduleTurn();
	}

	public void hideIndicator() {
		mIndicatorShown = false;
		updateIndicator();
	}

	public void setBlur(boolean blur, int bannerHeight, int blurHeight) {
		mBlur = blur;
		mBannerHeight = bannerHeight;
		mBlurHeight = blurHeight;
	}

	public void setData(List<ImageView> views, List<LinearLayout> blurViews, List<?> infos, ImageCycleViewListener listener) {
		mBlurViews = blurViews != null ? blurViews : new ArrayList<LinearLayout>();
		setData(views, infos, listener);
	}

	/** Keeps the blur strips given before. */
	public void setData(List<ImageView> views, List<?> infos, ImageCycleViewListener listener) {
		mViews = views != null ? views : new ArrayList<ImageView>();
		mInfos = infos;
		mClickListener = listener;
		mPages.clear();
		for (int i = 0; i < mViews.size(); i++) {
			RelativeLayout page = new RelativeLayout(mViews.get(i).getContext());
			detach(mViews.get(i));
			page.addView(mViews.get(i), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (mBlur && i < mBlurViews.size()) {
				detach(mBlurViews.get(i));
				page.addView(mBlurViews.get(i));
			}
			final int position = i;
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mClickListener != null) {
						int real = realIndex(position);
						Object info = mInfos != null && real >= 0 && real < mInfos.size() ? mInfos.get(real) : null;
						mClickListener.onImageClick(info, real, mViews.get(position));
					}
				}
			});
			mPages.add(page);
		}
		refreshData();
	}

	public void refreshData() {
		if (mPager == null) {
			return;
		}
		mAdapter.notifyDataSetChanged();
		if (mCycle && mPages.size() > 2 && mPager.getCurrentItem() == 0) {
			mPager.setCurrentItem(1, false);
		}
		updateIndicator();
		scheduleTurn();
	}

	/** Fills page position's blur strip with a blurred copy of the image part under it. */
	public void initBlurView(int position) {
		if (!mBlur || position < 0 || position >= mViews.size() || position >= mBlurViews.size()) {
			return;
		}
		ImageView image = mViews.get(position);
		int width = image.getWidth();
		int height = image.getHeight() > 0 ? image.getHeight() : mBannerHeight;
		if (width <= 0 || height <= 0 || mBlurHeight <= 0) {
			return;
		}
		Bitmap whole = Bitmap.createBitmap(width / BLUR_SCALE + 1, height / BLUR_SCALE + 1, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(whole);
		canvas.scale(1f / BLUR_SCALE, 1f / BLUR_SCALE);
		image.draw(canvas);
		int stripTop = Math.max(0, (height - mBlurHeight) / BLUR_SCALE);
		Bitmap strip = Bitmap.createBitmap(whole, 0, stripTop, whole.getWidth(), whole.getHeight() - stripTop);
		// drawn back at full size, the small copy comes out blurred
		BitmapDrawable blurred = new BitmapDrawable(image.getResources(), strip);
		blurred.setFilterBitmap(true);
		mBlurViews.get(position).setBackground(blurred);
	}

	/** The info index of page position: pages 1..n for cycling, page 0 and n+1 being copies. */
	private int realIndex(int position) {
		if (!mCycle || mPages.size() <= 2) {
			return position;
		}
		int count = mPages.size() - 2;
		return ((position - 1) % count + count) % count;
	}

	private void jumpFromPadding() {
		if (mPager == null || !mCycle || mPages.size() <= 2) {
			return;
		}
		int current = mPager.getCurrentItem();
		if (current == 0) {
			mPager.setCurrentItem(mPages.size() - 2, false);
		} else if (current == mPages.size() - 1) {
			mPager.setCurrentItem(1, false);
		}
	}

	private void scheduleTurn() {
		mHandler.removeCallbacks(mTurn);
		if (mPager != null && mWheel && mPages.size() > 1) {
			mHandler.postDelayed(mTurn, mTime);
		}
	}

	private void updateIndicator() {
		if (mIndicator == null) {
			return;
		}
		mIndicator.setVisibility(mIndicatorShown ? View.VISIBLE : View.GONE);
		int count = mCycle && mPages.size() > 2 ? mPages.size() - 2 : mPages.size();
		if (mIndicator.getChildCount() != count) {
			mIndicator.removeAllViews();
			for (int i = 0; i < count; i++) {
				View dot = new View(mIndicator.getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
				params.leftMargin = params.rightMargin = dp(3);
				mIndicator.addView(dot, params);
			}
		}
		int current = mPager != null ? realIndex(mPager.getCurrentItem()) : 0;
		for (int i = 0; i < count; i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == current ? DOT_ON : DOT_OFF);
			mIndicator.getChildAt(i).setBackground(dot);
		}
	}

	private static void detach(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}
