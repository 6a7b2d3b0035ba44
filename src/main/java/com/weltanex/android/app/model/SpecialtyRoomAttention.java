/*
 * Holds only a total page count, with no other state or behavior.
 */
package com.weltanex.android.app.model;

public class SpecialtyRoomAttention {

	public int		totalPage;

}
