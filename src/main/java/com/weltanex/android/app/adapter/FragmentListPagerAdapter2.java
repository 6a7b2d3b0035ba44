/*
 * Serves a caller-supplied list of fragments to a pager, one page per list entry in list order.
 * The list is stored as given rather than copied, so the page count follows its current size.
 */
package com.weltanex.android.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class FragmentListPagerAdapter2 extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public FragmentListPagerAdapter2(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Position maps straight to the list index, so the caller's list order is the page order.
		return fragments == null ? null : fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}
