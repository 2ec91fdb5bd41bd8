package com.wellebex.ticket.sichuan.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the home screen: getItem returns the same fragment instance for a position each time.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private Fragment[] mFragments;

	public MyFragmentPagerAdapter(FragmentManager fm, Context context, Fragment[] fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments[position];
	}

	@Override
	public int getCount() {
		return mFragments.length;
	}
}
