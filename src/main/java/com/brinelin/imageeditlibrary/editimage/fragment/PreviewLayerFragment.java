package com.brinelin.imageeditlibrary.editimage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows the layer drawn over the image in mode 7; compare hides layerView while held.
 */
public class PreviewLayerFragment extends Fragment {
  public View layerView;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    layerView = new ImageView(inflater.getContext());
    return layerView;
  }
}
