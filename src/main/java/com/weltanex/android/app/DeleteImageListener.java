/*
 * Removes a photo from the inquiry image list and keeps a trailing add slot, an item with selected
 * set to true, while fewer than four items remain.
 */
package com.weltanex.android.app;

import android.view.View;

import com.weltanex.android.app.adapter.PhotoAdapter;

final class DeleteImageListener implements PhotoAdapter.OnDeleteClickListener{
    final CreateInquiryBaseActivity activity;

    DeleteImageListener(CreateInquiryBaseActivity act){
        activity = act;
    }

    @Override
    public final void onDeleteClick(View v, int position) {
        activity.mImgList.remove(position);
        int size = activity.mImgList.size();
        // For example, deleting one of four real photos leaves three with no add slot last, so one
        // is appended.
        if(!activity.mImgList.get(size - 1).selected && size < 4){
            PhotoAdapter.PhotoItem item = new PhotoAdapter.PhotoItem();
            item.selected = true;
            activity.mImgList.add(item);
        }
        // mImgRight is shown only while the adapter holds at most one item.
        if(activity.mImgAdapter.getCount() <= 1){
            activity.mImgRight.setVisibility(View.VISIBLE);
        } else{
            activity.mImgRight.setVisibility(View.GONE);
        }
        activity.mImgAdapter.notifyDataSetChanged();
    }
}
