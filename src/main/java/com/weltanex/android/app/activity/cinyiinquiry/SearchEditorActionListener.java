/*
 * Handles the keyboard search action in SearchMemberActivity: blank input shows a prompt;
 * otherwise it reloads the member list when the network is available, or ends the refresh layout's
 * loading and warns when it is not.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.StringUtil;

// 此内部类是定义搜索键盘按钮监听事件
final class SearchEditorActionListener implements TextView.OnEditorActionListener
{
	final SearchMemberActivity searchActivity;

	SearchEditorActionListener(SearchMemberActivity activity)
	{
		searchActivity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
	{
		// Any other action is passed on by returning false.
		if (actionId == EditorInfo.IME_ACTION_SEARCH)
		{
			if (StringUtil.isBlank(searchActivity.searchInput.getText().toString().trim()))
			{
				searchActivity.showToast(R.string.input_something);
			}
			else
			{
				if (DeviceUtil.isNetworkAvailable(searchActivity))
				{
					// 搜索联系人逻辑
					searchActivity.page = 0;
					searchActivity.loadMemberList();
					DeviceUtil.hideKeyboard(searchActivity);
				}
				else
				{
					searchActivity.refreshLayout.finishLoading(1);
					searchActivity.showToast(R.string.network_error);
				}
			}
			// Returning true consumes the search action even when the input was blank.
			return true;
		}
		else
		{
			return false;
		}
	}
}
