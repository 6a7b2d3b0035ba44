/*
 * Backs the offline consultation hall list, drawing each Offline entry's topic, date, contact,
 * fee, address and a row of up to five seat icons. offlineList is a public field that callers
 * assign directly. The constructor stores the user role into ImConfiguration.userRole, and getView
 * later reads it to decide how many seats the current user's role may see.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.protocol.json.OfflineInquiryListOfHallJson.Offline;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;

/**
 * 线下会诊大厅列表
 */
public final class OfflineHallListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Assigned directly by callers. getView indexes it without a null check, so it must be set
     * before getCount reports rows.
     */
    public ArrayList<Offline> offlineList;
    Context context;
    
    static final class OfflineHallViewHolder {
        TextView     contentText;
        TextView     dateText;
        TextView     addressText;
        TextView     nameText;
        TextView     moneyText;
        ImageView[] headImages;
    }
    
    public OfflineHallListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Writes the user role into the shared static ImConfiguration.userRole, which getView
        // reads to pick the seat limit. Building this adapter changes that value for every reader.
        ImConfiguration.userRole = SharePreferencesUtil.getUserRole(context);
    }

    @Override
    public int getCount() {
        return null == offlineList ? 0 : offlineList.size();
    }

    @Override
    public Object getItem(int position) {
        // When the list is missing this returns the boxed integer 0 rather than null.
        return offlineList == null ? 0 : offlineList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfflineHallViewHolder offlineHallViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.offline_hall_list_item, parent, false);
            offlineHallViewHolder = new OfflineHallViewHolder();
            offlineHallViewHolder.contentText = (TextView)convertView.findViewById(R.id.content);
            offlineHallViewHolder.dateText = (TextView)convertView.findViewById(R.id.date);
            offlineHallViewHolder.nameText = (TextView)convertView.findViewById(R.id.name);
            offlineHallViewHolder.moneyText = (TextView)convertView.findViewById(R.id.money);
            offlineHallViewHolder.addressText = (TextView)convertView.findViewById(R.id.address);
            offlineHallViewHolder.headImages = new ImageView[5];
            offlineHallViewHolder.headImages[0] = (ImageView)convertView.findViewById(R.id.head_1);
            offlineHallViewHolder.headImages[1] = (ImageView)convertView.findViewById(R.id.head_2);
            offlineHallViewHolder.headImages[2] = (ImageView)convertView.findViewById(R.id.head_3);
            offlineHallViewHolder.headImages[3] = (ImageView)convertView.findViewById(R.id.head_4);
            offlineHallViewHolder.headImages[4] = (ImageView)convertView.findViewById(R.id.head_5);
            convertView.setTag(offlineHallViewHolder);
        } else {
            offlineHallViewHolder = (OfflineHallViewHolder) convertView.getTag();
        }
        Offline offlineItem = offlineList.get(position);
        offlineHallViewHolder.contentText.setText(offlineItem.topic);
        // The expected time is formatted with the seventh pattern of DateUtil.datePatterns.
        offlineHallViewHolder.dateText.setText(DateUtil
                .formatTimestamp(offlineItem.expectedTime,
                        DateUtil.datePatterns[6]));
        offlineHallViewHolder.nameText.setText(offlineItem.contactUserName);
        // The fee is concatenated with the currency-unit string resource, so fee 200 shows as
        // "200" followed by that unit.
        offlineHallViewHolder.moneyText.setText(offlineItem.fee + context.getResources().getString(R.string.yuan_unit));
        // The address is built from the name of the city numbered contactCityNo, then the name of
        // its parent area from contactCityParentNo, then the detail address. The numeric codes
        // become strings by concatenation with "".
        offlineHallViewHolder.addressText.setText(AreaDao.getInstance(context).getAreaName(offlineItem.contactCityNo + "") + 
                AreaDao.getInstance(context).getAreaNameByCode(offlineItem.contactCityParentNo + "") + offlineItem.contactDetailAddress);
        // The seat limit defaults to 3. For role 1 it uses maxDoctorNum, and for any other role
        // maxOtherMedicalStaffNum, but only when that value is positive.
        int count = 3;
        if (ImConfiguration.userRole == 1) {
            if (offlineItem.maxDoctorNum > 0)
                count = offlineItem.maxDoctorNum;
        } else {
            if (offlineItem.maxOtherMedicalStaffNum > 0)
                count = offlineItem.maxOtherMedicalStaffNum;
        }
        // All five slots are set on every call, so a recycled row never keeps another row's icons.
        // The first allocedSeat slots below the limit show as joined, the rest up to the limit as
        // open, and slots past the limit are hidden. For example, limit 4 with 2 allocated gives
        // joined, joined, open, open, hidden. A limit above 5 still shows only five slots.
        for (int index = 0; index < 5; index++) {
            if (index < count) {
                if (index < offlineItem.allocedSeat) {
                    offlineHallViewHolder.headImages[index].setImageResource(R.drawable.head_join);
                } else {
                    offlineHallViewHolder.headImages[index].setImageResource(R.drawable.head_no_join);
                }
                offlineHallViewHolder.headImages[index].setVisibility(View.VISIBLE);
            } else {
                offlineHallViewHolder.headImages[index].setVisibility(View.GONE);
            }
        }
        return convertView;
    }
    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
