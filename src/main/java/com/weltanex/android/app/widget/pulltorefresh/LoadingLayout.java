/*
 * Header or footer view for a pull-to-refresh list. It inflates a layout holding a title, a
 * progress bar and a sub text, picks gravity and label strings from the pull mode, and applies
 * optional styling from a TypedArray. Callers then switch the title between the pull, release and
 * refreshing labels as the gesture goes on, hide or show the views, and resize the view through
 * setHeight and setWidth. The sub text is shown only when it holds text, and the refreshing label
 * hides it.
 */
package com.weltanex.android.app.widget.pulltorefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanex.android.app.R;

public class LoadingLayout extends FrameLayout {
    /**
     * Fixed at construction; it decides which label set and gravity the view uses.
     */
    protected final PullToRefreshBase.Mode mode;
    private RelativeLayout innerLayout;
    private final TextView titleText;
    protected final ProgressBar progressBar;
    private final TextView subText;
    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;

    /**
     * Each styling branch is optional: an index with no value leaves the inflated layout's
     * defaults in place.
     */
    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        super(context);
        this.mode = mode;
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
        this.innerLayout = (RelativeLayout)this.findViewById(R.id.fl_inner);
        this.titleText = (TextView)this.innerLayout.findViewById(R.id.pull_to_refresh_text);
        this.progressBar = (ProgressBar)this.innerLayout.findViewById(R.id.pull_to_refresh_progress);
        this.subText = (TextView)this.innerLayout.findViewById(R.id.pull_to_refresh_sub_text);
        // Inside this FrameLayout subclass, LayoutParams means FrameLayout.LayoutParams, so this
        // cast assumes the inner layout's parent is a FrameLayout.
        LayoutParams layoutParams = (LayoutParams)this.innerLayout.getLayoutParams();
        // PULL_FROM_END pins content to the top; every other mode pins it to the bottom.
        switch(mode) {
            case PULL_FROM_END:
                layoutParams.gravity = Gravity.TOP;
                this.pullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
                this.refreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
                this.releaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
                break;
            default:
                layoutParams.gravity = Gravity.BOTTOM;
                this.pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
                this.refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
                this.releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
        }

        // When the attributes hold a background drawable, it replaces the view's background.
        if(attrs.hasValue(1)) {
            Drawable background = attrs.getDrawable(1);
            if(background != null) {
                // setBackground exists only from API 16, so older devices use the deprecated
                // setBackgroundDrawable.
                if(Build.VERSION.SDK_INT >= 16) {
                    this.setBackground(background);
                } else {
                    this.setBackgroundDrawable(background);
                }
            }
        }

        TypedValue value;
        int appearance;
        // Index 5 sets the appearance of both texts. Index 6 is read afterwards and overrides it
        // for the sub text only, so when both are present the sub text uses index 6.
        if(attrs.hasValue(5)) {
            value = new TypedValue();
            attrs.getValue(5, value);
            appearance = value.data;
            if(this.titleText != null) {
                this.titleText.setTextAppearance(this.getContext(), appearance);
            }

            if(this.subText != null) {
                this.subText.setTextAppearance(this.getContext(), appearance);
            }
        }

        if(attrs.hasValue(6)) {
            value = new TypedValue();
            attrs.getValue(6, value);
            appearance = value.data;
            if(this.subText != null) {
                this.subText.setTextAppearance(this.getContext(), appearance);
            }
        }

        // Colors are applied after appearances, so an explicit color wins over any color an
        // appearance sets. Likewise, index 3 overrides index 2 for the sub text.
        if(attrs.hasValue(2)) {
            ColorStateList textColor = attrs.getColorStateList(2);
            if(textColor != null) {
                if(this.titleText != null) {
                    this.titleText.setTextColor(textColor);
                }

                if(this.subText != null) {
                    this.subText.setTextColor(textColor);
                }
            }
        }

        if(attrs.hasValue(3)) {
            ColorStateList subTextColor = attrs.getColorStateList(3);
            if(subTextColor != null && this.subText != null) {
                this.subText.setTextColor(subTextColor);
            }
        }

