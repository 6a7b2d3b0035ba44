/*
 * Response describing one inquiry for its management view: topic, type, flags, limits, creator and
 * card details, and three lists of InquiryMedicalStaff entries for other staff, doctors and
 * friends. It declares its own header instead of extending BaseJson, so it cannot be handled as a
 * BaseJson.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.model.InquiryMedicalStaff;

import java.util.ArrayList;

public class InquiryManageJson {
	public Header header;
	public Content content;

	public class Content {
		public String topic;
		public int inquiryType;
		public String shareUrl;
		public String creatorHeadUrl;
		public int isAttention;
		public int intervalMinute;
		public int leftChances;
		/**
		 * Starts at 1, so it reads 1 rather than 0 when never assigned.
		 */
		public int status = 1;
		public int roleId;
		public int cityId;
		public int specialtyId;
		public int invalidFlag;
		public int isDisturb;
		public int isBelong;
		public int maxDoctorNum;
		public int isBanned;
		public int maxOtherMedicalStaffNum;
		public int docAnswer;
		public int canApply;
		public int orderCount;
		public String creatorNickName;
		
		public int physicalPower;
		public int cardId;
		public String cardName;
		public int gender;
		public int creatorUid;
		public int isOpen;
		public String age;
		public String creatorRemarkName;
		public String myRole;
		
		/**
		 * Each of the three lists stays null unless assigned; none is created here.
		 */
		public ArrayList<InquiryMedicalStaff> otherMedicalStaffList;
		public ArrayList<InquiryMedicalStaff> doctorList;
		public ArrayList<InquiryMedicalStaff> friendList;
	}
}
