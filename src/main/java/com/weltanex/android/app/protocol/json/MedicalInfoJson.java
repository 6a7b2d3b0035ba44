/*
 * Adds to BaseJson a content typed directly as MedicalInfo, with no wrapper.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.MedicalInfo;

public class MedicalInfoJson extends BaseJson {
    public MedicalInfo content;
}
