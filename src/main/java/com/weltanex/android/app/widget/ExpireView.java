package com.weltanex.android.app.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.protocol.json.MedicalJson;
import com.weltanex.android.app.util.StringUtil;

/**
 * Chat notice that a doctor's service time is over: the doctor's name, the notice text and a close
 * button that takes the notice off the chat screen.
 */
public class ExpireView extends LinearLayout implements View.OnClickListener {

	public int staffId;
	public int inquiryId;
	private InquiryChatActivity activity;
	private final TextView nameText;
	private final TextView expireText;

	public ExpireView(Context context) {
		super(context);
		nameText = new TextView(context);
		addView(nameText);
		expireText = new TextView(context);
		expireText.setText(R.string.service_expire);
		addView(expireText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		ImageView closeButton = new ImageView(context);
		closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		closeButton.setOnClickListener(this);
		addView(closeButton);
	}

	public void setActivity(InquiryChatActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the doctor's real name, or the nick name when there is none.
	 */
	public void setData(MedicalJson.Content doctor) {
		staffId = doctor.staffUid;
		nameText.setText(StringUtil.isBlank(doctor.realName) ? doctor.nickName : doctor.realName);
	}

	public void setExpireText(String text) {
		expireText.setText(text);
	}

	@Override
	public void onClick(View v) {
		activity.removeExpire(this);
	}
}
