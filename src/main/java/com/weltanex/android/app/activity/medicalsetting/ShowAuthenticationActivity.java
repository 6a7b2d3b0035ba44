/*
 * Shows a titled read-only page with a text and a grid of photos whose ids arrive as one
 * "|"-separated intent extra. Each non-blank id becomes an unselected PhotoItem in a PhotoAdapter
 * with deletion turned off. Tapping a cell opens ImageDetailsActivity with all photo URLs and the
 * index of the tapped one.
 */
package com.weltanex.android.app.activity.medicalsetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.ImageDetailsActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.PhotoAdapter;
import com.weltanex.android.app.adapter.PhotoAdapter.PhotoItem;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.util.StringUtil;

import java.util.List;
import java.util.Vector;

public class ShowAuthenticationActivity extends CommonTitleActivity implements AdapterView.OnItemClickListener {

    private static final long serialVersionUID = 1L;

    TextView contentText;
    GridView gridView;
    PhotoAdapter imageAdapter;
    List<PhotoItem> images = new Vector<PhotoItem>();

    /**
     * Called from onCreate only after gridView has been found, because it sets the adapter on it.
     */
    public void initListData() {
        imageAdapter = new PhotoAdapter(this, R.layout.feedback_item, images);
        imageAdapter.deletable = false;

        //存了问诊的图片
        String urlCookie = getIntent().getStringExtra("urls");
        String[] urlCookies = null;
        if (!StringUtil.isBlank(urlCookie)) {
            // The pipe is escaped because split takes a regular expression. Empty pieces, such as
            // the middle one in "a||b", are skipped below.
            urlCookies = urlCookie.split("\\|");
        }
        if (urlCookies != null && urlCookies.length > 0) {
            int len = urlCookies.length;
            for (int i = 0; i < len; i++) {
                if (!StringUtil.isBlank(urlCookies[i])) {
                    PhotoItem item = new PhotoItem();
                    item.selected = false;
                    item.path = urlCookies[i];
                    images.add(item);
                }
            }
        }
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(this);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_authentication_main);
        // 加载标题栏
        loadTitileView();
        String title = getIntent().getStringExtra("title");
        setHeaderTitle("" + title);
        contentText = (TextView) findViewById(R.id.content);
        gridView = (GridView) findViewById(R.id.gridview);
        contentText.setText(getIntent().getStringExtra("content"));
        initListData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        showDetailPhoto(view, postion);
    }

    /**
     * 打开照片
     */
    public void showDetailPhoto(View v, int postion) {
        Intent intent = new Intent(ShowAuthenticationActivity.this, ImageDetailsActivity.class);
        // 添加原图大图
        String imgs = "";
        int index = 0;
        int ix = 0;
        // Builds a "|"-joined list of download URLs with a trailing "|". Only unselected items are
        // counted, so index is the tapped position among them. Example: ids a and b with cell 1
        // tapped give base+a/press|base+b/press| and index 1. Every item here is created
        // unselected, so index equals the tapped position.
        for (int i = 0; i < images.size(); i++) {
            PhotoItem photoItem = images.get(i);
            if (photoItem.selected == false) {
                imgs += AppConfig.fileDownloadUrl + photoItem.path + "/press|";
                index = (postion == i ? ix : index);
                ix++;
            }
        }
        // Nothing is opened when the grid holds no photos.
        if (!StringUtil.isBlank(imgs)) {
            intent.putExtra("index", index);
            intent.putExtra("images", imgs);
            startActivity(intent);
        }
    }
}
