/*
 * Supplies a plain ListView as the refreshable view and passes the adapter, empty view and item
 * listener setters on to it. The pull-down header goes into the list as its first row instead of
 * above the list, so it scrolls with the rows.
 */
package com.weltanex.android.app.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. The pull-down header is the list's first row, so item positions
 * start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	/**
	 * The base constructor calls this after createRefreshableView, so refreshableView is already
	 * set here.
	 */
	@Override
	protected void addHeaderLayout(LoadingLayout header) {
		FrameLayout row = new FrameLayout(getContext());
		row.addView(header, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Not selectable, so it takes no item click, yet it still counts as position 0 in the item
		// listeners.
		refreshableView.addHeaderView(row, null, false);
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setEmptyView(View emptyView) {
		refreshableView.setEmptyView(emptyView);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		refreshableView.setOnItemLongClickListener(listener);
	}
}
