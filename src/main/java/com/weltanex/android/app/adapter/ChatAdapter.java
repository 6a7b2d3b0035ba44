/*
 * Exposes a public ChatInfo list to a list view as a BaseAdapter. Callers set the context, click
 * callback, inquiry JSON and the display flags directly on the instance as public fields.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.protocol.json.InquiryManageJson;

import java.util.List;

/**
 * 
 * 聊天消息适配器
 * 
 */
public class ChatAdapter extends BaseAdapter {
	String logTag = "ChatAdapter";
	
	public Context context;
	
	// Shows the recognised text under voice messages: the sound-to-text setting.
	public boolean soundToTextEnabled = true;
	//启用发送消息开关
	public boolean sendEnabled = true;

	public boolean multiSelect;
	
	
	public boolean loadingMore = false;
	
	//自动加载滚动开关
	public boolean autoScroll = true;
	
	//获得列表信息
	public List<ChatInfo> chatInfos;
	
	public ItemClickListener callback;
	
	public InquiryManageJson inquiryJson;
	
	@Override
	public int getCount(){
		// A null list counts as empty, so the adapter can be attached before chatInfos is
		// assigned.
		return (null == chatInfos) ? 0 : chatInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return chatInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids do not stay with an entry when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return null;
	}
}
