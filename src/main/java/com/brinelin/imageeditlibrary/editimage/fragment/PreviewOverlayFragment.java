package com.brinelin.imageeditlibrary.editimage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows the overlay drawn over the image in mode 5; compare hides overlayView while held.
 */
public class PreviewOverlayFragment extends Fragment {
  public View overlayView;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    overlayView = new ImageView(inflater.getContext());
    return overlayView;
  }
}
