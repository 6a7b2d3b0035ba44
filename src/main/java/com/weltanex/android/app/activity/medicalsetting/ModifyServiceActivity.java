/*
 * Lets the user change one service price, chosen by the intent extra key: "price" for the
 * consultation price (which also needs a limit extra) or "video" for the video price. onCreate
 * fetches the current price and allowed range from the matching endpoint. The reply fills the
 * input and a bottom line that shows the range with the numbers colored. The right title button
 * checks the entry against that range and posts it under request code 2 or 3. A successful save
 * hides the keyboard and closes the screen.
 */
package com.weltanex.android.app.activity.medicalsetting;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.GetMedicalPriceVideoJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改问诊服务
 * 
 */
public class ModifyServiceActivity extends CommonTitleActivity {
    private EditText mContent;
    private TextView mBottom;
    //传参过来的服务类型
    private String key;
    //或取价格范围用
    private String url;
    /**
     * Read from the intent only for the price key. The price save is skipped when it is blank.
     */
    private String limit;
    /**
     * Stays 0 when key is neither "price" nor "video", and onCreate then skips the fetch.
     */
    private int request;
    /**
     * Both limits stay 0 until a range reply arrives. While toplimit is 0, the range checks in
     * onRightButtonClickListener are skipped.
     */
    private int lowerlimit;
    private int toplimit;

    //按范围获取问诊价格
    private static final int REQUEST_PRICE = 9001;
    //获取视频问诊
    private static final int REQUEST_VIDEO = 9002;

    private void getData(String url, int requestCode) {
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        startHttpRequst("POST", url, list,
                false, requestCode, true, true);
    }

    private void initViews() {
        loadTitileView();
        setRightText(R.string.complete);
        mContent = (EditText) findViewById(R.id.modifyservice_main_content);
        mBottom = (TextView) findViewById(R.id.modifyservice_main_bottom);
        mBottom.setVisibility(View.GONE);
        String title = getIntent().getStringExtra("title");
        setHeaderTitle(title);
    }

    /**
     * 设置服务信息
     */
    private void setServiceData(String price, String limit) {
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        list.add(new RequestParameter("servicePrice", price));
        list.add(new RequestParameter("serviceLimit", limit));
        startHttpRequst("POST", AppConfig.modifyServicePriceUrl, list,
                true, 2, true, true);
    }

    /**
     * 修改视频问诊
     */
    private void setVideoData(String price) {
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        list.add(new RequestParameter("servicePriceVideo", price));
        startHttpRequst("POST", AppConfig.modifyVideoPriceUrl, list,
                true, 3, true, true);
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {
            // Codes 3 (video) and 2 (price) are the saves. The screen closes only when the
            // inherited baseJson has a header status of 1.
            case 3:
            case 2: {
                if (resStatus == 1) {
                    if (baseJson != null && baseJson.header != null
                            && baseJson.header.status == 1) {
                        DeviceUtil.hideKeyboard(this);
                        finish();
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
            }
                break;
            case REQUEST_PRICE:
            case REQUEST_VIDEO: {
                if (resStatus == 1) {
                    GetMedicalPriceVideoJson get = gson.fromJson(response, GetMedicalPriceVideoJson.class);
                    if (get != null && get.header != null && get.header.status == 1) {
                        // The current price is shown with the cursor at the end, so typing appends
                        // to it.
                        mContent.setText(get.content.servicePrice + "");
                        mContent.setSelection(mContent.length());
                        //bottom
                        mBottom.setVisibility(View.VISIBLE);
                        lowerlimit = get.content.lowerlimit;
                        toplimit = get.content.toplimit;
                        mBottom.setText(getString(R.string.medical_service_bottom, lowerlimit + "-"
                                + toplimit));
                        SpannableStringBuilder ssb = new SpannableStringBuilder(mBottom.getText()
                                .toString());
                        // The span offsets only fit when the formatted text ends with the range
                        // followed by exactly one more character. Example: limits 10 and 200 give
                        // "10-200" plus "1", length 7. With a text length of 30, the span runs
                        // from 23 to 29 (exclusive), coloring the six range characters and leaving
                        // the last one plain.
                        ssb.setSpan(new ForegroundColorSpan(0xFF4898F6), mBottom.length()
                                - (lowerlimit + "-" + toplimit + "1").length(), mBottom.length() - 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mBottom.setText(ssb);
                    }
                } else {
                    // On a failed fetch, a non-blank value extra is shown instead and the early
                    // return skips the error toast. The bottom range line stays hidden and both
                    // limits stay 0.
                    String value = getIntent().getStringExtra("value");
                    if (!StringUtil.isBlank(value)) {
                        mContent.setText(value);
                        mContent.setSelection(mContent.length());
                        return;
                    }
                    showToast(NetErrorMessages.getErrorMessage());
                }
            }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifyservice_main);
        initViews();
        key = getIntent().getStringExtra("key");
        // equals is called on key directly, so a missing key extra throws NullPointerException.
        if (key.equals("price")) {
            url = AppConfig.getServicePriceWithLimitUrl;
            request = REQUEST_PRICE;
            limit = getIntent().getStringExtra("limit");
        } else if (key.equals("video")) {
            url = AppConfig.getVideoPriceWithLimitUrl;
            request = REQUEST_VIDEO;
        }
        if (!StringUtil.isBlank(url) && request != 0) {
            getData(url, request);
        }
    }

    @Override
    public void onRightButtonClickListener(View view) {
        String content = mContent.getText().toString();
        // Non-numeric input makes Integer.valueOf throw NumberFormatException. Example with limits
        // 10 to 200: input 250 shows the top-limit toast, 5 shows the lower-limit toast, and 50 is
        // sent. For the price key with a blank limit, a valid entry sends nothing.
        if (StringUtil.isBlank(content)) {
            showToast(R.string.medicalsetting_service_price_null, Toast.LENGTH_SHORT);
        } else if (toplimit > 0 && Integer.valueOf(content) > toplimit) {
            showToast(getString(R.string.medical_service_top, toplimit), Toast.LENGTH_SHORT);
        } else if (toplimit > 0 && Integer.valueOf(content) < lowerlimit) {
            showToast(getString(R.string.medical_service_lower, lowerlimit), Toast.LENGTH_SHORT);
        } else if (key.equals("price") && !StringUtil.isBlank(limit)) {
            setServiceData(content, limit);
        } else if (key.equals("video")) {
            setVideoData(content);
        }
    }
}
