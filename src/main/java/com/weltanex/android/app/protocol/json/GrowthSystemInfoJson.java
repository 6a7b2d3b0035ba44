/*
 * Response describing the user's growth state: level, experience needed to level up, growth
 * values, multiplier, coins and nickname.
 */
package com.weltanex.android.app.protocol.json;

public class GrowthSystemInfoJson extends BaseJson{
	public Content content;
	
	public class Content{
		public int level; // 当前等级
		public int toplimit; // 升级需要经验
		public int growth; // 成长值
		public int remainGrowth;
		public float multiple; // 领取加倍
		public String sysComment;
		public int todayGrowth; // 今日成长值
		public int coin; // 当前金币数
		public String nickName; // 昵称
		public int nextLevel; // 下一级的可领取劳动果实上限
	}
}
