/*
 * Routes taps in the inquiry photo grid by the tapped item's selected flag: a selected item hides
 * the keyboard and then calls popWindow on the tapped view, and any other item calls
 * showDetailPhoto with the view and position.
 */
package com.weltanex.android.app;

import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.util.DeviceUtil;

final class ImageItemClickListener implements AdapterView.OnItemClickListener{
    final CreateInquiryBaseActivity activity;

    ImageItemClickListener(CreateInquiryBaseActivity act){
        activity = act;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        if(activity.mImgList.get(position).selected){
            DeviceUtil.hideKeyboard(activity);
            activity.popWindow(view);
        }else{
            activity.showDetailPhoto(view, position);
        }
    }
}
