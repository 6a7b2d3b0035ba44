/*
 * Declares what a wheel asks of its data source: an item count, a view per index with an optional
 * recycled view, a view for empty slots, and registration of data-set observers.
 */
package com.weltanex.android.app.widget.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {

    /**
     * Gets items count
     * 
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * convertView is an earlier view that may be reused; the adapters here return null for an
     * index out of range.
     */
    public View getItemView(int index, View convertView, ViewGroup parent);

    public View getEmptyView(View convertView, ViewGroup parent);

    public void registerDataSetObserver(DataSetObserver observer);

    public void unregisterDataSetObserver(DataSetObserver observer);
}
