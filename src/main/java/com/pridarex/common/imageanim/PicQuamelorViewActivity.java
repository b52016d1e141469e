/*
 * Shows one image file full screen, optionally growing it out of a given screen rectangle, and
 * closes on a tap. onCreate finishes at once when image_file is missing or not a regular file;
 * otherwise it applies the optional scaleType, loads the image with Glide without its fade, and,
 * when rect is given, posts the grow animation for after layout.
 */
package com.pridarex.common.imageanim;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pridarex.common.R;

import java.io.File;

/**
 * Full-screen view of image_file. It grows out of rect (the thumbnail's bounds on screen) and is
 * shown with scaleType; a tap closes it.
 */
public class PicQuamelorViewActivity extends AppCompatActivity {
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_view);
        imageView = (ImageView) findViewById(R.id.pic_view);
        String path = getIntent().getStringExtra("image_file");
        if (path == null || !new File(path).isFile()) {
            finish();
            return;
        }
        ImageView.ScaleType scaleType = (ImageView.ScaleType) getIntent().getSerializableExtra("scaleType");
        if (scaleType != null) {
            imageView.setScaleType(scaleType);
        }
        Glide.with(this).load(path).dontAnimate().into(imageView);
        final Rect rect = getIntent().getParcelableExtra("rect");
        if (rect != null) {
            // Posted so the view is measured first; a zero size skips the animation rather than
            // dividing by zero.
            imageView.post(() -> {
                if (imageView.getWidth() == 0 || imageView.getHeight() == 0) {
                    return;
                }
                // A top-left pivot lets scale and translation put the view's corner on rect's
                // corner: a 1080 px view and 270 px rect start at scale 0.25.
                imageView.setPivotX(0);
                imageView.setPivotY(0);
                imageView.setScaleX(rect.width() / (float) imageView.getWidth());
                imageView.setScaleY(rect.height() / (float) imageView.getHeight());
                int[] location = new int[2];
                imageView.getLocationOnScreen(location);
                imageView.setTranslationX(rect.left - location[0]);
                imageView.setTranslationY(rect.top - location[1]);
                imageView.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(250L).start();
            });
        }
        imageView.setOnClickListener(v -> {
            // A zero exit animation closes without a transition.
            finish();
            overridePendingTransition(0, 0);
        });
    }
}
