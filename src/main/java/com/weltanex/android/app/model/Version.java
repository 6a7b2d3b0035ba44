/*
 * Serializable update-check record; newVerCode and mandatory have no accessors, so callers read
 * them through the public fields.
 */
package com.weltanex.android.app.model;

import java.io.Serializable;

public class Version implements Serializable {

	public String		update_url; // 更新地址
	public int			newVerCode;
	public String		newVerName;
	public int			mandatory;			// 强制更新 0:是 1:否 -1:出错
	public String		content;			// 更新内容

	public String getContent() {
		return content;
	}

	public String getNewVerName() {
		return newVerName;
	}

	public String getUpdate_url() {
		return update_url;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUpdate_url(String update_url) {
		this.update_url = update_url;
	}
}
