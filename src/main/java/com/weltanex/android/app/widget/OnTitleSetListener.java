/*
 * Callback that receives a chosen title together with its index.
 */
package com.weltanex.android.app.widget;

public interface OnTitleSetListener{

	public void setTitle(int index, String newTitle);
}
