/*
 * Edits one supplementary certification item, chosen by the integer "type" extra. onCreate sets
 * the title, hint, length limit and which of the text area and image grid are shown, fills the
 * text from the "content" extra and sets up voice input. The complete button checks the entry for
 * that type. It then returns the trimmed text as "content", and the paths of unselected images
 * joined with "|" as "urls". The type itself is the result code, so one caller can tell which item
 * came back; the image list and grid come from UploadImageActivity.
 */
package com.weltanex.android.app.activity.medicalsetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.UploadImageActivity;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.SoundInputPopup;

/**
 *
 * 功能介绍：其他辅助认证
 *
 */
public class EditOtherAuthActivity extends UploadImageActivity {

    /**
     * 擅长
     */
    public final static int Type_Good_At = 1;

    /**
     * 简介
     */
    public final static int Type_Profile = 2;
    /**
     * 所获荣誉
     */
    public final static int Type_Honor = 3;

    /**
     * 发表的文章、期刊等
     */
    public final static int Type_Journal = 4;

    /**
     * 备注
     */
    public final static int Type_Remarks = 5;
    /**
     * 其他认证材料
     */
    public final static int Type_Other = 6;

    View textLayout;
    TextView numberTipView;
    EditText contentEdit;

    /**
     * Holds the "type" extra, which is one of the Type_ constants or 0 when absent. onCreate picks
     * the screen setup from it, onRightButtonClickListener picks the check to apply, and setResult
     * reuses it as the result code.
     */
    int authType = 0;

    private static final long serialVersionUID = 1L;
    View picTipView;
    ImageView voiceButton;
    /**
     * Created at the end of onCreate with voiceButton as its anchor, so onClick can use it for any
     * tap after the screen is built.
     */
    SoundInputPopup voiceInputHelper;

    public EditOtherAuthActivity() {
        super();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            // The soft keyboard is hidden before the popup is shown, and the popup is bound to
            // contentEdit again on every tap.
            case R.id.voice:
                DeviceUtil.hideKeyboard(this);
                voiceButton.setImageResource(R.drawable.send_inquiry_sound_selector);
                voiceInputHelper.bindInputField(contentEdit);
                voiceInputHelper.show();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_other_auth_main);
        loadTitileView();
        setRightText(R.string.complete);

        textLayout = findViewById(R.id.text_lay);
        picTipView = findViewById(R.id.pic_tip);
        numberTipView = (TextView) findViewById(R.id.number_tip);
        // mGridView is the inherited image grid. It stays as the layout defines it unless a case
        // below makes it visible.
        mGridView = (GridView) findViewById(R.id.gridview);
        contentEdit = (EditText) findViewById(R.id.content);

