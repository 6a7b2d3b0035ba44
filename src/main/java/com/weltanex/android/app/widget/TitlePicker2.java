/*
 * Shows a single-wheel popup of titles read from SpecialtyDao2 by parentId, and reports the
 * confirmed choice through OnTitleSelectedListener. The constructor loads the titles, wires the
 * confirm, outside-tap and change listeners, and shows the popup at the bottom at once.
 * TitleConfirmListener reads titles and titleItems directly and maps the wheel row back to an
 * item's specialtyID.
 */
package com.weltanex.android.app.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.city.SpecialtyDao2;
import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

public final class TitlePicker2 {
    /**
     * Same length and order as titleItems, so one wheel row index selects the matching entry in
     * both.
     */
    String[] titles;
    ArrayList<SpecialtyModel> titleItems;
    private Context context;
    private int parentId;
    TitlePicker2.OnTitleSelectedListener listener;
    private SpecialtyDao2 repository;
    View anchorView;
    WheelView titleWheel;
    PopupWindow popupWindow;

    public TitlePicker2(View anchorView, Context context, int parentId, TitlePicker2.OnTitleSelectedListener listener) {
        this.context = context;
        this.parentId = parentId;
        this.listener = listener;
        this.repository = new SpecialtyDao2(this.context);
        this.anchorView = anchorView;
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
        View contentView = inflater.inflate(R.layout.select_title, null);
        contentView.findViewById(R.id.layout).setOnClickListener(new TitleDismissListener2(this));
        this.titleWheel = (WheelView)contentView.findViewById(R.id.id_title_one_level);
        TextView confirmButton = (TextView)contentView.findViewById(R.id.btn_confirm_title);
        // Titles load before the listeners and the popup exist, so the wheel already has its rows
        // when the popup is shown.
        this.loadTitles();
        this.titleWheel.setVisibleItems(5);
        this.titleWheel.addChangingListener(new TitleChangeListener(this));
        confirmButton.setOnClickListener(new TitleConfirmListener(this));
        this.popupWindow = new PopupWindow(contentView, -1, -2);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.update();
        this.popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Names follow the DAO order. With an empty result the wheel gets an empty adapter, and
     * TitleConfirmListener's bounds check then skips reporting.
     */
    private void loadTitles() {
        this.titleItems = this.repository.getSpecialtiesByRole(this.parentId);
        this.titles = new String[this.titleItems.size()];

        for(int index = 0; index < this.titleItems.size(); ++index) {
            this.titles[index] = this.titleItems.get(index).specialtyName;
        }

        this.titleWheel.setViewAdapter(new ArrayWheelAdapter<>(this.context, this.titles));
        this.titleWheel.setCurrentItem(0);
    }

    /**
     * Receives the chosen item's specialtyID as titleId, together with its name.
     */
    public interface OnTitleSelectedListener {
        void setTitle(int titleId, String titleName);
    }
}
