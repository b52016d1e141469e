package com.pridarex.common.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Button held down to show the unedited image.
 */
public class CompareButton extends ImageView {

  public CompareButton(Context context) {
    super(context);
  }

  public CompareButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
