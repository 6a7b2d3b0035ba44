/*
 * Shows a titled block of text: onCreate sets the layout, then initViews fills the title bar and
 * the body view from the title and content intent extras.
 */
package com.weltanex.android.app.activity.search;

import android.os.Bundle;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;

public class TextActivity extends CommonTitleActivity {

	private static final long serialVersionUID = 1L;
	
	private TextView mContent;

		
	private void initViews() {
		loadTitileView();
		setHeaderTitle(getIntent().getStringExtra("title"));
		mContent = (TextView) findViewById(R.id.text_content);

		mContent.setText(getIntent().getStringExtra("content"));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, since findViewById searches the content view.
		setContentView(R.layout.text_main);
		initViews();
	}
}
