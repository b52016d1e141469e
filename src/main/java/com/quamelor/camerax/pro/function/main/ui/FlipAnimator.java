package com.quamelor.camerax.pro.function.main.ui;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Turns a view about an axis and shows its front child for the first half of each turn and its
 * back child for the second half (the back child's content is drawn turned over by the caller). Directions: 0 about the y axis, 1 about the x axis, 2 both.
 */
public class FlipAnimator {
    public static class Builder {
        final View view;
        public int frontViewId;
        public int backViewId;
        public int direction = -1;
        public float rotationCount = -1.0F;
        public float rotationDistance = -1.0F;

        public Builder(View view) {
            this.view = view;
        }
    }

    private final View view;
    private final View frontView;
    private final View backView;
    private final int direction;
    /** Limits the turn to rotationCount half-turns (180 degrees each) when set. */
    private final float maxDegrees;
    /** When false, a rotate call does not turn beyond the limit of the builder. */
    public boolean repeating = true;
    private ValueAnimator running;

    public FlipAnimator(Builder builder) {
        view = builder.view;
        frontView = view.findViewById(builder.frontViewId);
        backView = view.findViewById(builder.backViewId);
        direction = builder.direction;
        if (builder.rotationCount != -1.0F) {
            maxDegrees = builder.rotationCount * 180.0F;
        } else {
            maxDegrees = builder.rotationDistance;
        }
    }

    /**
     * Turns the view to degree over duration ms (0 sets it at once).
     */
    public void rotate(float degree, int duration) {
        if (!repeating && maxDegrees > 0) {
            degree = Math.max(-maxDegrees, Math.min(maxDegrees, degree));
        }
        if (running != null) {
            running.cancel();
            running = null;
        }
        if (duration <= 0) {
            apply(degree);
            return;
        }
        final float from = direction == 0 ? view.getRotationY() : view.getRotationX();
        final float to = degree;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                apply((Float) animation.getAnimatedValue());
            }
        });
        running = animator;
        animator.start();
    }

    void apply(float degree) {
        if (direction == 0 || direction == 2) {
            view.setRotationY(degree);
        }
        if (direction == 1 || direction == 2) {
            view.setRotationX(degree);
        }
        // Which side faces the viewer: the back for turns between 90 and 270 degrees.
        float turned = ((degree % 360.0F) + 360.0F) % 360.0F;
        boolean back = turned > 90.0F && turned < 270.0F;
        if (frontView != null) {
            frontView.setVisibility(back ? View.INVISIBLE : View.VISIBLE);
        }
        if (backView != null) {
            backView.setVisibility(back ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
