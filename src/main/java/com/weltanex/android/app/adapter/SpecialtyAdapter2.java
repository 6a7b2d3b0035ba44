/*
 * Shows SpecialtyModel entries from which the user picks at most three specialties. Entries of
 * type 1 are drawn as section headers and the rest as selectable rows. Selection lives in
 * selectedIds, keyed by specialtyID. getView reads that map to choose the chosen or plain look,
 * and the SpecialtyClickListener attached to each row changes it, updates that row directly and
 * reports the change to callback.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.SpecialtyModel;

import java.util.ArrayList;
import java.util.HashMap;

public final class SpecialtyAdapter2 extends BaseAdapter
{
    Context context;
    com.weltanex.android.app.net.SpecialtySelectListener callback;
    private ArrayList<SpecialtyModel> items;
    private ArrayList<SpecialtyModel> selected;
    /**
     * Only the keys matter: every value put is true, and a key's presence alone means the
     * specialty is selected.
     */
    HashMap<Integer, Boolean> selectedIds;

    /**
     * Seeds selectedIds from the already chosen list, so those rows open in the chosen look.
     */
    public SpecialtyAdapter2(Context context1, ArrayList<SpecialtyModel> arraylist, ArrayList<SpecialtyModel> selected, com.weltanex.android.app.net.SpecialtySelectListener listener)
    {
        selectedIds = new HashMap<Integer, Boolean>();
        context = context1;
        items = arraylist;
        callback = listener;
        this.selected = selected;
        int selectedCount = selected.size();
        // Pre-selection only applies when at most three are already chosen
        if (selectedCount > 0 && selectedCount <= 3) {
            for (int i = 0; i < selectedCount; i++) {
                selectedIds.put(selected.get(i).specialtyID, true);
            }
        }
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        SpecialtyHolder holder;
        if (view == null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.select_specialty_item, null);
            holder = new SpecialtyHolder();
            holder.name = (TextView)view.findViewById(R.id.name);
            holder.chosenName = (TextView)view.findViewById(R.id.choose_name);
            holder.detailLayout = view.findViewById(R.id.l_detail);
            holder.alphaLayout = view.findViewById(R.id.l_alpha);
            holder.alphaText = (TextView)view.findViewById(R.id.t_alpha);
            holder.addIcon = (ImageView)view.findViewById(R.id.add);
            view.setTag(holder);
        } else
        {
            holder = (SpecialtyHolder)view.getTag();
        }
        SpecialtyModel specialtyModel = items.get(i);
        // The chosen look shows the add icon and chosenName in place of name; both text views get
        // the same text, so switching looks only changes visibility.
        if(selectedIds.containsKey(specialtyModel.specialtyID))
        {
            holder.addIcon.setVisibility(View.VISIBLE);
            holder.chosenName.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.GONE);
        } else
        {
            holder.addIcon.setVisibility(View.GONE);
            holder.chosenName.setVisibility(View.GONE);
            holder.name.setVisibility(View.VISIBLE);
        }
        String s = specialtyModel.specialtyName;
        holder.name.setText(s);
        holder.chosenName.setText(s);
        // Type 1 entries are headers: their name goes into the letter bar and the detail row is
        // hidden, which also hides the clickable area used for selection.
        if(specialtyModel.type == 1)
        {
            holder.alphaLayout.setVisibility(View.VISIBLE);
            holder.alphaText.setText(specialtyModel.specialtyName);
            holder.detailLayout.setVisibility(View.GONE);
        } else
        {
            holder.alphaLayout.setVisibility(View.GONE);
            holder.detailLayout.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind, so a recycled row acts on the model and holder
        // it currently shows, not those it was first created for.
        holder.detailLayout.setOnClickListener(new SpecialtyClickListener(this, specialtyModel, holder));
        return view;
    }

    static final class SpecialtyHolder
    {
        TextView alphaText;
        View alphaLayout;
        View detailLayout;
        TextView name;
        TextView chosenName;
        ImageView addIcon;
    }
}
