/*
 * Handles taps in the search results. Rows inside the adapter open CinyiInquiryMainActivity with
 * the room's id and name. A tap past the last item may trigger loading the next page through
 * searchData.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.CinyiCreateModel;

final class SearchCinyiItemClickListener implements AdapterView.OnItemClickListener {
   final SearchCinyiInquiryActivity outerActivity;

   SearchCinyiItemClickListener(SearchCinyiInquiryActivity activity) {
      this.outerActivity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      int count = this.outerActivity.mAdapter.getCount();
      // Positions at or past the adapter count load the next page instead of opening a room.
      if(position >= count) {
         // status is set to 1 even when the page checks below start no request.
         this.outerActivity.status = 1;
         int page = this.outerActivity.page;
         int totalPage = this.outerActivity.totalPage;
         // Loading needs page to be above 1 and not past totalPage. For example, page 3 of 5
         // searches again, while page 1 or page 6 of 5 does nothing.
         if(page <= totalPage) {
            int currentPage = this.outerActivity.page;
            if(currentPage > 1) {
               this.outerActivity.searchData();
            }
         }
      } else {
         CinyiCreateModel model = (CinyiCreateModel)this.outerActivity.mAdapter.getItem(position);
         Intent intent = new Intent(this.outerActivity, CinyiInquiryMainActivity.class);
         int roomId = model.roomId;
         intent.putExtra("roomId", roomId);
         String roomName = model.roomName;
         intent.putExtra("roomName", roomName);
         this.outerActivity.startActivity(intent);
      }
   }
}
