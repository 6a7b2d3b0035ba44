package com.weltanex.android.app.adapter;

import android.view.View;

/**
 * itemView点击监听器
 */
public interface ItemClickListener {
    /**
     * itemView点击回调
     * 
     * @param itemView
     *            点击的itemView
     * @param position
     *            点击的itemView的位置
     */
    void onClick(View itemView, int position, int id);

}
