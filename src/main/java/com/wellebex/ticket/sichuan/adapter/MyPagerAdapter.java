/*
 * Builds each pager page by instantiating a fragment from the class name stored at that position
 * in the array. The page count is the array length, so each name yields exactly one page.
 */
package com.wellebex.ticket.sichuan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.pc.base.BaseFragment;

public class MyPagerAdapter extends PagerAdapter{
	
	private Context mContext;
	private String[] mFragments;
	
	public MyPagerAdapter(Context context, String[] fragments){
		mContext = context;
		mFragments = fragments;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return BaseFragment.instantiate(mContext,
				mFragments[position]);
	}

	@Override
	public int getCount() {
		return mFragments.length;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only View pages are removed from the container; any other page object is left alone.
		if (object instanceof View) {
			container.removeView((View) object);
		}
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
