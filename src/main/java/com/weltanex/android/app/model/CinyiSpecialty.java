/*
 * Binds Android list-row views to a SpecialtyModel, which is created up front, never null.
 */
package com.weltanex.android.app.model;

import android.widget.ImageView;
import android.widget.TextView;

public class CinyiSpecialty {
	public TextView name;
	public ImageView choose;
	public TextView chooseName;
	public SpecialtyModel specialtyModel = new SpecialtyModel();
}
