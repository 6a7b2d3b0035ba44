package com.weltanex.android.app.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.weltanex.android.app.R;

/**
 * Pull-to-refresh ScrollView. The child given in the layout goes into the inner ScrollView, whose
 * id is R.id.scrollview.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		ScrollView scrollView = new ScrollView(context);
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		refreshableView.addView(child, index, params);
	}
}
