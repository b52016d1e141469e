package com.quamelor.camerax.pro.function.main.ui;
import android.animation.AnimatorSet;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.effect.core.model.EffectFilter;
import com.quamelor.camerax.pro.function.main.effect.display.control.presenter.CameraPresenter;
import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.ui.module.CircleProgressBar;
import com.quamelor.camerax.pro.function.main.util.encoder.StringResultListener;
import java.util.ArrayList;
import java.util.TimerTask;

public class CamGalaxyActivity extends AppCompatActivity
        implements SensorEventListener, View.OnClickListener, View.OnTouchListener,
                   BillingManager.BillingListener, CameraPresenter.EffectListener{

    boolean isPaused;
    EffectFilter currentEffect = null;
    public boolean isPaused2 = false;
    public boolean isHdr = false;
    public boolean isCapturing = false;
    private boolean isAutoRunning = false;
    private volatile int controlsHideState = 0;
    private volatile int hideCounter = 0;

    // ── UI state flags ────────────────────────────────────────────────────
    boolean isGridShown, isZoomOpen, isLocked, hasTouched;
    boolean effectApplied;
    boolean isFilterOpen, isMenuOpen, isTimerOn, collageEnabled;
    boolean filterDirty = false;
    boolean exitingApp = false;

    int countdownValue = 0;
    long pressStartTime;
    static int enterProductionCount;
    boolean isMediaCodecSupported;

    // ── Camera ───────────────────────────────────────────────────────────
    public CameraControl cameraController2;
    public GLRender glRender;

    // ── View references ───────────────────────────────────────────────────
    RecyclerView effectRecyclerView, effectListView ;

    public AnimatorSet animatorSet, fadeAnimator;
    public  CameraControls calibration ;

    CircleProgressBar progressBar;
    private Vibrator vibrator;
    FrameLayout    maskView;

    public static float   ratio;


    // ── Timer helpers ─────────────────────────────────────────────────────

    /** Posts the recording tick message (274) to the handler. */
    final class HandlerPingTask extends TimerTask {
        private HandlerPingTask() {}

        @Override
        public final void run() {
            // This runs on the Timer thread; sending a message moves the work to the thread whose
            // looper the handler was created on.
            if (messageHandler != null) messageHandler.sendEmptyMessage(274);
        }
    }

    /**
     * Message 274: recording tick; within 11 seconds of the recording start it is
     * handled and further ticks are dropped, afterwards the recording is stopped.
     * Message 275: starts a long-press recording if media encoding is supported.
     */
    Handler messageHandler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 274) {
                // pressStartTime is set when message 275 starts a recording, so this measures time
                // since that start; 11000L is 11 seconds in milliseconds.
                if (System.currentTimeMillis() - pressStartTime <= 11000L) {
                    handleShutterTap(CamGalaxyActivity.this);
                    // Removing queued 274 messages keeps ticks that piled up while this one waited
                    // from each causing another tap.
                    messageHandler.removeMessages(274);
                    return;
                }
                // Past the limit the global flag is cleared before the controller is stopped. When
                // cameraController2 is null the flags, timers and progress are still reset, but
                // the more button is left as it is.
                CamGalaxyApplication.isRecording = false;
                resetRecordingFlag();
                stopTimers();
                resetProgress();
                if (cameraController2 != null) {
                    cameraController2.stopRecording();
                    enableMoreButton();
                    return;
                }
            } else if (msg.what == 275) {
                // Both flags are raised before the codec check, and the unsupported branch below
                // lowers them again.
                CamGalaxyApplication.isVideoPending = true;
                CamGalaxyApplication.isRecording = true;
                if (isMediaCodecSupported) {
                    if (glRender != null)
                        glRender.encodeListener = new StringResultListener() {
                            @Override
                            public final void onResult(String path) {
                                if (path != null) {
                                    onEncoderFinished(CamGalaxyActivity.this, path);
                                    CamGalaxyApplication.isVideoPending = false;
                                    resetRecordingFlag();
                                } else {
                                    CamGalaxyApplication.isVideoPending = false;
                                    resetRecordingFlag();
                                }
                            }
                        };
                    if (cameraController2 != null) {
                        // The pattern waits 20 ms, then vibrates 250 ms; -1 means it does not
                        // repeat.
                        vibrator.vibrate(new long[]{20, 250}, -1);
                        maskView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        // This is taken just before startRecording, so the 11 second window
                        // checked by message 274 starts here.
                        pressStartTime = System.currentTimeMillis();
                        cameraController2.startRecording();
                        disableMoreButton();
                        onRecordingStarted(CamGalaxyActivity.this);
                        // Records that the current recording came from a long press.
                        PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this)
                                .edit().putBoolean("is_long_press_record", true).apply();
                        return;
                    }
                } else {
                    showMessageDialog(getString(com.quamelor.camerax.pro.R.string.not_support_media_codec));
                    CamGalaxyApplication.isVideoPending = false;
                    CamGalaxyApplication.isRecording = false;
                    resetRecordingFlag();
                }
            }
        }
    };
    private TextView hintLabel;

    /** Runs hideBars() on the UI thread while the bar-hide task is still set. */
    final class AlignTimerTask extends TimerTask {
        @Override
        public final void run() {
            // TimerTask runs off the UI thread, so view changes are posted to it. Checking
            // hideBarsTask inside the runnable skips the hide if the field was cleared before it
            // ran.
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideBarsTask != null) hideBars();
                }
            });
        }
    }

    RelativeLayout bottomBar;
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;
        public ViewListPagerAdapter(ArrayList<View> views) { pageViews = views; }
        @Override
        public final int getCount() { return pageViews.size(); }
        @Override
        public final boolean isViewFromObject(View v, Object obj) { return v == obj; }
        @Override
        public final Object instantiateItem(ViewGroup container, int i) {
            View v = pageViews.get(i);
            container.addView(v);
            return v;
        }
        @Override
        public final void destroyItem(ViewGroup container, int i, Object obj) {
            // Pages stay in pageViews and are only detached here, so the same View is added again
            // when its page returns.
            container.removeView(pageViews.get(i));
        }
    }

    /** Hides the hint text once its timer fires. */
    final class HideHintTask extends TimerTask {
        private HideHintTask() {}

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The check happens on the UI thread, so a task cleared after the timer fired
                    // but before this runs leaves the hint shown.
                    if (hideOverlayTask != null) {
                        hideCounter = 0;
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /** Hides the hint text once its timer fires. */
    final class HideZoomHintTask extends TimerTask {
        private HideZoomHintTask() {}

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideOverlayTask != null) {
                        hideCounter = 0;
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /** Hides the hint text once its timer fires. */
    final class HideExposureHintTask extends TimerTask {
        private HideExposureHintTask() {}

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideOverlayTask != null) {
                        hideCounter = 0;
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /** Hides the hint text once its timer fires. */
    final class HideModeHintTask extends TimerTask {
        private HideModeHintTask() {}

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideOverlayTask != null) {
                        hideCounter = 0;
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }
}
