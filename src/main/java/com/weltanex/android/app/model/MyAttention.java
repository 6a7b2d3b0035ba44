/*
 * Groups the attention entry types as inner classes.
 */
package com.weltanex.android.app.model;

/**
 * Illness, Symptom, Medical, Advise and Medicine extend MyAttention, so they can be handled as one
 * type. CinyiRoom and SpeciRoom do not extend it.
 */
public class MyAttention {

	/**
	 * Because the nested classes are not static, creating one needs an enclosing MyAttention
	 * instance. This Illness and the Symptom below shadow the package's Illness and Symptom inside
	 * this file.
	 */
	public class Illness extends MyAttention {

		public int diseaseId;

		public String diseaseName;

		public String diseaseDescription;

		public long timestamp;
	}
	
	public class Symptom extends MyAttention {

		public int symptomId;

		public String symptomName;

		public String symptomDescription;

		public long timestamp;
	}
	
	public class Medical extends MyAttention {
		
		public int drugId;

		public String drugName;

		public String drugDescription;

		public long timestamp;
	}
	
	public class Advise extends MyAttention {
		public int inquiryId;
		public String inquiryTopic;
		public long timestamp;
	}

	public class Medicine extends MyAttention {
		public String doctorImgURL;
		public String doctorHospital;
		public String doctorName;
		public int doctorUid;
		public int status;

		public long timestamp;
		public int doctorRole;
		public String doctorTitle;
	}

	public class CinyiRoom {
		
		public int roomId;
		
		public int status;
		
		public String imgURL;
		
		
		public String roomName;
		
		public String roomDescription;
		
		public int inquiryCount;
		
		public int answerCount;
		
		public int medicalCount;
		
		/**
		 * Prints labels with values, and the three count labels run straight into their numbers,
		 * for example inquiryCount3.
		 */
		@Override
		public String toString(){
			return "roomid:" + roomId + "<<imgURL:" + imgURL + "<<roomName:" + roomName
					+ "<<roomDescription:" + roomDescription + "<<inquiryCount" + inquiryCount + "<<answerCount" + answerCount
					+ "<<medicalCount" + medicalCount;
		}
	}
	
	public class SpeciRoom {
		
		public int roomId;
		
		public String level;

		public String departmentName;
		
		public String hospitalName;
		
		public int inquiryCount;

		public int answerCount;
		
		public int medicalCount;		
	}

}
