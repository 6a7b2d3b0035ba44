/*
 * Lists the doctors of one specialty, with paging, pull-to-refresh, a sub-specialty wheel, a sort
 * popup and a city picker. onCreate reads the specialty from the intent, builds the wheel choices
 * and requests the first page. Each answer arrives in onCallback, which hands the list to setData;
 * setData replaces or extends mList and advances the page counter. Refresh, load-more and a city
 * change all go back through setMedicalData with the current sortType, cityId and twoId. page
 * counts the pages already loaded, totalPage comes from the server, and together they decide
 * whether load-more is offered.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquirymanage.SearchCityActivity;
import com.weltanex.android.app.adapter.MedicalSearchAdapter;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.InquiryManageMedical;
import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.MedicalListJson;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;
import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据科室搜索医生
 *
 */
public class MedicalListActivity extends CommonTitleActivity implements PullToRefreshLayout.OnRefreshListener {

    private SpecialtyDao doctorDB;

    /**
     * canLoadMore is set directly by setData, onCallback and onLoadMore. finishLoading gets 0
     * after a good response and 1 after a failure or when there is no network.
     */
    PullToRefreshLayout refreshView;

    private TextView mCityText;
    private View mCityView;// 选择城市栏
    private View mEvaView;// 选择好评栏

    TextView mEvaText;
    private String cityId;// 选择的城市id

    // 科室的id和name
    int specialtyId;

    String specialtyName;

    /**
     * The child specialty id sent by refresh, load-more and city reloads. The first request from
     * onCreate sends 0 instead.
     */
    int twoId;
    String twoName;
    private String[] specialtyStr;
    PopupWindow mEvaPopupWindow;
    String[] evaStr = { "综合评分", "好评度" };
    String sortType = "0";// 0 综合 1，好评度

    /**
     * Index 0 is the "all" entry with id 0, followed by the child specialties. It is kept
     * index-aligned with specialtyStr for the wheel.
     */
    ArrayList<SpecialtyModel> mSpecialtyList;
    /**
     * Child specialties of specialtyId, read from SpecialtyDao. When this list is empty the
     * specialty filter is hidden and ignored.
     */
    private ArrayList<SpecialtyModel> tempList;
    private ListView mListView;
    MedicalSearchAdapter mAdapter;
    WheelView mOneLevel;

    private ListView evaListView;// 好评度
    private TextView mNullList;

    ArrayList<InquiryManageMedical> mList;

    /**
     * Zero-based count of the pages already loaded. Requests ask for page + 1, and a value of 0
     * makes the next response replace the list instead of appending to it.
     */
    int page = 0;
    /**
     * Page count from the last good response. Until one arrives it stays 0, so onLoadMore takes
     * the no-more branch.
     */
    private int totalPage;

    static String TAG = "MedicalListActivity";

    /**
     * Request code that onCallback uses to pick out doctor-list responses.
     */
    private static final int REQUEST_MEDICALLIST = 4016;

    /**
     * Request code for the city picker, matched in onActivityResult.
     */
    private static final int CODE_CITY = 0x196;

    // 重置页码
    void resetPage() {
        // Sets page back to 0 so the next setMedicalData call asks the server for page 1.
        page = 0;
    }

    private void initViews() {
        loadTitileView();

        Intent intent = getIntent();
        // A missing specialtyId reads as 0, which keeps the specialty filter hidden.
        specialtyId = intent.getIntExtra("specialtyId", 0);
        specialtyName = intent.getStringExtra("specialtyName");

        setHeaderTitle(specialtyName);

        // specialtyId不为0时才显示右上角的科室筛选
        if (specialtyId != 0) {
            setContentRightVisible(true);
        }

        mSpecialtyList = new ArrayList<SpecialtyModel>();

        tempList = new ArrayList<SpecialtyModel>();

        doctorDB = new SpecialtyDao(this);

        // 该科室下的子科室列表
        tempList = doctorDB.getChildSpecialties(specialtyId);
        // With no child specialties there is nothing to filter, so the button is hidden again even
        // when specialtyId is set.
        if (tempList.size() == 0)
            setContentRightVisible(false);

        refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(this);

        mListView = (ListView) findViewById(R.id.medical_listview);

        mEvaView = findViewById(R.id.medical_list_eva_view);
        mEvaView.setOnClickListener(this);

        mCityView = findViewById(R.id.medical_list_city_view);
        mCityView.setOnClickListener(this);

        mEvaText = (TextView) findViewById(R.id.medical_list_eva);
        mCityText = (TextView) findViewById(R.id.medical_list_city);
        // Shows the saved location name, or the city_current string when none is stored.
        mCityText.setText(SharePreferencesUtil.getStringPref(getApplicationContext(), SharePreferencesUtil.foreverPrefsName,
                SharePreferencesUtil.locationNameKey, getString(R.string.city_current)));

        cityId = SharePreferencesUtil.getStringPref(getApplicationContext(), SharePreferencesUtil.foreverPrefsName,
                SharePreferencesUtil.locationNoKey, "");
        Logger.logDebug(TAG, "---------------cityId=" + cityId);
        // When no city number is saved, a fixed default cityId is used so the first requests carry
        // a city.
        if (StringUtil.isBlank(cityId))
            cityId = "110000";

        mNullList = (TextView) findViewById(R.id.medical_no_list);

    }

