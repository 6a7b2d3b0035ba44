/*
 * Lists cities from AreaDao in FriendComparator order beside an alphabetic quick-index bar.
 * onCreate first runs initViews, which creates the first-letter map, then loads the cities and
 * sets each one's englishName from the pinyin of area_name and its sortKey from the first letter
 * of spell. setAlpha sorts the list and flags the first city under each letter, and only after
 * that are CityAdapter2 and its alpha index built.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.CityAdapter2;
import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.model.City;
import com.weltanex.android.app.model.FriendComparator;
import com.weltanex.android.app.util.PinyinUtil;
import com.weltanex.android.app.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择城市页面
 */
public class SearchCityActivity extends CommonTitleActivity
{
	private static final int CODE_CITY = 406;
	//数据集合
	private ArrayList<City> mList;
	//首字母对应的第一个城市
	private Map<String, City> mMemberContactIdMap = null;
	// 数据库
	private AreaDao provinceDB;
	//显示数据的View
	private ListView mListView;
	CityAdapter2 mAdapter;
	// 字母快速索引条
	private QuickAlphabeticBar mAlphaMember;
	
	private TextView mMemberQuickText;
	private View mView;
	
	//全部城市
	TextView mCityAll;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city_main);
		initViews();
		provinceDB = new AreaDao(this);
		// 从数据库中提取城市数据
		mList = provinceDB.getCities(false);

		for (int i = 0; i < mList.size(); i++)
		{
			String english = PinyinUtil.toPinyin(mList.get(i).area_name).toLowerCase();

			mList.get(i).englishName = english;
			// substring(0, 1) needs a non-empty spell; an empty one throws here.
			mList.get(i).sortKey = mList.get(i).spell.substring(0, 1);
		}
	      
		setAlpha();
		mAdapter = new CityAdapter2(this, mList, mAlphaMember);
		// Runs after setAlpha so the alpha flags are already set on the sorted list.
		mAdapter.buildAlphaIndex();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new CityItemClickListener(this));
	}
	
    private void initViews()
    {
        loadTitileView();
        setHeaderTitle(R.string.select_city);
        mCityAll = (TextView)findViewById(R.id.city_all);
        mCityAll.setOnClickListener(new AllCitySelectListener(this));
        mView = findViewById(R.id.friend_visible);
        mView.setVisibility(View.VISIBLE);
        mListView = (ListView)findViewById(R.id.listview_hot);
        mList = new ArrayList<City>();
        mMemberContactIdMap = new HashMap<String, City>();
        // 字母快速索引条
        mAlphaMember = (QuickAlphabeticBar)findViewById(R.id.fast_scroller);
        mAlphaMember.setTouchActionListener(new AlphabeticBarListener(this));
        mMemberQuickText = (TextView)findViewById(R.id.fast_position);
        mAlphaMember.setDialogText(mMemberQuickText);
        mAlphaMember.setListView(mListView);
    }
    
    /**
     * 设置首字母
     */
    private void setAlpha()
    {
              // After sorting, the first city seen for each first letter of spell is stored in the
              // map and gets alpha = 1; for example, if the sorted order is beijing, baoding,
              // chengdu, then beijing and chengdu are flagged and baoding keeps its old alpha
              // value. Letters are compared case-sensitively.
              FriendComparator comparator = new FriendComparator();
              Collections.sort(mList, comparator);
              // 清除所有字母位置Map，为重新设置做准备
             int mListSizeC = mList.size();
              mMemberContactIdMap.clear();
             for (int i = 0; i < mListSizeC; i++)
              {
                           City nearby = mList.get(i);
                         // spell地区名称全拼
                          if (mMemberContactIdMap.containsKey(nearby.spell.substring(0, 1)) == false)
                         {
                                        mMemberContactIdMap.put(nearby.spell.substring(0, 1), nearby);
                                      // 存入首字母条目实例
                                        nearby.alpha = 1;
                         }
              }
   }
   
}
