/*
 * Opens ExchangeTopicListActivity for the tapped row, passing the id of the matching circle from
 * the owning activity's detailAdapter as the "circleId" extra.
 */
package com.weltanex.android.app.activity.quanzi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class DiscoverExchangeItemClickListener implements AdapterView.OnItemClickListener
{

	DiscoverExchangeItemClickListener(DiscoverExchangeActivity discoverexchangeactivity)
	{
		super();
		activity = discoverexchangeactivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(activity, ExchangeTopicListActivity.class);
		// The row position is shifted down by one before lookup, so tapping position 1 reads the
		// circle at adapter index 0.
		intent.putExtra("circleId", activity.detailAdapter.getCircle(position - 1).circleId);
		activity.startActivity(intent);
	}

	final DiscoverExchangeActivity activity;
}
