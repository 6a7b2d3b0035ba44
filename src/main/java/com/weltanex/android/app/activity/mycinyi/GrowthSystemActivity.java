/*
 * Shows the user's growth level. Each onResume requests the growth info with request id 1.
 * onCallback then fills in the level, the distance to the next level with coloured numbers,
 * today's growth, the reward multiple, the cap with a progress bar, and the explanation text.
 * onCreate looks up the views, clears the medical_credit_show flag, and shows a name passed as an
 * extra until the reply arrives. Tapping the explanation row opens the growth system web page.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.WebViewActivity;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.GrowthSystemInfoJson;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

/***
 *成长体系界面
 */
public class GrowthSystemActivity extends BaseActivity {

    private static final long serialVersionUID = 1L;
    ImageView headUrl;//头像
    TextView nickName;//昵称
    TextView level;//等级
    TextView distance;//距离下一等级
    TextView todayGrowth;//今日成长值
    TextView multiple;//奖励倍数
    TextView topLimit;//上限
    TextView maxRemark;//上限备注
    TextView remark;//相关解释
    ProgressBar progress;// 进度条
    
    @Override
    public void onCallback(String result, int requestId, int statueCode) {
        super.onCallback(result, requestId, statueCode);
        switch (requestId) {
            // 1 is the request id passed in onResume.
            case 1:
                if (statueCode == 1) {
                    GrowthSystemInfoJson json = gson.fromJson(result, GrowthSystemInfoJson.class);
                    if(json != null && json.header != null && json.header.status == 1 && json.content != null){
                        // level, growth and coin fill the placeholders of user_growth_system_data
                        // in that order.
                        level.setText(String.format(getString(R.string.user_growth_system_data), 
                                json.content.level,json.content.growth,json.content.coin));
                        distance.setText(String.format(getString(R.string.user_growth_system_distance), 
                                json.content.nextLevel,json.content.remainGrowth));
                        SpannableStringBuilder builder = new SpannableStringBuilder(distance.getText().toString());  
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_color_lightred));  
                        ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_color_green));  
                        // The colours use fixed character offsets into the formatted text. Red
                        // runs from 3 to 5 plus the digit count of nextLevel, and green starts 6
                        // after that and spans the digits of remainGrowth. With nextLevel 12 and
                        // remainGrowth 340, red covers [3,7) and green [13,16). The offsets only
                        // fit the current wording of user_growth_system_distance, and setSpan
                        // throws if they run past its end.
                        builder.setSpan(redSpan, 3, 5 + (json.content.nextLevel + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
                        builder.setSpan(greenSpan, 5 + (json.content.nextLevel + "").length() + 6, 5 + (json.content.nextLevel + "").length() + 6 + (json.content.remainGrowth + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
                        distance.setText(builder);  
                        nickName.setText(json.content.nickName);
                        // todayGrowth is appended directly after the label text.
                        todayGrowth.setText(getString(R.string.today_growth) + json.content.todayGrowth);
                        // A multiple of 0 or less hides the row.
                        if(json.content.multiple > 0){
                            multiple.setText(String.format(getString(R.string.multiple), json.content.multiple));
                            multiple.setVisibility(View.VISIBLE);
                        }else{
                            multiple.setVisibility(View.GONE);
                        }
                        topLimit.setText(json.content.toplimit + getString(R.string.mini_unit));
                        maxRemark.setText(String.format(getString(R.string.cinyi_bit_remark), json.content.toplimit));
                        // setProgress takes an int, so this is integer division: 30 of a cap of 80
                        // gives 3000 / 80 = 37. A cap of 0 shows 0 rather than dividing by zero.
                        if(json.content.toplimit != 0){
                            progress.setProgress(json.content.todayGrowth * 100 / json.content.toplimit);
                        }else{
                            progress.setProgress(0);
                        }
                        remark.setText(json.content.sysComment);//相关说明
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The explanation row opens the growth system page in WebViewActivity under the growth
        // system title.
        if(view.getId() == R.id.other_lay){//相关说明
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title",getString(R.string.user_growth_system));
            intent.putExtra("url", AppConfig.growSystemWapUrl);
            startActivity(intent);
        }else if(view.getId() == R.id.title_left_button){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growth_system_main);
        // Reads with a default of true, so the first visit writes false to medical_credit_show in
        // the foreverPrefsName file and later visits skip the write.
        if(SharePreferencesUtil.getBooleanPref(getApplicationContext(), SharePreferencesUtil.foreverPrefsName, "medical_credit_show", true)){
            SharePreferencesUtil.putBooleanPref(getApplicationContext(),
                    SharePreferencesUtil.foreverPrefsName, "medical_credit_show", false);
        }
        findViewById(R.id.other_lay).setOnClickListener(this);
        findViewById(R.id.title_left_button).setOnClickListener(this);
        headUrl = (ImageView)findViewById(R.id.headurl);
        nickName = (TextView)findViewById(R.id.name);
        remark = (TextView)findViewById(R.id.remark);
        // The passed name shows until onCallback sets nickName from the reply.
        if(getIntent() != null && !StringUtil.isBlank(getIntent().getStringExtra("name"))){
            nickName.setText(getIntent().getStringExtra("name"));
        }
        level = (TextView)findViewById(R.id.cinyi_data);//成长值等级
        distance = (TextView)findViewById(R.id.distance_full);
        todayGrowth = (TextView)findViewById(R.id.today_growth);
        multiple = (TextView)findViewById(R.id.multiple);
        topLimit = (TextView)findViewById(R.id.top_limit);
        maxRemark = (TextView)findViewById(R.id.max_remark);
        progress = (ProgressBar) findViewById(R.id.progress);// 进度条
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取成长体系信息
        ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
        // Runs on every resume so the figures refresh on return to the screen; id 1 routes the
        // reply in onCallback.
        startHttpRequst("POST", AppConfig.getGrowthSystemInfosUrl, params,
                false, 1, true, true);
    }

}
