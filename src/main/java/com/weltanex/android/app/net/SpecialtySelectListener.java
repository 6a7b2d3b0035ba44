package com.weltanex.android.app.net;

import com.weltanex.android.app.model.SpecialtyModel;

/**
 * Told when a specialty is chosen (1) or removed (0) in a specialty list.
 */
public interface SpecialtySelectListener {
	void onSpecialtySelected(SpecialtyModel specialty, int checked);
}
