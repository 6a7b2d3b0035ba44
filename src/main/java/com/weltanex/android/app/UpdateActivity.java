/*
 * Update prompt that shows the description from the serialized "version" extra. When
 * version.result is -1 the update is forced: only the update button is visible and the back key is
 * consumed. For any other result the ok and cancel pair is shown with ok focused.
 * addDownloadManager shows a toast and asks UtilManager to download versionUrl, printing any
 * exception.
 */
package com.weltanex.android.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.common.UtilManager;
import com.weltanex.android.app.protocol.json.CheckVisionJson;

public class UpdateActivity extends BaseActivity {
	private static final long serialVersionUID = 1L;
	CheckVisionJson.Version version;
	Button okButton;
	Button cancelButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		version = (CheckVisionJson.Version) getIntent().getSerializableExtra("version");
		setContentView(R.layout.update_popuwindow);
		TextView content = (TextView) findViewById(R.id.content);
		Button updateButton = (Button) findViewById(R.id.update);
		View mLinearLayout = findViewById(R.id.btn_layout);
		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);
		content.setText(version.versionDesc);
		// A result of -1 hides the ok and cancel layout, so the update button is the only action.
		if (version.result == -1) {
			mLinearLayout.setVisibility(View.GONE);
			updateButton.setVisibility(View.VISIBLE);
			updateButton.setOnClickListener(new UpdateDownloadClickListener(this));
		} else {
			mLinearLayout.setVisibility(View.VISIBLE);
			updateButton.setVisibility(View.GONE);
			okButton.setOnClickListener(new FirstTabClickListener(this));
			cancelButton.setOnClickListener(new SecondTabClickListener(this));
			okButton.requestFocus();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only in forced mode; all other keys, and back for an optional update,
		// use the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && version.result == -1) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	public void addDownloadManager() {
		try{
			showToast(R.string.downloading_back);
			UtilManager.getInstance().requestDownload(version.versionUrl);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	
	}

}