        // Leaves the view idle: the pull label is in the title, and the sub text stays hidden
        // while it is still empty.
        this.updateLabels();
    }

    public static void reset() {
    }

    /**
     * Returns the height of the inner content, not of this view; it is zero until layout has run.
     */
    public final int getInnerHeight() {
        return this.innerLayout.getHeight();
    }

    /**
     * Uses INVISIBLE, not GONE, so the views keep their space; views already GONE are left
     * alone.
     */
    public final void hideViews() {
        if(this.titleText.getVisibility() == View.VISIBLE) {
            this.titleText.setVisibility(View.INVISIBLE);
        }

        if(this.progressBar.getVisibility() == View.VISIBLE) {
            this.progressBar.setVisibility(View.INVISIBLE);
        }

        if(this.subText.getVisibility() == View.VISIBLE) {
            this.subText.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Changes only the title; the sub text's visibility stays as it was.
     */
    public final void showPullLabel() {
        if(this.titleText != null) {
            this.titleText.setText(this.pullLabel);
        }

    }

    /**
     * The sub text becomes GONE here; only updateLabels or setLastUpdatedLabel show it again.
     */
    public final void showRefreshingLabel() {
        if(this.titleText != null) {
            this.titleText.setText(this.refreshingLabel);
        }

        if(this.subText != null) {
            this.subText.setVisibility(View.GONE);
        }

    }

    /**
     * Like showPullLabel, this changes only the title text.
     */
    public final void showReleaseLabel() {
        if(this.titleText != null) {
            this.titleText.setText(this.releaseLabel);
        }

    }

    /**
     * Restores the idle state: the pull label goes in the title, and the sub text is visible
     * exactly when it holds text, which undoes the GONE set by showRefreshingLabel.
     */
    public final void updateLabels() {
        if(this.titleText != null) {
            this.titleText.setText(this.pullLabel);
        }

        if(this.subText != null) {
            if(TextUtils.isEmpty(this.subText.getText())) {
                this.subText.setVisibility(View.GONE);
            } else {
                this.subText.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Reverses hideViews: only views that are INVISIBLE become visible again, so a sub text that
     * was made GONE stays hidden.
     */
    public final void showViews() {
        if(4 == this.titleText.getVisibility()) {
            this.titleText.setVisibility(View.VISIBLE);
        }

        if(4 == this.progressBar.getVisibility()) {
            this.progressBar.setVisibility(View.VISIBLE);
        }

        if(4 == this.subText.getVisibility()) {
            this.subText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Needs layout params already attached, as they are once this view is added to a parent. The
     * new height takes effect on the next layout pass.
     */
    public final void setHeight(int height) {
        android.view.ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = height;
        this.requestLayout();
    }

    /**
     * A null or empty label hides the sub text. Otherwise the text is set, and a GONE sub text is
     * shown, while an INVISIBLE one stays invisible until showViews.
     */
    public void setLastUpdatedLabel(CharSequence label) {
        if(this.subText != null) {
            if(TextUtils.isEmpty(label)) {
                this.subText.setVisibility(View.GONE);
            } else {
                this.subText.setText(label);
                if(8 == this.subText.getVisibility()) {
                    this.subText.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * The new label appears only on the next showPullLabel or updateLabels call; the title is not
     * refreshed here.
     */
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    /**
     * Takes effect at the next showRefreshingLabel call.
     */
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    /**
     * Takes effect at the next showReleaseLabel call.
     */
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    /**
     * Affects only the title; the sub text keeps its own typeface.
     */
    public void setTextTypeface(Typeface typeface) {
        this.titleText.setTypeface(typeface);
    }

    /**
     * Works like setHeight, but for the width, and also needs layout params already attached.
     */
    public final void setWidth(int width) {
        android.view.ViewGroup.LayoutParams params = this.getLayoutParams();
        params.width = width;
        this.requestLayout();
    }
}
