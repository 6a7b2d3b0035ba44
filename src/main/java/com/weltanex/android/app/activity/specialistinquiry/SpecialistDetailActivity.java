/*
 * Shows a specialty room's header (name, hospital level badge, counts, introduction) above a paged
 * list of medical staff, loaded by POST for the roomId extra. refresh resets paging and fetches
 * page 1. onCallback then fills the header, sets up the follow controls and adds the page,
 * advancing currentPage only while more pages remain; onLoadMore fetches currentPage again. The
 * title's right view and right button follow or unfollow the room through setAttention, and the
 * reply flips attentionType. Taps on the bottom bar open the inquiry form, a tap on the
 * introduction opens ShowIntroduceActivity read-only, and a tap on a row opens that staff member's
 * details.
 */
package com.weltanex.android.app.activity.specialistinquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.searchmedical.MedicalDetailActivity;
import com.weltanex.android.app.adapter.MedicalSearchAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.InquiryManageMedical;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.MedicalListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SpecialistDetailActivity extends CommonTitleActivity implements AdapterView.OnItemClickListener,
        PullToRefreshLayout.OnRefreshListener {
    /**
     * Request code for follow/unfollow, used to tell its reply apart from the detail reply in
     * onCallback.
     */
    private static final int REQUEST_ATTENTION = 18;
    public static final String KEY_ROOM_ID = "roomId";
    private PullToRefreshLayout mPtrl;
    private ListView mListView;
    /**
     * Page size sent to the server as "rows".
     */
    private final int ROWS = 20;
    private final int REQUEST_SPECIALITY_DETAIL = 23;
    /**
     * Next page to request; starts at 1 and is advanced in onCallback only after a page arrives
     * and more pages remain.
     */
    private int currentPage = 1;
    /**
     * Page count from the latest reply; 0 until the first reply and after each refresh.
     */
    private int totalPage = 0;
    private int roomId;
    private MedicalSearchAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; onCallback clears it and appends to it, then calls
     * notifyDataSetChanged.
     */
    private LinkedList<InquiryManageMedical> mSpecialistList = new LinkedList<InquiryManageMedical>();
    private TextView mDepartmentName;
    private ImageView mLevel;
    private TextView mInquiryCount;
    private TextView mAnswerCount;
    private TextView mMemberCount;
    private TextView mIntroduce;
    private View mHeadView;
    private String introduce;
    private String departmentName;
    /**
     * Stays -1 until the first detail reply; while it is -1, or any value other than 0 or 1,
     * neither title click handler sends a request.
     */
    private int attentionType = -1;//是否已关注，0：否，1：是

    private void initView() {
        findViewById(R.id.bottom_inquiry).setOnClickListener(this);
        mPtrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mListView = (ListView) findViewById(R.id.medical_listview);
        mListView.setOnItemClickListener(this);
        mPtrl.setOnRefreshListener(this);
        // Inflated with no parent and added as a list header, so it takes position 0, which
        // onItemClick skips and offsets.
        mHeadView = getLayoutInflater().inflate(
                R.layout.specialist_detail_head_main, null);
        mDepartmentName = (TextView) mHeadView.findViewById(R.id.department_name);
        mLevel = (ImageView) mHeadView.findViewById(R.id.level);
        mInquiryCount = (TextView) mHeadView.findViewById(R.id.inquiry_count);
        mAnswerCount = (TextView) mHeadView.findViewById(R.id.answer_count);
        mMemberCount = (TextView) mHeadView.findViewById(R.id.member_count);
        mIntroduce = (TextView) mHeadView.findViewById(R.id.user_introduce);
        // Added before setAdapter, which older Android releases require for header views.
        mListView.addHeaderView(mHeadView);
        mAdapter = new MedicalSearchAdapter(this, mSpecialistList);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        // Without a room id there is nothing to load, so the screen closes at once.
        roomId = getIntent().getIntExtra(KEY_ROOM_ID, -1);
        if (roomId == -1) {
            finish();
            return;
        }
        setHeaderTitle(R.string.specialist_detail_title);
        refresh();
    }

    private void getSpecialityDetail(int roomId, int page) {
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        list.add(new RequestParameter("roomId", String.valueOf(roomId)));
        list.add(new RequestParameter("page", String.valueOf(page)));
        list.add(new RequestParameter("rows", String.valueOf(ROWS)));
        startHttpRequst("POST", AppConfig.getSpecialtyRoomDetailUrl, list, true,
                REQUEST_SPECIALITY_DETAIL, true, true);
    }

    private void refresh() {
        // Resetting to page 1 makes the next reply replace the list instead of appending to it.
        totalPage = 0;
        currentPage = 1;
        getSpecialityDetail(roomId, currentPage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specialist_detail_main);
        loadTitileView();
        initView();
        initData();
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {
            case REQUEST_SPECIALITY_DETAIL:
                // Any resStatus other than 1 is handled as a failed request: the pull ends in state 1
                // and an error toast is shown.
                if (resStatus == 1) {
                    // The pull ends as a success before the body is checked, so a header status
                    // other than 1 changes nothing on screen and shows no toast.
                    mPtrl.finishLoading(0);
                    MedicalListJson json = gson.fromJson(response, MedicalListJson.class);
                    if (json != null && json.header != null && json.header.status == 1) {
                        departmentName = json.content.departmentName;
                        mDepartmentName.setText(departmentName);
                        mInquiryCount.setText("" + json.content.inquiryCount);
                        mAnswerCount.setText("" + json.content.answerCount);
                        mMemberCount.setText("" + json.content.medicalCount);
                        // The level text picks a badge drawable; a blank level or any text not
                        // listed hides the badge.
                        String level = json.content.level;
                        if (StringUtil.isBlank(level)) {
                            mLevel.setVisibility(View.GONE);
                        } else {
                            mLevel.setVisibility(View.VISIBLE);
                            if (level.equals("三级特等")) {
                                mLevel.setImageResource(R.drawable.sanjite);
                            } else if (level.equals("三级甲等")) {
                                mLevel.setImageResource(R.drawable.sanjia);
                            } else if (level.equals("三级乙等")) {
                                mLevel.setImageResource(R.drawable.sanyi);
                            } else if (level.equals("三级丙等")) {
                                mLevel.setImageResource(R.drawable.sanbin);
                            } else if (level.equals("二级甲等")) {
                                mLevel.setImageResource(R.drawable.erjia);
                            } else if (level.equals("二级乙等")) {
                                mLevel.setImageResource(R.drawable.eryi);
                            } else if (level.equals("二级丙等")) {
                                mLevel.setImageResource(R.drawable.erbin);
                            } else if (level.equals("一级甲等")) {
                                mLevel.setImageResource(R.drawable.yijia);
                            } else if (level.equals("一级乙等")) {
                                mLevel.setImageResource(R.drawable.yiyi);
                            } else if (level.equals("一级丙等")) {
                                mLevel.setImageResource(R.drawable.yibin);
                            } else {
                                // 未知或无法识别的等级
                                mLevel.setVisibility(View.GONE);
                            }
                        }
                        introduce = json.content.introduce;
                        // The introduction is clickable only when it has text; otherwise a
                        // placeholder is shown and the listener is removed.
                        if (!StringUtil.isBlank(introduce)) {
                            mIntroduce.setText(introduce);
                            mIntroduce.setOnClickListener(this);
                        } else {
                            mIntroduce.setText(R.string.specialist_introduce_null);
                            mIntroduce.setOnClickListener(null);
                        }

                        // Values other than 0 or 1 leave the title's right controls as they were.
                        attentionType = json.content.isAttention;
                        if (attentionType == 1) {//可取消关注
                            setRightView(false);
                            setRightButtonVisible(true);
                            setRightText(R.string.doctor_cancel_attention);
                        } else if (attentionType == 0) {// 可关注
                            setRightView(true);
                            setRightButtonVisible(false);
                            setRightIconImage(R.drawable.add_icon);
                            setRightViewText(R.string.doctor_add_attention);
                        }

                        List<InquiryManageMedical> medicalStaffList = json.content.medicalStaffList;
                        totalPage = json.content.totalPage;
                        // Example: totalPage 0, or totalPage 1 with a null or empty staff list,
                        // shows the empty toast; the list is still cleared below, so old rows
                        // disappear.
                        if (totalPage == 0 || (totalPage == 1 && (medicalStaffList == null || medicalStaffList.size() <= 0))) {
                            showToast(R.string.specialist_doctor_list_empty);
                        }
                        // Page 1 replaces the list; later pages are appended.
                        if (totalPage == 0 || currentPage == 1) {
                            mSpecialistList.clear();
                        }
                        // Example with totalPage 3: the page 1 reply moves currentPage to 2 and
                        // allows more loading, page 2 moves it to 3, and page 3 leaves it at 3 and
                        // stops loading more.
                        if (currentPage >= totalPage) {
                            mPtrl.canLoadMore = false;
                        } else {
                            currentPage++;
                            mPtrl.canLoadMore = true;
                        }
                        if (medicalStaffList != null) {
                            mSpecialistList.addAll(medicalStaffList);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any resStatus other than 1 ends the pull in failure state 1.
                    mPtrl.finishLoading(1);
                    showToast(NetErrorMessages.getErrorMessage());
                }

                break;
            case REQUEST_ATTENTION:
                if (resStatus == 1) {
                    // Success is judged by the inherited baseJson field rather than by parsing
                    // response here.
                    if (null != baseJson && null != baseJson.header && baseJson.header.status == 1) {
                        // Flips the local state instead of refetching, using the same two
                        // right-control setups as the detail reply.
                        if (attentionType == 0) {
                            attentionType = 1;
                            setRightView(false);
                            setRightButtonVisible(true);
                            setRightText(R.string.doctor_cancel_attention);
                        } else if (attentionType == 1) {
                            attentionType = 0;
                            setRightView(true);
                            setRightButtonVisible(false);
                            setRightIconImage(R.drawable.add_icon);
                            setRightViewText(R.string.doctor_add_attention);
                        }

                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (R.id.bottom_inquiry == v.getId()) {
            // Passes roomId as departmentId, together with the name from the latest reply, which
            // is null until that reply arrives.
            startActivity(new Intent(this, CreateSpecialtyInquiryActivity.class).putExtra("departmentId", roomId).putExtra("departmentname", departmentName));
        } else if (R.id.user_introduce == v.getId()) {
            // Type 1 opens the introduction read-only, so no mender or update time is passed.
            startActivity(new Intent(this, ShowIntroduceActivity.class).putExtra("type", 1)
                    .putExtra("departmentName", departmentName).putExtra("introduce", introduce));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so rows shift by one; for example, position 3 maps to index 2
        // in mSpecialistList.
        if (0 == position)
            return;
        InquiryManageMedical data = mSpecialistList.get(position - 1);
        startActivity(new Intent(this, MedicalDetailActivity.class)
                .putExtra("staffId", data.staffId).putExtra("show_bottom", false));
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // currentPage already points at the next unfetched page; right after refresh, totalPage is
        // 0, so the pull ends at once.
        if (currentPage <= totalPage) {
            getSpecialityDetail(roomId, currentPage);
        } else {
            mPtrl.finishLoading(0);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Without a network connection no request is made, and the pull ends in failure state 1
        // without a toast.
        if (DeviceUtil.isNetworkAvailable(this)) {
            refresh();
        } else {
            mPtrl.finishLoading(1);
        }
    }

    /**
     * targetId is the room id; the callers pass opt 1 to follow and opt 0 to unfollow.
     */
    private void setAttention(int opt) {
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        list.add(new RequestParameter("targetId", roomId + ""));
        list.add(new RequestParameter("type", "5"));
        list.add(new RequestParameter("opt", opt + ""));
        startHttpRequst("POST", AppConfig.doAttentionOptAltUrl,
                list, false, REQUEST_ATTENTION, true, true);
    }

    @Override
    public void onRightViewClickListener(View v) {
        // The right view is the control shown when the room is not followed (attentionType 0), so
        // only that state sends a follow.
        if (attentionType == 1) { // 可取消关注
        } else if (attentionType == 0) {// 可关注
            setAttention(1);
        }
    }

    @Override
    public void onRightButtonClickListener(View v) {
        // The right text button is the control shown when the room is followed (attentionType 1),
        // so only that state sends an unfollow.
        if (attentionType == 0) {// 可关注
        } else if (attentionType == 1) {// 可取消关注
            setAttention(0);
        }
    }

}
