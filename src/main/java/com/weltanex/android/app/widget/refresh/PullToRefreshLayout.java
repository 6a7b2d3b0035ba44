package com.weltanex.android.app.widget.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanex.android.app.R;

/**
 * Column around the one content view the layout gives it (for example a PullableListView), with a
 * header and a footer built here. Pulling the content down at its top past the refresh height
 * calls onRefresh; pulling it up at its end, while canLoadMore is set, calls onLoadMore.
 * finishLoading shows the result for a moment and puts the layout back to rest.
 */
public class PullToRefreshLayout extends LinearLayout implements Handler.Callback {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	// Label per state: pulling, past the refresh height, loading, finished, failed.
	private static final int[] HEADER_LABELS = {R.string.pull_to_refresh, R.string.release_to_refresh,
			R.string.refreshing, R.string.refresh_succeed, R.string.refresh_fail};
	private static final int[] FOOTER_LABELS = {R.string.pullup_to_load, R.string.release_to_load,
			R.string.loading, R.string.load_succeed, R.string.load_fail};
	private static final int RESULT_SHOW_TIME = 500;

	public boolean canLoadMore = true;
	private OnRefreshListener onRefreshListener;
	private View content;
	private final TextView headerView;
	private final TextView footerView;
	// The header or footer being pulled or loading; null at rest.
	private TextView pulled;
	private boolean loading;
	private float initialY;
	private final int touchSlop;
	private final int refreshHeight;
	private final Handler handler = new Handler(this);

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
		content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/**
	 * Ends a refresh or a load: result 0 shows success, any other value failure. Does nothing
	 * while nothing is loading.
	 */
	public void finishLoading(int result) {
		if (loading) {
			loading = false;
			setLabel(result == 0 ? 3 : 4);
			handler.sendEmptyMessageDelayed(0, RESULT_SHOW_TIME);
		}
	}

	/**
	 * Puts the layout back to rest once the result has been shown.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		rest();
		return true;
	}

	private void rest() {
		handler.removeMessages(0);
		if (pulled != null && !loading) {
			setPulledHeight(0);
			pulled = null;
		}
	}

	protected boolean canPullDown() {
		return !content.canScrollVertically(-1);
	}

	protected boolean canPullUp() {
		return canLoadMore && !content.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			initialY = event.getY();
			rest();
			return false;
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && startPull(event.getY() - initialY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				initialY = event.getY();
				rest();
				return !loading;

			case MotionEvent.ACTION_MOVE:
				float dy = event.getY() - initialY;
				if (!loading && (pulled != null || startPull(dy))) {
					// Half the finger's travel, so the pull feels heavy.
					setPulledHeight((int) Math.max(0, (pulled == headerView ? dy : -dy) / 2));
					setLabel(pulled.getLayoutParams().height >= refreshHeight ? 1 : 0);
				}
				return true;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!loading && pulled != null) {
					if (pulled.getLayoutParams().height >= refreshHeight) {
						startLoading();
					} else {
						rest();
					}
				}
				return true;
		}
		return false;
	}

	private boolean startPull(float dy) {
		if (loading) {
			return false;
		}
		if (dy > touchSlop && canPullDown()) {
			pulled = headerView;
		} else if (dy < -touchSlop && canPullUp()) {
			pulled = footerView;
		}
		return pulled != null;
	}

	private void startLoading() {
		loading = true;
		setPulledHeight(refreshHeight);
		setLabel(2);
		if (onRefreshListener == null) {
			return;
		}
		if (pulled == headerView) {
			onRefreshListener.onRefresh(this);
		} else {
			onRefreshListener.onLoadMore(this);
		}
	}

	private void setPulledHeight(int height) {
		pulled.getLayoutParams().height = height;
		pulled.requestLayout();
	}

	private void setLabel(int state) {
		pulled.setText((pulled == headerView ? HEADER_LABELS : FOOTER_LABELS)[state]);
	}
}
