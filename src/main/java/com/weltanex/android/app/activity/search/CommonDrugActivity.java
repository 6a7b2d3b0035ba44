package com.weltanex.android.app.activity.search;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.CommonDrugAdapter;
import com.weltanex.android.app.city.DictionaryDao;
import com.weltanex.android.app.protocol.json.CommonDrug;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * A-Z list of the common drugs in the local dictionary, with a letter index bar; a row opens
 * the drug detail.
 */
public class CommonDrugActivity extends CommonTitleActivity {
	private static final long serialVersionUID = 1L;

	String[] indexStr = new String[]{"A","B","C","D","E","F","G","H","I","J","K","L"
			,"M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	/**
	 * Row of each letter's header in drugs; a letter with no drug has no entry.
	 */
	Map<String, Integer> indexPositions;
	int indexItemHeight;
	LinearLayout indexLayout;
	ListView listView;
	TextView tv_show;
	ArrayList<CommonDrug> drugs = new ArrayList<CommonDrug>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_common_activity);
		loadTitileView();
		setHeaderTitle(R.string.self_com_drug);
		indexLayout = (LinearLayout) findViewById(R.id.layout);
		listView = (ListView) findViewById(R.id.listView1);
		tv_show = (TextView) findViewById(R.id.tv);
		tv_show.setVisibility(View.INVISIBLE);

		DictionaryDao.getInstance(this);
		TreeSet<String> letters = new TreeSet<String>();
		for (CommonDrug drug : DictionaryDao.getDrugs()) {
			if (StringUtil.isBlank(drug.medicationName) || StringUtil.isBlank(drug.spell)) {
				continue;
			}
			drug.index = drug.spell;
			letters.add(drug.spell.substring(0, 1).toUpperCase());
			drugs.add(drug);
		}
		// One header row per first letter; a one-letter index sorts before the spells it starts.
		for (String letter : letters) {
			drugs.add(new CommonDrug(letter, letter));
		}
		Collections.sort(drugs, new Comparator<CommonDrug>() {
			@Override
			public int compare(CommonDrug a, CommonDrug b) {
				return a.index.compareToIgnoreCase(b.index);
			}
		});
		indexPositions = new HashMap<String, Integer>();
		for (int i = 0; i < drugs.size(); i++) {
			if (drugs.get(i).index.length() == 1) {
				indexPositions.put(drugs.get(i).index.toUpperCase(), i);
			}
		}
		CommonDrugAdapter adapter = new CommonDrugAdapter(this);
		adapter.setDrugs(drugs);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CommonDrugItemClickListener(this));
		indexLayout.setOnTouchListener(new CommonDrugIndexTouchListener(this));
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
