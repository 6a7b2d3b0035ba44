/*
 * Shows one attention list type, chosen by the "type" argument that newInstance stores. Lifecycle
 * callbacks wire an AutoListView for item clicks, pull refresh and load-more, and each handler
 * branches on that type. The paging fields page, maxPage and pageIndex decide whether load-more
 * continues. The loaded flag marks a type once it has been shown.
 */
package com.weltanex.android.app.activity.attention;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.AutoListView;

/**
 * 我的关注列表Fragment
 * **/
public final class AttentionListFragment extends Fragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	/**
	 * Read from the arguments in onActivityCreated. It stays 0 when there are none, and 0 matches
	 * no branch.
	 */
	private int dataType;

	private AttentionManagerActivity attentionManager;
	private AutoListView listView;
	private TextView emptyView;

	/**
	 * page is 1-based, and onLoad continues only while page <= maxPage.
	 */
	private int page = 1;
	private int maxPage = 0;
	private int pageIndex = -1;
	private boolean loaded = false;
	
	public final void checkType() {
		if (dataType == 1) {
		} else if (dataType == 2) {
		} else if (dataType == 3) {
		} else if (dataType == 4) {
		} else if (dataType == 5) {
		} else if (dataType == 6) {
		} else if (dataType == 7) {
		}
	}
	/**
	 * Creates a fragment for the given data type.
	 * ****/
	public static AttentionListFragment newInstance(int type) {
		AttentionListFragment fragment = new AttentionListFragment();
		Bundle bundle = new Bundle();
		// The key must match the one read in onActivityCreated.
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Reads the data type from the arguments.
	 * ****/
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(getArguments() != null){
			// Bundle.getInt returns 0 when the key is absent.
			dataType = getArguments().getInt("type");
			Logger.logAlways("AdvisoryFragment", "mDataType is>>>"
					+ dataType);
		}
		// Type 1 counts as loaded from the start, so setUserVisibleHint never changes the flag for
		// it.
		if (dataType == 1) {
			loaded = true;
		}
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// attentionManager stays null when the host is another activity.
		if (activity instanceof AttentionManagerActivity) {
			attentionManager = (AttentionManagerActivity) activity;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.myattention_listview,
				container, false);
		return rootView;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (dataType == 1) {

		} else if (dataType == 2) {

		} else if (dataType == 3) {

		} else if (dataType == 4) {

		} else if (dataType == 5) {

		} else if (dataType == 6) {

		} else if (dataType == 7) {

		}

	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (dataType == 1) {

		} else if (dataType == 2) {
		} else if (dataType == 3) {
		} else if (dataType == 4) {
		} else if (dataType == 5) {
		} else if (dataType == 6) {
		} else if (dataType == 7) {
		}

		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public final void onLoad() {
		// Example: the initial page 1 with maxPage 0 fails this test, so the else branch turns
		// load-more off and calls onLoadComplete.
		if (page <= maxPage) {
			pageIndex = 0;
			if (dataType == 1) {
			} else if (dataType == 2) {
			} else if (dataType == 3) {
			} else if (dataType == 4) {
			} else if (dataType == 5) {
			} else if (dataType == 6) {
			} else if (dataType == 7) {
			}
		} else {
			listView.setLoadEnable(false);
			listView.onLoadComplete();
		}
	}

	@Override
	public final void onRefresh() {
		// A pull refresh starts paging again from the first page.
		pageIndex = 0;
		page = 1;
	}

	@Override
	public final void onResume() {
		super.onResume();
		boolean isLoaded = loaded;
		Logger.logDebug("TAG", "onResume");
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		listView = (AutoListView) view.findViewById(R.id.adddoctorfromsearch_listview);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		// Load-more starts enabled; onLoad turns it off once page exceeds maxPage.
		listView.setLoadEnable(true);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		emptyView = (TextView) view.findViewById(R.id.empty_attention_view);
	}

	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isVisible() is false until the fragment is added and its view is shown, so a hint that
		// arrives earlier sets nothing.
		if (isVisible()) {
			if (isVisibleToUser) {
				if (!loaded) {
					// Types other than 1 are marked loaded the first time they become visible to
					// the user.
					if (dataType != 1) {
						loaded = true;
					}
				}
			}
		}
	}

}
