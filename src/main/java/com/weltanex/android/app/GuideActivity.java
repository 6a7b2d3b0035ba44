/*
 * Overlay that shows one guide image chosen by the integer "type" extra and closes on the first
 * touch down. onCreate reads "type" (default 0) and "myRole". Types 0 and 3 go to initHome, 1
 * swaps the guide layout for the create image, 2 goes to initChat, 4 to initOffline, and 5 sizes
 * the offline inquiry image inline. Any other value leaves the layout as inflated. Full-width
 * images keep the bitmap's aspect ratio and take a per-type top margin from dimension resources.
 */
package com.weltanex.android.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.common.ChatDataManager;

public class GuideActivity extends BaseActivity {
    ImageView guideImage;
    ImageView createGuideImage;
    ImageView guideTopImage;
    ImageView guideBottomImage;
    View guideLayout;
    int type = 0;//0 首页引导页面
    //1 创建病例引导
    //2聊天引导页面
    //3 发现 服务 价格 引导页面
    //4 离线引导页面
    //5 离线问诊引导页面
    String role = "";

    /**
     * The top image appears only for roles accepted by isRole1000Or1099. The bottom image is the
     * doctor video for isOtherRoleCode, otherwise the user video for isCode1099, otherwise hidden.
     * isOtherRoleCode is tested first, so it wins if both match. role is null when the "myRole"
     * extra is absent.
     */
    public void initChat()
    {
        guideImage.setVisibility(View.GONE);
        if(ChatDataManager.isRole1000Or1099(role))
        {
            guideTopImage.setVisibility(View.VISIBLE);
            guideTopImage.setImageResource(R.drawable.inquiry_chat_guide);
        }
        else
            guideTopImage.setVisibility(View.GONE);

        if(ChatDataManager.isOtherRoleCode(role))
        {
            guideBottomImage.setVisibility(View.VISIBLE);
            guideBottomImage.setImageResource(R.drawable.inquiry_video_doctor);
        }
        else if(ChatDataManager.isCode1099(role))
        {
            guideBottomImage.setVisibility(View.VISIBLE);
            guideBottomImage.setImageResource(R.drawable.inquiry_video_user);
        }
        else
            guideBottomImage.setVisibility(View.GONE);
    }

    /**
     * Only types 0 and 3 assign pt; any other type leaves it null before the height step, so
     * onCreate calls this only for those two.
     */
    public void initHome(){
        guideImage.setVisibility(View.VISIBLE);
        guideTopImage.setVisibility(View.GONE);
        guideBottomImage.setVisibility(View.GONE);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        Bitmap pt = null;
        if(type == 0) {
            pt = BitmapFactory.decodeResource(getResources(), R.drawable.home_guide);
            guideImage.setImageResource(R.drawable.home_guide);
        }
        else if(type == 3)
        {
            pt = BitmapFactory.decodeResource(getResources(), R.drawable.service_price);
            guideImage.setImageResource(R.drawable.service_price);
        }

        // Scales to full screen width while keeping the bitmap's ratio; for example, width 1080
        // with a 720x1280 bitmap gives 1080*1280/720 = 1920.
        float height = width * ((float)pt.getHeight() / (float)pt.getWidth());
        // The cast requires the guide image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)guideImage.getLayoutParams();
        params.height = (int)height;
        if(type == 0)
            params.topMargin = (int)getResources().getDimension(R.dimen.home_guide_top);
        else if(type == 3)
            params.topMargin = (int)getResources().getDimension(R.dimen.service_price_top);

        guideImage.setLayoutParams(params);
    }
    /**
     * Only the bottom image is shown, with the offline guide drawable.
     */
    public void initOffline()
    {
        guideImage.setVisibility(View.GONE);
        guideTopImage.setVisibility(View.GONE);
        guideBottomImage.setVisibility(View.VISIBLE);
        guideBottomImage.setImageResource(R.drawable.ffyq);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.guide_main);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        guideImage = (ImageView) findViewById(R.id.guide);
        guideTopImage = (ImageView)findViewById(R.id.guideTop);
        guideBottomImage = (ImageView)findViewById(R.id.guideBottom);
        guideLayout = findViewById(R.id.guide_lay);
        createGuideImage = (ImageView)findViewById(R.id.create_guide);
        // A missing extra gives type 0, the home guide.
        type = getIntent().getIntExtra("type", 0);
        role = getIntent().getStringExtra("myRole");
        if(type == 0 || type == 3) {
            initHome();
        }
        else if(type == 1)
        {
            guideLayout.setVisibility(View.GONE);
            createGuideImage.setVisibility(View.VISIBLE);
        }
        else if(type == 2)
        {
            initChat();
        }
        else if(type == 4)
            initOffline();
        else if(type == 5)
        {
            guideImage.setVisibility(View.VISIBLE);
            guideTopImage.setVisibility(View.GONE);
            guideBottomImage.setVisibility(View.GONE);
            int width = getWindowManager().getDefaultDisplay().getWidth();
            Bitmap pt = BitmapFactory.decodeResource(getResources(), R.drawable.offline_inquiry_guide);
            guideImage.setImageResource(R.drawable.offline_inquiry_guide);
            // Same ratio sizing as initHome, using the offline inquiry image and its own top
            // margin.
            float height = (float)pt.getHeight() / (float)pt.getWidth() * width;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)guideImage.getLayoutParams();
            params.height = (int)height;
            params.topMargin = (int)getResources().getDimension(R.dimen.offline_inquiry_top);

            guideImage.setLayoutParams(params);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch down that reaches the activity closes it; the event is still passed on to the
        // superclass.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
            finish();
        return super.onTouchEvent(event);
    }
}
