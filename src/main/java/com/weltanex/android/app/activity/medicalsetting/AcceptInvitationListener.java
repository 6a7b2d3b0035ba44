package com.weltanex.android.app.activity.medicalsetting;

import android.widget.CompoundButton;

final class AcceptInvitationListener implements CompoundButton.OnCheckedChangeListener {
    final MedicalServiceActivity activity;

    AcceptInvitationListener(MedicalServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Keeps the numeric flag (1 or 0) and isAcceptInvitation in step with the switch; the flag
        // is set first, as a request refused at once (no network) turns it back before returning.
        activity.isAcceptInvitation.set(b);
        activity.setAcceptInvitation(b ? 1 : 0);
    }
}
