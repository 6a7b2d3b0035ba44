/*
 * Keeps the data-set observers for wheel adapters in a list that is created on the first
 * registration. By default, no empty-slot view is supplied.
 */
package com.weltanex.android.app.widget.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseWheelAdapter implements WheelAdapter {
    private List<DataSetObserver> observers;

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        // Lazy creation means an adapter that is never observed allocates no list. Unregistering
        // before any registration is a no-op.
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);

    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }

    }

}
