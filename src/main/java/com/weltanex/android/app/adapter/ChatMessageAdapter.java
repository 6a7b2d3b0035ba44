/*
 * Binds chat messages to list rows and plays their voice clips. ChatDataManager parses each row's
 * content from the message XML, and msg_type picks whether the row shows text, an image or a voice
 * clip. Every row shows the same head image and name, set through setHeadUrl and setUserName.
 * Clicks go to FileClickListener and VoicePlayClickListener, which reach back into this adapter's
 * package-visible fields. Voice clips share one mediaPlayer, playingPosition and
 * lastVoiceTextView, so only one clip plays at a time, and stopVoice releases that player.
 */
package com.weltanex.android.app.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.InquirySpeechDialog;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.model.MedicalMessage;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.ImageLoader2;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;

public final class ChatMessageAdapter extends BaseAdapter {
	Activity activity;
	/**
	 * One player shared by every row. VoicePlayClickListener creates and releases it, and
	 * stopVoice releases it and sets it to null.
	 */
	MediaPlayer mediaPlayer;
	InquirySpeechDialog voiceHelper;
	private String headUrl;
	private ArrayList<MedicalMessage> messages;
	private String userName;
	OnFileClickListener fileClickListener;
	/**
	 * Sound label of the last row whose clip file was found. Its icon is reset to the still
	 * speaker when another clip is tapped or stopVoice runs.
	 */
	TextView lastVoiceTextView;
	/**
	 * Row position of the clip now playing, or -1 when none. playVoice uses it to tell a second
	 * tap on the same row, which only stops, from a tap on another row.
	 */
	int playingPosition = -1;

	static final class ChatMessageViewHolder {
		ImageView headImage;
		ImageView contentImage;
		TextView nameText;
		TextView timeText;
		TextView contentText;
		View soundView;
		TextView soundText;
		TextView soundContentText;
	}

	public interface OnFileClickListener {
		/**
		 * 点击文件回调
		 * 
		 * @param fileUrl
		 *            文件路径
		 */
		void onFileClick(String fileUrl);
	}

	public ChatMessageAdapter(Activity activity, ArrayList<MedicalMessage> messages) {
		this.activity = activity;
		this.messages = messages;

		// Created here so that playVoice can call stopListening on it before any clip starts.
		voiceHelper = new InquirySpeechDialog(this.activity);
	}

	/**
	 * 停止语音播放并恢复上一条的喇叭图标
	 */
	public void stopVoice() {
		// Setting the field to null after release makes the next playVoice build a fresh player
		// instead of reusing a released one.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (lastVoiceTextView != null) {
			Drawable drawable = this.activity.getResources().getDrawable(R.drawable.voice_left_3);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			lastVoiceTextView.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * 点击文件回调
	 * 
	 * @param fileClickListener
	 *            文件点击监听器
	 */
	public void setOnFileClickListener(OnFileClickListener fileClickListener) {
		this.fileClickListener = fileClickListener;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setMessages(ArrayList<MedicalMessage> messages) {
		this.messages = messages;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * messages2 must not be null, since ArrayList.addAll throws on null. Neither this method nor
	 * the setters call notifyDataSetChanged, so the caller must.
	 */
	public void addMessages(ArrayList<MedicalMessage> messages2) {
		if (this.messages == null) {
			this.messages = new ArrayList<MedicalMessage>();
		}
		this.messages.addAll(messages2);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatMessageViewHolder holder;
		// Each row view is inflated once and its children are kept in a holder stored as the tag,
		// so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.medical_message_item, null);
			holder = new ChatMessageViewHolder();
			holder.headImage = (ImageView) convertView.findViewById(R.id.medical_message_item_headurl);
			holder.contentImage = (ImageView) convertView.findViewById(R.id.medical_message_item_imgurl);
			holder.nameText = (TextView) convertView.findViewById(R.id.medical_message_item_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.medical_message_item_time);
			holder.contentText = (TextView) convertView.findViewById(R.id.medical_message_item_content);
			holder.soundView = convertView.findViewById(R.id.medical_message_item_soundview);
			holder.soundText = (TextView) convertView.findViewById(R.id.medical_message_item_soundview_sound);
			holder.soundContentText = (TextView) convertView.findViewById(R.id.medical_message_item_soundview_content);
			convertView.setTag(holder);
		} else {
			holder = (ChatMessageViewHolder) convertView.getTag();
		}
		final MedicalMessage message = messages.get(position);

		// 解析聊天内容
		ChatInfo chatInfo = ChatDataManager.parseChatXml(message.messageContent);

		// With a blank headUrl the head image is not touched, so a recycled row keeps the picture
		// it had. Otherwise the "/thum" suffix is added to the download URL.
		if (!StringUtil.isBlank(this.headUrl)) {
			String picUrl = AppConfig.fileDownloadUrl + this.headUrl + "/thum";
			ImageLoader.displayImageResized(holder.headImage, picUrl, holder.headImage.getMeasuredWidth(), holder.headImage.getMeasuredHeight(), false);
		}

		holder.nameText.setText(this.userName);
		// chatInfo.date goes to Date(long), so it is read as milliseconds since the epoch.
		holder.timeText.setText(DateUtil.formatDateWithPattern(new Date(chatInfo.date), "yyyy-MM-dd HH:mm"));

		// 文字消息
		if (chatInfo.msg_type == 0) {
			// Type 0 shows only the text view. Each branch sets all three content views because
			// rows are recycled, and a msg_type other than 0, 1 or 2 changes none of them.
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentImage.setVisibility(View.GONE);
			holder.soundView.setVisibility(View.GONE);
			holder.contentText.setText(chatInfo.message);
		}
		// 语音消息
		else if (chatInfo.msg_type == 2) {
			holder.contentText.setVisibility(View.GONE);
			holder.contentImage.setVisibility(View.GONE);
			holder.soundView.setVisibility(View.VISIBLE);
			holder.soundText.setText(chatInfo.width_height + "\"");
			// The R.string.kedaxunfei text always comes first, and a blank message adds nothing
			// after it.
			holder.soundContentText.setText(activity.getResources().getString(R.string.kedaxunfei) + (StringUtil.isBlank(chatInfo.message) ? "" : chatInfo.message));
			// The listener keeps this row's holder and position, which playVoice compares with
			// playingPosition.
			holder.soundText.setOnClickListener(new VoicePlayClickListener(this, chatInfo, holder, position));
		}
		// 图片消息
		else if (chatInfo.msg_type == 1) {
			holder.contentText.setVisibility(View.GONE);
			holder.contentImage.setVisibility(View.VISIBLE);
			holder.soundView.setVisibility(View.GONE);
			// The click listener below is attached even when fileUrl is blank. It passes the raw
			// file_url, without AppConfig.fileDownloadUrl, to the OnFileClickListener.
			String fileUrl = chatInfo.file_url;
			if (!StringUtil.isBlank(fileUrl)) {
				String picUrl = AppConfig.fileDownloadUrl + fileUrl;
				ImageLoader2.displayImage(holder.contentImage, picUrl, holder.contentImage.getMeasuredWidth(), holder.contentImage.getMeasuredHeight());
			}
			holder.contentImage.setOnClickListener(new FileClickListener(this, fileUrl));
		}
		return convertView;
	}
}
