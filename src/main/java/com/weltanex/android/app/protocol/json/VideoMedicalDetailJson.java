/*
 * Response wrapper carrying one VideoMedicalDetail object as its content.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.VideoMedicalDetail;

public class VideoMedicalDetailJson extends BaseJson {

	public VideoMedicalDetail content;

}
