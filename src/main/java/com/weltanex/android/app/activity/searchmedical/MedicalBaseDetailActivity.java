/*
 * Shows a titled block of text and, when a url extra is present, a grid of images parsed from it.
 * The title, content and url come from the intent in initViews, which must run first because
 * onCreate reads url and mContent.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.MedicalCreditAdapter;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

public class MedicalBaseDetailActivity extends CommonTitleActivity {
	private TextView mContent;
	private GridView mGridView;
	private View mUrlView;
	private MedicalCreditAdapter mAdapter;
	private String url;
	ArrayList<String> imgList;
	
	private void initViews(){
		loadTitileView();
		String title = getIntent().getStringExtra("title");
		setHeaderTitle(title);
		mContent = (TextView) findViewById(R.id.medical_base_detail_content);
        mContent.setText(getIntent().getStringExtra("content"));
		mGridView = (GridView) findViewById(R.id.medical_base_detail_crediturl_gridview);
		url = getIntent().getStringExtra("url");
		mUrlView = findViewById(R.id.medical_base_detail_crediturl_view);
		// Hidden by default and shown only when onCreate finds a non-blank url.
		mUrlView.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_base_detail_main);
		initViews();
		imgList = new ArrayList<String>();
		// url holds image addresses separated by '|'
		if (!StringUtil.isBlank(url)) {
			// Blank content is hidden only in the url branch; without a url the content view keeps
			// its default visibility even when blank.
			if (StringUtil.isBlank(mContent.getText().toString())) {
				mContent.setVisibility(View.GONE);
			}else {
				mContent.setVisibility(View.VISIBLE);
			}
			mUrlView.setVisibility(View.VISIBLE);
			// For example "a.jpg|b.jpg" gives two entries. String.split drops trailing empty
			// pieces, so "a.jpg|" gives one.
			String[] urlStr = url.split("\\|");
	        for(int i = 0;i<urlStr.length;i++){
	        	imgList.add(urlStr[i]);
	        }
		}else {
			mUrlView.setVisibility(View.GONE);
		}
		
		// The adapter is created even when imgList is empty, so the grid always has an adapter and
		// a click listener.
		mAdapter = new MedicalCreditAdapter(this, imgList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new BaseImageItemClickListener(this));
	}
}
