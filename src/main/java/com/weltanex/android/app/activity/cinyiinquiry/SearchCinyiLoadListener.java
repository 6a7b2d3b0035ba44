/*
 * Load-more callback for AutoListView. It sets status to 1 and calls getListData only when page is
 * above 1 and not past totalPage.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import com.weltanex.android.app.widget.AutoListView;

final class SearchCinyiLoadListener implements AutoListView.OnLoadListener {
   final SearchCinyiInquiryActivity outerActivity;

   SearchCinyiLoadListener(SearchCinyiInquiryActivity activity) {
      this.outerActivity = activity;
   }

   @Override
   public final void onLoad() {
      this.outerActivity.status = 1;
      int page = this.outerActivity.page;
      int totalPage = this.outerActivity.totalPage;
      // For example, page 2 of 2 loads, while page 3 of 2 or page 1 does not.
      if(page <= totalPage) {
         int currentPage = this.outerActivity.page;
         if(currentPage > 1) {
            this.outerActivity.getListData();
         }
      }
   }
}
