/*
 * Handles a pick in the evaluation-sort popup list. It shows the chosen label and resets paging.
 * It empties both the activity's list and the adapter, sets sortType from the position, and
 * requests data again for the current specialty. Last, it refreshes the adapter and closes the
 * popup.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.view.View;
import android.widget.AdapterView;

/**
 * 评价分类列表条目点击事件
 */
final class EvaSortItemClickListener implements AdapterView.OnItemClickListener {
    private final MedicalListActivity activity;

    EvaSortItemClickListener(MedicalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        this.activity.mEvaText.setText(this.activity.evaStr[pos]);
        this.activity.resetPage();
        this.activity.mList.clear();
        this.activity.mAdapter.clearMedicals();
        // Only positions 0 and 1 set a sort code; any other position keeps the previous sortType.
        // For example, picking position 1 sends sortType "1" with the reload below.
        if (pos == 0) {
            this.activity.sortType = "0";
        } else if (pos == 1) {
            this.activity.sortType = "1";
        } // if else
        if (this.activity.twoId == 0) {
            this.activity.setMedicalData(this.activity.specialtyId, 0);
        } else {
            this.activity.setMedicalData(this.activity.specialtyId, this.activity.twoId);
        } // if else
        this.activity.mAdapter.notifyDataSetChanged();
        this.activity.mEvaPopupWindow.dismiss();
    }
}
