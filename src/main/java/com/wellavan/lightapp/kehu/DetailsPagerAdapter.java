/*
 * Pager adapter backed by the activity's fragments list, read on every call, so a position is
 * simply a list index; CrcDetailsHandler casts the items at positions 0 and 2.
 */
package com.wellavan.lightapp.kehu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class DetailsPagerAdapter extends FragmentPagerAdapter {
	
	private final CRCDetailsActivity activity;
	
	DetailsPagerAdapter(CRCDetailsActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}
	
	@Override
	public Fragment getItem(int position) {
		return activity.fragments.get(position);
	}
	
}
