/*
 * Builds text rows for a wheel: a subclass supplies the text through getItemText, and getItemView
 * creates or reuses a view, finds its TextView and fills it. The resource fields decide how a view
 * is made: 0 gives no view, -1 gives a plain TextView styled in code, and any other value is a
 * layout inflated against the parent. textViewId 0 means the row view itself must be the TextView;
 * any other value is looked up inside the row.
 */
package com.weltanex.android.app.widget.wheel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class TextWheelAdapter extends BaseWheelAdapter {

    protected Context context;
    protected LayoutInflater inflater;

    protected int emptyViewResource;
    protected int itemResource;
    protected int textViewId;

    /**
     * Opaque ARGB colour, applied only to code-built TextViews.
     */
    private int textColor = 0xFF585858;
    /**
     * Passed to setTextSize(float), so Android reads it as scaled pixels.
     */
    private int textSize = 18;

    protected TextWheelAdapter(Context context) {
        this.context = context;
        // -1: plain TextView created in code
        itemResource = -1;
        textViewId = 0;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected abstract CharSequence getItemText(int index);

    private View createItemView(int resource, ViewGroup parent) {
        switch (resource) {
            case 0:
                return null;

            case -1:
                return new TextView(context);

            default:
                return inflater.inflate(resource, parent, false);
        }
    }

    private static TextView findTextView(View view, int textViewID) {
        try {
            // With id 0 and a view that is not a TextView (including null), the method falls
            // through and returns null. The row is then returned without any text set.
            if (textViewID == 0 && view instanceof TextView) {
                return (TextView) view;
            } else if (textViewID != 0) {
                return (TextView) view.findViewById(textViewID);
            }
        } catch (ClassCastException e) {
            // Turns a wrong view type at the given id into a clearer error carrying the cause.
            throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }

        return null;
    }

    private void configureTextView(TextView textView) {
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(textSize);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLines(1);
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        // An out-of-range index returns null without touching convertView.
        if (index >= 0 && index < getItemsCount()) {
            View view = convertView;

            if (view == null) {
                view = createItemView(itemResource, parent);
            }

            TextView textView = findTextView(view, textViewId);

            if (textView != null) {
                CharSequence text = getItemText(index);
                // Null text is replaced by an empty string, so a reused row never keeps its old
                // label.
                textView.setText(text == null ? "" : text);

                // Only code-built views are styled here; inflated layouts keep the look their XML
                // gives them.
                if (itemResource == -1) {
                    configureTextView(textView);
                }
            }

            return view;
        }

        return null;
    }

    @Override
    public final View getEmptyView(View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            // emptyViewResource starts at 0 unless a subclass sets it. In that case, with no
            // convertView, createItemView returns null and so does this method.
            view = createItemView(emptyViewResource, parent);
        }

        if (emptyViewResource == -1 && view instanceof TextView) {
            configureTextView((TextView) view);
        }

        return view;
    }

}
