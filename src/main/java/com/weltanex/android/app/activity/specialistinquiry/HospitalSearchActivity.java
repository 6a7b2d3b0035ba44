/*
 * Searches specialty rooms inside one specialty by keyword and pages the results into a pull-up
 * list. The specialty id comes from the "specialist_id" extra. search resets paging and asks for
 * page 1; onCallback appends each page and advances currentPage; onPullUpToRefresh asks for the
 * next page until totalPage is passed. List mode changes are posted through mHandler after a 300
 * ms delay, and FLAG decides whether the right-hand button cancels or searches.
 */
package com.weltanex.android.app.activity.specialistinquiry;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.Specialist;
import com.weltanex.android.app.protocol.json.SpecialistListJson;
import com.weltanex.android.app.util.ClearEditText;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshBase;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 医院检索
 */
public class HospitalSearchActivity extends BaseActivity implements Handler.Callback, TextWatcher,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Page size; a page with fewer rows marks the end of the results.
     */
    private final int ROWS = 20;
    private final int DELAY_TIME = 300;
    /**
     * These are Handler message codes. onCallback posts the literal values 1 and 0, which must
     * keep matching these constants.
     */
    private final int MSG_MODE_END = 0;
    private final int MSG_MODE_DISABLE = 1;
    private final int REQUEST_SEARCH_SPECIALITY = 22;
    private ClearEditText mSearchEditText; // 搜索框
    private TextView mSearchTextView;
    private PullToRefreshListView mListView;
    private List<Specialist> mSpecialistList = new LinkedList<Specialist>();
    private SpecialistListActivity.SpecialistAdapter mAdapter;
    /**
     * 0 means the search box is empty, 1 means text was typed, and 2 means a response arrived.
     * onClick closes the screen for 0 and 2 and searches for 1.
     */
    private int FLAG = 0;
    private int specialtyId;
    /**
     * The next page to request; it starts at 1 and is incremented after each successfully parsed
     * page.
     */
    private int currentPage = 1;
    /**
     * 0 marks a new search whose first page has not arrived, and onCallback then clears the old
     * results before adding.
     */
    private int totalPage = 0;
    private String keyword;

    private Handler mHandler = new Handler(this);

    @Override
    public boolean handleMessage(Message msg) {
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
        switch (msg.what) {
            case MSG_MODE_END:
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                break;
            case MSG_MODE_DISABLE:
                mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                break;
        }
        return true;
    }

    private void getSearchSpeciality(int specialty, int page, String keyword) {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("specialtyId", String.valueOf(specialty)));
        params.add(new RequestParameter("page", String.valueOf(page)));
        params.add(new RequestParameter("rows", String.valueOf(ROWS)));
        params.add(new RequestParameter("keyword", keyword));
        startHttpRequst("POST", AppConfig.searchSpecialtyRoomUrl, params, true, REQUEST_SEARCH_SPECIALITY, true, true);
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
        boolean isEmpty = false;
        switch (requestCode) {
            case REQUEST_SEARCH_SPECIALITY:
                if (resStatus == 1) {
                    SpecialistListJson specialistListJson = gson.fromJson(response, SpecialistListJson.class);
                    if (specialistListJson != null && specialistListJson.header != null
                            && specialistListJson.header.status == 1) {
                        List<Specialist> specialistList = specialistListJson.content.specialtyRoomList;
                        if (totalPage == 0) {
                            mSpecialistList.clear();
                        }
                        totalPage = specialistListJson.content.totalPage;
                        currentPage++;
                        if (specialistList.size() < ROWS) {
                            isEmpty = true;
                        }
                        mSpecialistList.addAll(specialistListJson.content.specialtyRoomList);
                        if (mAdapter == null) {
                            mAdapter = new SpecialistListActivity.SpecialistAdapter(HospitalSearchActivity.this,
                                    mSpecialistList, false);
                            mListView.setEmptyView(findViewById(R.id.listTip));
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                    isEmpty = true;
                }
                // Set after every response, so the button reads cancel and closes the screen until
                // the text changes again.
                FLAG = 2;
                mSearchTextView.setText(R.string.delete_cancel);
                mHandler.sendEmptyMessageDelayed(isEmpty ? 1 : 0, DELAY_TIME);
                break;
            default:
                break;
        }

    }

    private void initView() {
        // Without a specialty id the screen closes at once and no views are bound.
        specialtyId = getIntent().getIntExtra("specialist_id", -1);
        if (specialtyId == -1) {
            this.finish();
            return;
        }
        // EditText搜索框
        mSearchTextView = (TextView) findViewById(R.id.search_cancel);
        mSearchEditText = (ClearEditText) findViewById(R.id.search_search);
        mListView = (PullToRefreshListView) findViewById(R.id.search_listview);
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setPullToRefreshOverScrollEnabled(false);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        mSearchTextView.setOnClickListener(this);
        mSearchEditText.addTextChangedListener(this);
        mSearchEditText.setOnEditorActionListener(this);
    }

    private void search() {
        // Empty input after trimming only shows a toast. A new keyword resets totalPage to 0 and
        // currentPage to 1, so the next response replaces the list rather than appending.
        String value = mSearchEditText.getEditableText().toString().trim();
        if (!TextUtils.isEmpty(value)) {
            keyword = value;
            totalPage = 0;
            currentPage = 1;
            getSearchSpeciality(specialtyId, currentPage, value);
        } else {
            showToast(R.string.search_null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_specialist_main);
        initView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (FLAG == 0 || FLAG == 2) {
            finish();
            return;
        }
        search();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isMatch = false;
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            search();
            isMatch = true;
        }
        return isMatch;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(mSearchEditText.getText().toString())) {
            FLAG = 0;
            mSearchTextView.setText(R.string.delete_cancel);
        } else {
            FLAG = 1;
            mSearchTextView.setText(R.string.specialist_search);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (currentPage <= totalPage) {
            getSearchSpeciality(specialtyId, currentPage, keyword);
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_MODE_DISABLE, DELAY_TIME);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Specialist specialist = mSpecialistList.get(position - 1);
        startActivity(new Intent(this, SpecialistDetailActivity.class).putExtra("roomId", specialist.roomId));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

}
