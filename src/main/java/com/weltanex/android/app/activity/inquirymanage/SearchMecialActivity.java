/*
 * Searches medical staff by keyword for one inquiry and adds the chosen person to it. The editor
 * action listener on mContent leads to getSearchData, which posts the keyword with inquiryId and
 * type. Its reply either shows the empty-result message or gives the new list to MedicalAdapter.
 * Each row's invite view gets a MedicalAddClickListener with its position, and addMedicalData
 * posts that member's uid. A successful add shows a toast chosen by the "nulltype" extra and
 * myRole, returns result CODE_SEARCH and finishes. inquiryId, myRole and type come from the
 * starting intent and are shared by both requests.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.model.InquiryManageMedical;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.SearchMedicalJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.ClearEditText;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索医护人员页面
 */
public class SearchMecialActivity extends CommonTitleActivity
{
    /**
     * Request codes used to route replies in onCallback.
     */
    private static final int REQUEST_SEARCH = 4010;
    private static final int REQUEST_ADDMEDICAL = 4009;
    /**
     * Result code returned after a successful add; SelectDoctorActivity finishes itself on any
     * non-canceled result for its request code 405.
     */
    private static final int CODE_SEARCH = 405;
    private ListView mListView;
    private ClearEditText mContent;
    private TextView mCancel;
    private int inquiryId;
    private String myRole;
    private String type;
    private TextView mNull;
    /**
     * Replaced by each search reply; after a non-empty search it is the same list object the
     * adapter reads.
     */
    ArrayList<InquiryManageMedical> mList;
    private MedicalAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_medical);
        initViews();
        // Missing extras leave inquiryId 0 and myRole and type null.
        inquiryId = getIntent().getIntExtra("inquiryId", 0);
        myRole = getIntent().getStringExtra("myRole");
        type = getIntent().getStringExtra("type");
        // Starts empty so the list shows no rows before the first search.
        mList = new ArrayList<InquiryManageMedical>();
        mAdapter = new MedicalAdapter(this,mList);
        mListView.setAdapter(mAdapter);
        mContent.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    private void initViews()
    {
        mCancel = (TextView)findViewById(R.id.medical_search_cancel);
        mCancel.setOnClickListener(this);
        mListView = (ListView)findViewById(R.id.medical_search_listview);
        mContent = (ClearEditText)findViewById(R.id.medical_search);
        mNull = (TextView)findViewById(R.id.medical_search_null);
    }
    
    
    final void addMedicalData(int uid)
    {
        List<RequestParameter> requestParams = new ArrayList<RequestParameter>();
        requestParams.add(new RequestParameter("inquiryId", inquiryId+""));
        // uid identifies the member to add; type comes from the starting intent, as it does in the
        // search request.
        requestParams.add(new RequestParameter("memberUid", uid+""));
        requestParams.add(new RequestParameter("type", type));
        startHttpRequst("POST", AppConfig.addMedicalStaffUrl,requestParams , true,REQUEST_ADDMEDICAL, true, true);
    }
    
    final void getSearchData()
    {
        List<RequestParameter> requestParams = new ArrayList<RequestParameter>();
        // The keyword is sent as typed, including an empty string.
        requestParams.add(new RequestParameter("keyword", mContent.getText().toString()));
        requestParams.add(new RequestParameter("inquiryId", inquiryId+""));
        requestParams.add(new RequestParameter("type", type));
        startHttpRequst("POST", AppConfig.getMedicalStaffByKeywordUrl,requestParams , false,REQUEST_SEARCH, true, true);
    }
    
    @Override
    public void onCallback(String result, int reqCode, int reqStatus)
    {
        super.onCallback(result, reqCode, reqStatus);
        switch (reqCode)
        {
            case  REQUEST_SEARCH:
                if (reqStatus == 1)
                {
                    SearchMedicalJson searchJson = gson.fromJson(result, SearchMedicalJson.class);
                    if (searchJson != null && searchJson.header != null && searchJson.header.status == 1)
                    {
                        // Assumes content and medicalStaffList are present whenever the header
                        // status is 1.
                        mList = searchJson.content.medicalStaffList;
                        // An empty result hides the list and shows mNull; the text is the
                        // medical-staff message when "nulltype" is 1 and the doctor message
                        // otherwise.
                        if(mList.size() == 0)
                        {
                            mNull.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            if(getIntent().getIntExtra("nulltype", 0) == 1)
                            {
                                mNull.setText(R.string.inquirymanage_medical_search_null);
                            }else
                            {
                                mNull.setText(R.string.inquirymanage_doctor_search_null);
                            }
                        }else
                        {
                            mNull.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            // The adapter is pointed at the new list rather than copying it, and
                            // notifyDataSetChanged makes the ListView redraw from it.
                            mAdapter.setMedicalList(mList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }else
                {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            case REQUEST_ADDMEDICAL:
                if (reqStatus == 1)
                {
                    // Checks the inherited baseJson instead of parsing result here; the add counts
                    // only when its header status is 1.
                    if (baseJson !=null && baseJson.header != null && baseJson.header.status == 1)
                    {
                        if(getIntent().getIntExtra("nulltype", 0) == 1)
                        {
                            // invite_success is shown whenever isOtherRoleCode(myRole) is true,
                            // whatever nulltype is; otherwise nulltype 1 gives add_medical and
                            // anything else gives add_doctor.
                            if(ChatDataManager.isOtherRoleCode(myRole))
                            {
                                showToast(R.string.invite_success);
                            }else
                            {
                                showToast(R.string.add_medical);
                            }
                        }else
                        {
                            if(ChatDataManager.isOtherRoleCode(myRole))
                            {
                                showToast(R.string.invite_success);
                            }else
                            {
                                showToast(R.string.add_doctor);
                            }
                        }
                        // Lets the caller's onActivityResult see that someone was added before
                        // this screen closes.
                        setResult(CODE_SEARCH);
                        finish();
                    }
                }else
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
            case R.id.medical_search_cancel:
                // Hides the keyboard before finishing.
                DeviceUtil.hideKeyboard(this);
                finish();
                break;
        }
    }
    
    /**
     * Adapter over medicalList; setMedicalList only swaps the reference, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public final class MedicalAdapter extends BaseAdapter
    {
        private ArrayList<InquiryManageMedical> medicalList;
        /**
         * Indexed by roleId - 1, so roleId 1 to 5 picks search_1 to search_5, and roleId 0 hides
         * the role icon.
         */
        private int []roleIcons = new int[] {
                R.drawable.search_1,
                R.drawable.search_2,
                R.drawable.search_3,
                R.drawable.search_4,
                R.drawable.search_5,
        };
     
        Activity context;

        public MedicalAdapter(Activity context, ArrayList<InquiryManageMedical> medicalList)
        {
            this.context = context;
            this.medicalList = medicalList;
        }

        public final void setMedicalList(ArrayList<InquiryManageMedical> medicalList)
        {
            this.medicalList = medicalList;
        }

        public final int getCount()
        {
            return medicalList.size();
        }

        public final Object getItem(int position)
        {
            return medicalList.get(position);
        }

        public final long getItemId(int position)
        {
            return position;
        }

        /**
         * Inflates a row and its ViewHolder only when no recycled view is given; otherwise it
         * reuses the holder stored as the view's tag.
         */
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.search_medical_item, null);
                holder = new ViewHolder();
                holder.nameView = (TextView)convertView.findViewById(R.id.search_medical_item_name);
                holder.headView = (ImageView) convertView.findViewById(R.id.search_medical_item_headurl);
                holder.roleView = (ImageView)convertView.findViewById(R.id.search_medical_item_role);
                holder.specialtyView = (TextView)convertView.findViewById(R.id.search_medical_item_specialty);
                holder.cityView =(ImageView) convertView.findViewById(R.id.search_medical_item_city);
                holder.hospitalView = (TextView)convertView.findViewById(R.id.search_medical_item_hospital);
                holder.inviteView = (TextView)convertView.findViewById(R.id.search_medical_item_to);
                holder.star1 = (ImageView)convertView.findViewById(R.id.list_item_start1);
                holder.star2 = (ImageView)convertView.findViewById(R.id.list_item_start2);
                holder.star3 = (ImageView)convertView.findViewById(R.id.list_item_start3);
                holder.star4 = (ImageView)convertView.findViewById(R.id.list_item_start4);
                holder.star5 = (ImageView)convertView.findViewById(R.id.list_item_start5);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            InquiryManageMedical medical = medicalList.get(position);
            int roleId = medical.roleId;
            // For example, roleId 3 shows search_3.
            if(roleId != 0)
            {
                holder.roleView.setVisibility(View.VISIBLE);
                holder.roleView.setImageResource(roleIcons[roleId - 1]);
            }else
            {
                holder.roleView.setVisibility(View.GONE);
            }
           String name = medical.name;
           String url = medical.headUrl;
            holder.nameView.setText(name);
            holder.specialtyView.setText(medical.specialty);
            holder.hospitalView.setText(medical.hospitalName);
            // sameCity 0 hides the city icon; any other value shows it.
            if(medical.sameCity == 0)
            {
                holder.cityView.setVisibility(View.GONE);
            }else
            {
                holder.cityView.setVisibility(View.VISIBLE);
            }
            // A non-blank URL is loaded from fileDownloadUrl + url + "/press" at the view's
            // measured size, which is 0 until the view has been laid out; a blank URL shows the
            // default medical_120 image.
            if (!StringUtil.isBlank(url) && holder.headView != null)
            {
                String urlStr = AppConfig.fileDownloadUrl + url+"/press";
                ImageLoader.displayImageResized(holder.headView,
                        urlStr, holder.headView.getMeasuredWidth(),
                        holder.headView.getMeasuredHeight(), true);
            }else
            {
                holder.headView.setImageResource(R.drawable.medical_120);
            }
            // appeciatedLevel is halved onto five stars: star i is full when i <= level/2, half
            // when level/2 lies strictly between i-1 and i, and empty otherwise; level 7 gives
            // 3.5, so stars 1 to 3 are full, star 4 is half and star 5 is empty.
            int star = medical.appeciatedLevel;
            // Rebuilt on each call so star positions 1 to 5 map to this row's five views.
            Map<Integer, ImageView> starMap = new HashMap<Integer, ImageView>();
            starMap.put(1, holder.star1);
            starMap.put(2, holder.star2);
            starMap.put(3, holder.star3);
            starMap.put(4, holder.star4);
            starMap.put(5, holder.star5);
            for (int i = 1; i <= 5; i++)
            {
                if(i <= star/2.0)
                {
                    starMap.get(i).setImageResource(R.drawable.star_1);
                }
                else if((i-1)<(star/2.0) && i>(star/2.0))
                {
                    starMap.get(i).setImageResource(R.drawable.star_2);
                }
                else
                {
                    starMap.get(i).setImageResource(R.drawable.star_3);
                }
            }
            // A new listener is made on every bind, so a recycled row always carries the position
            // of the item it now shows.
            holder.inviteView.setOnClickListener(new MedicalAddClickListener(this, position));
            return convertView;
        }
        
        /**
         * Caches a row's child views so a recycled row needs no findViewById calls.
         */
        private final class ViewHolder
        {
            ImageView headView;
            ImageView roleView;
            TextView nameView;
            TextView specialtyView;
            TextView hospitalView;
            ImageView cityView;
            TextView inviteView;
            ImageView star1;
            ImageView star2;
            ImageView star3;
            ImageView star4;
            ImageView star5;
        }
    }
}
