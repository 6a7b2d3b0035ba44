/*
 * Shared base for the attention list screens that cancels one followed item. A subclass's long
 * press calls popWindow, which shows the popup and stores the item's type and id. The popup's
 * relabelled first button reaches setAttentionOpt through onClick, and unAttention posts the
 * cancel request under code 5021, whose reply the subclass handles in its onCallback. Subclasses
 * set requesting around list requests, and it is reset here on pause.
 */
package com.weltanex.android.app.activity.attention;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AttentionBaseActivity extends CommonTitleActivity
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Type numbers passed to popWindow. Each is sent to the server one lower, so INQUIRY_TAG goes
	 * out as 0 and CINYI_INWUIRY_ROOM_TAG as 6.
	 */
	public static final int INQUIRY_TAG = 1;
	public static final int MEDICAL_TAG = 2;
	public static final int MEDICINE_TAG = 3;
	public static final int ILLNESS_TAG = 4;
	public static final int SYMPTOM_TAG = 5;
	public static final int SPECI_CONSULTING_ROOM_TAG = 6;
	public static final int CINYI_INWUIRY_ROOM_TAG = 7;

	/**
	 * -1 marks that no item has been chosen, and setAttentionOpt sends nothing while either field
	 * holds it.
	 */
	int deleteType = -1;
	int targetId = -1;
	/** A list request is out, so onResume does not ask for the first page again. */
	protected boolean requesting;

	protected void initViews2() {
	}

	@Override
	protected void onPause() {
		// A reply that comes while paused is dropped, so the next resume may ask again.
		requesting = false;
		super.onPause();
	}

	@Override
	public PopupWindow buildPopupWindow(View popWindow) {
		super.buildPopupWindow( popWindow );
		LayoutInflater mInflator = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// The photo-picker popup layout is reused: the album button is hidden, and the camera
		// button becomes the delete button. Both remaining buttons are routed to this activity's
		// onClick.
		View layout = mInflator.inflate( R.layout.photo_popupwindow, null );
		layout.setOnClickListener( new DismissPopupListener( this ) );
		Button cameralButton = (Button) layout.findViewById( R.id.camera_bt );
		Button mAlbumButton = (Button) layout.findViewById( R.id.album_bt );
		Button mCancelButton = (Button) layout.findViewById( R.id.cancel_bt );
		mAlbumButton.setVisibility( View.GONE );
		cameralButton.setText( R.string.text_delete );
		cameralButton.setOnClickListener( this );
		mCancelButton.setOnClickListener( this );
		mPopupWindow = new PopupWindow( layout,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT );
		return mPopupWindow;
	}

	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick( v );
		switch( v.getId() ) {
			case R.id.camera_bt:
				setAttentionOpt();
				break;
			case R.id.cancel_bt:
				dismissPopupWindows();
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the delete popup and remembers which attention to cancel.
	 *
	 * @param view
	 * @param mADapter
	 * @param deleteType
	 *            attention type, stored minus one
	 * @param targetId
	 */
	public void popWindow(View view, Object mADapter, int deleteType, int targetId) {
		onPopupWindowInAnimation( view, 0, 0 );
		// A tag of 0 would store -1 here and be rejected later as no item chosen.
		this.deleteType = deleteType - 1;
		this.targetId = targetId;
	}

	public void setAttentionOpt() {
		// Either sentinel means popWindow was not given a valid item, so a generic error toast is
		// shown instead of a request.
		if( deleteType == -1 ) {
			showToast( NetErrorMessages.getErrorMessage() );
		} else if( targetId == -1 ) {
			showToast( NetErrorMessages.getErrorMessage() );
		} else {
			Logger.logAlways( "<<<<<<", "i'm here ............" );
			unAttention( targetId, deleteType );
		}
	}

	private void unAttention(int id, int type) {
		Logger.logAlways( "<<<<<<", "targetId:" + id + ">>type:" + type );
		List< RequestParameter > parameters = new ArrayList<>();
		parameters.add( new RequestParameter( "opt", "0" ) );// :0
																// 取消关注
		parameters.add( new RequestParameter( "targetId", StringUtil
				.toNonNegativeString( id ) ) );
		parameters.add( new RequestParameter( "type", StringUtil
				.toNonNegativeString( type ) ) );
		// Code 5021 is the case the subclasses' onCallback matches to handle the cancel reply.
		startHttpRequst( "POST", AppConfig.doAttentionOptUrl,
				parameters, false, 5021, true, true );
	}
}
