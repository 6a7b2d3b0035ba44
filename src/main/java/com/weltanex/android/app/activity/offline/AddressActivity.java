/*
 * Collects a recipient name, phone, province and city, and street address, prefilled from the
 * launching intent's extras, and returns them to the caller with result code 403. Tapping the city
 * field hides the keyboard and opens a bottom popup holding two wheels. The province wheel is
 * filled from AreaDao, and updateCities refills the city wheel for a given province id. The
 * popup's change and confirm listeners are built with this activity. popupWindow depends on
 * provinceDB, which onCreate creates after initViews, so the popup can only open once onCreate has
 * finished.
 */
package com.weltanex.android.app.activity.offline;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

/**
 * 地址填写
 */
public class AddressActivity extends CommonTitleActivity {
    /**
     * Read from the intent extras, defaulting to 0 when absent, and written back unchanged in name
     * into the result intent.
     */
    int areaId,cityId;
    private EditText mName,mPhone,mAddress;
    TextView mCity;
    /**
     * Parallel to cityList: cityStr[j] is the display name of cityList.get(j), so a city wheel
     * index maps straight to its model; provinceStr pairs with provinceList the same way.
     */
    private String[] cityStr;
    String[] provinceStr;
    //地区
    AreaDao provinceDB;
    ArrayList<SpecialtyModel> provinceList;
    ArrayList<SpecialtyModel> cityList;
    WheelView mViewProvince;
    WheelView mViewCity;

    private void initViews(){
        loadTitileView();
        setHeaderTitle(R.string.create_offline_address_title);
        setRightText(R.string.complete);
        mName=(EditText)findViewById(R.id.address_main_name);
        mPhone=(EditText)findViewById(R.id.address_main_phone);
        mCity=(TextView)findViewById(R.id.address_main_city);
        mCity.setOnClickListener(this);
        mAddress=(EditText)findViewById(R.id.address_main_address);
        mName.setText(getIntent().getStringExtra("name"));
        // Puts the cursor after the prefilled name so typing appends to it.
        mName.setSelection(mName.length());
        mPhone.setText(getIntent().getStringExtra("phone"));
        mCity.setText(getIntent().getStringExtra("city"));
        areaId=getIntent().getIntExtra("areaId", 0);
        cityId=getIntent().getIntExtra("cityId", 0);
        mAddress.setText(getIntent().getStringExtra("address"));

    }

