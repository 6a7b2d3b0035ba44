/*
 * Lists friends with a single-choice check box, an avatar, a role or lock icon and an optional
 * section header on each row. The selection lives in checkedStates, keyed by friend uid, and in
 * checkedBox, the box last shown as checked. getView rebuilds each row's box from these fields and
 * attaches a FriendCheckListener2, which updates both fields and reports picks to selectListener.
 * buildAlphaIndex maps each initial to its first row and passes the map to the alphabet bar.
 */
package com.weltanex.android.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.MyFriend;
import com.weltanex.android.app.net.FriendSelectListener;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 用于监听listview里面的checkbox
 *
 */
public final class FriendListAdapter extends BaseAdapter {
	private List<MyFriend> friends;
	/**
	 * Package-visible so FriendCheckListener2 can change it. A key means that friend is checked;
	 * the listener clears the map before each put, so only one friend stays selected.
	 */
	HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	FriendSelectListener selectListener;// 监听checkbox回调方法
	private int selectedPosition = -1;// 选中的position
	private int mode = 0;
	/**
	 * The box last bound or picked as checked; the listener unchecks it before a new pick takes
	 * effect.
	 */
	CheckBox checkedBox;// 单选时的选中checkbox
	private int offset = 0;
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private String[] sectionTitles;// 存放存在的汉语拼音首字母
	QuickAlphabeticBar alphaBar;

	private LayoutInflater inflater; // 返回一个普通布局模板,指定此模板的效果，然后在需要使用的地方通过下面的方式来调用
	private int itemLayoutId; // ListView中每一项Item对应的layout的资源编号，如R.layout.my_list_item
	private Activity activity;
	private int[] roleIcons = new int[] { R.drawable.role_list_1,
			R.drawable.role_list_2, R.drawable.role_list_3,
			R.drawable.role_list_4, R.drawable.role_list_5 };

	public FriendListAdapter(Activity activity, List<MyFriend> friends,
			QuickAlphabeticBar alphaBar, List<MyFriend> checkedFriends,
			FriendSelectListener selectListener) {
		this(activity, R.layout.myfriend_listitem, 0, friends, alphaBar,
				checkedFriends, selectListener);
	}

	@SuppressWarnings("unchecked")
	private FriendListAdapter(Activity activity, int itemLayoutId,
			int operation, List<MyFriend> friends, QuickAlphabeticBar alphaBar,
			List<MyFriend> selFriends, FriendSelectListener selectListener) {
		this.activity = activity;
		this.itemLayoutId = R.layout.myfriend_listitem;
		this.offset = operation;
		inflater = LayoutInflater.from(activity);
		this.friends = friends;
		this.selectedFriends = selFriends;
		this.selectListener = selectListener;
		alphaIndexer = new HashMap<String, Integer>();
		// This size is only a starting value; buildAlphaIndex replaces the array with one slot per
		// initial.
		sectionTitles = new String[friends.size()];
		this.alphaBar = alphaBar;
		/** 单选根据先前选中人初始化选中状态 */
		int checkedSize = selFriends.size();
		// A previous selection is carried over only when exactly one friend was chosen; with zero,
		// or with two or more, no row starts checked.
		if (checkedSize > 0 && checkedSize <= 1) {
			for (int i = 0; i < checkedSize; i++) {
				checkedStates.put(selFriends.get(i).friendUid, true);
			}
		}
	}

	/**
	 * Keys each friend by the first character of its trimmed sortKey. An ASCII letter is
	 * upper-cased; any other character, or a null or blank key, becomes "#". Only the first row
	 * for each key is stored. For sortKeys "bob", "Ann", "bill", "张" the map is B→0, A→1, #→3, and
	 * sectionTitles sorts to "#", "A", "B" because '#' comes before letters.
	 */
	public final void buildAlphaIndex() {
		alphaIndexer.clear();
		for (int i = 0; i < friends.size(); i++) {
			String key = null;
			String currentStr = friends.get(i).sortKey;
			if (currentStr == null
					|| currentStr.trim().length() == 0) {
				key = "#";
			} else {
				char c = currentStr.trim().substring(0, 1).charAt(0);
				Pattern pattern = Pattern.compile("^[A-Za-z]+$");
				if (pattern.matcher(c + "").matches()) {
					key = (c + "").toUpperCase();
				} else {
					key = "#";
				}
			}
			// Filter the same
			if (alphaIndexer.containsKey(key)) {
				continue;
			}
			alphaIndexer.put(key, i);
		}

		Set<String> keys = alphaIndexer.keySet();
		List<String> tempList = new ArrayList<String>();
		for (String key : keys) {
			tempList.add(key);
		}
		Collections.sort(tempList);

		sectionTitles = new String[tempList.size()];

		tempList.toArray(sectionTitles);

		// The bar is optional; without one the index is still built but not shown.
		if (alphaBar != null) {
			alphaBar.setAlphaIndexer(alphaIndexer);

		}

	}

