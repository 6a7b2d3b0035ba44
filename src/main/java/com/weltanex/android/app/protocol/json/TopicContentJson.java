/*
 * Response wrapper carrying one TopicContent object as its content field.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.TopicContent;

public class TopicContentJson extends BaseJson {

	public TopicContent content;

}
