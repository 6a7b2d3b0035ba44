/*
 * Binds MedicalComment entries to rows showing the author's head image, name, time and content,
 * plus an optional nested reply. Before the list draws, callers must supply comments, through the
 * constructor or setComments, and call setTypeCode, because getCount and getView dereference both.
 * setLevel, setUserId and setReplyListener control the reply button. Whether the button shows
 * depends on typeCode, level, and whether userId equals the uid stored through
 * SharePreferencesUtil. Each bind gives the button a new ReplyClickListener2 for that row's
 * comment, which passes taps on to replyListener.
 */
package com.weltanex.android.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.MedicalComment;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

public final class MedicalCommentAdapter extends BaseAdapter {
	private Activity activity;
	
	private ArrayList<MedicalComment> comments;
	/**
	 * Defaults to 0 until setLevel is called; only the value 1 changes the reply-button rule.
	 */
	private int level ; // 评论等级
	/**
	 * Package-visible so ReplyClickListener2 can read it when a tap happens, not when the row is
	 * bound.
	 */
	OnReplyClickListener replyListener;
	private String typeCode;
	
	/**
	 * Defaults to 0 until setUserId is called; compared with the stored uid to decide whether the
	 * viewer may always reply.
	 */
	private int userId;
	
	private static final class MedicalCommentViewHolder {
		ImageView headImage;  //头像
		TextView nameView, timeView, contentView;
		TextView replyButton; //回复按钮  
		
		TextView replierNameView, replierContentView;
		View replyLayout;
	}
	
	public MedicalCommentAdapter(Activity activity,ArrayList<MedicalComment> data) {
		this.activity = activity;
		comments= data;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setReplyListener(OnReplyClickListener replyListener) {
		this.replyListener = replyListener;
	}
	
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	
	public void setComments(ArrayList<MedicalComment> comments) {
		this.comments = comments;
	}
	
	
	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Entries are copied into this adapter's list, which is created first if none exists yet.
	 */
	public void addComments(ArrayList<MedicalComment> comments) {
		if(this.comments == null)
			this.comments = new ArrayList<MedicalComment>();
		this.comments.addAll(comments);
	}
	
	@Override
	public int getCount() {
		// comments must be non-null; there is no empty fallback.
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MedicalCommentViewHolder viewHolder = null;
		if(convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.medical_comment_list_item, null);
			viewHolder = new MedicalCommentViewHolder();
			
			viewHolder.headImage = (ImageView)convertView.findViewById(R.id.comment_headurl); 
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.comment_name); 
			viewHolder.timeView = (TextView)convertView.findViewById(R.id.comment_time); 
			viewHolder.replyButton = (TextView)convertView.findViewById(R.id.comment_answer); 
			viewHolder.contentView = (TextView)convertView.findViewById(R.id.comment_content); 
			
			viewHolder.replyLayout = convertView.findViewById(R.id.comment_lev2_view);
			viewHolder.replierNameView = (TextView)convertView.findViewById(R.id.comment_name_2); 
			viewHolder.replierContentView = (TextView)convertView.findViewById(R.id.comment_content_2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MedicalCommentViewHolder)convertView.getTag();
		}

		MedicalComment medicalComment = comments.get(position);

		//根据回复等级判断 是否显示回复按钮
		if (typeCode.equals("1099") || typeCode.equals("1000") || typeCode.equals("0000")) {
			// The three codes in this test hide the button no matter who the user is or what the
			// level is.
			viewHolder.replyButton.setVisibility(View.GONE);
		} else {
			// For any other code, a matching userId always shows the button.
			if (userId == SharePreferencesUtil.getUid(activity)) {
				viewHolder.replyButton.setVisibility(View.VISIBLE);
			} else {
				// Because && binds tighter than ||, each pair is a single code-plus-level test;
				// for example "0003" at level 1 hides the button, while "0003" at level 2 or
				// "0006" at any level shows it.
				if (typeCode.equals("0001") && level == 1 || typeCode.equals("0002") && level == 1 || typeCode.equals("0003") && level == 1 || typeCode.equals("0004") && level == 1 || typeCode.equals("0005") && level == 1) {
					viewHolder.replyButton.setVisibility(View.GONE);
				} else {
					viewHolder.replyButton.setVisibility(View.VISIBLE);
				}
			}
		}

		// A blank head path shows the medical_60 drawable; otherwise the resized image is loaded
		// from fileDownloadUrl + path + "/press".
		if (!StringUtil.isBlank(medicalComment.memberHeadUrl)) {
			String headUrl = AppConfig.fileDownloadUrl + medicalComment.memberHeadUrl + "/press";
			
			ImageLoader.displayImageResized(viewHolder.headImage, headUrl,
					viewHolder.headImage.getWidth(), viewHolder.headImage.getHeight(),
					true);
		} else {
			viewHolder.headImage.setImageResource(R.drawable.medical_60);
		}
			
		viewHolder.nameView.setText(medicalComment.memberName);
		viewHolder.contentView.setText(medicalComment.contentLevel1);
		viewHolder.timeView.setText(DateUtil.formatTimestamp(medicalComment.timeStamp));
		
		// With no replier name, the whole nested reply block is hidden, whatever contentLevel2
		// holds.
		if(StringUtil.isBlank(medicalComment.contentLevel2Replier)) {
			viewHolder.replyLayout.setVisibility(View.GONE);
		} else {
			viewHolder.replyLayout.setVisibility(View.VISIBLE);
			viewHolder.replierNameView.setText(medicalComment.contentLevel2Replier);
			
			// A replier name with blank reply content shows the content_delete string instead of
			// an empty line.
			if(!StringUtil.isBlank(medicalComment.contentLevel2Replier) && StringUtil.isBlank(medicalComment.contentLevel2))
				viewHolder.replierContentView.setText(R.string.content_delete);
			else
				viewHolder.replierContentView.setText(medicalComment.contentLevel2);
		}

		// A new listener is set on every bind so a recycled row's button always points at the
		// comment it now shows.
		viewHolder.replyButton.setOnClickListener(new ReplyClickListener2(this, medicalComment));
		
		return convertView;
	}
	
	/**
	 * Implemented by the host to receive the comment whose reply button was tapped.
	 */
	public interface OnReplyClickListener {
		public void onReply(MedicalComment comment);
	}

}
