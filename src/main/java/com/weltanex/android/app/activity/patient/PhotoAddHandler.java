/*
 * Handler for what 0 with a photo path in msg.obj, appending that photo to
 * AddPatientRecordActivity's mListData and pushing the list into mFeedAdapter. The list is capped
 * at four items, and a trailing item with selected true serves as the add placeholder.
 */
package com.weltanex.android.app.activity.patient;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.adapter.PhotoAdapter;
import com.weltanex.android.app.util.Logger;

final class PhotoAddHandler extends Handler
{
    PhotoAddHandler(AddPatientRecordActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message msg){
    	switch (msg.what){
    		case 0:
    			int size = activity.mListData.size();
    			PhotoAdapter.PhotoItem mItem = (PhotoAdapter.PhotoItem)activity.mListData.get(size - 1);
    			// Nothing is added when the list is already over four, or holds four with a real
    			// photo last, meaning all slots are photos.
    			if(activity.mListData != null && size > 4 || 
			      (activity.mListData!=null && size == 4 && !mItem.selected)){
    				break;
    			}else{
    				Logger.logDebug("AddPatientRecordActivity", "--------size="+size+";last.isDel="+mItem.selected);
    				// The placeholder is dropped first and re-added only below four items: two
    				// photos plus placeholder becomes three photos plus placeholder, while three
    				// photos plus placeholder becomes four photos.
    				if(mItem.selected){
    					activity.mListData.remove(size - 1);
    				}
    				//照片
    				PhotoAdapter.PhotoItem mItem1 = new PhotoAdapter.PhotoItem();
    				mItem1.path = msg.obj.toString();
    				mItem1.selected = false;
    				activity.mListData.add(mItem1);
    				if(activity.mListData.size() < 4){
    					PhotoAdapter.PhotoItem photo = new PhotoAdapter.PhotoItem();
    					photo.selected = true;
    					activity.mListData.add(photo);
    				}
    				activity.mFeedAdapter.setItems(activity.mListData);
    				Logger.logDebug("AddPatientRecordActivity", "-----new---size="+activity.mListData.size());
    				activity.mFeedAdapter.notifyDataSetChanged();
    			}
    			break;
    		default:
    			break;
    	}
    }

    final AddPatientRecordActivity activity;
}
