/*
 * Routes taps in QcActivity's image grid. Tapping the add slot (isDel true) hides the keyboard and
 * opens the activity's popup window anchored at the tapped cell. Tapping any other cell opens the
 * image details for that position.
 */
package com.weltanex.android.app.activity.login;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.weltanex.android.app.adapter.RegisterQcAdapter;
import com.weltanex.android.app.util.DeviceUtil;

final class QcItemClickListener implements OnItemClickListener{
	
	final QcActivity activity;
	
	QcItemClickListener(QcActivity activity)
	{
		this.activity = activity;
	}



	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long arg3){
		if(((RegisterQcAdapter.FeedIcon) activity.mList.get(position)).isDel) {
			DeviceUtil.hideKeyboard(activity);
			activity.popWindow(view);
			return;
		}
		activity.openImageDetails(position);
	}

}
