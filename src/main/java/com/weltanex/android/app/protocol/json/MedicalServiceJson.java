/*
 * Pairs a Header with a Content giving two unit prices, one for audio/video and one for service,
 * and a service limit, all as ints.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class MedicalServiceJson {
	public Header header;
	public Content content;

	public class Content {
        /**
         * 音视频单位价格
         */
        public int videoPrice;
        /**
         * 医疗服务单位价格
         */
		public int servicePrice;
        /**
         * 服务期限
         */
		public int serviceLimit;
	}

}
