/*
 * Splits the layout's single refresh listener into one listener for pulls down and one for pulls
 * up. It remembers which side ran last, so each stop method ends only its own kind of load, and
 * mode narrows which pulls the base allows.
 */
package com.weltanex.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

/**
 * PullToRefreshLayout that reports a pull down to its OnHeaderRefreshListener and a pull up to its
 * OnFooterRefreshListener.
 */
public class PullToRefreshView extends PullToRefreshLayout implements PullToRefreshLayout.OnRefreshListener {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Pulls allowed: 1 down only, 2 up only, any other value (4 by default) both.
	 */
	public int mode = 4;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;
	/**
	 * True after a pull down and false after a pull up, so a stop call for the other side does
	 * nothing.
	 */
	private boolean headerRefreshing;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view is its own base listener, so the base's onRefresh and onLoadMore calls reach
		// the two listeners here.
		setOnRefreshListener(this);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		onFooterRefreshListener = listener;
	}

	public void setLoadMoreEnable(boolean enable) {
		// The base's canPullUp reads canLoadMore, so false blocks pulls up.
		canLoadMore = enable;
	}

	public void stopRefresh() {
		if (headerRefreshing) {
			finishLoading(0);
		}
	}

	public void stopLoadMore() {
		if (!headerRefreshing) {
			finishLoading(0);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		headerRefreshing = true;
		if (onHeaderRefreshListener != null) {
			onHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		headerRefreshing = false;
		if (onFooterRefreshListener != null) {
			onFooterRefreshListener.onFooterRefresh(this);
		}
	}

	@Override
	protected boolean canPullDown() {
		// Mode 2 blocks pulls down whatever the content's scroll position; mode 4 leaves the
		// base's check as it is.
		return mode != 2 && super.canPullDown();
	}

	@Override
	protected boolean canPullUp() {
		return mode != 1 && super.canPullUp();
	}
}
