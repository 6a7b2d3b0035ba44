/*
 * Hosts seven attention lists as ViewPager pages, one AttentionListFragment per type, and opens on
 * the page named by the AttTag extra. initViews builds the fragments in tag order, initData sets
 * the title for the tag and turns to page tag - 1, and the page listener records the shown index.
 * The popup's cancel button closes it. A cancel reply under code 5021 shows a toast and asks the
 * fragment matching mDeleteType to re-check its list.
 */
package com.weltanex.android.app.activity.attention;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.FragmentListPagerAdapter2;
import com.weltanex.android.app.model.MyAttention;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.util.Logger;

import java.util.ArrayList;

public class AttentionManagerActivity extends CommonTitleActivity {
	public static final String TAG = AttentionManagerActivity.class
			.getSimpleName();

	/**
	 * Each tag's value minus one is its page index, matching the order in initViews. These numbers
	 * are separate from the same-named constants in AttentionBaseActivity, where MEDICINE_TAG,
	 * MEDICAL_TAG and the two room tags carry different values.
	 */
	public static final int INQUIRY_TAG = 1;
	public static final int MEDICINE_TAG = 2;
	public static final int MEDICAL_TAG = 3;
	public static final int ILLNESS_TAG = 4;
	public static final int SYMPTOM_TAG = 5;
	public static final int CINYI_INWUIRY_ROOM_TAG = 6;
	public static final int SPECI_CONSULTING_ROOM_TAG = 7;

	public static final int MSG_MOVE_MENU_CURSOR = 100;
	public static final int MENU_SIZE = 5;
	private Handler mHandler = new ManagerHandler(this);
	private ImageView mCursorView;
	private int mCursorWidth ;
	private int mCurrentCheckedRadioLeft = 0;
	private ViewPager mViewPager;
	private TextView currentMenu, lastMenu;
	private int currIndex = 0;

	private PageChangeListener mOnPageChangeListener;

	private AttentionListFragment mAdviseFragment;
	private AttentionListFragment mMedicineFragment;
	private AttentionListFragment mMedicalFragment;
	private AttentionListFragment mIllnessFragment;
	private AttentionListFragment mSymptomFragment;
	private AttentionListFragment mCinyiInwuiryRoomFragment;
	private AttentionListFragment mSpeciConsultingRoomFragment;
	

	private void changeTabMenu(final int pos) {
		// This screen's layout holds no tab menu, so currentMenu is never set and there is
		// nothing to recolour.
		if (currentMenu == null) {
			return;
		}
		lastMenu = currentMenu;

		if( lastMenu.getId() != currentMenu.getId() ) {
			currentMenu.setTextColor( getResources().getColor(
					R.color.text_color_blue ) );
			lastMenu.setTextColor( getResources().getColor(
					R.color.text_color_lightblack ) );

			mCurrentCheckedRadioLeft = currentMenu.getLeft();
			mHandler.sendEmptyMessage( MSG_MOVE_MENU_CURSOR );
		}
	}

	private void initData(final int tag) {
		switch( tag ) {
			case INQUIRY_TAG:
				setHeaderTitle( R.string.myattention_text1 );
				break;
			case MEDICINE_TAG:
				setHeaderTitle( R.string.myattention_text2 );
				break;
			case MEDICAL_TAG:
				setHeaderTitle( R.string.myattention_text3 );
				break;
			case ILLNESS_TAG:
				setHeaderTitle( R.string.myattention_text4 );
				break;
			case SYMPTOM_TAG:
				setHeaderTitle( R.string.myattention_text5 );
				break;
			case CINYI_INWUIRY_ROOM_TAG:
				setHeaderTitle( R.string.myattention_text6 );
				break;
			case SPECI_CONSULTING_ROOM_TAG:
				setHeaderTitle( R.string.myattention_text7 );
				break;
			default:
				break;
		}

		// The page index is tag - 1, so INQUIRY_TAG 1 opens page 0 and SPECI_CONSULTING_ROOM_TAG 7
		// opens the last page. Tags outside 1 to 7 leave the title unchanged.
		mViewPager.setCurrentItem( tag - 1, false );
	}

	public final class PageChangeListener implements
			ViewPager.OnPageChangeListener {
		/**
		 * called when a page is selected
		 */
		@Override
		public final void onPageSelected(final int position) {
			// changeTabMenu runs before currIndex is updated, so during that call currIndex still
			// holds the previous page.
			changeTabMenu( position );
			currIndex = position;
		}

		/**
		 * called when slide
		 */
		@Override
		public final void onPageScrolled(final int arg0, final float arg1,
				final int arg2) {
		}

		/**
		 * called when state change
		 */
		@Override
		public final void onPageScrollStateChanged(final int arg0) {

		}
	}

