/*
 * Applies a choice from a filter list in OfflineHallActivity. The chosen label is shown in the
 * given TextView, and that view's id decides which filter field is set and under which key the
 * position is saved in the user's preferences. The list is then reloaded from page 0 and
 * mEvaPopupWindow is closed.
 */
package com.weltanex.android.app.activity.offline;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.util.SharePreferencesUtil;

/**
 * The filter item click listener.
 * 
 */
final class FilterItemClickListener implements AdapterView.OnItemClickListener
{
    //~ Instance fields ----------------------------------------------------------------------------

    final OfflineHallActivity activity;

    final TextView textView;

    final String[] items;
    //~ Constructors -------------------------------------------------------------------------------

    /**
     * Creates a new FilterItemClickListener object.
     * 
     * @param theActivity OfflineHallActivity
     */
    FilterItemClickListener(final OfflineHallActivity theActivity, final TextView textView, String[] items)
    {
        this.activity = theActivity;
        this.textView = textView;
        this.items = items;
    }

    //~ Methods ------------------------------------------------------------------------------------

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id)
    {
    	// position indexes items directly, so items has to hold the entries in the list's order.
    	textView.setText(items[position]);
    	// For example, position 2 on the all_money view sets mPriceRange to 2 and stores 2 under
    	// offline_price_range. An id that matches none of the three still updates the label and
    	// reloads.
    	if( textView.getId() ==R.id.new_publish){
    		 	activity.mReleaseStatus = position;
    		    SharePreferencesUtil.putIntPref(activity,SharePreferencesUtil.getUserPrefsName(activity),"offline_release_status",position);
    		    
    	}else if(textView.getId() ==R.id.all_money){
    		 	activity.mPriceRange = position;
    		    SharePreferencesUtil.putIntPref(activity,SharePreferencesUtil.getUserPrefsName(activity),"offline_price_range",position);
    	}else if(textView.getId() ==R.id.only_full){
    		 	activity.mViewType = position;
    		    SharePreferencesUtil.putIntPref(activity,SharePreferencesUtil.getUserPrefsName(activity),"offline_only_full",position);
    	}
		textView.setTextColor(activity.getResources().getColor(R.color.text_color_lightblack));
		// The page is reset before loadInquiryList so the filtered list starts from its first
		// page.
		activity.mCurrentPage = 0;
    	activity.loadInquiryList();
		activity.mEvaPopupWindow.dismiss();
    }
}
