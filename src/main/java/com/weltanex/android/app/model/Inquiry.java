/*
 * Data holder for an inquiry with its type, specialty and seat limits.
 */
package com.weltanex.android.app.model;

public class Inquiry {
	public String topic;
	public int inquiryType;
	public String cardName;
	public String specialty;
	public int maxDoctorNum;
	public long timeStamp;
	public int maxOtherMedicalStaffNum;
	public int allocedSeat;
	public int inquiryId;
}
