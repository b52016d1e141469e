/*
 * Shows a just-recorded video in a looping preview and lets the user keep it, discard it, share it
 * or turn it into a GIF. The video path and its length in seconds arrive as intent extras.
 * onCreate derives the GIF output path, wires every button and sizes the preview from the first
 * frame. The player is rebuilt 200 ms after each resume or restart and released on pause, error
 * and destroy. Two shared flags tie the flows together: converting blocks cancel, share, save and
 * back while GifConvertTask runs, and videoSaved decides whether leaving keeps the file or deletes
 * it from disk and the media store.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.gif.GifConfig;
import com.quamelor.camerax.pro.function.main.gif.GifEncoder;
import com.quamelor.camerax.pro.function.main.loading.RotateLoading;
import com.quamelor.camerax.pro.function.main.util.FileNameUtil;
import com.quamelor.camerax.pro.function.main.util.ToolbarHelper;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.pridarex.common.AppInfo;
import com.pridarex.common.misc.AppState;
import com.pridarex.common.widget.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class CameraShowVideoGalaxyActivity extends AppCompatActivity implements SurfaceHolder.Callback, Player.EventListener {
    /**
     * Set to true as soon as save is tapped. After that, cancel and back just finish the activity
     * instead of deleting the video through discardVideo.
     */
    boolean videoSaved;
    ImageView saveButton;
    RotateLoading progressBar;
    LinearLayout snackbar;
    /**
     * Written by the background thread in findInstalledShareApps and read by the share click
     * handlers on the main thread. They are only ever set to true, never reset, and stay false if
     * that lookup fails.
     */
    boolean hasFacebook, hasInstagram,
            hasTwitter, hasWhatsapp, hasLinkedin;
    /**
     * Path of the recorded video, taken from the intent. It is used for sharing, frame extraction,
     * the gallery save, GIF conversion and deletion.
     */
    String savedPath;
    /**
     * Kept so onDestroy can cancel a conversion that is still running.
     */
    GifConvertTask gifTask;
    FrameLayout saveLayout;
    FrameLayout gifLayout;
    /**
     * True from the GIF tap until GifConvertTask.onPostExecute. While it is set, cancel, share,
     * save and back show a tip instead of acting.
     */
    boolean converting;
    /**
     * Shown for the whole delete-and-exit flow in discardVideo. It can be dismissed with back, but
     * not by touching outside it.
     */
    private ProgressDialog progressDialog;
    private SimpleExoPlayer player;
    private FrameLayout videoFrame;
    private SurfaceView surfaceView;
    private Uri videoUri;
    /**
     * Width and height come from the first decoded frame and stay 0 if no frame could be read.
     * videoTime is in seconds, because convertVideo multiplies it by 1,000,000 to get
     * microseconds.
     */
    private int videoWidth, videoHeight, videoTime;
    private LinearLayout rootView;
    private LinearLayout decorateToolLayout;
    private FrameLayout cancelLayout;
    private FrameLayout shareLayout;
    private ImageView gifButton;
    private RotateLoading gifProgressBar;
    private LinearLayout shareFacebook;
    private LinearLayout shareInstagram;
    private LinearLayout shareTwitter;
    private LinearLayout shareWhatsapp;
    private LinearLayout shareLinkedin;
    private LinearLayout shareMore;
    private LinearLayout downButton;
    /**
     * Target of the GIF conversion: DCIM/Camera plus the video's file name with its extension
     * swapped.
     */
    private String gifPath;
    /**
     * Handles only message 0, which the save click sends 500 ms after starting the gallery save.
     * It stops the spinner, shows the done icon and re-enables the save layout, so a second tap on
     * save finishes the activity.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                if (progressBar != null)
                    progressBar.stop();
                if (saveButton != null) {
                    saveButton.setVisibility(View.VISIBLE);
                    saveButton.setImageResource(R.drawable.bg_save_video_done);
                }
                if (saveLayout != null) {
                    saveLayout.setEnabled(true);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, for example a missing or unreadable video, lands in the
        // catch at the end and simply finishes the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_show_video);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Exiting...");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // If the extra is missing, savedPath is null and new File(null) throws a
            // NullPointerException, which ends in finish().
            savedPath = getIntent().getStringExtra("saved_media_file");
            File file = new File(savedPath);
            // String.replace swaps every "mp4" in the name, not just the extension: "clip_mp4.mp4"
            // becomes "clip_gif.gif".
            String gifFileName = file.getName().replace("mp4", "gif");
            File dir;
            if (AppState.isStorageAvailable()) {
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera");
            } else {
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera");
            }
            // The folder is created up front so the GIF encoder can write into it later.
            if (!dir.exists()) dir.mkdirs();
            gifPath = dir + File.separator + gifFileName;
            // With the default of 0, the GIF frame loop runs zero times, frames.get(0) throws, and
            // the conversion reports failure.
            videoTime = getIntent().getIntExtra("video_time", 0);
            // Parsing a plain file path gives a Uri with no scheme. The player builds its media
            // source from this Uri on every resume or restart.
            videoUri = Uri.parse(savedPath);
            videoFrame = findViewById(R.id.video_frame);
            surfaceView = findViewById(R.id.surface_view);
            rootView = findViewById(R.id.root_view);
            decorateToolLayout = findViewById(R.id.rl_frag_decorate_tool);
            ToolbarHelper.adjust(decorateToolLayout, this);
            cancelLayout = findViewById(R.id.cancel_layout);
            saveLayout = findViewById(R.id.save_layout);
            shareLayout = findViewById(R.id.share_layout);
            gifLayout = findViewById(R.id.gif_layout);
            saveButton = findViewById(R.id.btn_frag_save_video);
            gifButton = findViewById(R.id.btn_gif_video);
            progressBar = findViewById(R.id.progress_bar);
            gifProgressBar = findViewById(R.id.gif_progress_bar);
            saveLayout.setClickable(true);
            gifLayout.setClickable(true);
            snackbar = findViewById(R.id.my_snackbar);
            shareInstagram = findViewById(R.id.share_instagram);
            shareTwitter = findViewById(R.id.share_twitter);
            shareWhatsapp = findViewById(R.id.share_whatsapp);
            shareFacebook = findViewById(R.id.share_facebook);
            shareLinkedin = findViewById(R.id.share_linkedin);
            shareMore = findViewById(R.id.share_more);
            downButton = findViewById(R.id.down_btn);
            // Hides the share panel on first display. In onCreate the view has not been laid out
            // yet, so getHeight() is 0. The listener added right after start() still fires,
            // because the animation ends on a later frame, and it moves the panel to GONE.
            snackbar.setVisibility(View.INVISIBLE);
            ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(
                    snackbar, "translationY", new float[]{0, snackbar.getHeight()});
            translationYAnim.setDuration(20);
            translationYAnim.start();
            translationYAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    snackbar.setVisibility(View.GONE);
                }
            });
            // Starts the installed-app lookup before the share handlers are attached. Until it
            // completes, the app-specific buttons report the app as not installed.
            findInstalledShareApps();
            shareFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Filled in by the background thread started in findInstalledShareApps. Until that thread
                    // finishes, this is false and the tap shows the not-installed toast even if
                    // the app is present.
                    if (hasFacebook) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            File file = new File(savedPath);
                            if (file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    shareIntent.setType("video/mp4");
                                    Uri contentUri = FileProvider.getUriForFile(CameraShowVideoGalaxyActivity.this, "com.quamelor.camerax.pro.fileprovider", file);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                } else {
                                    shareIntent.setType("video/mp4");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                }
                            }
                            // If the file is missing, no stream is attached and the chooser still
                            // opens with only the subject and empty text.
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            String targetPackage = "com.facebook.katana";
                            // Restricting the intent to one package narrows the chooser to that
                            // app. Failures such as no matching activity are swallowed by the
                            // catch below.
                            shareIntent.setPackage(targetPackage);
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            ToastUtils.make(CameraShowVideoGalaxyActivity.this, "You have not installed this app").show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            shareInstagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Same flow as the button above, limited to a different package and gated by
                    // its own flag.
                    if (hasInstagram) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            File file = new File(savedPath);
                            if (file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    shareIntent.setType("video/mp4");
                                    Uri contentUri = FileProvider.getUriForFile(CameraShowVideoGalaxyActivity.this, "com.quamelor.camerax.pro.fileprovider", file);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                } else {
                                    shareIntent.setType("video/mp4");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                }
                            }
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            String targetPackage = "com.instagram.android";
                            shareIntent.setPackage(targetPackage);
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            ToastUtils.make(CameraShowVideoGalaxyActivity.this, "You have not installed this app").show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            shareTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Same flow as the button above, limited to a different package and gated by
                    // its own flag.
                    if (hasTwitter) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            File file = new File(savedPath);
                            if (file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    shareIntent.setType("video/mp4");
                                    Uri contentUri = FileProvider.getUriForFile(CameraShowVideoGalaxyActivity.this, "com.quamelor.camerax.pro.fileprovider", file);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                } else {
                                    shareIntent.setType("video/mp4");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                }
                            }
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            String targetPackage = "com.twitter.android";
                            shareIntent.setPackage(targetPackage);
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            ToastUtils.make(CameraShowVideoGalaxyActivity.this, "You have not installed this app").show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            shareWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Same flow as the button above, limited to a different package and gated by
                    // its own flag.
                    if (hasWhatsapp) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            File file = new File(savedPath);
                            if (file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    shareIntent.setType("video/mp4");
                                    Uri contentUri = FileProvider.getUriForFile(CameraShowVideoGalaxyActivity.this, "com.quamelor.camerax.pro.fileprovider", file);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                } else {
                                    shareIntent.setType("video/mp4");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                }
                            }
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            String targetPackage = "com.whatsapp";
                            shareIntent.setPackage(targetPackage);
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            ToastUtils.make(CameraShowVideoGalaxyActivity.this, "You have not installed this app").show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            shareLinkedin.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Same flow as the button above, limited to a different package and gated by
                    // its own flag.
                    if (hasLinkedin) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            File file = new File(savedPath);
                            if (file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    shareIntent.setType("video/mp4");
                                    Uri contentUri = FileProvider.getUriForFile(CameraShowVideoGalaxyActivity.this, "com.quamelor.camerax.pro.fileprovider", file);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                } else {
                                    shareIntent.setType("video/mp4");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                }
                            }
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            String targetPackage = "com.linkedin.android";
                            shareIntent.setPackage(targetPackage);
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            ToastUtils.make(CameraShowVideoGalaxyActivity.this, "You have not installed this app").show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            shareMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Unlike the app-specific buttons, this sends the file to any app. It grants
                    // read/write access to the content Uri so the receiving app can open it.
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        File file = new File(savedPath);
                        if (file.exists() && file.isFile()) {
                            if (Build.VERSION.SDK_INT >= 24) {
                                shareIntent.setType("video/mp4");
                                Uri contentUri = FileProvider.getUriForFile(CameraShowVideoGalaxyActivity.this, "com.quamelor.camerax.pro.fileprovider", file);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            } else {
                                shareIntent.setType("video/mp4");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            }
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                            // Returning here skips the error toast, so that toast shows only when
                            // the file is missing or is not a regular file.
                            return;
                        }
                    } catch (Resources.NotFoundException | IllegalArgumentException ignored) {
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                    // The video file is missing
                    try {
                        ToastUtils.make(CameraShowVideoGalaxyActivity.this, getResources().getString(R.string.error)).show();
                    } catch (Exception ignored) {
                    }
                }
            });
            // Slides the share panel down by its own height over 350 ms, then sets it to GONE so
            // it stops taking touches.
            downButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(
                            snackbar, "translationY", new float[]{0, snackbar.getHeight()});
                    translationYAnim.setDuration(350);
                    translationYAnim.start();
                    translationYAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            snackbar.setVisibility(View.GONE);
                        }
                    });
                }
            });
            // Grabs a frame to learn the video's pixel size. If setDataSource fails, the exception
            // finishes the activity.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(savedPath);
            Bitmap bmp = retriever.getFrameAtTime();
            retriever.release();
            if (bmp != null) {
                videoWidth = bmp.getWidth();
                videoHeight = bmp.getHeight();
                // The preview is 260 dp wide and keeps the frame's aspect ratio. For example, a
                // 1080x1920 frame gives a rate of 1.7778. At density 3, the width is 780 px and
                // the height is round(780 × 1.7778) = 1387 px. If no frame is returned, the layout
                // is left as it is and both sizes stay 0.
                float rate = videoHeight * 1.0f / videoWidth;
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
                lp.width = SizeUtils.dp2px(260f);
                lp.height = Math.round(SizeUtils.dp2px(260f) * rate);
                videoFrame.setLayoutParams(lp);
            }
            // Once the surface exists, surfaceCreated hands it to the player.
            surfaceView.getHolder().addCallback(this);
            // Tapping the background closes the share panel only if it is fully visible.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (snackbar != null) {
                        if (snackbar.getVisibility() == View.VISIBLE) {
                            ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(
                                    snackbar, "translationY", new float[]{0, snackbar.getHeight()});
                            translationYAnim.setDuration(350);
                            translationYAnim.start();
                            translationYAnim.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public final void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    snackbar.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }
            });
            // Unsaved videos are deleted before leaving; saved ones are kept. Nothing happens
            // except a tip while a GIF is being made.
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (!converting) {
                        if (!videoSaved) {
                            discardVideo();
                        } else {
                            finish();
                            overridePendingTransition(0, R.anim.activity_out);
                        }
                    } else {
                        try {
                            ToastUtils.make(CameraShowVideoGalaxyActivity.this, getResources().getString(R.string.video_to_gif_tip)).show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (!converting) {
                        // The panel is made VISIBLE first so the slide-up from its height to 0 can
                        // be seen.
                        snackbar.setVisibility(View.VISIBLE);
                        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(
                                snackbar, "translationY", new float[]{snackbar.getHeight(), 0});
                        translationYAnim.setDuration(350);
                        translationYAnim.start();
                    } else {
                        try {
                            ToastUtils.make(CameraShowVideoGalaxyActivity.this, getResources().getString(R.string.video_to_gif_tip)).show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            // There is no converting check here. Instead, the disabled layout blocks repeat taps.
            // It is re-enabled only if the conversion fails; after success it stays disabled.
            gifLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    gifTask = new GifConvertTask();
                    gifTask.execute();
                    gifLayout.setEnabled(false);
                    converting = true;
                }
            });
            saveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (!converting) {
                        // A second tap, after the first save, just leaves the screen.
                        if (videoSaved) {
                            finish();
                            overridePendingTransition(0, R.anim.activity_out);
                        } else {
                            saveLayout.setEnabled(false);
                            // videoSaved is set before the save runs, so back and cancel stop
                            // treating the video as discardable right away.
                            videoSaved = true;
                            saveButton.setVisibility(View.GONE);
                            FileNameUtil.saveToGallery(getApplicationContext(), savedPath);
                            // The spinner keeps running for a fixed 500 ms after saveToGallery
                            // returns, until handler message 0 restores the button.
                            progressBar.start();
                            handler.sendEmptyMessageDelayed(0, 500);
                        }
                    } else {
                        try {
                            ToastUtils.make(CameraShowVideoGalaxyActivity.this, getResources().getString(R.string.video_to_gif_tip)).show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            // Drops the window background drawable so it is not drawn under the activity's layout.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            this.finish();
        }
    }

    // Looks up which share target apps are installed, off the main thread
    private void findInstalledShareApps() {
        // Querying the installed packages runs on a worker thread, keeping it off the main thread
        // during onCreate.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // The class-wide lock is shared with deleteVideoInBackground. It also
                    // serializes access to the static AppState.installedApps across instances of
                    // this activity.
                    synchronized (CameraShowVideoGalaxyActivity.class) {
                        // The previous list is emptied before the new lookup replaces the static
                        // reference.
                        if (AppState.installedApps != null) {
                            if (AppState.installedApps.size() > 0) {
                                AppState.installedApps.clear();
                            }
                        }
                        AppState.installedApps = AppState.getInstalledApps(CameraShowVideoGalaxyActivity.this.getApplicationContext());
                        if (AppState.installedApps.size() > 0) {
                            for (AppInfo info : AppState.installedApps) {
                                // Matching uses contains, so any package whose name includes the
                                // target string also sets the flag.
                                if (info.packageName.contains("com.facebook.katana")) {
                                    CameraShowVideoGalaxyActivity.this.hasFacebook = true;
                                }
                                if (info.packageName.contains("com.instagram.android")) {
                                    CameraShowVideoGalaxyActivity.this.hasInstagram = true;
                                }
                                if (info.packageName.contains("com.twitter.android")) {
                                    CameraShowVideoGalaxyActivity.this.hasTwitter = true;
                                }
                                if (info.packageName.contains("com.whatsapp")) {
                                    CameraShowVideoGalaxyActivity.this.hasWhatsapp = true;
                                }
                                if (info.packageName.contains("com.linkedin.android")) {
                                    CameraShowVideoGalaxyActivity.this.hasLinkedin = true;
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // The surface is attached 200 ms later. If the player does not exist yet, this does
        // nothing, and the resume or restart runnable attaches the same holder's surface when it
        // builds the player.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (player != null) {
                    player.setVideoSurface(holder.getSurface());
                    player.seekTo(0L);
                    player.setPlayWhenReady(true);
                }
            }
        }, 200);
    }

    /**
     * Size changes need no handling; the player renders into whatever surface it was given.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    /**
     * Nothing is detached here; the player is released in onPause instead.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        // Once released, the player stays null until the next resume or restart rebuilds it.
        releasePlayer();
        ToastUtils.make(this, "error").show();
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        switch (playbackState) {
            case Player.STATE_ENDED:
                // Playback ended: loop from the start
                if (player != null) {
                    player.seekTo(0L);
                    player.setPlayWhenReady(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        // onResume follows onRestart, so both delayed runnables run. Each releases the existing
        // player before building a new one, so only the last player built survives.
        super.onRestart();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                releasePlayer();
                player = ExoPlayerFactory.newSimpleInstance(CameraShowVideoGalaxyActivity.this);
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(CameraShowVideoGalaxyActivity.this,
                        com.google.android.exoplayer2.util.Util.getUserAgent(CameraShowVideoGalaxyActivity.this, getPackageName()));
                ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
                player.prepare(mediaSource);
                player.addListener(CameraShowVideoGalaxyActivity.this);
                player.setVideoSurface(surfaceView.getHolder().getSurface());
                player.seekTo(0L);
                player.setPlayWhenReady(true);
            }
        }, 200);
    }

    @Override
    public void onPause() {
        // Releasing on pause frees the decoder while the screen is hidden. onResume rebuilds the
        // player.
        super.onPause();
        releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds a fresh player 200 ms after resuming: a file media source from videoUri, this
        // activity as listener for errors and the end-of-playback loop, and the surface view's
        // current surface. Playback restarts from 0.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                releasePlayer();
                player = ExoPlayerFactory.newSimpleInstance(CameraShowVideoGalaxyActivity.this);
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(CameraShowVideoGalaxyActivity.this,
                        com.google.android.exoplayer2.util.Util.getUserAgent(CameraShowVideoGalaxyActivity.this, getPackageName()));
                ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
                player.prepare(mediaSource);
                player.addListener(CameraShowVideoGalaxyActivity.this);
                player.setVideoSurface(surfaceView.getHolder().getSurface());
                player.seekTo(0L);
                player.setPlayWhenReady(true);
            }
        }, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releasePlayer is a no-op if the player is already gone, so calling it here after onPause
        // does no harm.
        releasePlayer();
        videoUri = null;
        if (gifTask != null) {
            // cancel(true) interrupts the background thread, and onPostExecute is not called for a
            // cancelled task.
            gifTask.cancel(true);
        }
        if (handler != null) {
            // Removing the pending message 0 stops it from touching views after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Safe to call repeatedly. Setting the field to null is what the null checks in the callbacks
     * and runnables rely on.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player.removeListener(this);
            player = null;
        }
    }

    /**
     * Back is always consumed. The first press closes an open share panel; otherwise it shows the
     * conversion tip, deletes an unsaved video and exits, or just exits.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (snackbar != null) {
                if (snackbar.getVisibility() == View.VISIBLE) {
                    ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(
                            snackbar, "translationY", new float[]{0, snackbar.getHeight()});
                    translationYAnim.setDuration(350);
                    translationYAnim.start();
                    translationYAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            snackbar.setVisibility(View.GONE);
                        }
                    });
                    return true;
                }
            }
            if (converting) {
                try {
                    ToastUtils.make(CameraShowVideoGalaxyActivity.this, getResources().getString(R.string.video_to_gif_tip)).show();
                } catch (Exception ignored) {
                }
                return true;
            } else {
                if (!videoSaved) {
                    discardVideo();
                } else {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    final void discardVideo() {
        // Shows the progress dialog, deletes the video on a background thread, then dismisses the
        // dialog and finishes. The finish happens whether or not the deletion succeeded.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected final void onPreExecute() {
                super.onPreExecute();
                try {
                    if (progressDialog != null) {
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            protected final Void doInBackground(Void... voids) {
                return deleteVideoInBackground();
            }

            private Void deleteVideoInBackground() {
                // Takes the same class lock as the installed-app lookup, so the two never run at
                // the same time.
                synchronized (CameraShowVideoGalaxyActivity.class) {
                    Cursor cursor = null;
                    try {
                        File file = new File(savedPath);
                        if (file.exists()) {
                            String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
                            // Loads the id and path of every external video, then scans them in
                            // order for an exact path match.
                            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    String mediaPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                    // Only the first matching row is deleted, by its _ID. If no
                                    // row matches, the media store is left alone and only the file
                                    // is removed.
                                    if (mediaPath != null && mediaPath.equals(file.getPath())) {
                                        String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                                        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                MediaStore.Video.Media._ID + "=" + id, null);
                                        break;
                                    }
                                }
                                cursor.close();
                            }
                            // The helper holds itself alive through its scanner connection, so it
                            // is not stored.
                            new MediaScanHelper(getApplicationContext(), file.getPath());
                            // The return value of delete is ignored, and any exception leaves the
                            // file in place. Either way, onPostExecute still finishes the
                            // activity.
                            file.delete();
                        }
                    } catch (Exception ignored) {
                    } finally {
                        // Guards the paths where an exception skips the close inside the try.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                return null;
            }

            @Override
            protected final void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (Exception ignored) {
                }
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        }.execute();
    }

    /**
     * One-shot client: the constructor connects, the connect callback scans the single path, and
     * the completion callback disconnects.
     */
    static final class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {

        private MediaScannerConnection connection;
        private String scanPath;

        public MediaScanHelper(Context context, String path) {
            scanPath = path;
            // This instance is the connection's client, so onMediaScannerConnected is called once
            // the service is bound.
            this.connection = new MediaScannerConnection(context, this);
            connection.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            connection.scanFile(scanPath, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            this.connection.disconnect();
        }
    }

    /**
     * Swaps the GIF button for a spinner, builds the GIF off the main thread, then shows the
     * outcome and clears converting.
     */
    final class GifConvertTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            gifButton.setVisibility(View.GONE);
            gifProgressBar.start();
        }

        @Override
        protected final Boolean doInBackground(Void... strings) {
            return convertVideo();
        }

        private Boolean convertVideo() {
            try {
                GifConfig config = new GifConfig();
                // Four frames per second at a quarter of the video's size. A 1080x1920 video gives
                // 270x480 frames. If no size was read, width and height are 0 and each frame keeps
                // its own size, because of the > 0 checks below.
                config.frameRate = 4;
                config.startTime = 0;
                config.endTime = videoTime;
                config.width = videoWidth / 4;
                config.height = videoHeight / 4;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(savedPath);
                // The integer division gives 250000 µs per frame. For videoTime = 3, the loop
                // samples 0, 250000, … 2750000 µs, which is 12 frames.
                double intervalTime = 1000000 / config.frameRate;
                for (double timeUs = config.startTime * 1000000;
                     timeUs < config.endTime * 1000000; timeUs += intervalTime) {
                    // OPTION_CLOSEST decodes the frame nearest the requested time, not just the
                    // nearest sync frame. Frames that return null are skipped.
                    Bitmap bitmap = retriever.getFrameAtTime((long) timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
                    if (bitmap != null) {
                        int bitmapWidth = config.width > 0 ? config.width : bitmap.getWidth();
                        int bitmapHeight = config.height > 0 ? config.height : bitmap.getHeight();
                        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true);
                        config.frames.add(resizedBitmap);
                    }
                }
                retriever.release();
                ArrayList<Bitmap> frames = config.frames;
                GifEncoder gifEncoder = new GifEncoder();
                // The first frame starts the encoder and the remaining frames are appended in
                // order. If no frames were collected, get(0) throws and the task reports failure.
                gifEncoder.start(frames.get(0));
                gifEncoder.setOutputPath(gifPath);
                int frameCount = frames.size();
                for (int i = 1; i < frameCount; i++) {
                    gifEncoder.addFrame(frames.get(i));
                }
                gifEncoder.finish();
                return true;
            } catch (Exception | Error e) {
                return false;
            }
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Cleared before the result is handled, so the other buttons work again either way.
            converting = false;
            if (result) {
                gifButton.setVisibility(View.VISIBLE);
                gifButton.setImageResource(R.drawable.ic_video_gif_done);
                gifProgressBar.stop();
                try {
                    ToastUtils.make(CameraShowVideoGalaxyActivity.this, getResources().getString(R.string.video_to_gif_done)).show();
                } catch (Exception ignored) {
                }
                // Scanning the new GIF makes it visible to gallery apps. gifLayout stays disabled,
                // which blocks a second conversion.
                MediaScannerConnection.scanFile(CameraShowVideoGalaxyActivity.this, new String[]{gifPath}, null, null);
            } else {
                gifButton.setVisibility(View.VISIBLE);
                gifButton.setImageResource(R.drawable.bg_gif_video);
                gifProgressBar.stop();
                // On failure the original icon returns and the layout is re-enabled, so the user
                // can try again.
                gifLayout.setEnabled(true);
            }
        }
    }
}
