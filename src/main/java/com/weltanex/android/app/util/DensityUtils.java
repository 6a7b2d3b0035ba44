/*
 * Converts dp to pixels using the application's screen density.
 */
package com.weltanex.android.app.util;

import android.util.DisplayMetrics;

import com.weltanex.android.app.common.MyApplication;

/**
 * 界面密度工具类
 * 
 */
public final class DensityUtils {

	/**
	 * dp转换为px
	 * 
	 * @param dp
	 * @return px
	 */
	public final static int dpToPx(int dp) {
		DisplayMetrics dm = MyApplication.appContext.getResources()
				.getDisplayMetrics();
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives
		// (int) 5.0 = 5.
		return (int) (dp * dm.density + 0.5);
	}

}
