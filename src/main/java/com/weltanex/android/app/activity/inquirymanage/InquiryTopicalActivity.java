/*
 * Shows one inquiry's topic: onCreate reads the "inquiryId" extra and, when it is nonzero, posts
 * it to the topic info URL, and onCallback fills the name, gender, age, time and topic views from
 * the reply. onCallback also adds one ImageView per '|'-separated picture name and keeps those
 * names in mList. Tapping the card view opens InquiryCardActivity with the cardId stored from the
 * reply, and showImageDetails turns mList back into full URLs for the full-screen viewer. Until
 * the reply arrives, cardId stays 0 and mList stays empty.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.ImageDetailsActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.InquiryTopicalJson;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.ImageLoader2;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * 谢谢参与页面
 */
public class InquiryTopicalActivity extends CommonTitleActivity
{
    /**
     * Request code passed to startHttpRequst and matched in onCallback so the reply reaches the
     * right branch.
     */
    private static final int REQUEST_TOPICAL = 4006;
    private LinearLayout mImgLayout;
    // name
    private TextView mName;
    // gender
    private TextView mGender;
    // age
    private TextView mAge;
    // 时间
    private TextView mTime;
    // topical	
    private TextView mTopical;
    private View mCardView;
    
    private String picString;
    // 图片列表
    private List<String> mList = new Vector<String>();
    /**
     * Set only from a successful reply; a tap on the card view before that sends 0.
     */
    private int cardId;
    private int inquiryId;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquirytopical_main);
        initViews();
        // A missing extra gives 0, which skips the request and leaves the views as the layout
        // defines them.
        inquiryId = getIntent().getIntExtra("inquiryId", 0);
        if(inquiryId != 0)
        {
            getTopicalData();
        }
    }
    
    private void initViews()
    {
        loadTitileView();
        setHeaderTitle(R.string.inquirymanage_thankyou);
        mCardView = findViewById(R.id.topical_cardview);
        mCardView.setOnClickListener(this);
        mName = (TextView)findViewById(R.id.topical_name);
        mGender = (TextView)findViewById(R.id.topical_gender);
        mAge = (TextView)findViewById(R.id.topical_age);
        mTime = (TextView)findViewById(R.id.topical_createtime);
        mTopical = (TextView)findViewById(R.id.topical_text);
        getWindowManager();
        mImgLayout = (LinearLayout)findViewById(R.id.topical_imageview_view);
    }

    private void getTopicalData()
    {
        List<RequestParameter> requestParams = new ArrayList<RequestParameter>();
        requestParams.add(new RequestParameter("inquiryId", inquiryId+""));
        startHttpRequst("POST", AppConfig.getInquiryTopicInfoUrl,requestParams , true,REQUEST_TOPICAL, true, true);
    }
    
    @Override
    public void onCallback(String result, int reqCode, int reqStatus)
    {
        super.onCallback(result, reqCode, reqStatus);
        switch (reqCode)
        {
            case REQUEST_TOPICAL:
                    // reqStatus 1 means the request itself succeeded; the reply is then applied
                    // only when its header status is also 1, and any other header status is
                    // ignored without a message.
                    if (reqStatus == 1)
                {
                    InquiryTopicalJson topicalJson = gson.fromJson(result,
                            InquiryTopicalJson.class);
                    if (topicalJson != null && topicalJson.header != null
                            && topicalJson.header.status == 1)
                    {
                        cardId =  topicalJson.content.cardId;
                        mName.setText(topicalJson.content.cardName);
                        // Any gender value other than 1, including 0, shows the woman string.
                        if(topicalJson.content.gender == 1)
                        {
                            mGender.setText(R.string.man);
                        }else
                        {
                            mGender.setText(R.string.woman);
                        }
                        mAge.setText(topicalJson.content.age);
                        mTopical.setText(topicalJson.content.topic);
                        // The Date constructor treats createTime as milliseconds since the epoch.
                        mTime.setText(DateUtil.formatDate(new Date(topicalJson.content.createTime)));
                        picString = topicalJson.content.picList;
                        if(!StringUtil.isBlank(picString))
                        {
                            // split takes a regular expression, so the pipe must be escaped; "a|b"
                            // gives two images, loaded from fileDownloadUrl + "a/press" and
                            // fileDownloadUrl + "b/press".
                            String[]imageList = picString.split("\\|");
                            for (int i = 0; i < imageList.length; i++)
                            {
                                mList.add(imageList[i]);
                                ImageView imageview = new ImageView(this);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.inquiry_topical_margin);
                                imageview.setLayoutParams(params);
                                ImageLoader2.displayImage(imageview, AppConfig.fileDownloadUrl + imageList[i]+"/press", 0, 0);
                                mImgLayout.addView(imageview);
                                // i is the image's position in this reply, which matches its index
                                // in mList as long as mList started empty.
                                imageview.setOnClickListener(new TopicalClickListener(this,i));
                            }
                        }
                    }
                }
                else
                {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
        }
    }
    
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId()){
            case R.id.topical_cardview:
                // Forwards the "type" and "role" extras this activity was started with (0 when
                // absent), together with the card id from the reply.
                Intent cardIntent = new Intent(this, InquiryCardActivity.class);
                cardIntent.putExtra("type",
                        getIntent().getIntExtra("type", 0));
                cardIntent.putExtra("cardId", cardId);
                cardIntent.putExtra("role", getIntent().getIntExtra("role", 0));
                startActivity(cardIntent);
                break;
        }
    }
    
    // 浏览大图
    protected final void showImageDetails(int paramInt)
    {
           // Builds one '|'-terminated string of every URL, for example names a,b give
           // "<url>a/press|<url>b/press|", and index ends equal to paramInt when it is a valid
           // position, otherwise 0.
           Intent intent = new Intent(this, ImageDetailsActivity.class);
           int index = 0;
           String str = "";
           for (int m = 0; m < mList.size(); m++)
           {
                str = str + AppConfig.fileDownloadUrl + mList.get(m) + "/press|";
                if (paramInt == m)
                     index = m;
           }
           // str is blank only when mList is empty, so no viewer opens before any image has been
           // loaded.
           if (!StringUtil.isBlank(str))
           {
                intent.putExtra("index", index);
                intent.putExtra("images", str);
                this.startActivity(intent);
           }
    }
}
