/*
 * Adds to BaseJson a Content describing one league room: its title, image, counts, tags, notice,
 * manager and summary, plus the caller's role and membership status.
 */
package com.weltanex.android.app.protocol.json;

public class LeagueListDetailJson extends BaseJson {
	public Content content;
	public class Content {

        /**
         * 联盟标题
         */
        public String roomTitle;

        /**
         * 联盟头像Base64
         */
        public String roomImg;

        /**
         * 问题数
         */
        public int inquiryCount;

        /**
         * 问合贴数
         */
        public int answerCount;

        public String tags;
        public String notice;
        public String manager;

        /**
         * 成员数
         */
        public int memberCount;
        /**
         * 查询用户在抢答联盟的状态 null：未加入 0：审核中 1：审核通过 2：审核未通过
         * */
        public int status;
        public long timestamp;
        public String roomSummary;
        /**
         * 我在联盟中的角色 0.成员 1.界面管理员 2.答疑管理员 null：未加入联盟
         */
        public String myRole;

		/**
		 * Joins the fields into one string, each prefixed by a <<name>> tag; the title's tag reads
		 * roomTitleString, not roomTitle.
		 */
		@Override
        public String toString() {
			// String concatenation prints null fields as null and ints as decimals, so roomTitle A
			// and memberCount 3 give <<roomTitleString>>A ... <<memberCount>>3 ..., with status
			// last.
			return "<<roomTitleString>>" + roomTitle + "<<roomImg>>" + roomImg + "<<inquiryCount>>" + inquiryCount
                    + "<<answerCount>>" + answerCount + "<<memberCount>>" + memberCount + "<<tags>>" + tags + "<<notice>>" + notice
                    + "<<manager>>" + manager + "<<timestamp>>" + timestamp + "<<roomSummary>>" + roomSummary
                    + "<<myRole>>" + myRole + "<<status>>" + status;
		}
	}

}
