/*
 * Opens the profile detail screen for a doctor tapped in the member list screen, reading the row
 * straight from the activity's memberList.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.activity.searchmedical.MedicalDetailActivity;
import com.weltanex.android.app.model.InquiryManageMedical;
import com.weltanex.android.app.util.Logger;

final class MemberListItemClickListener implements AdapterView.OnItemClickListener
{
    private final CinyiMemberListActivity activity;

    MemberListItemClickListener(CinyiMemberListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Logger.logDebug("InquiryHallActivity", "-----onItemClick-arg2=" + position);

        // Only non-negative positions are looked up, and a null entry is skipped. The position
        // must still be below memberList's size, or get throws.
        if (position >= 0)
        {
            // The position indexes memberList rather than the adapter, so the list view and
            // memberList must stay in the same order with no header rows.
            InquiryManageMedical doctor = activity.memberList.get(position);
            if (doctor != null)
            {
                Intent intent = new Intent(activity, MedicalDetailActivity.class);
                intent.putExtra("staffId", doctor.staffId);
                // The extras match the room screen's member listener: staffId plus show_bottom
                // false.
                intent.putExtra("show_bottom", false);
                activity.startActivity(intent);
            }
        }
    }
}
