package com.quamelor.camerax.pro.function.main.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamelor.camerax.pro.R;

/**
 * The collage panel at R.id.fragment_collage, shown by openCollage inside rl_collage_bg. A layout
 * button starts that collage; the 1x1 "none" button leaves collage mode; the 16x9 and 4x3 ratio
 * buttons set the preview ratio. Each choice closes the panel.
 */
public class CollageFragment extends Fragment implements View.OnClickListener {
    private static final int[] BUTTONS = {R.id.ib_ratio_16x9, R.id.ib_ratio_1x1, R.id.ib_ratio_4x3, R.id.ib_collage_1x2,
            R.id.ib_collage_2x1, R.id.ib_collage_2x2, R.id.ib_collage_1x3, R.id.ib_collage_3x1, R.id.ib_collage_3x3};
    private static final String[] CHOICES = {"fs", "none", "4x3", "1x2", "2x1", "2x2", "1x3", "3x1", "3x3"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collage_layout, container, false);
        for (int id : BUTTONS) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        CamGalaxyActivity activity = (CamGalaxyActivity) getActivity();
        int i = 0;
        while (BUTTONS[i] != v.getId()) {
            i++;
        }
        if (i == 1) {
            activity.hideCollageMenu();
        } else if (i == 0 || i == 2) {
            activity.applyRatioLayout(CHOICES[i]);
        } else {
            activity.applyGridLayout(CHOICES[i]);
        }
        activity.clickCollageBg(v);
    }
}
