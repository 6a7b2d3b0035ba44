/*
 * Full-screen pager of images whose URLs arrive as one "|"-separated "images" extra, opening at
 * the "index" extra. onCreate builds one page per non-blank URL through downFile. downFile shows a
 * cached bitmap at once, or marks the page as loading, tags it with the URL and starts a
 * NetManager download with this activity as callback. callBackDown fills the pages tagged with the
 * finished URL, caches the bitmap in ImageLoader.memoryCache and drops the URL from both pending
 * maps. The header shows "position/count" when "showHeader" (default true) is set, and tapping any
 * image or the back view closes the screen.
 */
package com.weltanex.android.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.weltanex.android.app.adapter.ViewListPagerAdapter;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.common.StoragePaths;
import com.weltanex.android.app.net.DownloadTask;
import com.weltanex.android.app.net.FileCallBack;
import com.weltanex.android.app.net.NetManager;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.ZoomImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        FileCallBack {

    private static final long serialVersionUID = 1L;
    ViewListPagerAdapter pagerAdapter;

    public ViewPager mViewPager;
    String tag = "ImageDetailsActivity";
    /**
     * In-flight downloads keyed by URL; a key stays present from downFile until its status-3
     * result arrives.
     */
    HashMap<String, DownloadTask> downloadTasks = new HashMap<String, DownloadTask>();
    HashMap<String, View> pendingViews = new HashMap<String, View>();
    /**
     * Page views in the order of the URLs; this same list object becomes the adapter's pages.
     */
    ArrayList<View> viewList = new ArrayList<View>();
    View header;
    TextView countText;

    private Bitmap bitmap = null;
    boolean showHeader;


    @Override
    public void callBackDown(int status, int progress, int requestCode, String result, Object obj, String path) {
        // Only status 3 is handled. downloadTasks and pendingViews share URL keys and are removed
        // together once a result arrives.
        if (status == 3) {
            Logger.logDebug(tag, " filePath  result=" + result
                    + ";mMap.containsKey(result)=" + downloadTasks.containsKey(result)
                    + ";obj=" + obj);
            if (downloadTasks.containsKey(result)) {
                // The tag check puts the bitmap into every page still waiting for this URL.
                // Only non-null results are cached.
                for (View itemView : viewList) {
                    ZoomImageView image = (ZoomImageView) itemView.findViewById(R.id.zoomImage);
                    Logger.logDebug(tag, "----------------url=" + image.getTag());
                    if (image.getTag() != null && image.getTag().toString().equals(result)) {
                        itemView.findViewById(R.id.loading).setVisibility(View.GONE);
                        image.setImageBitmap((Bitmap) obj);
                    }
                }
                if (result != null && obj != null) {
                    ImageLoader.memoryCache.put(result, (Bitmap) obj);
                }
                downloadTasks.remove(result);
                pendingViews.remove(result);
            }
        }

    }

    /**
     * Appends exactly one page to viewList per call, whether cached or not, so page positions
     * follow call order.
     */
    public void downFile(String url) {

        Logger.logDebug(tag, "-----downFile-url=" + url);
        View itemView = View.inflate(this, R.layout.load_image, null);
        ZoomImageView zoomImage = (ZoomImageView) itemView
                .findViewById(R.id.zoomImage);
        zoomImage.setOnClickListener(this);
        Bitmap cachedBitmap = ImageLoader.getCachedBitmap(url);
        viewList.add(itemView);
        if (cachedBitmap != null) {
            zoomImage.setImageBitmap(cachedBitmap);
        } else {
            itemView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
            // The tag is set only on pages still waiting, which is how callBackDown finds them
            // later.
            zoomImage.setTag(url);
            DownloadTask task = new DownloadTask();
            task.url = url;
            task.filePath = StoragePaths.getStoragePath(true) + StringUtil.digestHex(url);
            task.retries = 10;
            // A URL repeated in the list maps only to its latest page; the result reaches every
            // page tagged with it.
            downloadTasks.put(url, task);
            pendingViews.put(url, itemView);
            task.callback = this;
            NetManager.getInstance();
            NetManager.download(task);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_detail_main);
        header = (View) findViewById(R.id.header);
        countText = (TextView) findViewById(R.id.count);
        findViewById(R.id.back).setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.images);
        mViewPager.setOnPageChangeListener(this);

        pagerAdapter = new ViewListPagerAdapter();

        showHeader = getIntent().getBooleanExtra("showHeader", true);

        if (showHeader) {
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }

        String imagesStr = getIntent().getStringExtra("images");
        // index defaults to 0; ViewPager clamps an out-of-range value, but the header text uses
        // the raw number.
        int index = getIntent().getIntExtra("index", 0);
        String[] imagesArr = null;
        if (!StringUtil.isBlank(imagesStr)) {
            // split takes a regex, so the pipe is escaped; "a|b||c" gives ["a","b","","c"], the
            // blank entry is skipped below, and imageCount ends at 3.
            imagesArr = imagesStr.split("\\|");

        }

        if (imagesArr != null && imagesArr.length > 0) {

            Logger.logDebug(tag, "--------imagesArr.size="
                    + imagesArr.length);
            for (int i = 0; i < imagesArr.length; i++) {
                if (!StringUtil.isBlank(imagesArr[i])) {
                    downFile(imagesArr[i]);
                    // Counts only non-blank URLs, so imageCount equals viewList.size().
                    imageCount++;
                }
            }
        }

        Logger.logDebug(tag, "------------viewList size=" + viewList.size());
        pagerAdapter.pageViews = viewList;
        mViewPager.setAdapter(pagerAdapter);
        // The header is 1-based; index 1 of 3 images reads "2/3".
        mViewPager.setCurrentItem(index);
        if (showHeader)
            countText.setText((index + 1) + "/" + imageCount);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (bitmap != null)
            bitmap.recycle();
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    int imageCount;

    @Override
    public void onPageSelected(int position) {
        // Same 1-based form as onCreate: position 0 of 3 shows "1/3".
        if (showHeader)
            countText.setText((position + 1) + "/" + imageCount);
    }


}
