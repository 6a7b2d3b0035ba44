/*
 * Toggles one specialty's selection when its row is tapped. The adapter's selectedIds, the row's
 * look and the adapter callback are updated together so they stay in step. Changing the row
 * widgets directly means the list does not need a full redraw.
 */
package com.weltanex.android.app.adapter;

import android.view.View;
import android.widget.Toast;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.SpecialtyModel;

final class SpecialtyClickListener
    implements android.view.View.OnClickListener
{
    final SpecialtyAdapter2 adapter;
    final SpecialtyAdapter2.SpecialtyHolder holder;
    final SpecialtyModel model;

    SpecialtyClickListener(SpecialtyAdapter2 adapter, SpecialtyModel model, SpecialtyAdapter2.SpecialtyHolder holder)
    {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view)
    {
        // Removing a chosen specialty reports 0 to the callback, and adding one reports 1.
        if(adapter.selectedIds.containsKey(model.specialtyID))
        {
            adapter.selectedIds.remove(Integer.valueOf(model.specialtyID));
            holder.addIcon.setVisibility(View.GONE);
            holder.chosenName.setVisibility(View.GONE);
            holder.name.setVisibility(View.VISIBLE);
            adapter.callback.onSpecialtySelected(model, 0);
        } else
        if(adapter.selectedIds.size() >= 3)
        {
            // Adding is refused once three are chosen.
            Toast.makeText(adapter.context,
                    adapter.context.getResources().getString(R.string.cinyiinquiry_specialty_choose), Toast.LENGTH_SHORT).show();
        } else
        {
            // New selections are made only while fewer than three are held, so taps never push the
            // map past three.
            adapter.selectedIds.put(model.specialtyID, true);
            holder.addIcon.setVisibility(View.VISIBLE);
            holder.chosenName.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.GONE);
            adapter.callback.onSpecialtySelected(model, 1);
        }
    }
}
