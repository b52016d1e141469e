/*
 * Decodes the picture named in the intent at a power-of-two sample size so its longer side is at
 * most 2048 px, turns it by the given rotation and shows it. A missing path, a missing file or a
 * failed decode closes the screen at once.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.quamelor.camerax.pro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Review of the picture just taken: shows saved_image_file turned by saved_image_rotation degrees.
 * A tap on the picture or the close button goes back to the camera.
 */
public class CameraGalaxyShowPictureActivity extends AppCompatActivity {
    ImageView pictureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);
        pictureView = findViewById(R.id.review_image);
        String path = getIntent().getStringExtra("saved_image_file");
        int rotation = getIntent().getIntExtra("saved_image_rotation", 0);
        Bitmap bitmap = null;
        if (path != null && new File(path).isFile()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size, so the sample size can be chosen before any
            // pixels are loaded.
            options.inJustDecodeBounds = true;
            decode(path, options);
            options.inSampleSize = 1;
            // Example: a 4100 x 3000 photo gives 4100 / 1 and 4100 / 2 = 2050, both over 2048, so
            // the loop stops at sample size 4 (1025 px).
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = decode(path, options);
        }
        if (bitmap == null) {
            finish();
            return;
        }
        // Multiples of 360 need no turn; any other angle makes a filtered, rotated copy.
        if (rotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        pictureView.setImageBitmap(bitmap);
        pictureView.setOnClickListener(v -> close());
        findViewById(R.id.iv_close).setOnClickListener(v -> close());
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private void close() {
        finish();
        // Runs right after finish so the screen leaves with the activity_out animation instead of
        // the default one.
        overridePendingTransition(0, R.anim.activity_out);
    }
}
