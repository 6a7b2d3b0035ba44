/*
 * Opens the detail screen for a tapped row of the account list. It takes the Account at the tapped
 * position from the activity's adapter and starts AccountDetailActivity with that entry's
 * statementId as the "statementId" extra.
 */
package com.weltanex.android.app.activity.myaccount;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.Account;

/** 启动详情界面 **/
final class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final AccountListActivity activity;

    AccountItemClickListener(AccountListActivity act) {
        this.activity = act;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Account item = (Account)this.activity.mAdapter.getItem(position);
        Intent intent = new Intent(this.activity, com.weltanex.android.app.activity.myaccount.AccountDetailActivity.class);
        intent.putExtra("statementId", item.statementId);
        this.activity.startActivity(intent);

    }
}