        // A missing or unknown type falls to default, which calls finish(). finish only schedules
        // closing, so the rest of onCreate still runs.
        authType = getIntent().getIntExtra("type", 0);
        switch (authType) {
            case Type_Good_At:
                setHeaderTitle(getString(R.string.fill_in) + getString(R.string.good_at));
                numberTipView.setText(R.string.count_max_500);
                contentEdit.setHint(R.string.good_at_tip);
                // The LengthFilter caps typed or pasted text at the number shown in numberTipView:
                // 500 here and for Remarks, 2000 for Profile, Honor and Journal.
                contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(500)});
                break;
            case Type_Profile:
                setHeaderTitle(getString(R.string.fill_in) + getString(R.string.personal_profile));
                numberTipView.setText(R.string.count_max_2000);
                contentEdit.setHint(R.string.personal_profile_tip);
                contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2000)});
                break;
            case Type_Honor:
                setHeaderTitle(getString(R.string.fill_in) + getString(R.string.have_honor));
                numberTipView.setText(R.string.count_max_2000);
                mGridView.setVisibility(View.VISIBLE);
                picTipView.setVisibility(View.VISIBLE);
                contentEdit.setHint(R.string.honor_tip);
                contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2000)});
                break;
            case Type_Journal:
                setHeaderTitle(getString(R.string.fill_in) + getString(R.string.published_journal));
                numberTipView.setText(R.string.count_max_2000);
                mGridView.setVisibility(View.VISIBLE);
                picTipView.setVisibility(View.VISIBLE);
                contentEdit.setHint(R.string.published_journal_tip);
                contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2000)});
                break;
            case Type_Remarks:
                setHeaderTitle(getString(R.string.fill_in) + getString(R.string.remarks));
                numberTipView.setText(R.string.count_max_500);
                // Remarks sets no hint, so the layout's own hint stays.
                contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(500)});
                break;
            case Type_Other:
                setHeaderTitle(getString(R.string.additional_remarks));
                // Other collects images only: the whole text area is hidden and no length filter
                // is set.
                textLayout.setVisibility(View.GONE);
                mGridView.setVisibility(View.VISIBLE);
                picTipView.setVisibility(View.VISIBLE);
                break;
            default:
                finish();
                break;
        }

        // Only Honor, Journal and Other reach here with the grid visible, so only they load the
        // image list.
        if(mGridView.getVisibility()==View.VISIBLE)
            initListData();

        // Tests the text box's own visibility flag, which hiding its parent textLayout does not
        // change. The text comes from the "content" extra and the cursor is moved to its end.
        if (contentEdit.getVisibility() == View.VISIBLE) {
            contentEdit.setText(getIntent().getStringExtra("content"));
            contentEdit.setSelection(contentEdit.getEditableText().length());
        }

        //这是发送语音控件
        voiceButton = (ImageView)findViewById(R.id.voice);
        contentEdit  = (EditText)findViewById(R.id.content);//输入框
        numberTipView = (TextView)findViewById(R.id.number_tip);
        voiceButton.setOnClickListener(this);
        voiceInputHelper = new SoundInputPopup(this, voiceButton);
        voiceInputHelper.soundIcon = voiceButton;//动画为话筒图标

    }

    @Override
    public void onRightButtonClickListener(View v) {
        super.onRightButtonClickListener(v);
        //动态判断空
        boolean isBlank = StringUtil.isBlank(contentEdit.getEditableText().toString());
        // isBlank is taken once from the untrimmed text and enforced only for Good At, Profile and
        // Remarks, so Honor and Journal may be saved with no text.
        switch (authType) {
            case Type_Good_At:
                if (isBlank) {
                    showToast(R.string.good_at_judge);
                    return;
                }
                break;
            case Type_Profile:
                if (isBlank) {
                    showToast(R.string.personal_profile_judge);
                    return;
                }
                break;
            case Type_Remarks:
                if (isBlank) {
                    showToast(R.string.remarks_judge);
                    return;
                }
                break;
            case Type_Other:
                // Other needs mImageList to hold at least two entries; with zero or one the save
                // is refused with a toast.
                if (mImageList.size() <= 1) {
                    showToast(R.string.other_materials_judge);
                    return;
                }

                break;
        }

        // The save goes ahead when the trimmed text is blank or passes
        // StringUtil.isBlankOrMatches. Any other text shows the emoji_error toast and the screen
        // stays open.
        if (StringUtil.isBlank(contentEdit.getEditableText().toString().trim())||StringUtil.isBlankOrMatches(contentEdit.getEditableText().toString().trim())) {
            Intent intent = new Intent();
            intent.putExtra("content", contentEdit.getEditableText().toString().trim());
            String urls = "";
            // Builds urls from entries whose selected flag is false. For example, a and b
            // unselected and c selected give "a|b|", and the trailing bar is cut to "a|b"; an
            // empty list, or one with every entry selected, gives "".
            for(int i=0; i<mImageList.size(); i++)
            {
                urls = !mImageList.get(i).selected ? (urls + mImageList.get(i).path + "|") : urls;
            }
            intent.putExtra("urls", urls.endsWith("|") ? urls.substring(0, urls.length() - 1) : urls);

            // authType doubles as the result code, and the screen closes only after the result is
            // set.
            setResult(authType, intent);
            finish();
        }
        else
            showToast(R.string.emoji_error);
    }
}
