/*
 * A single-method callback that receives an untyped result; extending Serializable lets instances
 * travel as Serializable extras.
 */
package com.weltanex.android.app.im.service;

import java.io.Serializable;

public interface IQCallBack extends Serializable {
	public void onIQCallBack(Object queryType);
}
