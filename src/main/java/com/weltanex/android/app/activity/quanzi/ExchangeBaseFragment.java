/*
 * Base class for the exchange list fragments. It holds paging state (page count and current page),
 * which subclasses update as pages arrive, and reads the fragment's type from its arguments once
 * the activity is created. It also runs a one-time first load when the fragment becomes visible.
 * Subclasses supply loadFirstData and finishRefresh; finishRefresh is reached through the handler,
 * whose callback routes message 19 back into this fragment, and pending messages are dropped in
 * onDestroy.
 */
package com.weltanex.android.app.activity.quanzi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltanex.android.app.util.Logger;

public abstract class ExchangeBaseFragment extends Fragment {

	/**
	 * Guards the first load. It is set either by markLoadedOnce or by setUserVisibleHint after
	 * that calls loadFirstData, and nothing in this class resets it.
	 */
	private boolean hasLoadedOnce = false;
	public int pageCount = 0;
	/**
	 * Pages are numbered from 1, and subclasses treat currentPage == 1 as a full replace rather
	 * than an append.
	 */
	public int currentPage = 1;
	/**
	 * Stays 0 unless the arguments carry an int under "type"; Bundle.getInt returns 0 when the key
	 * is absent.
	 */
	public int fragmentType ;

	private Handler.Callback handlerCallback = new ExchangeBaseFragmentCallback(
			this);
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the fragment, and its callback holds this fragment from then on.
	 */
	public final Handler handler = new Handler(handlerCallback);
	
	
	public abstract void loadFirstData();
	public abstract void finishRefresh();
	

	public final void markLoadedOnce() {
		Logger.logAlways("ExchangeBaseFragment", "setHasLoadedOnce  = true ,type = " + fragmentType);
		this.hasLoadedOnce = true;
	}

	public final boolean isLoadedOnce() {
		return hasLoadedOnce;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.logDebug("ExchangeBaseFragment", "onActivityCreated () ");
		if (getArguments() != null) {
			fragmentType = getArguments().getInt("type");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.logDebug("ExchangeBaseFragment", "onAttach () ");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.logDebug("ExchangeBaseFragment", "onCreateView () ");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.logDebug("ExchangeBaseFragment", "onDestroy () ");
		// Drops any pending message 19 so finishRefresh does not run after the fragment is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.logDebug("ExchangeBaseFragment", "onDestroyView () ");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.logDebug("ExchangeBaseFragment", "onDetach () ");
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.logDebug("ExchangeBaseFragment", "onPause () ");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.logAlways("ExchangeBaseFragment", "onResume () ");
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.logDebug("ExchangeBaseFragment", "onStart () ");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.logDebug("ExchangeBaseFragment", "onStop () ");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.logDebug("ExchangeBaseFragment", "onViewCreated () ");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Logger.logAlways("ExchangeBaseFragment", "setUserVisibleHint isVisibleToUser = " + isVisibleToUser
				+ " ,type = " + fragmentType + " ,hasLoadedOnce = "
				+ hasLoadedOnce);
		// isVisible() is false until the fragment is added and its view is shown, so a hint that
		// arrives earlier does nothing and the first load waits for a later visible hint; the flag
		// then stops later visible hints from reloading.
		if (isVisible() && isVisibleToUser && !hasLoadedOnce) {
			loadFirstData();
			hasLoadedOnce = true;
		}
	}
}
