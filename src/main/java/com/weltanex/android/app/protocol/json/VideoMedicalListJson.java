/*
 * Response with its own Header whose content lists VideoMedical entries under doctorList, with no
 * page count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.model.VideoMedical;

import java.util.ArrayList;

public class VideoMedicalListJson {

	public Header header;
	public Content content;

	public class Content {

		public ArrayList<VideoMedical> doctorList;
	}
}
