/*
 * Shows department names, one TextView per row from modifyvalidateresult_role_item. The list comes
 * from the constructor or setDepartments and is held by reference. Each row caches its name view
 * in a DepartmentViewHolder stored as the view tag.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.Department;

import java.util.ArrayList;
import java.util.List;

public final class DepartmentAdapter extends BaseAdapter {

	public List<Department> departments;
	public Context context;

	public DepartmentAdapter(Context context, ArrayList<Department> data) {
		this.context = context;
		this.departments = data;
	}

	public final void setDepartments(ArrayList<Department> departments) {
		this.departments= departments;
	}

	public final int getCount() {
		// A null or empty list reports 0 rows.
		return (departments != null && departments.size() > 0) ? departments
				.size() : 0;
	}

	public final Object getItem(int position) {
		// A null or empty list returns null instead of indexing.
		return (departments != null && departments.size() > 0) ? departments
				.get(position) : null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		DepartmentViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new DepartmentViewHolder();
			// Inflated with a null parent, so the row is not attached here and ListView adds it
			// itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.modifyvalidateresult_role_item, null);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.modifyvalidateresult_role_item_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DepartmentViewHolder) convertView.getTag();
		}
		Department department = departments.get(position);
		viewHolder.nameView.setText(department.departmentName);
		return convertView;
	}

	public final class DepartmentViewHolder {
		TextView nameView;
	}
}
