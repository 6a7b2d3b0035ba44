/*
 * Collects a card name, birthday and gender and submits them to create a card. The birthday comes
 * from a DatePickerDialog that cannot go past today, and the gender from a two-item wheel in a
 * popup. The title's right button validates the form and posts it to createCardUrl under
 * REQUEST_CREATECARD. On a successful reply, onCallback returns the card id, gender, age and name
 * to the caller with result code 402 and closes the screen.
 */
package com.weltanex.android.app.activity.inquiry;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CreateCardJson;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.adapter.ArrayWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CreateCardActivity extends CommonTitleActivity {
    /**
     * Result code handed to setResult on success, for the calling screen to check.
     */
    private static final int CODE_CREATECARD = 402;
    /**
     * Request code passed to startHttpRequst and matched in onCallback.
     */
    private static final int REQUEST_CREATECARD = 4017;
    SimpleDateFormat dateFormat;
    /**
     * Set to 1 when the gender text equals the man string, otherwise 0. It is written just before
     * the request, so onCallback returns the same value that was posted.
     */
    private int gender;
    TextView mBirthday;
    private View mBirthdayView;
    Calendar mCalendar;
    private EditText mCardName;
    private DatePickerDialog mDatePickerDialog;
    TextView mGender;
    private View mGenderView;
    String[] mGenderStr = {"女", "男"};
    WheelView mOneLevel;
    /**
     * Created with the activity and given to each new DatePickerDialog.
     */
    private DatePickerDialog.OnDateSetListener mCalendarListener = new BirthdayDateSetListener(this);

    /**
     * Checks run in order: blank name, name rule, blank birthday, blank gender. The first failure
     * shows a "please input" or "input correct" toast plus the field label, and nothing is sent.
     */
    private void createCardData() {
        String str = this.mCardName.getEditableText().toString();
        if (StringUtil.isBlank(str)) {
            showToast(String.valueOf(getString(R.string.please_input)) + getString(R.string.card_name));
        } else if (!StringUtil.matchesRuleFive(str)) {
            showToast(String.valueOf(getString(R.string.input_corrent)) + getString(R.string.card_name));
        } else {
            String str2 = this.mBirthday.getText().toString();
            if (StringUtil.isBlank(str2)) {
                showToast(String.valueOf(getString(R.string.please_input)) + getString(R.string.birthday_txt));
            } else {
                String str3 = this.mGender.getText().toString();
                if (StringUtil.isBlank(str3)) {
                    showToast(String.valueOf(getString(R.string.please_input)) + getString(R.string.modify_gender));
                    return;
                }
                // Any gender text other than the man string, such as the other wheel item, maps to
                // 0.
                if (str3.equals(getString(R.string.man))) {
                    this.gender = 1;
                } else {
                    this.gender = 0;
                }
                ArrayList arrayList = new ArrayList();
                arrayList.add(new RequestParameter("cardName", str));
                // The birthday text is parsed with "yyyy-MM-dd" and sent as epoch milliseconds in
                // decimal text.
                arrayList.add(new RequestParameter("birthday", new StringBuilder().append(DateUtil.parseToMillis(str2, "yyyy-MM-dd")).toString()));
                arrayList.add(new RequestParameter("gender", new StringBuilder().append(this.gender).toString()));
                startHttpRequst("POST", AppConfig.createCardUrl, arrayList, true, REQUEST_CREATECARD, true, true);
            }
        }
    }

    private void initViews() {
        loadTitileView();
        setHeaderTitle(R.string.send_inquiry_new_card);
        setRightText(R.string.complete);
        this.mCardName = (EditText) findViewById(R.id.card_name);
        this.mBirthday = (TextView) findViewById(R.id.birthday);
        this.mGender = (TextView) findViewById(R.id.gender);
        this.mBirthdayView = findViewById(R.id.birthday_view);
        this.mBirthdayView.setOnClickListener(this);
        this.mGenderView = findViewById(R.id.gender_view);
        this.mGenderView.setOnClickListener(this);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.mCalendar = Calendar.getInstance();
    }

    private void selectPopWindow(View view) {
        // "layout_inflater" is the platform's layout inflater service name.
        View inflate = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.select_title, null);
        inflate.findViewById(R.id.layout).setOnClickListener(new PopupDismissClickListener(this));
        this.mOneLevel = (WheelView) inflate.findViewById(R.id.id_title_one_level);
        TextView textView = (TextView) inflate.findViewById(R.id.btn_confirm_title);
        this.mOneLevel.setViewAdapter(new ArrayWheelAdapter<>(this, this.mGenderStr));
        this.mOneLevel.setVisibleItems(5);
        textView.setOnClickListener(new GenderPickerClickListener(this));
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the popup spans the screen
        // and fits its content.
        this.mPopupWindow = new PopupWindow(inflate, -1, -2);
        this.mPopupWindow.setFocusable(true);
        // On older platform versions a background drawable is needed for outside touches to
        // dismiss the popup.
        this.mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.mPopupWindow.setOutsideTouchable(true);
        this.mPopupWindow.update();
        this.mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void showPickerDialog() {
        // Calendar fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH; 1986-1-1 opens
        // at 1986, 0, 1.
        this.mDatePickerDialog = new DatePickerDialog(this, this.mCalendarListener, this.mCalendar.get(1), this.mCalendar.get(2), this.mCalendar.get(5));
        // Capping at the current time keeps a future birthday from being picked.
        this.mDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        this.mDatePickerDialog.setCanceledOnTouchOutside(false);
        this.mDatePickerDialog.show();
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {
            case REQUEST_CREATECARD:
                // Only resStatus 1 is parsed; any other resStatus shows the network error toast.
                if (resStatus == 1) {
                    CreateCardJson json = this.gson.fromJson(response, CreateCardJson.class);
                    if (json != null && json.header != null && json.header.status == 1) {
                        DeviceUtil.hideKeyboard(this);
                        int cardId = json.content.cardId;
                        String age = json.content.age;
                        Intent intent = new Intent();
                        intent.putExtra("cardId", cardId);
                        intent.putExtra("gender", this.gender);
                        intent.putExtra("age", age);
                        intent.putExtra("name", this.mCardName.getText().toString());
                        setResult(CODE_CREATECARD, intent);
                        finish();
                        return;
                    }
                    return;
                }
                showToast(NetErrorMessages.getErrorMessage());
                return;
            default:
                return;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.birthday_view:
                DeviceUtil.hideKeyboard(this);
                // The calendar is reset to 1986-1-1 on every open, so the dialog starts there even
                // after a date was chosen.
                this.mCalendar.setTime(DateUtil.parseDate("1986-1-1"));
                showPickerDialog();
                return;
            case R.id.gender_view:
                DeviceUtil.hideKeyboard(this);
                selectPopWindow(v);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_inquiry_create_card);
        initViews();
    }

    @Override
    public void onRightButtonClickListener(View v) {
        createCardData();
    }
}
