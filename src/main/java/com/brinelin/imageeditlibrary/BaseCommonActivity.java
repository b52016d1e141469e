package com.brinelin.imageeditlibrary;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.editimage.view.BackgroundView;
import com.image.singleselector.view.CustomViewPager;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;
import com.brinelin.imageeditlibrary.editimage.view.tag.TagStickerView;
import com.pridarex.common.UI.CompareButton;

/**
 * Shared screen state. Fields are public so listener classes can read and set them directly.
 * resultBitmap may be the same object as sourceBitmap.
 */
public class BaseCommonActivity extends BaseActivity {

  public LinearLayout bottomLayout;
  public TextView titleText;
  public int currentMode;
  public CompareButton compareButton;
  public BackgroundView backgroundView;
  public TagStickerView tagStickerView;
  public FrameLayout bannerFlipper;
  public ImageView compareImageView;
  public Bitmap sourceBitmap;
  public ImageViewTouch mainImage;
  public ImageViewTouch imageTouchView;
  public Bitmap resultBitmap;
  public FrameLayout imageFrame;
  public LinearLayout controlLayout;
  public FrameLayout contentFrame;
  public SeekBar seekBar;
  public TextView valueText;
  public CustomViewPager viewPager;
  public RelativeLayout topLayout;
  public ImageView leftIconView;
  public ImageView rightIconView;
  public TextView leftText;
  public TextView rightText;
  public LinearLayout toolbarLayout;

  /**
   * Hook for subclasses, called with a new bitmap; empty here.
   */
  public void onBitmapUpdated(final Bitmap bitmap) {

  }

}