    /**
     * 查询条件popupwindow
     *
     * @param bv
     */
    private void selectPopWindow(View bv) {
        // 弹出的窗口的布局文件
        final View diaView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.select_title, null);
        diaView.findViewById(R.id.layout).setOnClickListener(new PopupDismissClickListener(this));
        mOneLevel = (WheelView) diaView.findViewById(R.id.id_title_one_level);
        TextView titleConfirmButton = (TextView) diaView.findViewById(R.id.btn_confirm_title);

        // specialtyStr must already be filled by onCreate. Wheel row i corresponds to entry i of
        // mSpecialtyList.
        mOneLevel.setViewAdapter(new ArrayWheelAdapter<String>(this, specialtyStr));
        mOneLevel.setVisibleItems(5);

        titleConfirmButton.setOnClickListener(new SpecialtyFilterClickListener(this));

        // 默认显示popupWindow的大小
        mPopupWindow = new PopupWindow(diaView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // 设置PopupWindow外部区域是否可触摸
        mPopupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        // Setting a background drawable together with outside-touchable lets a tap outside the
        // window close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.update();

        // A new popup is built on each open and shown at the bottom of the screen.
        mPopupWindow.showAtLocation(bv, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Merges one response into mList and moves the page counter. With totalPage 3, the answers at
     * page 0 and page 1 move page to 1 and then 2, with load-more on. The answer at page 2 equals
     * totalPage - 1, so page becomes 3 and load-more turns off. A page already past totalPage - 1
     * keeps its value.
     */
    private void setData(ArrayList<InquiryManageMedical> list) {

        Logger.logDebug(TAG, "---setData---mCurrentPage=" + page + ";mTotalPage=" + totalPage);
        // The empty text appears only for an empty first page. Later empty pages leave the loaded
        // rows in place.
        if (page == 0 && (list == null || list.size() <= 0)) {
            mNullList.setText(R.string.doctor_no_list);
            mNullList.setVisibility(View.VISIBLE);
        } else
            mNullList.setVisibility(View.GONE);

        // Page 0 replaces mList with the response, even when the response is null. Later pages
        // append, creating mList if it is null and skipping a null list.
        if (page == 0) {
            mList = list;
        } else {
            if (mList == null)
                mList = new ArrayList<InquiryManageMedical>();
            if (list != null)
                mList.addAll(list);
        }
        mAdapter.setMedicals(mList);

        // 是否加载更多
        if (page >= totalPage - 1) {
            refreshView.canLoadMore = false;

            if (page == totalPage - 1) {
                page++;
            }

        } else {
            page++;
            refreshView.canLoadMore = true;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取医生列表
     */
    final void setMedicalData(int parentId, int specialtyId) {

        // Builds the POST for one page of doctors: parentSpecialtyId, specialtyId, sortType, page,
        // role 0, and cityId unless it is blank or "0".
        final List<RequestParameter> list = new ArrayList<RequestParameter>();
        list.add(new RequestParameter("parentSpecialtyId", "" + parentId));
        list.add(new RequestParameter("specialtyId", "" + specialtyId));
        list.add(new RequestParameter("sortType", sortType));

        // page is zero-based here, so a page of 0 asks the server for page 1.
        list.add(new RequestParameter("page", "" + (page + 1)));

        list.add(new RequestParameter("role", "0"));

        if (!StringUtil.isBlank(cityId) && !cityId.equals("0"))
            list.add(new RequestParameter("cityId", cityId));

        // The response comes back to onCallback under REQUEST_MEDICALLIST.
        startHttpRequst("POST", AppConfig.getMedicalStaffBySpecialtyUrl, list, false, REQUEST_MEDICALLIST, true, true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing; data is read only for other result codes.
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
        // 改变居住地
        case CODE_CITY:
            // cityId is replaced before the name check. A blank name therefore still changes the
            // id used by later requests, but triggers no reload.
            cityId = data.getStringExtra("cityId");
            String cityName = data.getStringExtra("cityName");
            if (!StringUtil.isBlank(cityName)) {
                mCityText.setText(cityName);
                // Setting page to 0 and emptying the list and adapter makes the reload start over
                // from the first page.
                page = 0;
                if (mList != null)
                    mList.clear();
                mAdapter.clearMedicals();
                if (twoId == 0)
                    setMedicalData(specialtyId, 0);
                else
                    setMedicalData(specialtyId, twoId);
            }

            break;

        default:
            break;
        }
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);

        switch (requestCode) {
        case REQUEST_MEDICALLIST:
            // resStatus 1 means the request succeeded. A header status other than 1 leaves the list,
            // page and totalPage unchanged.
            if (resStatus == 1) {
                // Ends the loading animation before the response is parsed.
                refreshView.finishLoading(0);

                MedicalListJson json = gson.fromJson(response, MedicalListJson.class);
                // header.status must also be 1; otherwise totalPage and the list stay as they
                // were.
                if (json != null && json.header != null && json.header.status == 1) {
                    totalPage = json.content.totalPage;
                    setData(json.content.medicalStaffList);
                }

            } else {
                refreshView.finishLoading(1);
                showToast(NetErrorMessages.getErrorMessage());
                // setData(null) can advance page, so the saved value is restored and the failed
                // page is requested again. On page 0, the call also sets mList to null and shows
                // the empty text.
                int failedPage = page;
                setData(null);
                // A failed request loaded no page, so the same page is asked for next time.
                page = failedPage;
                // Load-more stays offered while pages remain; for example, page 1 of totalPage 3
                // keeps it on.
                refreshView.canLoadMore = page < totalPage;
            }

            break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // 显示popupWindow
        case R.id.medical_list_eva_view:
            // Needs mEvaPopupWindow, which selectEvaPopuWindow creates in onCreate.
            mEvaPopupWindow.showAsDropDown(findViewById(R.id.view));
            break;
        // 选择城市
        case R.id.medical_list_city_view:
            Intent intent = new Intent(this, SearchCityActivity.class);
            // The chosen city comes back in onActivityResult under CODE_CITY.
            startActivityForResult(intent, CODE_CITY);
            break;
        default:
            break;
        }

    }

    @Override
    public void onContentClickListener(View view) {
        // Uses the same guard as the title button's visibility: no children or no specialty means
        // no wheel.
        if (tempList.size() == 0 || specialtyId == 0)
            return;
        selectPopWindow(view);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medical_list_main);
        initViews();
        // 评价排序弹窗
        selectEvaPopuWindow();

        // Row 0 of the wheel is "all" with id 0, placed ahead of the child specialties.
        SpecialtyModel model = new SpecialtyModel();
        model.specialtyID = 0;
        model.specialtyName = getString(R.string.all);
        mSpecialtyList.add(model);
        for (int i = 0; i < tempList.size(); i++) {
            mSpecialtyList.add(tempList.get(i));
        }

        int count = mSpecialtyList.size();
        specialtyStr = new String[count];
        // specialtyStr mirrors mSpecialtyList by index so the wheel adapter can show the names.
        for (int i = 0; i < count; i++) {
            specialtyStr[i] = mSpecialtyList.get(i).specialtyName;
        }

        mList = new ArrayList<InquiryManageMedical>();

        // Requests the first page while page is 0, sending 0 as the child specialty id.
        setMedicalData(specialtyId, 0);

        mAdapter = new MedicalSearchAdapter(this, mList);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new MedicalListItemClickListener(this));
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Requests more only when pages remain and the network is up. Otherwise it shows a network
        // error, or ends the load with canLoadMore set by comparing page to totalPage.
        if (page < totalPage && DeviceUtil.isNetworkAvailable(this)) {
            setMedicalData(specialtyId, twoId);
        } else {
            if (!DeviceUtil.isNetworkAvailable(this)) {
                showToast(R.string.network_error);
                refreshView.finishLoading(1);
            } else {
                if (page >= totalPage) {
                    refreshView.canLoadMore = false;
                } else {
                    refreshView.canLoadMore = true;
                }
                refreshView.finishLoading(0);
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops any running refresh or load animation when the screen leaves the foreground.
        refreshView.finishLoading(0);
        super.onPause();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (DeviceUtil.isNetworkAvailable(this)) {
            // Resetting page makes the answer replace mList instead of being appended to it.
            page = 0;
            setMedicalData(specialtyId, twoId);
        } else {
            refreshView.finishLoading(1);
            showToast(R.string.network_error);
        }

    }

    public void selectEvaPopuWindow() {
        // The popup and its view are built once; later calls only reapply its settings and
        // adapter.
        if (mEvaPopupWindow == null) {
            // 弹出的窗口的布局文件
            final View diaView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.medical_item_popupwindow,
                    null);

            evaListView = (ListView)diaView.findViewById(R.id.eva_listView);
            TextView eva = (TextView)diaView.findViewById(R.id.eva_null);
            eva.setOnClickListener(new EvaPopupDismissClickListener(this));

            // 默认显示popupWindow的大小
            mEvaPopupWindow = new PopupWindow(diaView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        }

        // 设置PopupWindow外部区域是否可触摸
        mEvaPopupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        mEvaPopupWindow.update();
        mEvaPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mEvaPopupWindow.setOutsideTouchable(true);

        // Rows follow the order of evaStr, and EvaSortItemClickListener handles the choice.
        ArrayAdapter<String> evaAdapter = new ArrayAdapter<String>(this, R.layout.modifyvalidateresult_role_item, R.id.modifyvalidateresult_role_item_name, evaStr);
        evaListView.setAdapter(evaAdapter);
        evaListView.setOnItemClickListener(new EvaSortItemClickListener(this));

    }

}
