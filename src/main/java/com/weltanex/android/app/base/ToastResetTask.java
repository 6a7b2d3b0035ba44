package com.weltanex.android.app.base;

/**
 * Lets BaseActivity show its next throttled toast.
 */
final class ToastResetTask implements Runnable {
	final BaseActivity activity;

	ToastResetTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.toast = null;
	}
}
