/*
 * Chooses a drawable by user role and pixel size and sets it on an ImageView. Role 0 draws from
 * the user avatar table and every other role draws from the medical table. Lock icons are set for
 * any role except 1. Each table is ordered by ascending size, and a size not listed in the switch
 * leaves the view's current image unchanged.
 */
package com.weltanex.android.app.util;

import android.widget.ImageView;

import com.weltanex.android.app.R;

/** 
 * This Tool class is used for manage the用户头像.
 */
public final class AvatarImageUtil {
	
	/**
	 * Ordered to match the size cases below: index 0 is size 60 and index 5 is size 240.
	 */
	private static int[] userAvatarIds = {
		R.drawable.user_60,
		R.drawable.user_84,
		R.drawable.user_120,
		R.drawable.user_140,
		R.drawable.user_160,
		R.drawable.user_240,
	};
	
	private static int[] medicalAvatarIds = {
		R.drawable.medical_60,
		R.drawable.medical_84,
		R.drawable.medical_120,
		R.drawable.medical_140,
		R.drawable.medical_160,
		R.drawable.medical_240,
	};
	
	/**
	 * Has no size-60 entry, so index 0 is size 84 and index 4 is size 240.
	 */
	private static int[] lockIconIds = {
		R.drawable.lock_84,
		R.drawable.lock_120,
		R.drawable.lock_140,
		R.drawable.lock_160,
		R.drawable.lock_240,
	};
	
	/**
	 * 设置用户头像.
	 *
	 * @param iv the iv
	 * @param userRole the user role
	 * @param size {60, 84, 120, 140, 160, 240}
	 */
	public static void setAvatarImage(ImageView iv, int userRole, int size) {
		switch (userRole) {
		case 0:
			switch (size) {
			case 60:
				iv.setImageResource(userAvatarIds[0]);
				break;
			case 84:
				iv.setImageResource(userAvatarIds[1]);
				break;
			case 120:
				iv.setImageResource(userAvatarIds[2]);
				break;
			case 140:
				iv.setImageResource(userAvatarIds[3]);
				break;
			case 160:
				iv.setImageResource(userAvatarIds[4]);
				break;
			case 240:
				iv.setImageResource(userAvatarIds[5]);
				break;
			// Sizes not listed, such as 100, set nothing.
			default:
				break;
			}
			break;
		// Any role other than 0, including negative values, gets the medical set; for example role
		// 2 at size 120 sets medicalAvatarIds[2].
		default:
			switch (size) {
			case 60:
				iv.setImageResource(medicalAvatarIds[0]);
				break;
			case 84:
				iv.setImageResource(medicalAvatarIds[1]);
				break;
			case 120:
				iv.setImageResource(medicalAvatarIds[2]);
				break;
			case 140:
				iv.setImageResource(medicalAvatarIds[3]);
				break;
			case 160:
				iv.setImageResource(medicalAvatarIds[4]);
				break;
			case 240:
				iv.setImageResource(medicalAvatarIds[5]);
				break;
			default:
				break;
			}
			break;
		}
	}
	
	/**
	 * 设置锁图.
	 *
	 * @param iv the iv
	 * @param userRole the user role
	 * @param size the size
	 */
	public static void setLockImage(ImageView iv, int userRole, int size) {
		switch (userRole) {
		// Role 1 gets no lock icon, and the view keeps whatever image it had.
		case 1:
			break;
		default:
			switch (size) {
			case 84:
				iv.setImageResource(lockIconIds[0]);
				break;
			case 120:
				iv.setImageResource(lockIconIds[1]);
				break;
			case 140:
				iv.setImageResource(lockIconIds[2]);
				break;
			case 160:
				iv.setImageResource(lockIconIds[3]);
				break;
			case 240:
				iv.setImageResource(lockIconIds[4]);
				break;
			default:
				break;
			}
			break;
		}
	}

}
