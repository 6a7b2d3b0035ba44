/*
 * Sets a level or badge image on an ImageView by indexing a resource table with the level; a level
 * from 0 to 20 is used directly, and any other level falls back to index 19.
 */
package com.weltanex.android.app.util;

import android.widget.ImageView;

/** 
 * This Tool class is used for manage the medal图片.
 */
public final class LevelImageUtil {
	
	/** 
	 * 等级对应的图片资源.
	 */
	private static int[] levelImages = {
		
	};

	/** 
	 * 勋章对应的图片资源.
	 */
	private static int[] badgeImages = {
		
	};
	
	public static void setLevelImage(ImageView iv, int level) {
		if (0 <= level && level <= 20) {
			iv.setImageResource(levelImages[level]);
		} else {
			iv.setImageResource(levelImages[19]);
		}
	}

	public static void setBadgeImage(ImageView iv, int level) {
		if (0 <= level && level <= 20) {
			iv.setImageResource(badgeImages[level]);
		} else {
			iv.setImageResource(badgeImages[19]);
		}
	}

}
