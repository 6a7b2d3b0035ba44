/*
 * Binds a list of Account entries to list rows. Each row shows the entry's statement type as a
 * text label, its timestamp formatted as yyyy-MM-dd HH:mm, and its money string, colored by its
 * sign. setAccounts replaces the list and addAccounts extends it. Neither one refreshes the view,
 * so callers follow them with notifyDataSetChanged. Rows are recycled through a holder kept in
 * each view's tag.
 */
package com.weltanex.android.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.Account;
import com.weltanex.android.app.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 账单中的列表{@link Account}适配器。
 *
 */
public final class AccountAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Account> accounts;
    /**
     * Labels are indexed by statementType minus one, so type 1 maps to the first entry and type 20
     * to the last.
     */
    private String [] statementTypeNames = {
    		"提现",
    		"充值",
    		"账户退款",
    		"购买咨询服务",
    		"咨询服务收入",
    		"订单退款",
    		"注册奖励",
    		"登陆奖励",
    		"邀请奖励",
    		"活跃奖励",
    		"提现退款",
    		"问诊激励",
    		"系统奖励",
    		"系统扣除",
    		"购买远程服务",
    		"购买在线视频服务",
    		"在线视频收入",
    		"系统充值",
    		"购买医护到家服务",
    		"医护到家收入"
    };
    
    public AccountAdapter(Activity activity, ArrayList<Account> accounts) {
        this.activity = activity;
        this.accounts = accounts;
    }

    public final void setAccounts(ArrayList<Account> accounts) {
        this.accounts = accounts;
    }

    /**
     * Creates the list when none was set yet, so appending works even when the adapter was built
     * with null. The list passed in must itself be non-null for addAll.
     */
    public final void addAccounts(ArrayList<Account> accounts) {
    	if(this.accounts == null){
    		this.accounts = new ArrayList<Account>();
    	}
        this.accounts.addAll(accounts);
    }

    public final int getCount() {
        return accounts.size();
    }

    public final Object getItem(int position) {
        return accounts.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder = null;
        if (convertView == null) {
            // Only a new row looks up its three text views, once; it stores them in a holder as
            // the view's tag, and recycled rows read that holder back instead.
            convertView = LayoutInflater.from(activity).inflate(R.layout.account_list_item, null);
            holder = new AccountViewHolder();
            holder.typeView = (TextView) convertView.findViewById(R.id.type);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.moneyView = (TextView) convertView.findViewById(R.id.money);
            convertView.setTag(holder);
        } else {
            holder = (AccountViewHolder) convertView.getTag();
        }
        Account account = accounts.get(position);
        int type = account.statementType;
        // Only types 1 to statementTypeNames.length get a label. Any other type clears typeView's
        // text.
        if(type-1<statementTypeNames.length && type>0){
        	holder.typeView.setText(statementTypeNames[type-1]);
        }else{
        	holder.typeView.setText("");
        }
        // timeStamp is handed to Date as milliseconds since the epoch.
        holder.timeView.setText(DateUtil.formatDateWithPattern(new Date(account.timeStamp), "yyyy-MM-dd HH:mm"));
        holder.moneyView.setText(account.statementMoney);
        // The color is chosen by a sign character anywhere in the money string: text containing
        // '+' gets the first color, and otherwise text containing '-' gets the second.
        if(account.statementMoney.contains("+")){
        	holder.moneyView.setTextColor(0xFF4898F6);
        }else if(account.statementMoney.contains("-")){
        	holder.moneyView.setTextColor(0xFF323232);
        }
        return convertView;
    }

    private static final class AccountViewHolder {
        TextView typeView;
        TextView timeView;
        TextView moneyView;
        
    }
    
}