	/**
	 * Only swaps the list reference; the alpha index keeps pointing at positions in the old list
	 * until buildAlphaIndex runs again.
	 */
	public final void setFriends(ArrayList<MyFriend> friends) {
		this.friends = friends;
	}

	@Override
	public final int getCount() {
		return friends == null ? 0 : friends.size();
	}

	@Override
	public final Object getItem(int position) {
		return friends == null ? null : friends.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutId, null);
			holder = new FriendViewHolder();
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.inquiry_addfriend);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.headurl);
			holder.roleIcon = (ImageView) convertView
					.findViewById(R.id.item_role);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.alphaLayout = convertView.findViewById(R.id.l_alpha);
			holder.alphaText = (TextView) convertView.findViewById(R.id.t_alpha);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		// 先取消之前此对象的onCheckedChangeListener,避免之后的设置操作回调
		holder.checkBox.setOnCheckedChangeListener(null);
		// 先恢复默认
		holder.checkBox.setChecked(false);

		final MyFriend friend = friends.get(position);
		// The checked state comes from checkedStates and not from the recycled box, because a
		// reused view may still hold another friend's state.
		if (checkedStates.containsKey(friend.friendUid)) {
			// 显示选中
			holder.checkBox.setChecked(true);
			// Recording this box lets a later pick on another row uncheck it, which runs this
			// row's listener.
			checkedBox = holder.checkBox;
		} else {
			holder.checkBox.setChecked(false);
		}
		String name = friend.displayName;
		String url = friend.headUrl;
		holder.nameText.setText(name);
		final int roleId = friend.roleId;
		int status = friend.status;
		// A role-based default avatar goes in first. A remote thumbnail replaces it only when
		// headUrl is not blank, sized by the friend list dimension resources.
		AvatarImageUtil.setAvatarImage(holder.headImage, roleId, 84);
		holder.headImage.setTag("");
		if (!StringUtil.isBlank(url) && holder.headImage != null) {
			String avatarUrl = AppConfig.fileDownloadUrl + url + "/thum";
			ImageLoader.displayImageResized(holder.headImage, avatarUrl,
					(int) activity.getResources().getDimension(
							R.dimen.friend_list_headurl_width_size),
					(int) activity.getResources().getDimension(
							R.dimen.friend_list_headurl_height_size), true);
		}
		// Status 1 shows the role icon. roleIcons holds five images, so roleId must be 0 (hidden)
		// or 1 to 5; roleId 3, for example, picks role_list_3. Any other status shows a lock image
		// that AvatarImageUtil chooses from the status.
		if (status == 1) {
			if (roleId != 0) {
				holder.roleIcon.setVisibility(View.VISIBLE);
				holder.roleIcon.setImageResource(roleIcons[roleId - 1]);
			} else {
				holder.roleIcon.setVisibility(View.GONE);
			}
		} else {
			holder.roleIcon.setVisibility(View.VISIBLE);
			AvatarImageUtil.setLockImage(holder.roleIcon, status, 84);
		}

		// alpha == 1 marks the first row of a section and shows its initial as buildAlphaIndex
		// keys it: an upper-cased ASCII letter, or "#". sortKey must be non-null for such rows.
		if (friend.alpha == 1) {
			holder.alphaLayout.setVisibility(View.VISIBLE);
			String initial = friend.sortKey.trim();
			holder.alphaText.setText(Pattern.matches("[A-Za-z].*", initial) ? initial.substring(0, 1).toUpperCase() : "#");

		} else {
			holder.alphaLayout.setVisibility(View.GONE);

		}
		// 重新设置onCheckedChangeListener
		holder.checkBox
				.setOnCheckedChangeListener(new FriendCheckListener2(this,
						holder, friend));
		return convertView;
	}

	static final class FriendViewHolder {
		ImageView headImage;
		ImageView roleIcon;
		TextView nameText;
		CheckBox checkBox;
		View alphaLayout;
		TextView alphaText;
	}

	private List<MyFriend> selectedFriends;
}
