/*
 * Adds pull-to-refresh and load-more to a ListView. Touch events drive the header: a pull is
 * measured once the list is at its top, the header label grows to half the drag distance, and
 * letting go past refreshHeight calls onRefresh. After that the header stays open and touch
 * handling for it pauses until onRefreshComplete. Scroll events drive the footer: when scrolling
 * stops with the footer as the last visible row, onLoad is called and no further load starts until
 * onLoadComplete. refreshing and loading also block each other, so only one of the two runs at a
 * time.
 */
package com.weltanex.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;

/**
 * ListView with a pull-down header (headerView) and a load-more footer (footerView). Pulling the
 * top of the list down past the refresh height calls OnRefreshListener.onRefresh; a scroll that
 * ends with the footer in view calls OnLoadListener.onLoad while loading is enabled. Removing
 * headerView turns the pull off.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public final LinearLayout headerView;
	public final TextView footerView;
	private final TextView headerText;
	private final int refreshHeight;
	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	private boolean loadEnable = true;
	private boolean refreshing;
	private boolean loading;
	private float initialY;

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels; at a density of 2 this is 120 px.
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		// The header row holds a label that is 0 high until pulled.
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerView = new LinearLayout(context);
		headerView.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Added as not selectable so tapping the header row does not count as an item click.
		addHeaderView(headerView, null, false);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		// The footer is at least as tall as the fully pulled header.
		footerView.setMinHeight(refreshHeight);
		footerView.setText(R.string.more);
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		onLoadListener = listener;
	}

	public boolean isLoadEnable() {
		return loadEnable;
	}

	/**
	 * Off takes the footer out of the list; on puts it back.
	 */
	public void setLoadEnable(boolean enable) {
		loadEnable = enable;
		if (!enable) {
			// Taking the footer out also stops onScrollStateChanged from loading, since that check
			// requires hasFooterView.
			removeFooterView(footerView);
		} else if (!hasFooterView()) {
			addFooterView(footerView, null, false);
		}
	}

	public boolean hasFooterView() {
		return getFooterViewsCount() > 0;
	}

	public void onRefreshComplete() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void onLoadComplete() {
		loading = false;
		footerView.setText(R.string.more);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Once headerView is removed from the list its parent is no longer this view, so the pull
		// is skipped.
		if (onRefreshListener != null && !refreshing && headerView.getParent() == this) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					initialY = event.getY();
					break;

				case MotionEvent.ACTION_MOVE:
					// The list can still scroll up, so it is not at its top yet.
					if (canScrollVertically(-1)) {
						// The pull is measured from where the list reached its top.
						initialY = event.getY();
					} else {
						// Half the finger distance, floored at 0: a 240 px drag gives a 120 px
						// header, which reaches refreshHeight at density 2.
						int height = (int) Math.max(0, (event.getY() - initialY) / 2);
						setHeaderHeight(height);
						headerText.setText(height >= refreshHeight ? R.string.list_release_refresh
								: R.string.list_pull_to_refresh);
					}
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// The decision is based on the label's current height, which was set by the
					// last move event.
					if (headerText.getLayoutParams().height >= refreshHeight) {
						refreshing = true;
						// The header stays open at refreshHeight while the refresh runs;
						// onRefreshComplete closes it.
						setHeaderHeight(refreshHeight);
						headerText.setText(R.string.list_doing_head_refresh);
						onRefreshListener.onRefresh();
					} else {
						setHeaderHeight(0);
					}
					break;
			}
		}
		// super is always called, so the list still scrolls while the header is being pulled.
		return super.onTouchEvent(event);
	}

	/**
	 * Only the label's height changes, so the header row collapses to nothing at 0.
	 */
	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerText.getLayoutParams();
		params.height = height;
		headerText.setLayoutParams(params);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The list must hold at least one data row, and the last visible position must be the
		// footer. With 1 header, 10 rows and 1 footer, getCount is 12 and a load fires when
		// position 11 is visible.
		if (scrollState == SCROLL_STATE_IDLE && onLoadListener != null && loadEnable && !loading
				&& !refreshing && hasFooterView() && getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1) {
			// Set before onLoad is called, so further idle events do nothing until onLoadComplete.
			loading = true;
			footerView.setText(R.string.loadingmore);
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
