/*
 * Shows contacts with an optional letter header and an add or invite button on each row.
 * buildAlphaIndex groups contacts by the first character of sortKey, with blanks and non-letters
 * under #. It records the first position of each group and hands that map to the
 * QuickAlphabeticBar, so it should run once the list is in place. getView uses each contact's
 * alpha flag to decide on a header and wires the button to AddFriendClickListener.
 */
package com.weltanex.android.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.MyContactsFriend;
import com.weltanex.android.app.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContactsAdapter extends BaseAdapter {	
	private List<MyContactsFriend> friends;
	Activity activity;
	private LayoutInflater inflater;
	private int itemLayout;
	/**
	 * Maps each section letter to the position of its first contact; entries are only ever added,
	 * never removed.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private String[] sections;
	private int sectionCount = 0;
	private int lastIndex = 0;
	int selectedIndex = -1;
	QuickAlphabeticBar alphaBar;

	public ContactsAdapter(Activity activity, List<MyContactsFriend> contactsfriend, QuickAlphabeticBar alphaBar) {	
		this.activity = activity;
		this.itemLayout = R.layout.addfriend_bycontacts_item;
		this.lastIndex = 0;
		this.inflater = LayoutInflater.from(activity);
		this.friends = contactsfriend;		
		alphaIndexer = new HashMap<String, Integer>();
		// Sized to the contact count here; buildAlphaIndex replaces it with one slot per distinct
		// letter.
		sections = new String[contactsfriend.size()];
		this.alphaBar = alphaBar;
	}
	
	public void buildAlphaIndex() {
		for (int i = 0; i < friends.size(); i++) { 
			String currentStr;
			String sk = friends.get(i).sortKey;
		    // Only the first trimmed character counts. For example, " zhang" gives Z and "3abc"
		    // gives #, as does a null or blank key.
		    if(sk == null || sk.trim().length() == 0){
		    	currentStr = "#";
		    }else{
		    	currentStr = sk.trim().substring(0, 1);
		    	char head = currentStr.charAt(0);
		    	Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		    	Matcher matcher = pattern.matcher(head + "");
		    	if(matcher.matches()){
		    		currentStr = (head+"").toUpperCase();
		    	}else{
		    		currentStr = "#";
		    	}
		    }
		                
			// remember the first position of each section letter
			if(!alphaIndexer.containsKey(currentStr)){
				alphaIndexer.put(currentStr, i);
			}
		}
		
		Set<String> keySet = alphaIndexer.keySet();  
        ArrayList<String> keyList = new ArrayList<String>(keySet);
        // Sorting puts # ahead of A to Z, because '#' sorts below uppercase letters.
        Collections.sort(keyList);
		sections = new String[keyList.size()];
	    keyList.toArray(sections);
	    if(alphaBar != null){
	    	alphaBar.setAlphaIndexer(alphaIndexer);	
	    }		
	}
	
	/**
	 * Does not rebuild the index or notify, so call buildAlphaIndex and notifyDataSetChanged
	 * afterwards.
	 */
	public void setFriends(ArrayList<MyContactsFriend> alphas){
		friends = alphas;
	}
	
	
	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled rows carry their ViewHolder in the tag, which saves repeated findViewById
		// lookups.
		if (convertView == null) {
			convertView = inflater.inflate(this.itemLayout, null);
			holder = new ViewHolder();
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.phone = (TextView)convertView.findViewById(R.id.phone);
			holder.alphaLayout = convertView.findViewById(R.id.l_alpha);
			holder.alphaText = (TextView)convertView.findViewById(R.id.t_alpha);
			holder.addButton = (TextView)convertView.findViewById(R.id.add);		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyContactsFriend alpha = friends.get(position);
		
		String name = alpha.name;
		String phone = alpha.phoneNum;
		holder.name.setText(name);
		holder.phone.setText(phone);
		
		// The header shows the section letter that buildAlphaIndex derives from sortKey.
		if (alpha.alpha == 1) {
			holder.alphaLayout.setVisibility(View.VISIBLE);
			// sortKey is trimmed here without a null check, so contacts flagged as headers need a
			// non-null sortKey.
			String initial = alpha.sortKey.trim();
			holder.alphaText.setText(Pattern.matches("[A-Za-z].*", initial) ? initial.substring(0, 1).toUpperCase() : "#");  
		} else {
			holder.alphaLayout.setVisibility(View.GONE);
		}
		
		// The status is captured per row, so the listener acts on the value from the time the row
		// was bound.
		int status = -1;	
		status = alpha.status;
		
		// Contacts with a uid get an add button, greyed out and labelled as added when isFriend is
		// 1; contacts without a uid get the invite style.
		if(alpha.uid != 0){
			
			holder.addButton.setVisibility(View.VISIBLE);	
			if (alpha.isFriend == 1){
				holder.addButton.setBackgroundDrawable(null);
				holder.addButton.setText(R.string.friend_add_ed_text);
				holder.addButton.setTextColor(0xFFCCCCCC);		
			}else{
				holder.addButton.setBackgroundResource(R.drawable.button_blue_selector);
			    holder.addButton.setText(R.string.friend_add_text);
				holder.addButton.setTextColor(0xFFFFFFFF);
			}
		}else{
			
			holder.addButton.setBackgroundResource(R.drawable.lightyellow_oval_background);
			holder.addButton.setText(R.string.friend_invite_text);
			holder.addButton.setTextColor(0xFFFFFFFF);			
		}
		
		
		// A new listener is attached on every bind and replaces the one left by the row's previous
		// contact, so a recycled row acts for its current friend.
		holder.addButton.setOnClickListener(new AddFriendClickListener(this, alpha, status));
		
		
		return convertView;
	}
		
	/**
	 * Child views of one row, kept in the row's tag.
	 */
	private static final class ViewHolder {
		TextView name;
		TextView phone;
		View alphaLayout;
		TextView alphaText;
		TextView addButton;
	}
}