    /**
     * Copies province names in list order so province wheel index j matches provinceList.get(j);
     * mViewProvince must already be bound, which popupWindow does first.
     */
    private void initProvinceDatas() {
        provinceList = provinceDB.getProvinces();
        provinceStr = new String[provinceList.size()];
        for (int j=0; j < provinceList.size(); j++) {
            provinceStr[j] = provinceList.get(j).specialtyName;
        }
        ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(
                AddressActivity.this, provinceStr);
        mViewProvince.setViewAdapter(adapter1);
        mViewProvince.setCurrentItem(0);

    }
    private void popupWindow(View view) {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each tap inflates a fresh layout and rebinds both wheel fields, so later updateCities
        // calls act on the wheels of the latest popup.
        View popupWindowView = layoutInflater.inflate(R.layout.province, null);
        View layout=popupWindowView.findViewById(R.id.layout);
        layout.setOnClickListener(new PopupDismissClickListener(AddressActivity.this));
        mViewProvince = (WheelView) popupWindowView.findViewById(R.id.id_province);
        mViewCity = (WheelView) popupWindowView.findViewById(R.id.id_city);
        TextView btnConfirm = (TextView) popupWindowView
                .findViewById(R.id.btn_confirm);
        initProvinceDatas();
        // Seeds the city wheel for the first province to match the province wheel's initial item
        // 0; this expects getProvinces to return at least one entry.
        updateCities(provinceList.get(0).specialtyID);
        mViewProvince.setVisibleItems(5);
        mViewCity.setVisibleItems(5);
        mViewProvince.addChangingListener(new ProvinceChangeListener(AddressActivity.this));
        mViewCity.addChangingListener(new CityChangeListener(AddressActivity.this));
        btnConfirm.setOnClickListener(new AddressConfirmClickListener(AddressActivity.this));

        mPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        // A background is set together with focusable and outside-touchable so that touches
        // outside the popup and the back key can dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        // Anchored to the bottom of the window that holds the tapped view, with no offset.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM,0, 0);

    }
    /**
     * When isCity(provinceID) is true, the province itself stands as the only city: one entry with
     * id provinceID and an empty name, so the wheel shows a single blank row and
     * cityList.get(0).specialtyID equals provinceID. Otherwise the child areas are listed, and the
     * wheel always resets to item 0.
     */
    final void updateCities(int provinceID) {
        if(provinceDB.isCity(provinceID)){
            cityStr=new String[1];
            cityList = new ArrayList<SpecialtyModel>();
            cityList.add(new SpecialtyModel(provinceID, ""));
            cityStr[0] = "";
        }else{
            cityList = provinceDB.getChildAreas(provinceID);
            cityStr = new String[cityList.size()];
            for(int j=0;j<cityList.size();j++){
                cityStr[j]=cityList.get(j).specialtyName;
            }
        }

        ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(
                AddressActivity.this, cityStr);
        mViewCity.setViewAdapter(adapter2);

        mViewCity.setCurrentItem(0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.address_main_city:
                // Hides the keyboard first so it does not cover the bottom popup.
                DeviceUtil.hideKeyboard(this);
                popupWindow(view);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_main);
        initViews();
        provinceDB=new AreaDao(this);
        provinceList = new ArrayList<SpecialtyModel>();
        cityList=new ArrayList<SpecialtyModel>();

    }
    @Override
    public void onRightButtonClickListener(View v) {
        // Checks run in order and stop at the first failure with its own toast; for example, a
        // blank name shows name_null and the phone is never examined.
        if(StringUtil.isBlank(mName.getText().toString())){
            showToast(R.string.create_offline_address_name_null, Toast.LENGTH_SHORT);
            return;
        }
        // The name must also pass StringUtil.matchesRuleThree, and the phone below must pass
        // matchesRuleTwo.
        if(!StringUtil.matchesRuleThree(mName.getText().toString())){
            showToast(R.string.create_offline_address_name_error, Toast.LENGTH_SHORT);
            return;
        }
        if(StringUtil.isBlank(mPhone.getText().toString())){
            showToast(R.string.create_offline_address_phone_null, Toast.LENGTH_SHORT);
            return;
        }
        if(!StringUtil.matchesRuleTwo(mPhone.getText().toString())){
            showToast(R.string.create_offline_address_phone_error, Toast.LENGTH_SHORT);
            return;
        }
        if(StringUtil.isBlank(mCity.getText().toString())){
            showToast(R.string.create_offline_address_city_null, Toast.LENGTH_SHORT);
            return;
        }
        if(StringUtil.isBlank(mAddress.getText().toString())){
            showToast(R.string.create_offline_address_address_null, Toast.LENGTH_SHORT);
            return;
        }
        if(!StringUtil.isBlank(mAddress.getText().toString())){
            // An address failing isBlankOrMatches is rejected with the emoji_error message.
            if(!StringUtil.isBlankOrMatches(mAddress.getText().toString())) {
                showToast(R.string.emoji_error, Toast.LENGTH_SHORT);
                return;
            }
        }
        // Uses the same extra keys that initViews reads, so the caller can pass these extras back
        // to prefill a later edit.
        Intent intent = new Intent();
        intent.putExtra("name", mName.getText().toString());
        intent.putExtra("phone", mPhone.getText().toString());
        intent.putExtra("city", mCity.getText().toString());
        intent.putExtra("areaId", areaId);
        intent.putExtra("cityId", cityId);
        intent.putExtra("address", mAddress.getText().toString());
        setResult(403, intent);
        finish();

    }



}
