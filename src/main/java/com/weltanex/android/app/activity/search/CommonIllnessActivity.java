package com.weltanex.android.app.activity.search;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.CommonIllnessAdapter;
import com.weltanex.android.app.city.DictionaryDao;
import com.weltanex.android.app.protocol.json.CommonIlless;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * A-Z list of the common illnesses in the local dictionary, with a letter index bar; a row opens
 * the illness detail.
 */
public class CommonIllnessActivity extends CommonTitleActivity {
	private static final long serialVersionUID = 1L;

	String[] indexStr = new String[]{"A","B","C","D","E","F","G","H","I","J","K","L"
			,"M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	/**
	 * Row of each letter's header in illnesses; a letter with no illness has no entry.
	 */
	Map<String, Integer> indexPositions;
	int indexItemHeight;
	LinearLayout indexLayout;
	ListView listView;
	TextView tv_show;
	ArrayList<CommonIlless> illnesses = new ArrayList<CommonIlless>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_common_activity);
		loadTitileView();
		setHeaderTitle(R.string.self_com_illness);
		indexLayout = (LinearLayout) findViewById(R.id.layout);
		listView = (ListView) findViewById(R.id.listView1);
		tv_show = (TextView) findViewById(R.id.tv);
		tv_show.setVisibility(View.INVISIBLE);

		DictionaryDao.getInstance(this);
		TreeSet<String> letters = new TreeSet<String>();
		for (CommonIlless illness : DictionaryDao.getIllnesses()) {
			if (StringUtil.isBlank(illness.illnessName) || StringUtil.isBlank(illness.spell)) {
				continue;
			}
			illness.index = illness.spell;
			letters.add(illness.spell.substring(0, 1).toUpperCase());
			illnesses.add(illness);
		}
		// One header row per first letter; a one-letter index sorts before the spells it starts.
		for (String letter : letters) {
			illnesses.add(new CommonIlless(letter, letter));
		}
		Collections.sort(illnesses, new Comparator<CommonIlless>() {
			@Override
			public int compare(CommonIlless a, CommonIlless b) {
				return a.index.compareToIgnoreCase(b.index);
			}
		});
		indexPositions = new HashMap<String, Integer>();
		for (int i = 0; i < illnesses.size(); i++) {
			if (illnesses.get(i).index.length() == 1) {
				indexPositions.put(illnesses.get(i).index.toUpperCase(), i);
			}
		}
		CommonIllnessAdapter adapter = new CommonIllnessAdapter(this);
		adapter.setIllnesses(illnesses);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CommonIllnessItemClickListener(this));
		indexLayout.setOnTouchListener(new CommonIllnessIndexTouchListener(this));
	}

	/**
	 * The index labels are laid out once the bar has its height, each taking an equal share.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus || indexLayout.getChildCount() > 0) {
			return;
		}
		indexItemHeight = Math.max(1, indexLayout.getHeight() / indexStr.length);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, indexItemHeight);
		for (String letter : indexStr) {
			TextView t = new TextView(this);
			t.setLayoutParams(params);
			t.setText(letter);
			t.setPadding(20, 0, 20, 0);
			t.setTextColor(getResources().getColor(R.color.self_blue_2));
			indexLayout.addView(t);
		}
	}
}
