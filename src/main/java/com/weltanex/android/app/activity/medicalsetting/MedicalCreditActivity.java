/*
 * Shows the account's credit figures. onCreate fills the name and head image from the "name" and
 * "headUrl" extras. Every onResume posts an empty request with code 1, and its reply sets the
 * count, a formatted distance-to-full line with two coloured parts, and the rule text. Another row
 * opens a web page with the credit explanation, and the first visit clears the
 * "medical_credit_show" preference flag.
 */
package com.weltanex.android.app.activity.medicalsetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.WebViewActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CinOrangeInfoJson;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

public class MedicalCreditActivity extends CommonTitleActivity {

    private static final long serialVersionUID = 1L;
    TextView nameView, remarkView, countView, distanceFullView;
    ImageView headImageView;

    public MedicalCreditActivity() {
        super();
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);

        switch (requestCode) {

            // Request code 1 is the fetch started in onResume. A reply is shown only when it has
            // header status 1 and a content body; otherwise the views keep their text.
            case 1:
                if (resStatus == 1) {
                    CinOrangeInfoJson cinOrangeInfoJson = gson.fromJson(response,
                            CinOrangeInfoJson.class);
                    if (null != cinOrangeInfoJson
                            && null != cinOrangeInfoJson.header
                            && cinOrangeInfoJson.header.status == 1
                            && null != cinOrangeInfoJson.content) {
                        countView.setText(cinOrangeInfoJson.content.physicalPower + "");
                        // toplimit and remainPhysicalPower are formatted into distance_full_count.
                        // The text is then read back into a SpannableStringBuilder so that parts
                        // of it can be coloured.
                        distanceFullView.setText(String.format(getString(R.string.distance_full_count), cinOrangeInfoJson.content.toplimit, cinOrangeInfoJson.content.remainPhysicalPower));
                        SpannableStringBuilder builder = new SpannableStringBuilder(distanceFullView.getText().toString());
                        // The span offsets assume fixed-length text in the format string around
                        // the two numbers, so they shift by the printed length of each number. For
                        // example, toplimit 100 (3 characters) and remainPhysicalPower 25 (2
                        // characters) colour [3, 8) light red and [14, 16) deep gray. If the
                        // format string's wording changes, these offsets must change with it, and
                        // every end must stay within the text length or setSpan throws.
                        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_lightred)), 3, 5 + ("" + cinOrangeInfoJson.content.toplimit).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_deepgray)), 11 + ("" + cinOrangeInfoJson.content.toplimit).length(), 11 + ("" + cinOrangeInfoJson.content.toplimit).length() + ("" + cinOrangeInfoJson.content.remainPhysicalPower).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        distanceFullView.setText(builder);
                        
                        // The rule text replaces the layout's remark only when it is not blank.
                        if (!StringUtil.isBlank(cinOrangeInfoJson.content.rule))
                            remarkView.setText(cinOrangeInfoJson.content.rule);
                    }
                } else
                    showToast(NetErrorMessages.getErrorMessage());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.other_lay) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", getString(R.string.cedit_remark));
            intent.putExtra("url", AppConfig.cinOrangeWapUrl);
            startActivity(intent);
        } else if (v.getId() == R.id.title_left_button)
            finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_main);

        // One-time flag: it reads true until stored, and it is written as false on the first open.
        if (SharePreferencesUtil.getBooleanPref(getApplicationContext(), SharePreferencesUtil.foreverPrefsName, "medical_credit_show", true))
            SharePreferencesUtil.putBooleanPref(getApplicationContext(), SharePreferencesUtil.foreverPrefsName, "medical_credit_show", false);

        findViewById(R.id.other_lay).setOnClickListener(this);
        findViewById(R.id.title_left_button).setOnClickListener(this);

        headImageView = (ImageView)findViewById(R.id.headurl);
        nameView = (TextView)findViewById(R.id.name);
        remarkView = (TextView)findViewById(R.id.remark);
        countView = (TextView)findViewById(R.id.count);
        distanceFullView = (TextView) findViewById(R.id.distance_full);
        nameView.setText(getIntent().getStringExtra("name"));
        String headUrl = getIntent().getStringExtra("headUrl");
        if(!StringUtil.isBlank(headUrl))
        {
            // A non-blank headUrl becomes fileDownloadUrl + headUrl + "/press". A blank or missing
            // one leaves the image view as laid out.
            headUrl = AppConfig.fileDownloadUrl + headUrl + "/press";
            // The loader gets the URL together with the view's current width and height and the
            // stored mobile number.
            ImageLoader.displayAndCache(headImageView, headUrl, headImageView.getWidth(), headImageView.getHeight(), SharePreferencesUtil.getMobileNum(getApplicationContext()));
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the figures are reloaded each time.
        super.onResume();
        ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
        startHttpRequst("POST", AppConfig.getCinOrangeInfosUrl, params, false, 1, true, true);
    }
}
