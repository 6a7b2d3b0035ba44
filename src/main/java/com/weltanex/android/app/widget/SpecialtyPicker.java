/*
 * Shows a two-wheel popup for choosing a specialty. First-level entries come from SpecialtyDao by
 * parentId, and second-level entries are the children of the selected first-level item. The
 * constructor builds and shows the popup at once. After that, SpecialtyOneLevelChangeListener
 * reloads the second wheel when the first changes, SpecialtyConfirmListener reports the choice
 * through OnSpecialtySelectedListener, and SpecialtyDismissListener closes the popup without
 * reporting. Those listeners read the package-private fields directly.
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
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

public final class SpecialtyPicker {
    private String[] oneLevelNames;
    private String[] twoLevelNames;
    /**
     * Parallel to oneLevelNames: row i of the first wheel shows oneLevelItems.get(i), and the
     * listeners rely on that match.
     */
    ArrayList<SpecialtyModel> oneLevelItems;
    /**
     * Can be empty while the second wheel still shows one blank row. The confirm listener checks
     * this list, not the wheel, to decide which level to report.
     */
    ArrayList<SpecialtyModel> twoLevelItems;
    private Context context;
    private int parentId;
    OnSpecialtySelectedListener listener;
    private SpecialtyDao repository;
    View anchorView;
    WheelView oneLevelWheel;
    WheelView twoLevelWheel;
    PopupWindow popupWindow;

    public SpecialtyPicker(View anchorView, Context context, int parentId, OnSpecialtySelectedListener listener) {
        this.context = context;
        this.parentId = parentId;
        this.listener = listener;
        this.repository = new SpecialtyDao(this.context);
        this.anchorView = anchorView;
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
        View contentView = inflater.inflate(R.layout.select_specialty, null);
        contentView.findViewById(R.id.layout).setOnClickListener(new SpecialtyDismissListener(this));
        this.oneLevelWheel = (WheelView)contentView.findViewById(R.id.id_specialty_one_level);
        this.twoLevelWheel = (WheelView)contentView.findViewById(R.id.id_specialty_two_level);
        TextView confirmButton = (TextView)contentView.findViewById(R.id.btn_confirm);
        // The first level must load before the second, because the second is looked up by the
        // first item's id. Both load before the popup is built.
        this.loadOneLevel();
        this.loadTwoLevel(this.oneLevelItems.get(0).getSpecialtyID());
        this.oneLevelWheel.setVisibleItems(5);
        this.twoLevelWheel.setVisibleItems(5);
        // Added after the initial loads. From here on, each change of the first wheel reloads the
        // second.
        this.oneLevelWheel.addChangingListener(new SpecialtyOneLevelChangeListener(this));
        confirmButton.setOnClickListener(new SpecialtyConfirmListener(this));
        this.popupWindow = new PopupWindow(contentView, -1, -2);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.update();
        // The popup opens at the bottom of the anchor's window.
        this.popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds the names in the same order as the DAO result. It resets the wheel to row 0 only when
     * there is at least one item; an empty result leaves the wheel with an empty adapter.
     */
    private void loadOneLevel() {
        this.oneLevelItems = this.repository.getSpecialtiesByRole(this.parentId);
        int size = this.oneLevelItems.size();
        this.oneLevelNames = new String[size];

        for(int index = 0; index < this.oneLevelItems.size(); ++index) {
            this.oneLevelNames[index] = this.oneLevelItems.get(index).getSpecialtyName();
        }

        this.oneLevelWheel.setViewAdapter(new ArrayWheelAdapter<>(this.context, this.oneLevelNames));
        if(size != 0) {
            this.oneLevelWheel.setCurrentItem(0);
        }

    }

    /**
     * Replaces both twoLevelItems and the adapter on each call. For example, three children give a
     * names array of length 3 and selection 0. No children give the single-row adapter with a
     * blank name, leave twoLevelItems empty, and skip setCurrentItem.
     */
    final void loadTwoLevel(int parentSpecialtyId) {
        this.twoLevelItems = this.repository.getChildSpecialties(parentSpecialtyId);
        int size = this.twoLevelItems.size();
        if(size == 0) {
            // Keep a single blank row so the second wheel is not empty.
            this.twoLevelNames = new String[]{""};
        } else {
            this.twoLevelNames = new String[size];

            for(int index = 0; index < size; ++index) {
                this.twoLevelNames[index] = this.twoLevelItems.get(index).getSpecialtyName();
            }
        }

        this.twoLevelWheel.setViewAdapter(new ArrayWheelAdapter<>(this.context, this.twoLevelNames));
        if(size != 0) {
            this.twoLevelWheel.setCurrentItem(0);
        }

    }

    /**
     * Receives the id and name of the chosen specialty. They come from the second level when it
     * had children, and from the first level otherwise.
     */
    public interface OnSpecialtySelectedListener {
        void setSpecialty(int specialtyId, String specialtyName);
    }
}
