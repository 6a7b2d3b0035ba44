package com.weltanex.android.app.activity.searchmedical;

import com.weltanex.android.app.widget.AutoListView;

final class MedicalDetailLoadMoreListener implements AutoListView.OnLoadListener {
	private final MedicalDetailActivity activity;

	MedicalDetailLoadMoreListener(MedicalDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoad() {
		activity.nextPage();
		// Advances the page first; the request goes out only while the new page is above 1 and not
		// past totalPage.
		if (activity.page <= activity.totalPage && activity.page > 1) {
			activity.getInquiryData();
		} // if
	} // onLoad
}
