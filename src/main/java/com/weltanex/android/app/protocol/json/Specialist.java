/*
 * A plain top-level item for SpecialistListJson's specialtyRoomList: room id, hospital,
 * department, level text and counts.
 */
package com.weltanex.android.app.protocol.json;

public class Specialist {
    public int roomId;
    public String hospitalName;
    public String departmentName;
    public String level;//"级别";
    public int medicalCount;//医生数量;
    public int isRecommend;//是否推荐;
    public int inquiryCount;//待抢答问题数;
    public int answerCount;//问病贴数;
}
