/*
 * Declares one callback that receives an untyped object.
 */
package com.weltanex.android.app.activity.tabhost;

/**
 * 回调方法
 */
public interface TabCallBack {
    void tabCallBack(Object o);
}
