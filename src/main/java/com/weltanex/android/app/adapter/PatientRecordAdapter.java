/*
 * Backs a patient record list, drawing each record's text, date, up to four image thumbnails and a
 * delete icon. The whole list switches into a delete style through setDeleteMode. Taps on a delete
 * icon go through onClick, which reads the row position stored in the icon's tag and hands it to
 * the RecordItemClickListener. Each thumbnail gets its own position-carrying click listener.
 * Records change through setRecords, addRecords and removeRecord, and only removeRecord refreshes
 * the list itself.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.PatientRecordInfo;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.ImageLoader2;

import java.util.ArrayList;

/*
 * 说明：患者病历信息页面列表
 */
public final class PatientRecordAdapter extends BaseAdapter implements OnClickListener {

	private ArrayList<PatientRecordInfo> records;

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Read on each getView call, so the caller refreshes the list after changing it.
	 */
	private boolean deleteMode = false;
	RecordItemClickListener listener;

	public PatientRecordAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Builds the thumbnail address as the download base plus url plus "/thum" and requests it from
	 * ImageLoader2 at 90 by 90.
	 */
	private void loadThumbnail(String url, ImageView view) {

		String imageUrl = AppConfig.fileDownloadUrl + url + "/" + "thum";
		int scale_width = context.getResources().getDimensionPixelSize(R.dimen.patient_card_img_width);
		int scale_Height = context.getResources().getDimensionPixelSize(R.dimen.patient_card_img_height);
		ImageLoader2.displayImage(view, imageUrl, 90, 90);
	}

	public void setOnClickItemListener(RecordItemClickListener params) {
		this.listener = params;
	}

	/**
	 * Removes the first element equal to record and redraws at once. The list must already exist.
	 */
	public void removeRecord(PatientRecordInfo record) {
		records.remove(record);
		notifyDataSetChanged();
	}

	/**
	 * Creates the list on first use and appends to it, but leaves refreshing to the caller.
	 */
	public void addRecords(ArrayList<PatientRecordInfo> temp) {
		if (records == null) {
			records = new ArrayList<PatientRecordInfo>();
		}
		records.addAll(temp);
	}

	public void setDeleteMode(boolean delete) {
		deleteMode = delete;
	}

	public void setRecords(ArrayList<PatientRecordInfo> record) {
		this.records = record;
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records == null ? null : records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PatientRecordViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new PatientRecordViewHolder();
			convertView = inflater.inflate(R.layout.patient_record_item, parent,
					false);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.patient_content);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.patient_date_time);
			viewHolder.belowLine = convertView.findViewById(R.id.patient_belw_line);
			viewHolder.image1 = (ImageView) convertView.findViewById(R.id.record_img_1);
			viewHolder.image2 = (ImageView) convertView.findViewById(R.id.record_img_2);
			viewHolder.image3 = (ImageView) convertView.findViewById(R.id.record_img_3);
			viewHolder.image4 = (ImageView) convertView.findViewById(R.id.record_img_4);
			viewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.patient_delete_img);
			viewHolder.contentLayout = convertView.findViewById(R.id.content_layout);
			viewHolder.imageLayout = (View) convertView.findViewById(R.id.list_img_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PatientRecordViewHolder) convertView.getTag();
		}
		PatientRecordInfo record = records.get(position);
		// Records with no picture string hide the whole image strip.
		if (TextUtils.isEmpty(record.picUrl)) {
			viewHolder.imageLayout.setVisibility(View.GONE);
		} else {
			viewHolder.imageLayout.setVisibility(View.VISIBLE);
			// picUrl holds image paths separated by "|". For example, "a|b" fills image1 and
			// image2 and hides image3 and image4. Paths past the fourth are ignored. A string of
			// only "|" splits into nothing, so all four images are hidden while the strip stays
			// visible.
			String[] picUrls = record.picUrl.split("\\|");
			for (int i = 0; i < 4; ++i) {
				if (i == 0) {
					if (picUrls.length > 0) {
						viewHolder.image1.setVisibility(View.VISIBLE);
						// Each thumbnail's listener carries the row position, replacing whatever
						// listener a recycled view held.
						viewHolder.image1.setOnClickListener(
								new PositionClickListener1(PatientRecordAdapter.this, position));

						loadThumbnail(picUrls[i], viewHolder.image1);
					} else {
						viewHolder.image1.setVisibility(View.GONE);
					}
				} else if (i == 1) {
					if (picUrls.length >= 2) {
						viewHolder.image2.setVisibility(View.VISIBLE);
						viewHolder.image2.setOnClickListener(
								new PositionClickListener2(PatientRecordAdapter.this, position));

						loadThumbnail(picUrls[i], viewHolder.image2);
					} else {
						viewHolder.image2.setVisibility(View.GONE);
					}
				} else if (i == 2) {
					if (picUrls.length >= 3) {
						viewHolder.image3.setVisibility(View.VISIBLE);
						viewHolder.image3.setOnClickListener(
								new PositionClickListener3(PatientRecordAdapter.this, position));

						loadThumbnail(picUrls[i], viewHolder.image3);
					} else {
						viewHolder.image3.setVisibility(View.GONE);
					}
				} else if (i == 3) {
					if (picUrls.length >= 4) {
						viewHolder.image4.setVisibility(View.VISIBLE);
						viewHolder.image4.setOnClickListener(
								new PositionClickListener4(PatientRecordAdapter.this, position));

						loadThumbnail(picUrls[i], viewHolder.image4);
					} else {
						viewHolder.image4.setVisibility(View.GONE);
					}
				}
			}
		}
		viewHolder.contentText.setText(record.content);
		viewHolder.dateText.setText(DateUtil.formatTimestamp(record.timestamp, DateUtil.datePatterns[0]));
		// The last row hides its separator. INVISIBLE keeps the line's space, so row heights stay
		// equal.
		if (position == getCount() - 1) {
			viewHolder.belowLine.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.belowLine.setVisibility(View.VISIBLE);
		}
		// Both branches re-set the bottom padding after the background, because setting a
		// background drawable can replace the view's padding.
		if (deleteMode == true) {
			viewHolder.deleteImage.setVisibility(View.VISIBLE);
			viewHolder.contentLayout.setBackgroundResource(R.drawable.patient_selected);
			viewHolder.contentLayout.setPadding(0, 0, 0, context.getResources()
					.getDimensionPixelSize(R.dimen.doctor_text_img_space));
		} else {
			viewHolder.deleteImage.setVisibility(View.GONE);
			viewHolder.contentLayout
					.setBackgroundResource(R.drawable.patient_select_default);
			viewHolder.contentLayout.setPadding(0, 0, 0, context.getResources()
					.getDimensionPixelSize(R.dimen.doctor_text_img_space));
		}
		// The row position rides in the delete icon's tag, and onClick casts it back to Integer.
		// This adapter is the single shared click handler for every row.
		viewHolder.deleteImage.setTag(position);
		viewHolder.deleteImage.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			if (v.getId() == R.id.patient_delete_img) {
				listener.onClickItem(v, (Integer) v.getTag());
			}
		}
	}

	/**
	 * The int argument receives the row position taken from the delete icon's tag.
	 */
	public interface RecordItemClickListener {
		public void onClickItem(View view, int android_id);
	}

	static final class PatientRecordViewHolder {
		TextView dateText;
		TextView contentText;
		ImageView deleteImage;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		ImageView image4;
		View belowLine;
		View contentLayout;
		View imageLayout;
	}
}
