/*
 * Keeps a reference to the CircleMessageActivity it was created for and acts as a list item-click
 * listener, but its click handler changes no state.
 */
package com.weltanex.android.app.activity.quanzi;

import android.view.View;
import android.widget.AdapterView;

final class CircleMessageItemClickListener implements AdapterView.OnItemClickListener
{

	CircleMessageItemClickListener(CircleMessageActivity circlemessageactivity)
	{
		super();
		circleMessageActivity = circlemessageactivity;
		
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	final CircleMessageActivity circleMessageActivity;
}
