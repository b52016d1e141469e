package com.pridarex.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * The app's short toast: a Toast whose text, view, duration and gravity callers may still change
 * before show().
 */
public class ToastUtils extends Toast {

  public ToastUtils(Context context) {
    super(context);
  }

  public static ToastUtils makeText(Context context, CharSequence text) {
    ToastUtils toast = new ToastUtils(context);
    // Before API 30 a text toast needs the system's toast view; later ones are drawn by the system.
    View view = Toast.makeText(context, text, Toast.LENGTH_SHORT).getView();
    if (view != null) {
      toast.setView(view);
    }
    toast.setText(text);
    toast.setDuration(Toast.LENGTH_SHORT);
    return toast;
  }

  public static ToastUtils makeText(Context context, int resId) {
    return makeText(context, context.getResources().getText(resId));
  }

  public static ToastUtils make(Context context, CharSequence text) {
    return makeText(context, text);
  }
}
