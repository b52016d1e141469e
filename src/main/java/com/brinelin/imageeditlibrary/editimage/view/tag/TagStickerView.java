package com.brinelin.imageeditlibrary.editimage.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layer above the image that holds tag stickers.
 */
public class TagStickerView extends FrameLayout {

  public TagStickerView(Context context) {
    super(context);
  }

  public TagStickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
