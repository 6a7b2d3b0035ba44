/*
 * Limits MedicalListAdapter to one checked doctor. Checking a box while checkedItems already has
 * an entry unchecks it again. Otherwise the staffId is stored and the MedicalSelectListener gets
 * code 1, and unchecking reports code 0 and removes the staffId.
 */
package com.weltanex.android.app.adapter;

import android.widget.CompoundButton;

import com.weltanex.android.app.adapter.MedicalListAdapter.MedicalListViewHolder;
import com.weltanex.android.app.model.InquiryManageMedical;

final class MedicalCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final MedicalListAdapter adapter;
	final MedicalListViewHolder holder;
	final InquiryManageMedical medical;
	
	MedicalCheckedChangeListener(MedicalListAdapter adapter, MedicalListViewHolder holder, InquiryManageMedical medical) {
		this.adapter = adapter;
		this.holder = holder;
		this.medical = medical;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if(adapter.checkedItems.size() > 0){//只能勾选一个
				// This listener is still attached, so this setChecked(false) re-enters
				// onCheckedChanged with isChecked false.
				holder.selectCheckBox.setChecked(false);
			}else{
				adapter.medicalSelectListener.onMedicalSelected(medical, 1);
				adapter.checkedItems.put(medical.staffId, isChecked);
			}
		} else {
			adapter.medicalSelectListener.onMedicalSelected(medical, 0);
			adapter.checkedItems.remove(medical.staffId);
		}
	}
}
