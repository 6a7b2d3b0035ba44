/*
 * Shows a summary text handed over by the launching intent. onCreate sets the layout, then
 * initViews sets up the shared title bar, gives it the summary heading and puts the "summary"
 * extra into the single text view.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.os.Bundle;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;

public class CinyiSummaryDetailActivity extends CommonTitleActivity {
    private TextView mContent;

    private void initViews() {
        loadTitileView();
        setHeaderTitle(R.string.cinyiinquiry_summary);
        mContent = (TextView) findViewById(R.id.cinyi_summary_content);
        String str = getIntent().getStringExtra("summary");
        mContent.setText(str);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cinyi_summary_main);
        initViews();
    }

}
