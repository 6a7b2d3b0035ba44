/*
 * Response carrying one process-stage code for a Cinyi request.
 */
package com.weltanex.android.app.protocol.json;

/** 获取Cinyi状态 */
public class CinyiStatusJson extends BaseJson {
	public Content content;

	public class Content {
		public int status; // 流程状态：0-小橙管理后台；1-申请到分配医生期间；2-分配到医生同意期间；3-同意到完成期间；4-完成到关闭期间
	}
}
