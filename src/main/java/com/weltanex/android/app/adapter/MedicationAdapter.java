/*
 * Lists medications as rows of name and abstract, with the abstract passed through
 * StringUtil.stripChars before display. The list starts empty, and setMedications swaps in the
 * caller's list, which the adapter then reads directly.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.Medication;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

public final class MedicationAdapter extends BaseAdapter {
    
    Context context;
    
    public ArrayList<Medication> medications = new ArrayList<Medication>();
    
    public MedicationAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * getCount and getItem call size and get without a null check, so the list passed here must
     * not be null.
     */
    public final void setMedications(ArrayList<Medication> medications) {
        this.medications = medications;
    }
    
    @Override
    public final int getCount() {
        return this.medications.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.medications.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	
        ViewHolder holder = null;
        
        // Fetched before the view is set up; position must lie within the list or get throws
        // IndexOutOfBoundsException.
        Medication current = this.medications.get(position);
        
        if (convertView == null) {
        	convertView = LayoutInflater.from(this.context).inflate(R.layout.relate_drug_item, null);
        	holder = new ViewHolder(); 
        	holder.nameView = (TextView)convertView.findViewById(R.id.name);
        	holder.contentView = (TextView) convertView.findViewById(R.id.content);
        	
        	convertView.setTag(holder);
        } else {
        	holder = (ViewHolder)convertView.getTag();
        }
        
        // Only the abstract goes through stripChars; the name is shown as stored.
        holder.contentView.setText(StringUtil.stripChars(current.medicationAbstract));
        holder.nameView.setText(current.medicationName);
       
        return convertView;
    }
    
    final class ViewHolder {
    	TextView nameView;
    	TextView contentView;
    }

}
