/*
 * Stand-in for the maker's UI widget library (com.android.ui.widget.view.banner): a banner Fragment
 * that cycles its image pages and reports clicks.
 */
package com.android.ui.widget.view.banner;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class CycleViewPager extends Fragment {

	public interface CycleViewListener {
		void onCreateFinish();
	}

	public interface ImageCycleViewListener {
		void onImageClick(Object info, int position, View imageView);
	}

	public void build(Activity activity, CycleViewListener listener) {
	}

	public void setCycle(boolean cycle) {
	}

	public void setWheel(boolean wheel) {
	}

	public void setTime(int time) {
	}

	public void hideIndicator() {
	}

	public void setBlur(boolean blur, int bannerHeight, int blurHeight) {
	}

	public void setData(List<ImageView> views, List<LinearLayout> blurViews, List<?> infos, ImageCycleViewListener listener) {
	}

	public void setData(List<ImageView> views, List<?> infos, ImageCycleViewListener listener) {
	}

	public void refreshData() {
	}

	public void initBlurView(int position) {
	}
}
