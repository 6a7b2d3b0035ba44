package com.weltanex.android.app.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.weltanex.android.app.R;

/**
 * Column of a header LoadingLayout, a scrollable view and a footer LoadingLayout. Pulling the view
 * down at its top or up at its end, as the mode allows, past the refresh height starts a refresh
 * and calls the listener; onRefreshComplete puts it back to rest.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final T refreshableView;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final int touchSlop;
	// The pull that starts a refresh, and the loading layout's height while refreshing.
	private final int refreshHeight;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	// The side of the running pull or refresh (PULL_FROM_START or PULL_FROM_END), null at rest.
	private Mode pullingFrom;
	private boolean refreshing;
	private float initialY;
	private int pullDistance;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		headerLayout = new LoadingLayout(context, Mode.PULL_FROM_START, a);
		footerLayout = new LoadingLayout(context, Mode.PULL_FROM_END, a);
		refreshableView = createRefreshableView(context);
		setPullToRefreshOverScrollEnabled(a.getBoolean(R.styleable.PullToRefresh_ptrOverScroll, true));
		a.recycle();
		addHeaderLayout(headerLayout);
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context);

	/**
	 * Puts the header above the refreshable view, 0 high until pulled.
	 */
	protected void addHeaderLayout(LoadingLayout header) {
		super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Starts a refresh from the top, as a pull down would, and calls the listener.
	 */
	public final void setRefreshing() {
		if (!refreshing) {
			pullingFrom = Mode.PULL_FROM_START;
			startRefreshing();
		}
	}

	public final void onRefreshComplete() {
		if (refreshing) {
			loadingLayout().setHeight(0);
			refreshing = false;
			pullingFrom = null;
		}
	}

	/**
	 * Off, the refreshable view shows no over-scroll at its ends.
	 */
	public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
		refreshableView.setOverScrollMode(enabled ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			initialY = event.getY();
			return false;
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && startPull(event.getY() - initialY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				initialY = event.getY();
				return mode != Mode.DISABLED && !refreshing;

			case MotionEvent.ACTION_MOVE:
				float dy = event.getY() - initialY;
				if (!refreshing && (pullingFrom != null || startPull(dy))) {
					// Half the finger's travel, so the pull feels heavy.
					pullDistance = (int) Math.max(0, (pullingFrom == Mode.PULL_FROM_START ? dy : -dy) / 2);
					loadingLayout().setHeight(pullDistance);
					if (pullDistance >= refreshHeight) {
						loadingLayout().showReleaseLabel();
					} else {
						loadingLayout().showPullLabel();
					}
				}
				return true;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!refreshing && pullingFrom != null) {
					if (pullDistance >= refreshHeight) {
						startRefreshing();
					} else {
						loadingLayout().setHeight(0);
						pullingFrom = null;
					}
				}
				return true;
		}
		return false;
	}

	/**
	 * A pull starts once the finger has moved past the slop towards a side that the mode allows
	 * and the refreshable view can scroll no further that way.
	 */
	private boolean startPull(float dy) {
		if (refreshing) {
			return false;
		}
		if (dy > touchSlop && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)
				&& !refreshableView.canScrollVertically(-1)) {
			pullingFrom = Mode.PULL_FROM_START;
		} else if (dy < -touchSlop && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)
				&& !refreshableView.canScrollVertically(1)) {
			pullingFrom = Mode.PULL_FROM_END;
		}
		pullDistance = 0;
		return pullingFrom != null;
	}

	private LoadingLayout loadingLayout() {
		return pullingFrom == Mode.PULL_FROM_END ? footerLayout : headerLayout;
	}

	private void startRefreshing() {
		refreshing = true;
		loadingLayout().setHeight(refreshHeight);
		loadingLayout().showRefreshingLabel();
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null && pullingFrom == Mode.PULL_FROM_START) {
			onRefreshListener2.onPullDownToRefresh(this);
		} else if (onRefreshListener2 != null) {
			onRefreshListener2.onPullUpToRefresh(this);
		}
	}
}
