package com.weltanex.android.app.net;

import com.weltanex.android.app.model.InquiryManageMedical;

/**
 * Told when a medical staff member is checked (1) or unchecked (0) in a staff list.
 */
public interface MedicalSelectListener {
	void onMedicalSelected(InquiryManageMedical medical, int checked);
}
