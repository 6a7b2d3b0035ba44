/*
 * Handles a click on a share card's follow button. It logs a debug line, then passes the view, the
 * captured row position and a fixed 0 to the adapter's clickListener, if one is set.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

import com.weltanex.android.app.util.Logger;

final class ShareCardClickListener implements View.OnClickListener {

	final ShareCardAdapter adapter;
	
	final int position;

	ShareCardClickListener(final ShareCardAdapter adapter, final int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
		Logger.logDebug("getView","----click---name----------");
		if(adapter.clickListener!=null){
			adapter.clickListener.onClick(v, position, 0);
		}
	}

}
