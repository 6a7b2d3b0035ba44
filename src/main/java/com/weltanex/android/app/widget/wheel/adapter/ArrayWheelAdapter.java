/*
 * Supplies a wheel with one text row per array element. Each row inflates R.layout.wheel_item and
 * keeps its R.id.name TextView in a ViewHolder tag, so a recycled row is refilled without another
 * lookup.
 */
package com.weltanex.android.app.widget.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanex.android.app.R;

public final class ArrayWheelAdapter<T> extends TextWheelAdapter {

    private T[] items;

    static final class ViewHolder {
        TextView textView;
    }

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        // Overrides the -1 that the superclass constructor sets, so rows come from this layout
        // rather than a code-built TextView.
        itemResource = R.layout.wheel_item;
        this.items = items;
    }

    @Override
    public final int getItemsCount() {
        return items.length;
    }

    @Override
    public final CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            // Elements must be non-null, because any element that is not a CharSequence is shown
            // through its toString().
            return item instanceof CharSequence ? (CharSequence) item : item.toString();
        }
        // An index out of range yields null, and setText(null) leaves the row blank.
        return null;
    }

    @Override
    public final View getItemView(int index, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(itemResource, null);
            holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            view = convertView;
            // A recycled view must be one this method returned earlier, because only those carry a
            // ViewHolder tag.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(getItemText(index));

        return view;
    }

}
