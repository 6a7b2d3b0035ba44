/*
 * Pages a ViewPager over a public list of ready-made views. Each page adds the view at its
 * position to the container and removes it again when it is destroyed. pageViews must be set
 * before the pager asks for a count.
 */
package com.weltanex.android.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 此类描述为： 以View列表为页面的PagerAdapter
 * 
 * 
 */
public final class ViewListPagerAdapter extends PagerAdapter {
	@Override 
	public final int getCount() {
		return pageViews.size();
	}

	// 在viewpager中放入内容
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View view = pageViews.get(position);
		container.addView(view);
		return view;
	}

	// 在viewpager中删除内容
	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView(pageViews.get(position));
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check matches a
		// page to its view.
		return view == object;
	}

	public List<View> pageViews;
}
