/*
 * A view with no drawing of its own; both constructors only pass through, so it shows whatever
 * background the layout gives it.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain backdrop behind the edited image.
 */
public class BackgroundView extends View {

  public BackgroundView(Context context) {
    super(context);
  }

  public BackgroundView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
