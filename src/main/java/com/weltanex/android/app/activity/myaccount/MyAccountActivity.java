/*
 * Shows the user's account balance and leads to recharge, withdrawal and the statement list. Each
 * onResume posts a balance request with no parameters. onCallback parses the reply, stores both
 * the total balance and the withdrawable amount, and displays the balance. The withdraw button
 * hands the stored withdrawable amount to DrawMoneyActivity, so it carries 0 until a reply has
 * succeeded.
 */
package com.weltanex.android.app.activity.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.GetBalanceJson;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;

public class MyAccountActivity extends CommonTitleActivity{
    private TextView mBalance;//余额
    private Button mCharge;// 充值
    private Button mGetMoney;//提款
    
    private float balance;//总余额
    private float amount;// 可提取金额
    private static final int REQUEST_BALANCE = 4013;// 获取账户余额
    
    
    /**
     * 初始化视图
     */
    private void initViews() {
        
        // 加载titleview
        loadTitileView();
        setHeaderTitle(R.string.myaccount_title);
        setRightText(R.string.myaccount_detail_title);
        
        mBalance = (TextView) findViewById(R.id.myaccount_balance);
        
        mCharge = (Button) findViewById(R.id.myaccount_charge);
        // Both buttons go to this activity's onClick, which switches on the view id.
        mCharge.setOnClickListener(this);
        
        mGetMoney = (Button) findViewById(R.id.myaccount_get_money);
        mGetMoney.setOnClickListener(this);
        
        // Role 0 hides the withdrawal button; any other value shows it.
        int role = SharePreferencesUtil.getUserRole(this);
        if(role != 0 ){
            mGetMoney.setVisibility(View.VISIBLE);
        }else{
            mGetMoney.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * 获取账户余额
     */
    private void getMoneyData(){
        ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
        startHttpRequst("POST", AppConfig.getAccountBalanceUrl,
                params, false, REQUEST_BALANCE, true, false);
    }
  
    @Override
    public void onCallback(String result, int requestId, int statueCode) {
        super.onCallback(result, requestId, statueCode);
        switch(requestId){
            case REQUEST_BALANCE:
                // statueCode 1 only means the request got through; the body still needs
                // header.status == 1, and a failed body status changes nothing on screen.
                if(statueCode == 1){
                    GetBalanceJson entiry = gson.fromJson(result, GetBalanceJson.class);
                    if(entiry != null && entiry.header != null && entiry.header.status == 1){
                        // 余额
                        balance = entiry.content.balance;
                        amount = entiry.content.amount;
                        // Only the balance is displayed; amount is kept for the withdrawal screen.
                        mBalance.setText(getString(R.string.myaccount_get_balance, balance));
                    }
                }else{
                    showToast(NetErrorMessages.getErrorMessage());
                }
                
                break;
        }
        
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // 充值
            case R.id.myaccount_charge:
                Intent intent = new Intent(this,AccountRechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.myaccount_get_money:// 提现
              // 跳转到提款页面
                Intent intent1 = new Intent(this,DrawMoneyActivity.class).putExtra("balance", amount);
                startActivity(intent1);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myaccount_main);
        initViews();
        
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume updates the balance after returning from recharge or
        // withdrawal.
        getMoneyData();
        
    }

    @Override
    public void onRightButtonClickListener(View view) {
        // The title's right-hand text opens the statement list.
        startActivity(new Intent(this,AccountListActivity.class));
    }
}
