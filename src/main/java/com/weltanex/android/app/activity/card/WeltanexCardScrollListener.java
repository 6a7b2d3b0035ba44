/*
 * Copies the list's scroll offsets into the activity's scrollX and scrollY fields when scrolling
 * stops; onScroll does nothing.
 */
package com.weltanex.android.app.activity.card;

import android.widget.AbsListView;

final class WeltanexCardScrollListener implements AbsListView.OnScrollListener {
   final WeltanexCardActivity outerActivity;

   WeltanexCardScrollListener(WeltanexCardActivity activity) {
      this.outerActivity = activity;
   }

   @Override
   public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }

   @Override
   public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
      // 0 is the idle scroll state, so the offsets are read only once the list is at rest, not
      // during a drag or fling.
      if(scrollState == 0) {
         int scrollX = this.outerActivity.myList.getScrollX();
         this.outerActivity.scrollX = scrollX;
         int scrollY = this.outerActivity.myList.getScrollY();
         this.outerActivity.scrollY = scrollY;
      }
   }
}
