/*
 * Confirms one of two offline-order actions from a dialog. The action type fixed at construction
 * decides whether the current order is cancelled or its offline service is marked finished. Both
 * actions POST the order number through the detail screen's request helper.
 */
package com.weltanex.android.app.activity.order;

import android.content.DialogInterface;

import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

final class OrderActionDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Type 0 uses request code 2 and type 1 uses code 3, so the detail screen can tell the two
        // responses apart; any other type sends nothing.
        if(actionType == 0)
        {
            List list = new ArrayList();
            list.add(new RequestParameter("orderNo", (new StringBuilder()).append("").append(activity.orderDetail.content.orderNo).toString()));
            activity.startHttpRequst("POST", AppConfig.cancelOfflineOrderUrl, list, true, 2, true, true);
        } else
        if(actionType == 1)
        {
            List list = new ArrayList();
            list.add(new RequestParameter("orderNo", (new StringBuilder()).append("").append(activity.orderDetail.content.orderNo).toString()));
            activity.startHttpRequst("POST", AppConfig.finishOfflineServiceUrl, list, true, 3, true, true);
        }
    }

    final OrderDetailActivity activity;
    final int actionType;

    OrderActionDialogListener(OrderDetailActivity orderdetailactivity, int i)
    {
        activity = orderdetailactivity;
        actionType = i;
    }
}
