/*
 * Lists the hospitals of one city, fetched from the server, and stores the user's pick in shared
 * preferences before closing. onCreate turns the cityID extra into a string and, when the network
 * check passes, posts it as areaNo. onCallback parses the reply and hands the hospital list to
 * mHandler as message 0. A pick comes either from a list tap or from SearchHospitalActivity
 * through onActivityResult; both save the name and id and clear the created-hospital name. The
 * title's right button instead opens CreateHospitalActivity with the same city and role.
 */
package com.weltanex.android.app.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.search.SearchHospitalActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.model.HospitalModel;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.HospitalContent;
import com.weltanex.android.app.protocol.json.HospitalJson;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectHospitalActivity extends CommonTitleActivity implements
        AdapterView.OnItemClickListener {

    private static final String TAG = "SelectHospitalActivity";
    public static final int CODE_SELECTHOSPTIAL = 8;
    /**
     * The city as a decimal string, "0" when the intent carries no cityID. It is sent as areaNo
     * and forwarded to CreateHospitalActivity.
     */
    String cityID;
    ListView mHospital;
    HospitalAdapter mHospitalAdapter;
    /**
     * This is the same list instance the adapter displays, so positions from onItemClick index it
     * directly.
     */
    ArrayList<HospitalModel> mHospitalArrayList = null;
    /**
     * Tags the hospital-list request and selects its branch in onCallback.
     */
    private static final int REQUEST_GET_HOSPITAL = 1004;
    private String role;

    /**
     * Receives the parsed hospital list from onCallback as message 0.
     */
    Handler mHandler = new SelectHospitalHandler(this);

    /**
     * POSTs a single parameter, areaNo, to AppConfig.getHospitalListUrl; the reply arrives in
     * onCallback with REQUEST_GET_HOSPITAL.
     */
    private void getHospitalData(String cityID) {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        RequestParameter param = new RequestParameter("areaNo", cityID);
        params.add(param);
        startHttpRequst("POST", AppConfig.getHospitalListUrl, params,
                true, REQUEST_GET_HOSPITAL, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying SearchHospitalActivity's result code are handled; requestCode is
        // not checked.
        if (resultCode == SearchHospitalActivity.RESULT_CODE) {
            String hospitalName = data.getStringExtra("hospitalName");
            String hospitalId = data.getStringExtra("hospitalId");
            if (TextUtils.isEmpty(hospitalName)) {
                return;
            }
            if (TextUtils.isEmpty(hospitalId)) {
                return;
            }
            // The name must be non-empty and the id non-empty and all digits. An id such as "12a"
            // is therefore ignored, and the screen stays open.
            if (!TextUtils.isDigitsOnly(hospitalId)) {
                return;
            }
            SharePreferencesUtil.saveHospitalName(this, hospitalName);
            SharePreferencesUtil.saveHospitalId(this, hospitalId);
            // Clears the created-hospital name, as onItemClick does, so only the picked hospital's
            // name and id remain stored.
            SharePreferencesUtil.saveHospitalNameCreate(this, "");
            finish();
        }
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        switch (requestCode) {
        case REQUEST_GET_HOSPITAL:
            Logger.logDebug(TAG, response);
            // An empty reply, a reply gson parses to null, a missing header, or status 1 with no
            // content all return silently. Any other status shows the header message as a toast.
            if ("".equals(response)) {
                return;
            }
            HospitalJson hospitalJson = gson.fromJson(response,
                    HospitalJson.class);
            if (null == hospitalJson) {
                return;
            }
            Header header = hospitalJson.header;
            if (null == header) {
                return;
            }
            int status = header.status;
            String message = header.message;
            if (1 == status) {
                HospitalContent content = hospitalJson.content;
                if (null == content) {
                    return;
                }
                // The list is handed to mHandler as message 0 in obj instead of being applied
                // here.
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = content.hospitalList;
                mHandler.sendMessage(msg);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                return;
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_select_hospital);

        mHospital = (ListView) findViewById(R.id.register_hospital_listview);
        findViewById(R.id.head_box).setOnClickListener(new OpenSearchHospitalListener(this));
        loadTitileView();
        setHeaderTitle(R.string.register_select_hospital);
        setRightText(R.string.register_create);
        // The city arrives as an int extra and is kept as its string form.
        cityID = String.valueOf(getIntent().getIntExtra("cityID", 0));
        role = getIntent().getStringExtra("register_role");
        Logger.logDebug(TAG, "cityID HOSPITAL==" + cityID);
        mHospitalArrayList = new ArrayList<HospitalModel>();

        // Without network no request is made, and the list gets neither an adapter nor a click
        // listener, so the screen stays empty.
        if (checkNetwork(true)) {
            getHospitalData(cityID);
            // The adapter is attached while the request is still pending, over the still-empty
            // mHospitalArrayList.
            mHospitalAdapter = new HospitalAdapter(this, mHospitalArrayList);
            mHospital.setAdapter(mHospitalAdapter);
            mHospital.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> comment, View view, int position,
            long id) {
        HospitalModel hospitalModel = mHospitalArrayList.get(position);
        String hospitalName = hospitalModel.hospitalName;
        String hospitalID = hospitalModel.hospitalId;
        SharePreferencesUtil.saveHospitalName(this, hospitalName);
        SharePreferencesUtil.saveHospitalId(this, hospitalID);
        SharePreferencesUtil.saveHospitalNameCreate(this, "");
        finish();
    }

    @Override
    public void onRightButtonClickListener(View v) {
        Intent intent = new Intent();
        intent.setClass(this, CreateHospitalActivity.class);
        // Forwards city and role to the creation screen. Finishing here means Back from that
        // screen skips this list.
        intent.putExtra("cityID", cityID);
        intent.putExtra("register_role", role);
        startActivity(intent);
        finish();
    }

    /**
     * Renders each hospital as one hospital_item row showing its name, backed by the list passed
     * to the constructor.
     */
    final class HospitalAdapter extends BaseAdapter {

        public Context mContext;
        public List<HospitalModel> mHospitalModels;

        public HospitalAdapter(Context context,
                ArrayList<HospitalModel> hModels) {
            mContext = context;
            mHospitalModels = hModels;
        }

        @Override
        public final int getCount() {
            return mHospitalModels.size();
        }

        @Override
        public final Object getItem(int position) {
            return mHospitalModels.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then reused; the holder kept in the view's tag avoids
            // looking up the name TextView again.
            HospitalViewHolder hViewHolder = null;
            if (convertView == null) {
                hViewHolder = new HospitalViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.hospital_item, null);
                hViewHolder.mHospitalName = (TextView) convertView
                        .findViewById(R.id.hospital_name);
                convertView.setTag(hViewHolder);
            } else {
                hViewHolder = (HospitalViewHolder) convertView.getTag();
            }
            HospitalModel mHospitalModel = mHospitalModels.get(position);
            // A null entry skips setting the text.
            if (mHospitalModel != null) {
                hViewHolder.mHospitalName.setText(mHospitalModel.hospitalName);
            }

            return convertView;
        }
    }

    /**
     * Caches the name TextView of one list row.
     */
    final class HospitalViewHolder {

        TextView mHospitalName;

    }
}
