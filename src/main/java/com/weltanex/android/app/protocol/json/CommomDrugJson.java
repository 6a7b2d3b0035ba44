/*
 * Response whose content is directly a list of CommonDrug, without a wrapper or page count.
 */
package com.weltanex.android.app.protocol.json;

import java.util.ArrayList;

/** 获取常用药品 */
public class CommomDrugJson extends BaseJson{
	public ArrayList<CommonDrug> content;
	
	/**
	 * Returns the header's message, or the literal text "null" when there is no header.
	 */
	@Override
	public String toString() {
		return header != null ? header.message : "null"; //$NON-NLS-1$
	}
}
