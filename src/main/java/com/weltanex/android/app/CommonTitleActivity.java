/*
 * Base for screens with a shared title bar. loadTitileView binds the bar's views by id and
 * registers this activity as their click listener, and onClick routes their clicks to four hooks
 * that subclasses override. The setters then change visibility, text and images on those bound
 * views. loadTitileView has to run before any setter, since every setter dereferences the fields
 * it assigns.
 */
package com.weltanex.android.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.util.DeviceUtil;

public abstract class CommonTitleActivity extends BaseActivity
{
  public View mContentView;
  public TextView mLeft;
  public TextView mRight;
  public ImageView mRightIcon;
  public TextView mRightIconText;
  public View mRightView;
  public ImageView mSelect;
  public ImageView mStep;
  public TextView mTitle;
  public View mView;

  /**
   * Call after the layout with these ids is set; otherwise findViewById returns null and the
   * setOnClickListener calls throw.
   */
  public void loadTitileView()
  {
    this.mLeft = ((TextView)findViewById(R.id.title_left_button));
    this.mRight = ((TextView)findViewById(R.id.title_right_button));
    this.mTitle = ((TextView)findViewById(R.id.title_content));
    this.mStep = ((ImageView)findViewById(R.id.title_current_step));
    this.mRightIconText = ((TextView)findViewById(R.id.text));
    this.mRightView = findViewById(R.id.title_right_view);
    this.mRightIcon = ((ImageView)findViewById(R.id.icon));
    this.mView =  findViewById(R.id.l_header);
    this.mLeft.setOnClickListener(this);
    this.mRight.setOnClickListener(this);
    this.mRightView.setOnClickListener(this);
    // The right button starts hidden but keeps its space; setRightText shows it.
    this.mRight.setVisibility(View.INVISIBLE);
    // The default title is the settings string until setHeaderTitle replaces it.
    this.mTitle.setText(R.string.setting);
    this.mSelect = ((ImageView)findViewById(R.id.title_right));
    this.mContentView = findViewById(R.id.title_content_view);
    this.mContentView.setOnClickListener(this);
  }

  public void onClick(View view)
  {
    // Base handling runs for every click first; only the four title-bar ids are routed below.
    super.onClick(view);
    switch (view.getId())
    {
    case R.id.title_left_button:
    	onLeftButtonClickListener(view);
    	break;
    case R.id.title_right_button:
    	onRightButtonClickListener(view);
    	break;
    case R.id.title_right_view:
    	onRightViewClickListener(view);
    	break;
    case R.id.title_content_view:
    	onContentClickListener(view);
    	break;
    // Other ids are left to subclasses, which call super and then handle their own, as
    // BasePhotoActivity does.
    default:
    	return;
    }
    
  }

  public void onContentClickListener(View view)
  {
  }

  /**
   * The default back action hides the soft keyboard, then closes the screen.
   */
  public void onLeftButtonClickListener(View view)
  {
    DeviceUtil.hideKeyboard(this);
    finish();
  }

  public void onRightButtonClickListener(View view)
  {
  }

  public void onRightViewClickListener(View view)
  {
  }

  public void setContentRightVisible(boolean visible)
  {
    // GONE frees the layout space, unlike the INVISIBLE used in loadTitileView.
    this.mSelect.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setHeaderTitle(int resId)
  {
    this.mTitle.setText(resId);
  }

  public void setHeaderTitle(String text)
  {
    this.mTitle.setText(text);
  }

  public void setLeftButtonBackgroud(int resId)
  {
    // A resource id of 0 clears the background instead of loading a resource.
    if (resId != 0)
    	this.mLeft.setBackgroundResource(resId);
    else
    	this.mLeft.setBackgroundDrawable(null);
  }

  public void setLeftButtonVisible(boolean visible)
  {
    this.mLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setRightButtonBackgroud(int resId)
  {
    if (resId != 0)
    	this.mRight.setBackgroundResource(resId);
    else
      this.mRight.setBackgroundDrawable(null);
  }

  public void setRightButtonVisible(boolean visible)
  {
    this.mRight.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setRightIconImage(int resId)
  {
    // The icon, step image and right view text setters also make their views visible, and nothing
    // in this class hides those views again.
    this.mRightIcon.setVisibility(View.VISIBLE);
    this.mRightIcon.setImageResource(resId);
  }

  public void setRightText(int resId)
  {
    this.mRight.setVisibility(View.VISIBLE);
    this.mRight.setText(resId);
  }

  public void setRightText(String text)
  {
    this.mRight.setVisibility(View.VISIBLE);
    this.mRight.setText(text);
  }

  public void setRightView()
  {
    this.mRightView.setVisibility(View.VISIBLE);
  }

  public void setRightView(Boolean visible)
  {
    // A null Boolean fails when unboxed.
    this.mRightView.setVisibility(visible.booleanValue() ? View.VISIBLE : View.GONE);
  }

  public void setRightViewText(int resId)
  {
    this.mRightIconText.setVisibility(View.VISIBLE);
    this.mRightIconText.setText(resId);
  }

  public void setRightViewText(String text)
  {
    this.mRightIconText.setVisibility(View.VISIBLE);
    this.mRightIconText.setText(text);
  }

  public void setStepImage(int resId)
  {
    this.mStep.setVisibility(View.VISIBLE);
    this.mStep.setImageResource(resId);
  }

  public void setTitleImage(int color)
  {
	  // Sets a colour value, not a resource id, as the background of the header view.
	  this.mView.setBackgroundColor(color);
  }
}
