package com.weltanex.android.app.activity.searchmedical;

import com.weltanex.android.app.widget.AutoListView;

final class MedicalDetailLoadMoreListener implements AutoListView.OnLoadListener {
	private final MedicalDetailActivity activity;

	MedicalDetailLoadMoreListener(MedicalDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoad() {
		activity.state = 1;
		// Marks a load-more (onCallback advances the page); the request goes out only while page is
		// above 1 and not past totalPage.
		if (activity.page <= activity.totalPage && activity.page > 1) {
			activity.getInquiryData();
		} // if
	} // onLoad
}
