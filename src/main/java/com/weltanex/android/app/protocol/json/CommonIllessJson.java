/*
 * Response whose content is directly a list of CommonIlless entries.
 */
package com.weltanex.android.app.protocol.json;

import java.util.ArrayList;

public class CommonIllessJson extends BaseJson{
	public ArrayList<CommonIlless> content;
	
	/**
	 * Yields header.message, or the literal "null" when header is missing.
	 */
	@Override
	public String toString() {
		return header != null ? header.message : "null"; //$NON-NLS-1$
	}
}
