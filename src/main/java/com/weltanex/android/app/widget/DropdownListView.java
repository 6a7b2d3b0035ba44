/*
 * Turns a downward drag at the top of the list into one load request. onTouchEvent sets loading
 * and shows progressRow as a header, and onLoadComplete clears both; between them no second
 * request is made.
 */
package com.weltanex.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Chat ListView: dragging it down at its top calls the LoadMoreListener and shows a progress row
 * above the messages until onLoadComplete.
 */
public class DropdownListView extends ListView {

	public interface LoadMoreListener {
		void onRefresh();
	}

	public LoadMoreListener loadMoreListener;
	private final ProgressBar progressRow;
	private final int touchSlop;
	private boolean loading;
	private float initialY;

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressRow = new ProgressBar(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnRefreshListenerHead(LoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public boolean isLoading() {
		return loading;
	}

	public void onLoadComplete() {
		if (loading) {
			loading = false;
			removeHeaderView(progressRow);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The start point follows the finger while the list can still scroll up, so the drag is
		// measured from where the top was reached. With a slop of 8 px and the top reached at y
		// 100, a load starts once the finger passes y 108.
		if (event.getAction() == MotionEvent.ACTION_DOWN || canScrollVertically(-1)) {
			initialY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !loading && loadMoreListener != null
				&& event.getY() - initialY > touchSlop) {
			loading = true;
			// Not selectable, so the progress row takes no clicks.
			addHeaderView(progressRow, null, false);
			loadMoreListener.onRefresh();
		}
		return super.onTouchEvent(event);
	}
}
