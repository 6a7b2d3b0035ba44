/*
 * Response describing the assistant character: its name and avatar URL, current, remaining and
 * maximum stamina, and the stamina rules text.
 */
package com.weltanex.android.app.protocol.json;

/** 应用Action请求小橙信息 */
public class CinOrangeInfoJson extends BaseJson {
	public Content content;

	public class Content {
		public String rule; // 体力规则说明
		public int physicalPower; // 当前体力值
		public int toplimit; // 体力上限
		public String name; // 小橙名字
		public String headUrl; // 小橙头像URL
		public int remainPhysicalPower;
	}
}
