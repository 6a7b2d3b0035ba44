/*
 * Pairs a Header with a department's Content: its introduction, counts, level, attention flag and
 * a page of InquiryManageMedical staff.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.model.InquiryManageMedical;

import java.util.ArrayList;

public class MedicalListJson {
	public Header header;
	public Content content;

	public class Content {
		/**
		 * 简介
		 */
		public String introduce;
		/**
		 * 问病数
		 */
		public int inquiryCount;
		/**
		 * 回答数
		 */
		public int answerCount;
        public int medicalCount;
        public int specialtyId;
        public String departmentName;

		/**
		 * Holds one page of staff; the totalPage field below tells how many such pages exist.
		 */
		public ArrayList<InquiryManageMedical> medicalStaffList;

        public int isAttention;//是否关注了该科室
        public int totalPage;//科室医生的总页码数
        public String level;//级别
	}
}
