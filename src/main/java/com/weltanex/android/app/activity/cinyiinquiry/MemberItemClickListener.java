/*
 * Opens the member profile detail screen for a tapped member in the main room screen's member
 * list.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.activity.searchmedical.MedicalDetailActivity;
import com.weltanex.android.app.model.CinyiModel;

final class MemberItemClickListener implements AdapterView.OnItemClickListener
{
    private final CinyiInquiryMainActivity activity;

    MemberItemClickListener(CinyiInquiryMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The raw position indexes mMemberAdapter, and the item must be a CinyiModel.
        CinyiModel model = (CinyiModel) activity.mMemberAdapter.getItem(position);

        Intent intent = new Intent(activity, MedicalDetailActivity.class);
        // The member's doctorUid is sent under staffId together with show_bottom false, the same
        // keys the member list screen's listener uses.
        intent.putExtra("show_bottom", false);
        // 用户id账号
        intent.putExtra("staffId", model.doctorUid);
        activity.startActivity(intent);
    }
}
