/*
 * Draws its picture through drawMatrix, rebuilt as baseMatrix followed by suppMatrix. fitBase
 * recomputes the base fit whenever the drawable or the view size changes, while the user's zoom
 * and pan live only in suppMatrix. Two-finger scale gestures go through zoomTo, which clamps and
 * reports the level; one-finger drags pan suppMatrix only while zoomed in.
 */
package com.brinelin.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that fits its picture and can be zoomed with two fingers (1x to 4x) and dragged.
 */
public class ImageViewTouch extends ImageView {

  /**
   * Told the new zoom level (1.0 = fitted) after every scale step.
   */
  public interface OnScaleChangeListener {
    void onScaleChange(float scale);
  }

  private final Matrix baseMatrix = new Matrix();
  private final Matrix suppMatrix = new Matrix();
  private final Matrix drawMatrix = new Matrix();
  private ScaleGestureDetector scaleDetector;
  private OnScaleChangeListener scaleListener;
  private float lastX;
  private float lastY;

  public ImageViewTouch(Context context) {
    super(context);
    init(context);
  }

  public ImageViewTouch(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    setScaleType(ScaleType.MATRIX);
    scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override public boolean onScale(ScaleGestureDetector detector) {
        zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
      }
    });
  }

  public void setOnScaleChangeListener(OnScaleChangeListener listener) {
    scaleListener = listener;
  }

  public float getScale() {
    float[] values = new float[9];
    suppMatrix.getValues(values);
    // Reads the user zoom from suppMatrix alone, so 1.0 means fitted whatever the base scale is.
    return values[Matrix.MSCALE_X];
  }

  /**
   * Sets the zoom level around a point, kept within 1x..4x, and reports it.
   */
  public void zoomTo(float scale, float centerX, float centerY) {
    scale = Math.max(1f, Math.min(4f, scale));
    // delta is relative to the current zoom: at 2x, a request of 6 clamps to 4 and posts a scale
    // of 2 around the focus.
    float delta = scale / getScale();
    suppMatrix.postScale(delta, delta, centerX, centerY);
    if (scale == 1f) {
      // Back at 1x the matrix is cleared, so no leftover pan offsets the fitted picture.
      suppMatrix.reset();
    }
    applyMatrix();
    if (scaleListener != null) {
      scaleListener.onScaleChange(scale);
    }
  }

  @Override public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    // A new picture drops the previous zoom and pan.
    suppMatrix.reset();
    fitBase();
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    fitBase();
  }

  private void fitBase() {
    Drawable d = getDrawable();
    baseMatrix.reset();
    if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
      // Fits the whole picture inside the view and centres it: a 4000x3000 picture in a 1080x1920
      // view gives s = 0.27, a 1080x810 image shifted down by 555.
      float s = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
      baseMatrix.postScale(s, s);
      baseMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2f, (getHeight() - d.getIntrinsicHeight() * s) / 2f);
    }
    applyMatrix();
  }

  private void applyMatrix() {
    drawMatrix.set(baseMatrix);
    drawMatrix.postConcat(suppMatrix);
    setImageMatrix(drawMatrix);
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // Every event goes to the scale detector first, so pinches zoom while the branches below
    // handle one-finger drags.
    scaleDetector.onTouchEvent(event);
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      lastX = event.getX();
      lastY = event.getY();
    } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && getScale() > 1f) {
      suppMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
      lastX = event.getX();
      lastY = event.getY();
      applyMatrix();
    }
    // Returning true keeps the rest of each gesture's events coming to this view.
    return true;
  }
}
