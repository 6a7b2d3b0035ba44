/*
 * Shows a fixed set of guide images in a ViewPager with a row of dot indicators and a button that
 * advances or closes. onCreate builds one centred page and one dot for each entry of
 * guideImageIds. It sizes every image from the button's layout width and the first image's aspect
 * ratio, then hands the page list to a ViewListPagerAdapter. When the page changes, onPageSelected
 * whitens the current dot, greys the rest and switches the button label to the enter text on the
 * last page. onClick moves forward one page, or finishes on the last page.
 */
package com.weltanex.android.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanex.android.app.adapter.ViewListPagerAdapter;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.util.Logger;

import java.util.ArrayList;

public class DoctorGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private static final long serialVersionUID = 1L;
    ViewPager viewPager;

    TextView nextButton;

    LinearLayout dotsContainer;
    View bannerLayout;
    String tag = "DoctorGuideActivity";

    ArrayList<View> pageViews = new ArrayList<View>();
    /**
     * Its length sets the page count, the dot count and the last index, where the button text and
     * click behaviour change.
     */
    int[] guideImageIds = new int[]{R.drawable.doctor_guide_1,
            R.drawable.doctor_guide_2, R.drawable.doctor_guide_3,
            R.drawable.doctor_guide_4,};

    ViewListPagerAdapter pagerAdapter;

    /**
     * One slot per guide image, and each index matches a ViewPager position.
     */
    ImageView dots[];


    /**
     * Same highlighting as onPageSelected, but driven by the passed position rather than the
     * pager's current item; position must be within 0..dots.length-1.
     */
    private void changePage(int position) {

        dots[position].setImageResource(R.drawable.main_dot_white);
        for (int j = 0; j < dots.length; j++) {
            if (position != j) {
                dots[j].setImageResource(R.drawable.main_dot_grey);

            }
        }

        if (position == guideImageIds.length - 1) {
            nextButton.setText(R.string.enter_now);
        } else {
            nextButton.setText(R.string.next_page);
        }
    }

    private void init() {
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) nextButton
                .getLayoutParams();
        Logger.logDebug(tag, "-------nextlp.width=" + layout.width);
        // Images take 344/500 of the button's layout width in integer math; for example, a width
        // of 500 gives 344 and a width of 250 gives 172.
        int imageWidth = 344 * layout.width / 500;

        Bitmap image = BitmapFactory.decodeResource(getResources(),
                R.drawable.doctor_guide_1);

        // Height keeps the first guide image's aspect ratio; for example, width 344 with a 600x900
        // bitmap gives 344*1.5 = 516. Every page gets this one size, and CENTER_CROP trims images
        // whose ratio differs.
        float imageHeight = imageWidth * ((float) image.getHeight() / image.getWidth());

        // pageViews and dotsContainer are appended to, not cleared, so each call adds another full
        // set of pages and dots after any already present.
        dots = new ImageView[guideImageIds.length];
        // init pager views
        for (int i = 0; i < guideImageIds.length; i++) {

            LinearLayout imageLayout = new LinearLayout(getBaseContext());
            imageLayout
                    .setLayoutParams(new android.widget.RelativeLayout.LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            imageLayout.setGravity(Gravity.CENTER);

            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = imageWidth;
            layoutParams.height = (int) imageHeight;
            imageView.setImageResource(guideImageIds[i]);
            imageView.setLayoutParams(layoutParams);

            imageLayout.addView(imageView);
            pageViews.add(imageLayout);

            ImageView dImageView = new ImageView(this);
            dImageView.setPadding(0, 0, 15, 0);
            dots[i] = dImageView;
            if (i == 0) {
                dots[i].setImageResource(R.drawable.main_dot_white);

            } else {
                dots[i].setImageResource(R.drawable.main_dot_grey);

            }
            dotsContainer.addView(dots[i]);

        }

        // The adapter and this page listener are created and attached only once; later calls just
        // swap in the list and notify.
        if (pagerAdapter == null) {
            pagerAdapter = new ViewListPagerAdapter();
        }
        pagerAdapter.pageViews = pageViews;
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(this);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Advances with smooth scrolling until the last index, where a click closes the activity
        // instead; with four images, clicks on pages 0 to 2 move forward and a click on page 3
        // finishes.
        final int index = viewPager.getCurrentItem();
        if (index < guideImageIds.length - 1) {
            viewPager.setCurrentItem(index + 1, true);

        } else {

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.doctor_guide_main);
        // Full width but content height, so the guide appears as a panel rather than filling the
        // screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewPager = (ViewPager) findViewById(R.id.banner);

        dotsContainer = (LinearLayout) findViewById(R.id.banner_dot);
        bannerLayout = findViewById(R.id.banner_lay);

        nextButton = (TextView) findViewById(R.id.next);
        // The activity itself receives the button click; see onClick.
        nextButton.setOnClickListener(this);
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) nextButton
                .getLayoutParams();
        Logger.logDebug(tag, "-------nextlp.width=" + layout.width);
        // Requires the layout to give the next button an explicit pixel width, because
        // MATCH_PARENT and WRAP_CONTENT are the constants -1 and -2, which give 0 and -1 here.
        int imageWidth = 344 * layout.width / 500;

        Bitmap image = BitmapFactory.decodeResource(getResources(),
                R.drawable.doctor_guide_1);

        // The decoded bitmap only supplies the aspect ratio; each page loads its own drawable by
        // resource id.
        float imageHeight = imageWidth * ((float) image.getHeight() / image.getWidth());

        dots = new ImageView[guideImageIds.length];
        // init pager views
        for (int i = 0; i < guideImageIds.length; i++) {

            LinearLayout imageLayout = new LinearLayout(getBaseContext());
            imageLayout
                    .setLayoutParams(new android.widget.RelativeLayout.LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            imageLayout.setGravity(Gravity.CENTER);

            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = imageWidth;
            layoutParams.height = (int) imageHeight;
            imageView.setImageResource(guideImageIds[i]);
            imageView.setLayoutParams(layoutParams);

            imageLayout.addView(imageView);
            pageViews.add(imageLayout);

            ImageView dImageView = new ImageView(this);
            // Right padding of 15 px spaces the dots apart in the row.
            dImageView.setPadding(0, 0, 15, 0);
            dots[i] = dImageView;
            // Dot 0 starts white to match the pager's initial page 0.
            if (i == 0) {
                dots[i].setImageResource(R.drawable.main_dot_white);

            } else {
                dots[i].setImageResource(R.drawable.main_dot_grey);

            }
            dotsContainer.addView(dots[i]);

        }

        if (pagerAdapter == null) {
            pagerAdapter = new ViewListPagerAdapter();
        }
        pagerAdapter.pageViews = pageViews;
        // getAdapter() is null on first creation, so the adapter and page listener are attached
        // here; notifyDataSetChanged then refreshes the pages from the list just assigned.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(this);
        }
        pagerAdapter.notifyDataSetChanged();


    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        // Uses the pager's current item, not the index parameter, to pick the dot to whiten.
        final int position = viewPager.getCurrentItem();
        dots[position].setImageResource(R.drawable.main_dot_white);
        for (int j = 0; j < dots.length; j++) {
            if (position != j) {
                dots[j].setImageResource(R.drawable.main_dot_grey);

            }
        }

        // The last index gets the enter label, matching onClick, which finishes on that page.
        if (position == guideImageIds.length - 1) {
            nextButton.setText(R.string.enter_now);
        } else {
            nextButton.setText(R.string.next_page);
        }

    }


}
