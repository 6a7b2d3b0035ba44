/*
 * Shows followed illnesses in rows of the shared medical list layout through BaseAttentionAdapter.
 * createView inflates a row and tags it with a ViewHolder holding only the time, content and title
 * views. bindView fills those three from the illness at the position. The public illnesses list is
 * set from outside, and null counts as empty.
 */
package com.weltanex.android.app.activity.attention;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.MyAttention.Illness;
import com.weltanex.android.app.util.DateUtil;

import java.util.ArrayList;

public final class IllnessAdapter extends BaseAttentionAdapter
{

    public ArrayList<Illness> illnesses;

    public IllnessAdapter(Context context)
    {
        super(context);
    }

    public final View createView(ViewGroup viewgroup)
    {
        View view = mInflater.inflate(R.layout.myattention_listitem_medical, viewgroup, false);
        // Only time, content and title are looked up. The holder's other fields stay null, so
        // bindView must not use them.
        com.weltanex.android.app.activity.attention.BaseAttentionAdapter.ViewHolder viewholder = new com.weltanex.android.app.activity.attention.BaseAttentionAdapter.ViewHolder();
        viewholder.time = (TextView)view.findViewById(R.id.t_time);
        viewholder.content = (TextView)view.findViewById(R.id.t_content);
        viewholder.title = (TextView)view.findViewById(R.id.t_title);
        view.setTag(viewholder);
        return view;
    }

    public final void bindView(int i, BaseAttentionAdapter.ViewHolder viewholder)
    {
        Illness illness = illnesses.get(i);
        viewholder.content.setText(illness.diseaseDescription);
        viewholder.title.setText(illness.diseaseName);
        // The timestamp is formatted with the second entry of DateUtil.datePatterns.
        viewholder.time.setText(DateUtil.formatTimestamp(illness.timestamp, DateUtil.datePatterns[1]));
    }

    public final void removeIllness(Illness illness)
    {
        // Removal matches by equals, then notifyDataSetChanged makes the list redraw without the
        // item.
        illnesses.remove(illness);
        notifyDataSetChanged();
    }

    public final int getCount()
    {
        return illnesses != null ? illnesses.size() : 0;
    }

    public final Object getItem(int i)
    {
        return illnesses != null ? illnesses.get(i) : null;
    }
}
