/*
 * Shows a card's contact person, phone, city and address, reloading them from the card-detail
 * request on every resume and rendering them in onCallback. When the launching intent carries type
 * 0 or 2, tapping a row opens it for editing. Person, phone and address each open
 * EditCardContactActivity with the current text. City opens a bottom popup with a province wheel
 * and a dependent city wheel, whose change and confirm listeners receive this activity. The area
 * fields it keeps (areaId, cityId, cityData) connect the detail response, the popup and the modify
 * request sent by setData, whose result comes back under REQUEST_MODIFYCONTACT.
 */
package com.weltanex.android.app.activity.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CardDetailJson;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class CardContactActivity extends CommonTitleActivity {
    private static final long serialVersionUID = 1L;
    /**
     * Request codes passed to startHttpRequst; onCallback switches on them to tell the detail load
     * apart from the city modification.
     */
    private static final int REQUEST_CARDDETAIL = 10006;
    private static final int REQUEST_MODIFYCONTACT = 10007;
    private String cardId;
    TextView personText;
    TextView phoneText;
    TextView cityText;
    TextView addressText;
    View personImage;
    View phoneImage;
    View cityImage;
    View addressImage;
    /**
     * Local area lookup that turns province and city codes into display names and supplies the
     * wheel contents.
     */
    AreaDao areaData;
    ArrayList<SpecialtyModel> provinceList;
    ArrayList<SpecialtyModel> cityList;
    /**
     * areaId and cityId hold the parent and child area codes from the last detail load and are the
     * values setData submits; cityData is what the city row shows after a successful modify.
     */
    String areaId, cityId,cityData;
    private String cityStr;
    String provinceStr[];
    private String cityArray[];
    WheelView mViewProvince;
    WheelView mViewCity;
    /**
     * Comes from the intent's "type" extra and is -1 when the extra is absent; only 0 and 2 make
     * the rows editable.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_contact_main);
        areaData = new AreaDao(this);
        provinceList = new ArrayList<SpecialtyModel>();
        cityList = new ArrayList<SpecialtyModel>();
        Intent intent = getIntent();
        cardId = intent.getStringExtra("cardId");
        type = intent.getIntExtra("type", -1);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate means edits made in EditCardContactActivity show
        // up when the user returns.
        getCardDetailData();
    }

    private void initViews() {
        loadTitileView();
        setHeaderTitle(R.string.contact_material);
        personText = (TextView) findViewById(R.id.person);
        phoneText = (TextView) findViewById(R.id.phone);
        cityText = (TextView) findViewById(R.id.city);
        addressText = (TextView) findViewById(R.id.address);
        personImage = findViewById(R.id.person_img);
        phoneImage = findViewById(R.id.phone_img);
        cityImage = findViewById(R.id.city_img);
        addressImage = findViewById(R.id.address_img);
        // For type 0 or 2 this activity becomes the click listener for the four rows. For any
        // other type no listener is set and the row arrow images are hidden, so the screen is
        // read-only.
        if (type == 0 || type == 2) {
            findViewById(R.id.person_lay).setOnClickListener(this);
            findViewById(R.id.phone_lay).setOnClickListener(this);
            findViewById(R.id.city_lay).setOnClickListener(this);
            findViewById(R.id.address_lay).setOnClickListener(this);
        } else {
            personImage.setVisibility(View.GONE);
            phoneImage.setVisibility(View.GONE);
            cityImage.setVisibility(View.GONE);
            addressImage.setVisibility(View.GONE);
        }
    }

    private void getCardDetailData() {
        List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
        requestParameters.add(new RequestParameter("cardId", cardId));
        startHttpRequst("POST", AppConfig.getCardDetailUrl,
                requestParameters, false, REQUEST_CARDDETAIL, true, true);
    }

    @Override
    public void onCallback(String result, int requestCode, int resultCode) {
        super.onCallback(result, requestCode, resultCode);
        switch (requestCode) {
            case REQUEST_CARDDETAIL:
                if (resultCode == 1) {
                    CardDetailJson cardDetailJson = gson.fromJson(result,
                            CardDetailJson.class);
                    if (cardDetailJson != null) {
                        if (cardDetailJson.header != null) {
                            if (cardDetailJson.header.status == 1) {
                                personText
                                        .setText(cardDetailJson.content.contactUserName);
                                phoneText
                                        .setText(cardDetailJson.content.contactTelephone);
                                areaId = cardDetailJson.content.contactCityParentNo;
                                cityId = cardDetailJson.content.contactCityNo;
                                // The city row is only filled when both codes are present, so a
                                // blank code keeps whatever text the row already had.
                                if (!StringUtil.isBlank(areaId) && !StringUtil.isBlank(cityId)) {
                                    // A parent code of "0" means the name comes from cityId alone.
                                    // Otherwise the province name and the city name are joined
                                    // with no separator, e.g. the name for areaId followed
                                    // directly by the name for cityId.
                                    if (areaId.equals("0")) {
                                        cityStr = areaData.getAreaName(cityId);
                                    } else {
                                        cityStr = areaData.getAreaName(areaId)
                                                + areaData.getAreaNameByCode(cityId);
                                    }
                                    cityText.setText(cityStr);
                                }
                                addressText
                                        .setText(cardDetailJson.content.contactDetailAddress);
                            }
                        }
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            // Success here only rewrites the city row from cityData; the other rows are refreshed
            // by the next detail load.
            case REQUEST_MODIFYCONTACT:
                if (resultCode == 1) {
                    if (baseJson != null) {
                        if (baseJson.header != null) {
                            if (baseJson.header.status == 1) {
                                cityText.setText(cityData);
                            }
                        }
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.person_lay:
                // The edit screen gets the card id, the row's current text as its starting value,
                // and a title string that tells it which field is being changed.
                startActivity(new Intent(CardContactActivity.this,
                        EditCardContactActivity.class)
                        .putExtra("cardId", cardId)
                        .putExtra("content", personText.getText().toString())
                        .putExtra("title",
                                getString(R.string.card_contact_person)));
                break;
            case R.id.phone_lay:
                startActivity(new Intent(CardContactActivity.this,
                        EditCardContactActivity.class)
                        .putExtra("cardId", cardId)
                        .putExtra("content", phoneText.getText().toString())
                        .putExtra("title",
                                getString(R.string.card_contact_phone)));
                break;
            case R.id.city_lay:
                popupWindow(v);
                break;
            case R.id.address_lay:
                startActivity(new Intent(CardContactActivity.this,
                        EditCardContactActivity.class)
                        .putExtra("cardId", cardId)
                        .putExtra("content", addressText.getText().toString())
                        .putExtra("title",
                                getString(R.string.card_contact_address)));
                break;
        }
    }

    /**
     * The popup content is inflated fresh on every call, and mViewProvince and mViewCity are
     * reassigned to the new wheels. Because of that, the listeners attached below always act on
     * the wheels that are currently shown.
     */
    private void popupWindow(View employeeNameLayout) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popup = layoutInflater.inflate(R.layout.province, null);
        // A click on the outer layout is handled by a dismiss listener, so tapping the area around
        // the wheels closes the popup.
        popup.findViewById(R.id.layout).setOnClickListener(
                new CardContactDismissListener(this));

        mViewProvince = (WheelView) popup.findViewById(R.id.id_province);
        mViewCity = (WheelView) popup.findViewById(R.id.id_city);
        TextView sure = (TextView) popup.findViewById(R.id.btn_confirm);

        // initProvinceDatas must run first because it refills provinceList. The city wheel is then
        // seeded from the first province, which requires getProvinces to return at least one
        // entry.
        initProvinceDatas();
        updateCities(provinceList.get(0).specialtyID);
        mViewProvince.setVisibleItems(5);
        mViewCity.setVisibleItems(5);
        mViewProvince
                .addChangingListener(new CardContactProvinceListener(this));
        mViewCity.addChangingListener(new CardContactCityListener(this));
        sure.setOnClickListener(new CardContactConfirmListener(this));
        mPopupWindow = new PopupWindow(popup, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        // On older platform versions a PopupWindow only reacts to outside touches when it has a
        // background drawable, so this empty one lets setOutsideTouchable close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.showAtLocation(employeeNameLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Rebuilds provinceList from the area data and copies the names into provinceStr in the same
     * order. Because of this, a wheel index is also an index into provinceList.
     */
    private void initProvinceDatas() {
        provinceList = areaData.getProvinces();
        provinceStr = new String[provinceList.size()];
        for (int i = 0; i < provinceList.size(); i++) {
            provinceStr[i] = provinceList.get(i).specialtyName;
        }
        mViewProvince
                .setViewAdapter(new ArrayWheelAdapter<String>(this, provinceStr));
        mViewProvince.setCurrentItem(0);
    }

    /**
     * Refills cityList and cityArray for the given province and resets the city wheel to its first
     * row, keeping the wheel index aligned with cityList.
     */
    final void updateCities(int provinceId) {
        if (areaData.isCity(provinceId)) {
            // When the province code is itself a city, the wheel gets a single blank row whose
            // model carries the province id. Choosing it therefore yields the province code as the
            // city.
            cityArray = new String[1];
            cityList = new ArrayList<SpecialtyModel>();
            cityList.add(new SpecialtyModel(provinceId, ""));
            cityArray[0] = "";
        } else {
            cityList = areaData.getChildAreas(provinceId);
            cityArray = new String[cityList.size()];
            for (int i = 0; i < cityList.size(); i++) {
                cityArray[i] = cityList.get(i).specialtyName;
            }
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cityArray));
        mViewCity.setCurrentItem(0);
    }

    /**
     * 修改
     */
    final void setData() {
        // Sends the card id with the current areaId and cityId. A null code is concatenated as the
        // text "null", not sent empty.
        List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
        requestParameters.add(new RequestParameter("cardId", cardId));
        requestParameters.add(new RequestParameter("contactCityParentNo", ""
                + areaId));
        requestParameters.add(new RequestParameter("contactCityNo", "" + cityId));
        startHttpRequst("POST", AppConfig.cardContactUrl, requestParameters,
                true, REQUEST_MODIFYCONTACT, true, true);
    }
}
