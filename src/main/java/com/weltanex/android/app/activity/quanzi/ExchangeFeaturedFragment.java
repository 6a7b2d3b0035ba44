/*
 * Shows, inside ExchangeActivity, a banner of featured circles laid out three per page above a
 * paginated pull-to-refresh list of hot topics. onAttach keeps the host, onCreateView and
 * onViewCreated bind the views, and onActivityCreated builds the topic adapter and calls the
 * host's getChosenTopics; these must run before setFeaturedList or showTopics, which use those
 * fields. setFeaturedList sizes and fills FeaturedPagerAdapter and its dots, then starts a refresh
 * whose pull-down handler asks the host for page 1 through loadData. showTopics replaces or
 * appends list rows and advances the inherited currentPage against pageCount, which the pull-up
 * handler checks before loading more.
 */
package com.weltanex.android.app.activity.quanzi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.HotTopicAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.model.ExchangeFeatured;
import com.weltanex.android.app.model.HotTopicModel;
import com.weltanex.android.app.util.DensityUtils;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.ChildViewPager;
import com.weltanex.android.app.widget.MyListView;
import com.weltanex.android.app.widget.RecycleImageView;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshBase;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public final class ExchangeFeaturedFragment extends ExchangeBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, ChildViewPager.OnSingleTouchListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    /**
     * Host set in onAttach only when it is an ExchangeActivity; all data requests and topic
     * navigation go through it.
     */
    private ExchangeActivity exchangeActivity;
    private ScrollView scrollView;
    private PullToRefreshScrollView refreshScrollView;
    private MyListView listView;
    private LayoutInflater inflater;
    private TextView errorText;

    /**
     * Created in onActivityCreated, so showTopics and onItemClick depend on that callback having
     * run.
     */
    private HotTopicAdapter topicAdapter = null;

    // banner
    private ChildViewPager viewPager;
    /**
     * Rebuilt on every setFeaturedList call; its currentPosition tells onBannerTouch which banner
     * page is showing.
     */
    private FeaturedPagerAdapter pagerAdapter;
    /**
     * Wall-clock time in milliseconds of the last showTopics call.
     */
    private long lastUpdateTime;
    /**
     * Scroll offset saved in onPause and restored in onResume and on a first-page load; a
     * pull-down resets it to 0 so the reload scrolls to the top.
     */
    private int savedScrollY = 0;

    private ArrayList<ExchangeFeatured> featuredList;

    private LinearLayout bannerDots;

    /**
     * Number of banner pages, replaced in setFeaturedList by the item count divided by 3 rounded
     * up.
     */
    private int bannerPageCount = 4;

    /**
     * One dot per banner page; updateDots marks the current page's dot blue and every other dot
     * white.
     */
    private ImageView[] dotImages;

    /**
     * Set when the pager reports state 2 and cleared on state 1; while set, reaching an end page
     * at idle does not wrap around.
     */
    boolean isDragging = false;


    /**
     * The request sends the inherited currentPage with fragmentType; the page argument only
     * appears in the log line.
     */
    private void loadListData(int page) {
        exchangeActivity.loadData(fragmentType, currentPage);
        Logger.logAlways(getTag(), "setLoadListData() page = " + page);
    }

    /**
     * index must lie within dotImages, which holds bannerPageCount entries.
     */
    private void updateDots(int index) {
        dotImages[index].setImageResource(R.drawable.topic_dot_blue);
        for (int i = 0; i < dotImages.length; i++) {
            if (index != i) {
                dotImages[i].setImageResource(R.drawable.topic_dot_white);
            }
        }
    }

    /**
     * 创建fragment
     *
     * @return topic fragment
     */
    public static ExchangeFeaturedFragment newInstance() {
        ExchangeFeaturedFragment fragment = new ExchangeFeaturedFragment();
        Bundle args = new Bundle();
        args.putInt("type", 1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No-op; the topic list is loaded by the refresh that setFeaturedList starts.
     */
    @Override
    public void loadFirstData() {

    }

    @Override
    public void onBannerTouch(PointF pointF) {
        // Reads the full screen size through the application context, because the touch point is
        // compared against the screen width.
        WindowManager wm = (WindowManager) MyApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        point.x = wm.getDefaultDisplay().getWidth();
        point.y = wm.getDefaultDisplay().getHeight();

        int touchIndex = 0;

        // Splits the screen width into three integer columns, one per featured item on a page,
        // giving index page*3 + column. Example: width 1080 gives borders 360 and 720, so a touch
        // at x=500 on page 1 selects item 4.
        if (pointF.x < point.x / 3) {
            touchIndex = pagerAdapter.currentPosition * 3;
        } else if (pointF.x < 2 * (point.x / 3)) {
            touchIndex = pagerAdapter.currentPosition * 3 + 1;
        } else if (pointF.x < point.x) {
            touchIndex = pagerAdapter.currentPosition * 3 + 2;
        }

        // The last page may hold fewer than three items; with 7 items, a right-column touch on
        // page 2 gives index 8 and opens nothing.
        if (featuredList.size() > touchIndex) {
            Intent intent = new Intent(this.exchangeActivity, ExchangeTopicListActivity.class);
            intent.putExtra("circleId", featuredList.get(touchIndex).circleId);
            exchangeActivity.startActivity(intent);
        }
    }

    public void setFeaturedList(ArrayList<ExchangeFeatured> topicList) {
        this.featuredList = topicList;

        // On a null or empty list the banner is replaced by the retry text and nothing else is
        // built.
        if (this.featuredList == null || this.featuredList.size() == 0) {
            showFeaturedError();
            return;
        }

        // Rounds up so a partial last page gets its own page: 7 items give 7/3 = 2 plus 1 for the
        // remainder, 3 pages; 6 items give 2.
        if (featuredList.size() % 3 > 0) {
            bannerPageCount = (featuredList.size() / 3) + 1;
        } else {
            bannerPageCount = (featuredList.size() / 3);
        }

        // Must follow the page count, since the adapter's constructor inflates exactly
        // bannerPageCount page views.
        pagerAdapter = new FeaturedPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnSingleTouchListener(this);
        viewPager.setOnPageChangeListener(this);

        // Builds one dot per page and adds it to the dot row, before updateDots indexes into the
        // array.
        dotImages = new RecycleImageView[bannerPageCount];
        for (int i = 0; i < bannerPageCount; i++) {
            dotImages[i] = new RecycleImageView(getActivity());
            dotImages[i].setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            dotImages[i].setScaleType(ImageView.ScaleType.CENTER);
            dotImages[i].setPadding(0, 0, 15, 0);
            bannerDots.addView(dotImages[i]);
        }


        // Fills titles and pictures into the page views the adapter already inflated.
        pagerAdapter.bindFeaturedItems(featuredList);
        updateDots(viewPager.getCurrentItem());

        viewPager.setVisibility(View.VISIBLE);
        bannerDots.setVisibility(View.VISIBLE);

        errorText.setVisibility(View.GONE);
        // Starts a pull-down refresh, which loads the topic list, once the view exists.
        if (refreshScrollView != null) {
            refreshScrollView.setRefreshing();
        }

    }


    /**
     * Called with one page of results; currentPage is the page that was just requested.
     */
    public void showTopics(List<HotTopicModel> topicList, int pageCount) {
        lastUpdateTime = System.currentTimeMillis();
        this.pageCount = pageCount;

        // Page 1 replaces the whole list and restores the saved scroll offset; later pages are
        // appended.
        if (currentPage == 1) {
            topicAdapter.setTopics(topicList);
            scrollView.smoothScrollTo(0, savedScrollY);
        } else {
            topicAdapter.addTopics(topicList);
        }
        refreshScrollView.onRefreshComplete();

        // When more pages remain, currentPage moves to the next page to fetch and pull-up is
        // enabled; otherwise only pull-down stays. Example: pageCount 3 with currentPage 1 gives
        // currentPage 2 and mode BOTH; with currentPage 3 the mode becomes PULL_FROM_START.
        if (pageCount > currentPage) {
            currentPage++;
            if (refreshScrollView.getMode() != PullToRefreshBase.Mode.BOTH) {
                refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        topicAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh() {
        refreshScrollView.onRefreshComplete();
    }

    public void showFeaturedError() {
        Logger.logAlways("ExchangeBaseFragment", "setFeaturedError() ");

        errorText.setOnClickListener(this);
        // A true tag lets a tap on this text retry the featured request; onClick clears it while
        // the request is in flight.
        errorText.setTag(true);
        errorText.setText(getString(R.string.exchange_reload_msg));


        // Hides the banner and its dots so only the retry text shows in their place.
        viewPager.setVisibility(View.GONE);
        bannerDots.setVisibility(View.GONE);

        errorText.setVisibility(View.VISIBLE);
    }

    public void stopRefresh() {
        refreshScrollView.onRefreshComplete();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs exchangeActivity from onAttach and listView from onViewCreated, so it cannot run
        // earlier.
        topicAdapter = new HotTopicAdapter(exchangeActivity);
        listView.setAdapter(topicAdapter);
        // The retry branch of onClick calls this same host method.
        exchangeActivity.getChosenTopics();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves exchangeActivity null.
        if (activity instanceof ExchangeActivity) {
            this.exchangeActivity = (ExchangeActivity) activity;
        }
    }


    @Override
    public void onClick(View view) {
        // The "more" view opens DiscoverExchangeActivity; the error text retries loading.
        if (view.getId() == R.id.exchange_topic_more) {
            startActivity(new Intent(getActivity(), DiscoverExchangeActivity.class));
        } else if (view.getId() == R.id.exchange_topic_error) {

            // The click listener is attached only in showFeaturedError, which sets the tag first,
            // so getTag is non-null here.
            if (Boolean.parseBoolean(errorText.getTag().toString())) {
                // Retries once, then shows loading text and sets the tag to false so further taps
                // send no more requests until showFeaturedError sets it back to true.
                exchangeActivity.getChosenTopics();

                errorText.setText("正在加载数据...");
                errorText.setTag(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for FeaturedPagerAdapter, which inflates its page views with it.
        this.inflater = inflater;
        return inflater.inflate(R.layout.quanzi_toplist_fram, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(exchangeActivity, QuanziBrowserAcitivity.class);
        // The row position indexes the adapter directly to get the topic id passed to the browser
        // screen.
        intent.putExtra("topicId", ((HotTopicModel) topicAdapter.getItem(position)).topicId);
        intent.putExtra("from_main_enter", true);
        exchangeActivity.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is idle: there the pager wraps from the last page to the first, or from the
        // first to the last, unless isDragging is set. State 1 clears the flag and state 2 sets
        // it.
        switch (state) {
            case 0:
                int currentItem = this.viewPager.getCurrentItem();
                if (currentItem == this.viewPager.getAdapter().getCount() - 1 && !isDragging) {
                    this.viewPager.setCurrentItem(0);
                    return;
                } else if (currentItem == 0 && !isDragging) {
                    this.viewPager.setCurrentItem(this.viewPager.getAdapter().getCount() - 1);
                    return;
                } else {
                    return;
                }
            case 1:
                this.isDragging = false;
                return;
            case 2:
                this.isDragging = true;
                return;
            default:
                return;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlighted dot in step with the page the user lands on.
        updateDots(position);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remembered so onResume and the next first-page load can return to the same offset.
        savedScrollY = scrollView.getScrollY();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull-down always restarts from page 1 and scrolls back to the top when the list
        // arrives.
        savedScrollY = 0;
        // pull down refresh
        if (DeviceUtil.isNetworkAvailable(getActivity())) {
            currentPage = 1;
            loadListData(currentPage);
        } else {
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.network_error),
                    Toast.LENGTH_LONG).show();
            // Removes any pending message 19 before queuing a new one 500 ms later, so at most one
            // is queued.
            handler.removeMessages(19);
            handler.sendEmptyMessageDelayed(19, 500);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // pull up refresh
        if (DeviceUtil.isNetworkAvailable(getActivity())) {
            // Loads the next page while currentPage is within pageCount; past the end it stops the
            // spinner and disables pull-up.
            if (currentPage <= pageCount) {
                loadListData(currentPage);
            } else {
                refreshScrollView.onRefreshComplete();
                refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.network_error),
                    Toast.LENGTH_LONG).show();
            handler.removeMessages(19);
            handler.sendEmptyMessageDelayed(19, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any spinner left running from before the pause, then restores the saved offset.
        refreshScrollView.onRefreshComplete();
        if (scrollView != null)
            scrollView.smoothScrollTo(0, savedScrollY);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.quanzi_scroll);
        refreshScrollView.setPullToRefreshOverScrollEnabled(true);
        listView = (MyListView) view.findViewById(R.id.listview);
        refreshScrollView.setOnRefreshListener(this);
        // Both pull directions start enabled; showTopics narrows this once the last page is
        // reached.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnItemClickListener(this);

        viewPager = (ChildViewPager) view.findViewById(R.id.view_pager);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);

        view.findViewById(R.id.exchange_topic_more).setOnClickListener(this);
        errorText = (TextView) getView().findViewById(R.id.exchange_topic_error);
        bannerDots = (LinearLayout) view.findViewById(R.id.banner_dot);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Inflates every banner page once and keeps them in pageViews; instantiateItem and destroyItem
     * only add and remove those views by position, so getCount equals bannerPageCount at
     * construction.
     */
    private final class FeaturedPagerAdapter extends PagerAdapter {
        public ArrayList<View> pageViews = null;
        /**
         * Set in setPrimaryItem to the page shown and read by onBannerTouch to turn a column into
         * a list index.
         */
        private int currentPosition = 0;

        public FeaturedPagerAdapter() {
            this.pageViews = new ArrayList<View>();
            for (int i = 0; i < bannerPageCount; i++) {
                View view = inflater.inflate(R.layout.exchange_popular_topic_layout, null);
                pageViews.add(view);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageViews and is added again when the page
            // returns.
            View view = this.pageViews.get(position);
            /**
             * 删除页卡
             */
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return (this.pageViews == null) ? 0 : this.pageViews.size();
        }

        /**
         * Fills each full page with items index*3 to index*3+2, then fills a partial last page
         * with whatever items remain. Example: 7 items give pageRow 2, so pages 0 and 1 take items
         * 0 to 5; bannerPageCount 3 exceeds 2, so page 2 takes item 6 and returns at the size
         * check because 7 < 8.
         */
        public void bindFeaturedItems(ArrayList<ExchangeFeatured> rd) {
            int pageRow = rd.size() / 3;

            int index = 0;
            for (index = 0; index < pageRow; index++) {
                View view = pageViews.get(index);

                ((TextView) view.findViewById(R.id.popular_topic_title_1)).setText(rd.get(index * 3).title);
                ImageView picture = (ImageView) view.findViewById(R.id.popular_topic_pic_1);
                // A blank picUrl shows the local circle_bg_big image; otherwise the picture is
                // loaded from fileDownloadUrl + picUrl + "/press" at 300 dp square.
                if (StringUtil.isBlank(rd.get(index * 3).picUrl)) {
                    picture.setImageResource(R.drawable.circle_bg_big);
                } else {
                    ImageLoader.displayImage(picture, AppConfig.fileDownloadUrl + rd.get(index * 3).picUrl + "/press", R.drawable.banner_bg, DensityUtils.dpToPx(300), DensityUtils.dpToPx(300));
                }


                ((TextView) view.findViewById(R.id.popular_topic_title_2)).setText(rd.get(index * 3 + 1).title);
                picture = (ImageView) view.findViewById(R.id.popular_topic_pic_2);
                if (StringUtil.isBlank(rd.get(index * 3 + 1).picUrl)) {
                    picture.setImageResource(R.drawable.circle_bg_big);
                } else {
                    ImageLoader.displayImage(picture, AppConfig.fileDownloadUrl + rd.get(index * 3 + 1).picUrl + "/press", R.drawable.circle_bg_big, DensityUtils.dpToPx(300), DensityUtils.dpToPx(300));
                }


                ((TextView) view.findViewById(R.id.popular_topic_title_3)).setText(rd.get(index * 3 + 2).title);
                picture = (ImageView) view.findViewById(R.id.popular_topic_pic_3);
                if (StringUtil.isBlank(rd.get(index * 3 + 2).picUrl)) {
                    picture.setImageResource(R.drawable.circle_bg_big);
                } else {
                    ImageLoader.displayImage(picture, AppConfig.fileDownloadUrl + rd.get(index * 3 + 2).picUrl + "/press", R.drawable.circle_bg_big, DensityUtils.dpToPx(300), DensityUtils.dpToPx(300));
                }
            }

            // fill the tail items
            if (bannerPageCount > pageRow) {
                View view = pageViews.get(pageRow);
                ((TextView) view.findViewById(R.id.popular_topic_title_1)).setText(rd.get(pageRow * 3).title);
                ImageView picture = (ImageView) view.findViewById(R.id.popular_topic_pic_1);
                if (StringUtil.isBlank(rd.get(pageRow * 3).picUrl)) {
                    picture.setImageResource(R.drawable.circle_bg_big);
                } else {
                    ImageLoader.displayImage(picture, AppConfig.fileDownloadUrl + rd.get(pageRow * 3).picUrl + "/press", R.drawable.banner_bg, DensityUtils.dpToPx(300), DensityUtils.dpToPx(300));
                }

                // Stops when there is no second item for this page.
                if (rd.size() < pageRow * 3 + 2) return;
                ((TextView) view.findViewById(R.id.popular_topic_title_2)).setText(rd.get(pageRow * 3 + 1).title);
                picture = (ImageView) view.findViewById(R.id.popular_topic_pic_2);
                if (StringUtil.isBlank(rd.get(pageRow * 3 + 1).picUrl)) {
                    picture.setImageResource(R.drawable.circle_bg_big);
                } else {
                    ImageLoader.displayImage(picture, AppConfig.fileDownloadUrl + rd.get(pageRow * 3 + 1).picUrl + "/press", R.drawable.circle_bg_big, DensityUtils.dpToPx(300), DensityUtils.dpToPx(300));
                }


                // Stops when there is no third item for this page.
                if (rd.size() < pageRow * 3 + 3) return;
                ((TextView) view.findViewById(R.id.popular_topic_title_3)).setText(rd.get(pageRow * 3 + 2).title);
                picture = (ImageView) view.findViewById(R.id.popular_topic_pic_3);
                if (StringUtil.isBlank(rd.get(pageRow * 3 + 2).picUrl)) {
                    picture.setImageResource(R.drawable.circle_bg_big);
                } else {
                    ImageLoader.displayImage(picture, AppConfig.fileDownloadUrl + rd.get(pageRow * 3 + 2).picUrl + "/press", R.drawable.circle_bg_big, DensityUtils.dpToPx(300), DensityUtils.dpToPx(300));
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = this.pageViews.get(position);
            /**
             * 添加页卡
             */
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, the object instantiateItem returns.
            return (view == object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            currentPosition = position;
        }
    }
}
