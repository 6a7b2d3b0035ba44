/*
 * Passes the position of a photo whose delete button was clicked, from the adapter's callback
 * straight to the activity's confirmDeleteImage.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.view.View;

import com.weltanex.android.app.adapter.PhotoAdapter;

final class FeedBackDeleteListener implements PhotoAdapter.OnDeleteClickListener
{
	final FeedBackActivity activity;

	FeedBackDeleteListener(FeedBackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onDeleteClick(View view, int position)
	{
		activity.confirmDeleteImage(position);
	}
}
