/*
 * Routes taps on the feedback photo grid by the tapped entry's selected flag. The placeholder
 * entry, marked selected true, hides the keyboard and calls popWindow with the tapped view. A real
 * photo opens the preview at its position.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.adapter.PhotoAdapter;
import com.weltanex.android.app.util.DeviceUtil;

final class FeedBackItemClickListener implements AdapterView.OnItemClickListener
{
	final FeedBackActivity activity;

	FeedBackItemClickListener(FeedBackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id)
	{
		final PhotoAdapter.PhotoItem item = (PhotoAdapter.PhotoItem) activity.mListData.get(position);
		if (item.selected)
		{
			DeviceUtil.hideKeyboard(activity);
			activity.popWindow(v);
		}
		else
		{
			activity.openImagePreview(position);
		}
	}
}