	/**
	 * Same request code that AttentionBaseActivity uses for the cancel request.
	 */
	private static final int REQUEST_ATTENTION_OPT = 5021;

	private void initViews() {
		this.loadTitileView();
		mViewPager = (ViewPager) findViewById( R.id.view_pager );
		// Fragments are added in tag order so that each page index equals its tag minus one, which
		// initData relies on.
		ArrayList< Fragment > aList = new ArrayList<>();
		mAdviseFragment = AttentionListFragment.newInstance( INQUIRY_TAG );
		mMedicineFragment = AttentionListFragment.newInstance( MEDICINE_TAG );
		mMedicalFragment = AttentionListFragment.newInstance( MEDICAL_TAG );
		mIllnessFragment = AttentionListFragment.newInstance( ILLNESS_TAG );
		mSymptomFragment = AttentionListFragment.newInstance( SYMPTOM_TAG );
		mCinyiInwuiryRoomFragment = AttentionListFragment.newInstance( CINYI_INWUIRY_ROOM_TAG );
		mSpeciConsultingRoomFragment = AttentionListFragment.newInstance( SPECI_CONSULTING_ROOM_TAG );
		aList.add( mAdviseFragment );
		aList.add( mMedicineFragment );
		aList.add( mMedicalFragment );
		aList.add( mIllnessFragment );
		aList.add( mSymptomFragment );
		aList.add( mCinyiInwuiryRoomFragment );
		aList.add( mSpeciConsultingRoomFragment );
		FragmentListPagerAdapter2 adapter = new FragmentListPagerAdapter2(
				getSupportFragmentManager(), aList );

		mViewPager.setAdapter( adapter );
		mOnPageChangeListener = new PageChangeListener();
		mViewPager.setOnPageChangeListener( mOnPageChangeListener );
		// MENU_SIZE + 2 = 7 pages are kept on each side, so none of the seven pages is torn down
		// while swiping.
		mViewPager.setOffscreenPageLimit( MENU_SIZE + 2 );
	}

	private MyAttention.Advise mAdvise;
	private MyAttention.Medicine mMedicine;
	private MyAttention.Medical mMedical;
	private MyAttention.Illness mIllness;
	private MyAttention.Symptom mSymptom;
	private int mDeleteType;

	@Override
	public void onCallback(String resultJson, int code, int resStatus) {
		super.onCallback( resultJson, code, resStatus );
		switch( code ) {
			case REQUEST_ATTENTION_OPT:
				// The status is read from baseJson after super.onCallback has run. Only tags 1 to
				// 5 refresh a fragment; the two room tags fall to default.
				if( baseJson.header != null && baseJson.header.status == 1 ) {
					showToast( "取消关注成功!" );
					switch( mDeleteType ) {
						case INQUIRY_TAG:
							if( mAdviseFragment != null ) {
								mAdviseFragment.checkType();
							}
							break;
						case MEDICINE_TAG:
							if( mMedicineFragment != null ) {
								mMedicineFragment.checkType();
							}
							break;
						case MEDICAL_TAG:
							if( mMedicalFragment != null ) {
								mMedicalFragment.checkType();
							}
							break;
						case ILLNESS_TAG:
							if( mIllnessFragment != null ) {
								mIllnessFragment.checkType();
							}
							break;
						case SYMPTOM_TAG:
							if( mSymptomFragment != null ) {
								mSymptomFragment.checkType();
							}
							break;
						default:
							break;
					}
				} else {// 取消收藏失败
					showToast( NetErrorMessages.getErrorMessage() );
				}
				// mDeleteType is reset and the popup closed whether the cancel succeeded or
				// failed.
				mDeleteType = -1;
				dismissPopupWindows();
				break;
			default:
				break;
		}
	}

	private static final int HALL_TAG = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.attention_manager_activity );
		// Without an AttTag extra, the default is HALL_TAG, 0. currIndex first serves as the tag
		// passed to initData; after that, the page listener stores page indices in it.
		currIndex = getIntent().getIntExtra( "AttTag", HALL_TAG );
		Logger.logInfo( TAG, "attention attag is : >>" + currIndex );
		initViews();
		initData( currIndex );

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		super.onClick( v );
		switch( v.getId() ) {
			// Only the popup's cancel button is handled here; other ids go no further than the
			// parent's onClick.
			case R.id.cancel_bt:
				dismissPopupWindows();
				break;
			default:
				break;
		}
	}

}
