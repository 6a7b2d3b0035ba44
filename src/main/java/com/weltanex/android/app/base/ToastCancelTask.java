package com.weltanex.android.app.base;

/**
 * Hides BaseActivity's throttled toast and lets it show the next one.
 */
final class ToastCancelTask implements Runnable {
	final BaseActivity activity;

	ToastCancelTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.toast != null) {
			activity.toast.cancel();
		}
		activity.toast = null;
	}
}
