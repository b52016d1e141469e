/*
 * Drives the camera preview and photo output through OpenGL ES as the GLSurfaceView renderer and
 * as the photo and burst callbacks of CameraController. Each onDrawFrame runs queued
 * start-of-frame commands, draws the camera texture through filterGroup, lets effectProgram draw
 * into frameBuffer, copies that texture to the screen, and then runs queued post-frame commands.
 * Photos are saved along several paths that all end in ImageSaver.save or a raw JPEG write,
 * addToGallery and onPhotoSaved: a read-back of frameBuffer (captureFrame), a JPEG decoded and
 * overlaid on the calling thread, or a JPEG re-rendered on the GL thread through the chosen
 * filters (processCapture). The effect setters keep activeGroups and effectGroup index-aligned, so
 * the position of a group key in activeGroups is the position of its filter in effectGroup. Pooled
 * RenderCommand objects in cameraQueue and postQueue carry work from other threads onto the GL
 * thread.
 */
package com.quamelor.camerax.pro.function.main.glessential;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Location;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.renderscript.RSRuntimeException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.camera.CameraController;
import com.quamelor.camerax.pro.function.main.camera.SaveCallback;
import com.quamelor.camerax.pro.function.main.constant.Rotation;
import com.quamelor.camerax.pro.function.main.effect.CameraRenderer;
import com.quamelor.camerax.pro.function.main.effect.common.pool.ObjectPool;
import com.quamelor.camerax.pro.function.main.effect.render.gl.base.EffectProgram;
import com.quamelor.camerax.pro.function.main.effect.render.gl.base.GlProgram;
import com.quamelor.camerax.pro.function.main.effect.render.gl.impl.DefaultEffectProgram;
import com.quamelor.camerax.pro.function.main.util.GlUtil;
import com.quamelor.camerax.pro.function.main.effect.render.source.SourceRenderer;
import com.quamelor.camerax.pro.function.main.effect.tracker.DefaultCameraRenderer;
import com.quamelor.camerax.pro.function.main.encoder.MediaEncoder;
import com.quamelor.camerax.pro.function.main.encoder.RenderHandler;
import com.quamelor.camerax.pro.function.main.encoder.VideoEncoder;
import com.quamelor.camerax.pro.function.main.encoder.VideoRecorder;
import com.quamelor.camerax.pro.function.main.filter.adjust.effect.VignetteFilter;
import com.quamelor.camerax.pro.function.main.filter.asset.AssetFilter;
import com.quamelor.camerax.pro.function.main.filter.base.BasicFilter;
import com.quamelor.camerax.pro.function.main.filter.base.BlitFilter;
import com.quamelor.camerax.pro.function.main.filter.base.CameraFilter;
import com.quamelor.camerax.pro.function.main.filter.base.DefaultFilter;
import com.quamelor.camerax.pro.function.main.filter.base.FrameBuffer;
import com.quamelor.camerax.pro.function.main.filter.base.GlFilter;
import com.quamelor.camerax.pro.function.main.filter.base.GlFilterGroup;
import com.quamelor.camerax.pro.function.main.filter.beautify.BeautifyFilter1;
import com.quamelor.camerax.pro.function.main.filter.beautify.BeautifyFilter2;
import com.quamelor.camerax.pro.function.main.filter.beautify.BeautifyFilter3;
import com.quamelor.camerax.pro.function.main.filter.beautify.BeautifyFilter4;
import com.quamelor.camerax.pro.function.main.filter.beautify.BeautifyFilter5;
import com.quamelor.camerax.pro.function.main.filter.beautify.ToneFilter;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterFactory;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterHelper;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterType;
import com.quamelor.camerax.pro.function.main.filter.tiltshift.RadialTiltShiftFilter;
import com.quamelor.camerax.pro.function.main.filter.tiltshift.TiltShiftFilter;
import com.quamelor.camerax.pro.function.main.filter.whitebalance.WhiteBalanceFilter;
import com.quamelor.camerax.pro.function.main.hdr.HDRProcessor;
import com.quamelor.camerax.pro.function.main.hdr.HDRProcessorException;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;
import com.quamelor.camerax.pro.function.main.record.gl.RecordDrawer;
import com.quamelor.camerax.pro.function.main.record.gl.RecordFilter;
import com.quamelor.camerax.pro.function.main.sticker.Sticker;
import com.quamelor.camerax.pro.function.main.sticker.StickerView;
import com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity;
import com.quamelor.camerax.pro.function.main.ui.CamGalaxyApplication;
import com.quamelor.camerax.pro.function.main.util.FileNameUtil;
import com.quamelor.camerax.pro.function.main.util.ImageSaver;
import com.quamelor.camerax.pro.function.main.util.LocationHelper;
import com.quamelor.camerax.pro.function.main.util.ScreenUtil;
import com.quamelor.camerax.pro.function.main.util.TextureCoords;
import com.quamelor.camerax.pro.function.main.util.encoder.StringResultListener;
import com.quamelor.camerax.pro.function.testeffect.effect.GPUImage;
import com.pridarex.common.widget.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GLRender implements MediaRecorder.OnErrorListener,
        MediaRecorder.OnInfoListener, GLSurfaceView.Renderer, CameraRenderer.Callback {
    /**
     * Command type codes read by drain. For COMMAND_PREVIEW_FRAME, data is the preview byte array
     * and extra is the Camera that produced it. drain uses them to track the preview size and to
     * feed the face tracker.
     */
    static final int COMMAND_PREVIEW_FRAME = 0;
    private static final int COMMAND_SWAP_EFFECT_PROGRAM = 2;
    /**
     * COMMAND_RUN_BEFORE_DRAW goes into cameraQueue through enqueue and runs at the start of the
     * next onDrawFrame. COMMAND_RUN_AFTER_DRAW goes into postQueue through runOnDraw and runs
     * after that frame has been drawn. In both cases data must be a Runnable.
     */
    public static final int COMMAND_RUN_BEFORE_DRAW = 5;
    private static final int COMMAND_RUN_AFTER_DRAW = 6;
    /**
     * Full-screen quad as four x,y clip-space pairs in triangle-strip order: top-left,
     * bottom-left, top-right, bottom-right. updateViewport uses these values as they are for
     * CENTER_CROP and divides them down for the other scale type.
     */
    static final float[] vertexCoords = new float[]{-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f,
            -1.0f};
    /**
     * Monitor that guards cameraRenderer. startRenderer, stopRenderer, setShutterMode, drain and
     * onDrawFrame all synchronize on it before they touch the renderer, so the face tracker is
     * never started or stopped in the middle of a detect call.
     */
    public final Object lock = new Object();
    /**
     * Number of faces that cameraRenderer.detectFaces reported for the latest frame while face
     * tracking is on. onDrawFrame passes it with facePoints to effectProgram.setFaces.
     */
    public int faceCount = 0;
    /**
     * Preview size read from the camera parameters. drain re-reads it only when a preview frame
     * arrives from a different Camera instance than the one cached in camera.
     */
    Point previewSize;
    Camera camera = null;
    public VideoRecorder videoRecorder;
    public SourceRenderer sourceRenderer;
    public CameraRenderer cameraRenderer;
    public CameraController cameraController;
    public FileNameUtil.OnSavedListener onSavedListener;
    /**
     * Hears the path of a finished video file (null when nothing was saved).
     */
    public StringResultListener encodeListener;
    public boolean frontCamera;
    public GlFilterGroup filterGroup;
    public GlFilterGroup effectGroup;
    EffectProgram effectProgram;
    public List<String> activeGroups = new ArrayList<>();
    public String groupVignette = "group_vignette ";
    public float vignetteStrength = 0.6f;
    public FilterType filterType = FilterType.NONE;
    public boolean autoFocus = true;
    /**
     * Set by release(); the camera screen clears it once the preview runs again.
     */
    public boolean released;
    /**
     * Read by the camera screen; nothing in the app sets them, so they stay false.
     */
    public boolean proMode;
    public boolean manualControlEnabled;
    public boolean flashEnabled;
    public boolean flashActive;
    /**
     * Preview width / height of the camera frames, 0 until the first preview frame arrives.
     */
    public float previewRatio;
    /**
     * The render page, as the camera screen last set it.
     */
    public int renderPage;
    /**
     * Starts at 1 rather than 0, so the divisions in updateViewport by previewWidth and
     * previewHeight stay finite before the first preview frame sets the real size.
     */
    int previewWidth = 1;
    /**
     * Size of the GL surface, set in onSurfaceChanged. frameBuffer, the effect program size and
     * every glReadPixels call use these dimensions.
     */
    int surfaceWidth = 0;
    int surfaceHeight = 0;
    int previewHeight = 1;
    /**
     * Recycles RenderCommand objects between enqueue, runOnDraw and drain. drain clears data and
     * extra before pushing a command back onto cache, so the pool holds no Runnable, byte array or
     * Camera.
     */
    ObjectPool<RenderCommand> commandPool =
            new ObjectPool<RenderCommand>() {
                @Override
                public final RenderCommand create() {
                    return new RenderCommand();
                }
            };
    /**
     * The camera screen, taken from the constructor's cast of context. release() sets it to null;
     * after that the save paths return early or fall back to the application context and local
     * broadcasts.
     */
    CamGalaxyActivity activity;
    /**
     * Current output rotation. updateViewport uses it to choose texture coordinates and to swap
     * width and height for 90 and 270 degrees.
     */
    Rotation rotation;
    private MediaRecorder mediaRecorder;
    private Context context;
    private RecordFilter recordFilter;
    private HDRProcessor hdrProcessor;
    private File lastImageFile;
    private DefaultFilter defaultFilter;
    /**
     * Fitted viewport size that updateViewport computes from the surface and preview proportions,
     * and -1 before its first run. onDrawFrame passes viewportHeight to the face detector.
     */
    int viewportWidth = -1;
    /**
     * Vertical flip (y scaled by -1), built in the constructor and used by flipBitmap.
     */
    private Matrix flipMatrix;
    int viewportHeight = -1;
    /**
     * Mirror flags passed to TextureCoords.getCoords. flipY is also handed to the face tracker
     * with each preview frame.
     */
    boolean flipX;
    boolean flipY;
    /**
     * Destination of the most recent save. Each capture path assigns a new file before saving, and
     * the SaveCallbacks read this field when they run rather than keeping their own copy.
     */
    File outputFile;
    String videoPath;
    /**
     * Start-of-frame commands. onDrawFrame drains this queue first, and processCapture drains it
     * before it renders a photo.
     */
    final Queue<RenderCommand> cameraQueue;
    /**
     * Post-frame commands, drained at the very end of onDrawFrame, after frameBuffer holds the
     * finished frame.
     */
    final Queue<RenderCommand> postQueue;
    /**
     * With CENTER_CROP, updateViewport trims the texture coordinates so the preview fills the
     * quad. With any other value it shrinks the vertex quad instead.
     */
    GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_CROP;
    private CameraFilter cameraFilter;
    private BlitFilter blitFilter;
    private BasicFilter basicFilter;
    private WhiteBalanceFilter whiteBalanceFilter;
    /**
     * Off-screen target at view size, recreated in each onSurfaceChanged. effectProgram draws into
     * it, defaultFilter copies its texture to the screen, and captureFrame and takeSnapshot read
     * their pixels from it.
     */
    FrameBuffer frameBuffer;
    /**
     * Texture that onDrawFrame draws through filterGroup when drawing the camera texture throws.
     */
    int fallbackTexture;
    int viewWidth;
    int viewHeight;
    GLSurfaceView glView;
    int frameRate = 30;
    private VideoEncoder currentSession;
    long startTime = -1;
    long recordedTime = 0;
    /**
     * Direct buffers in native byte order holding eight floats each. updateViewport rewrites them
     * and onDrawFrame hands them to effectProgram.draw.
     */
    final FloatBuffer vertexBuffer;
    final FloatBuffer texCoordBuffer;
    /**
     * Beauty level from 0 to 5, where 0 means none. It also decides whether a JPEG capture must go
     * through processCapture.
     */
    private int beautifyLevel = 0;
    /**
     * Tone level, where 0 means no tone (see hasTone). processCapture maps it to a strength.
     */
    private int toneLevel = 0;
    /**
     * Bitmap allocated by prepareSnapshot and overwritten by each takeSnapshot. prepareSnapshot
     * must have run at the current surface size before takeSnapshot is called.
     */
    private Bitmap snapshotBitmap;
    /**
     * Scratch rectangle reused by every drawStamp call.
     */
    private final Rect textBounds = new Rect();
    /**
     * Up to five faces with 106 points each. The constructor allocates every PointF, and
     * detectFaces fills them in place each frame.
     */
    PointF facePoints[][];
    /**
     * Created on first enable and then reused, so its settings carry over between toggles.
     */
    TiltShiftFilter tiltShiftFilter = null;
    RadialTiltShiftFilter radialFilter = null;
    /**
     * Holds [DefaultFilter, recordFilter]. addFilter swaps only index 0, which keeps recordFilter
     * last.
     */
    private GlFilterGroup afterGroup;
    /**
     * Asset path of the last custom filter. processCapture uses it when filterType is a custom
     * type.
     */
    private String filterAssetPath = "";
    /**
     * Keys stored in activeGroups to mark which effect occupies which index of effectGroup. Each
     * setter looks its key up, then replaces, appends or removes at the same index in both lists.
     */
    private String groupBeauty = "group_beauty";
    private String groupFilter = "group_filter";
    private String groupTiltShift = "group_tilt_shift";
    private String groupLineTiltShift = "group_line_tilt_shift";
    private String groupTone = "group_tone";
    private String groupWhiteBalance = "group_white_balance";
    /**
     * Forwards only VideoEncoder events to attachSession and ignores other MediaEncoder types:
     * prepared passes the encoder, stopped passes null.
     */
    final MediaEncoder.Listener stateListener = new MediaEncoder.Listener() {
        @Override
        public final void onPrepared(MediaEncoder state) {
            if (state instanceof VideoEncoder)
                attachSession((VideoEncoder) state);
        }

        @Override
        public final void onStopped(MediaEncoder state) {
            if (state instanceof VideoEncoder)
                attachSession(null);
        }
    };
    /**
     * Bound to the Looper of the thread that constructs GLRender. addToGallery posts
     * brightnessChecker here and release() removes it.
     */
    private Handler handler = new Handler();
    // Measures the average luminance of the last saved photo on a background thread.
    private Runnable brightnessChecker = new Runnable() {
        @Override
        public void run() {
            // Decoding and the per-pixel loop run on a fresh thread, so they never block the
            // handler's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Only the average luminance is needed, so a reduced copy of the saved
                        // file is decoded.
                        options.inSampleSize = 6;
                        Bitmap bitmap = null;
                        if (frontCamera) {
                            if (lastImageFile.exists()) {

                                bitmap = BitmapFactory.decodeFile(lastImageFile.getAbsolutePath(), options);

                                int sum = 0;
                                int count = 0;
                                for (int y = 0; y < bitmap.getHeight(); y++) {
                                    for (int x = 0; x < bitmap.getWidth(); x++) {
                                        int color = bitmap.getPixel(x, y);
                                        int r = Color.red(color);
                                        int g = Color.green(color);
                                        int b = Color.blue(color);

                                        // The three weights add up to 65536, so the shift by 16
                                        // divides by that total and gives 0 to 255. For example,
                                        // pure white gives 255*65536 >> 16 = 255.
                                        int luminance = (r * 19595 + g * 38469 + b * 7472) >> 16;

                                        count++;
                                        sum += luminance;
                                    }
                                }

                                // A failed decode leaves bitmap null, and an empty image makes
                                // count 0. Both throw, and the catch below ends the check
                                // silently.
                                int averageLuminance = sum / count;
                                if (averageLuminance < 50) {
                                    CamGalaxyApplication.getContext();
                                    String device = Build.MANUFACTURER + "," + Build.MODEL;
                                }
                            } else {
                                CamGalaxyApplication.getContext();
                                String device = Build.MANUFACTURER + "," + Build.MODEL;
                            }
                        } else {
                            if (lastImageFile.exists()) {
                                bitmap = BitmapFactory.decodeFile(lastImageFile.getAbsolutePath(), options);

                                int sum = 0;
                                int count = 0;
                                for (int y = 0; y < bitmap.getHeight(); y++) {
                                    for (int x = 0; x < bitmap.getWidth(); x++) {
                                        int color = bitmap.getPixel(x, y);
                                        int r = Color.red(color);
                                        int g = Color.green(color);
                                        int b = Color.blue(color);

                                        int luminance = (r * 19595 + g * 38469 + b * 7472) >> 16;

                                        count++;
                                        sum += luminance;
                                    }
                                }

                                int averageLuminance = sum / count;
                                if (averageLuminance < 50) {
                                    CamGalaxyApplication.getContext();
                                    String device = Build.MANUFACTURER + "," + Build.MODEL;
                                }
                            } else {
                                CamGalaxyApplication.getContext();
                                String device = Build.MANUFACTURER + "," + Build.MODEL;
                            }
                        }

                        // Frees the decoded copy as soon as its mean has been taken.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                    }
                }
            }).start();
        }
    };
    private Random random = new Random();
    /**
     * addWatermark picks an entry with random.nextInt(7), so this array must keep at least seven
     * entries.
     */
    private int[] stampIcons = {
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher
    };

    /**
     * Builds the filter chain as filterGroup = [cameraFilter, effectGroup, afterGroup], with
     * afterGroup = [DefaultFilter, recordFilter]. It also installs the photo and burst callbacks on
     * the controller. context must be a CamGalaxyActivity or the cast throws.
     */
    public GLRender(Context context, CameraController controller) {
        this.context = context;
        cameraController = controller;
        // The cast makes the constructor require a CamGalaxyActivity. The capture paths later test
        // activity for null only because release() clears it.
        activity = (CamGalaxyActivity) context;
        filterGroup = new GlFilterGroup();
        {
            afterGroup = new GlFilterGroup();
            {
                cameraFilter = new CameraFilter(context);
                blitFilter = new BlitFilter(context);
                filterGroup.addFilter(cameraFilter);
                basicFilter = new BasicFilter(context);

                effectGroup = new GlFilterGroup();
                {
                    // effectGroup starts with one pass-through filter paired with the "none" key.
                    // Both lists start at one element, so effects added later land at matching
                    // indices from 1 on.
                    effectGroup.addFilter(FilterFactory.create(FilterType.NONE));
                    activeGroups.add("none");

                    whiteBalanceFilter = new WhiteBalanceFilter(context);
                }
                afterGroup.addFilter(new DefaultFilter(CamGalaxyApplication.getContext()));
                {
                    recordFilter = new RecordFilter(CamGalaxyApplication.getContext());
                    // recordFilter stays last in afterGroup. onDrawFrame reads its sourceTexture
                    // and attachSession its recordTexture.
                    afterGroup.addFilter(recordFilter);
                }
                filterGroup.addFilter(effectGroup);
                filterGroup.addFilter(afterGroup);
            }

        }
        {
            // Uses the application context only when activity is null.
            if (activity != null) {
                hdrProcessor = new HDRProcessor(activity);
            } else {
                hdrProcessor = new HDRProcessor(CamGalaxyApplication.getContext());
            }

            // flipMatrix mirrors top to bottom. It is used by flipBitmap and not by the photo
            // paths, which build their own flip matrices.
            flipMatrix = new Matrix();
            flipMatrix.postScale(1.0F, -1.0F);
        }
        {
            defaultFilter = new DefaultFilter(context);

        }
        {
            // CameraController calls onSnapshot and onPictureTaken. Both may be called off the GL
            // thread, so any GL read-back is queued rather than run here.
            controller.photoCallback = new PhotoCallback() {
                @Override
                public final void onSnapshot() {
                    // captureFrame reads GL pixels, so it must run on the GL thread. runOnDraw
                    // queues it after the next drawn frame; no render is requested here, so it
                    // waits for the next frame that is drawn.
                    GLRender.this.runOnDraw(new Runnable() {
                        @Override
                        public final void run() {
                            captureFrame();
                        }
                    });
                }

                @Override
                public final void onPictureTaken(byte[] data) {
                    // Picks a save path: indicator 2 in a non-square ratio, or the front camera,
                    // capture the GL frame instead of using the JPEG; indicator 4 with
                    // previewCapture reads the surface inline; anything else uses the JPEG bytes.
                    try {
                        // In this mode the JPEG is discarded, and captureFrame clips a square from
                        // the rendered frame.
                        if ((IndicatorState.getSelectedIndex() == 2) && (!CamGalaxyApplication.isSquareRatio)) {
                            GLRender.this.runOnDraw(new Runnable() {
                                @Override
                                public final void run() {
                                    GLRender.this.captureFrame();
                                }
                            });
                            return;
                        }

                        if ((IndicatorState.getSelectedIndex() == 4) && (GLRender.this.activity.previewCapture)) {
                            GLRender.this.runOnDraw(new Runnable() {
                                @Override
                                public final void run() {
                                    GLRender render = GLRender.this;
                                    try {
                                        Bitmap rotated;
                                        try {
                                            // With frameBuffer bound, glReadPixels returns the
                                            // effect output instead of the window. The rows arrive
                                            // bottom-up, which the vertical flip below undoes.
                                            render.frameBuffer.bind();
                                            // One int per RGBA pixel. For example, a 1080x1920
                                            // surface needs 2,073,600 ints, about 8 MB, plus a
                                            // bitmap of the same size.
                                            IntBuffer buffer = IntBuffer.allocate(render.surfaceWidth * render.surfaceHeight);
                                            GLES20.glReadPixels(0, 0, render.surfaceWidth, render.surfaceHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
                                            Bitmap frame = Bitmap.createBitmap(render.surfaceWidth, render.surfaceHeight, Bitmap.Config.ARGB_8888);
                                            frame.copyPixelsFromBuffer(IntBuffer.wrap(buffer.array()));
                                            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                                            if (frame == null) {
                                                return;
                                            }
                                            // The frame is turned by the controller's orientation
                                            // in degrees before it is flipped and overlaid.
                                            rotated = GLRender.rotateBitmap(render.cameraController.getOrientation(), frame);
                                        } catch (Exception e) {
                                            return;
                                        }
                                        try {
                                            if (render.activity == null) {
                                                return;
                                            }
                                            // A fresh file name is taken for each save. Any
                                            // exception abandons the save without writing.
                                            render.outputFile = render.activity.cameraConfig.getFile(FileNameUtil.newFileName());
                                        } catch (IOException e) {
                                            return;
                                        } catch (Exception e) {
                                            return;
                                        }
                                        try {
                                            Matrix matrix = new Matrix();
                                            // Undoes the bottom-up row order of glReadPixels, so
                                            // the picture is upright.
                                            matrix.postScale(1.0f, -1.0f);
                                            Bitmap result = Bitmap.createBitmap(rotated, 0, 0, rotated.getWidth(), rotated.getHeight(), matrix, true);
                                            SharedPreferences preferences;
                                            if (render.activity != null) {
                                                preferences = PreferenceManager.getDefaultSharedPreferences(render.activity);
                                            } else {
                                                preferences = PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getContext());
                                            }
                                            // hasStamp is false only when both the date format and
                                            // the time format are set to their none values.
                                            boolean hasStamp = true;
                                            boolean mirror = preferences.getBoolean("preference_f_camera_mirror", true);
                                            String dateFormat = preferences.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none");
                                            String timeFormat = preferences.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none");
                                            if (dateFormat.equals("preference_stamp_dateformat_none")
                                                    && timeFormat.equals("preference_stamp_timeformat_none")) {
                                                hasStamp = false;
                                            }
                                            // A front-camera frame is flipped left to right only
                                            // when the mirror preference is off.
                                            if (render.frontCamera && !mirror) {
                                                result = GLRender.mirrorBitmap(null, result, null);
                                            }
                                            if (render.activity != null && render.activity.hasStickers()) {
                                                result = render.applyStickers(null, result, null);
                                            }
                                            if (hasStamp) {
                                                result = render.addDateStamp(null, result, null, new Date());
                                            }
                                            if (preferences.getBoolean("preference_photo_location_watermark", false)) {
                                                result = render.addLocationWatermark(null, result, null, hasStamp);
                                            }
                                            // The watermark, when enabled, is added last. The
                                            // callback is null, so this path shows no review
                                            // picture and calls onPhotoSaved with no thumbnail.
                                            ImageSaver.save(preferences.getBoolean("preference_photo_watermark", false)
                                                            ? render.addWatermark(null, result, null, hasStamp) : result,
                                                    render.outputFile.getAbsolutePath(), null);
                                            render.addToGallery(render.outputFile);
                                            return;
                                        } catch (Exception e) {
                                            return;
                                        }
                                    } catch (OutOfMemoryError e) {
                                        return;
                                    }
                                }
                            });
                            return;
                        }
                        // For the front camera the JPEG is ignored and the rendered GL frame is
                        // saved, with the same overlays captureFrame applies.
                        if (GLRender.this.frontCamera) {
                            GLRender.this.runOnDraw(new Runnable() {
                                @Override
                                public final void run() {
                                    captureFrame();
                                }
                            });
                            return;
                        }

                        // The JPEG path needs the activity for preferences and file names. When it
                        // is null, the picture is dropped.
                        if (GLRender.this.activity != null) {
                            GLRender.this.activity.setSaving(true);
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(GLRender.this.activity);
                            boolean mirror = preferences.getBoolean("preference_f_camera_mirror", true);
                            int filtered;
                            // A nonzero value means the GL filter pass is needed, which also
                            // decides whether a temporary EXIF copy is written.
                            if ((GLRender.this.filterType == FilterType.NONE) && (GLRender.this.beautifyLevel == 0)) {
                                filtered = 0;
                            } else {
                                filtered = 1;
                            }
                            boolean stickers = GLRender.this.activity.hasStickers();
                            String dateFormat = preferences.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none");
                            String timeFormat = preferences.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none");
                            boolean hasStamp;
                            if ((dateFormat.equals("preference_stamp_dateformat_none")) && (timeFormat.equals("preference_stamp_timeformat_none"))) {
                                hasStamp = false;
                            } else {
                                hasStamp = true;
                            }
                            Bitmap bitmap = null;
                            File file = null;
                            // The JPEG is copied to a temp file so older devices can read its EXIF data.
                            if (mirror || stickers || filtered != 0) {
                                try {
                                    file = File.createTempFile("scamera_exif", "");
                                    FileOutputStream stream = new FileOutputStream(file);
                                    try {
                                        stream.write(data);
                                    } finally {
                                        stream.flush();
                                        stream.close();
                                    }
                                } catch (IOException e) {
                                }
                            }
                            // file is null when mirror, stickers and filtering are all off. On
                            // devices before Android N, applyExifRotation then returns the bitmap
                            // unrotated.
                            if (GLRender.this.frontCamera && mirror) {
                                bitmap = GLRender.mirrorBitmap(data, null, file);
                            }
                            // Straightening uses the activity's current azimuthDegrees as the
                            // level angle, read at the moment the JPEG arrives.
                            if (preferences.getBoolean("preference_straighten", false)) {
                                bitmap = GLRender.straighten(data, bitmap, file, GLRender.this.activity.azimuthDegrees);
                            }
                            // Each overlay step decodes the JPEG only while bitmap is still null.
                            // After the first step that runs, later steps work on the same bitmap,
                            // so the bytes are decoded at most once here.
                            if (stickers) {
                                bitmap = GLRender.this.applyStickers(data, bitmap, file);
                            }
                            if (hasStamp) {
                                bitmap = GLRender.this.addDateStamp(data, bitmap, file, new Date());
                            }
                            if (preferences.getBoolean("preference_photo_location_watermark", false)) {
                                bitmap = GLRender.this.addLocationWatermark(data, bitmap, file, hasStamp);
                            }
                            if (preferences.getBoolean("preference_photo_watermark", false)) {
                                bitmap = GLRender.this.addWatermark(data, bitmap, file, hasStamp);
                            }
                            // Without filter, beauty, vignette or tone, no GL pass is needed and
                            // the photo is saved right here. Otherwise it goes to processCapture
                            // on the GL thread.
                            if ((GLRender.this.filterType == FilterType.NONE) && (GLRender.this.beautifyLevel == 0)
                                    && (!GLRender.this.activity.isVignetteOn()) && (!GLRender.this.hasTone())) {
                                // The overlays above were the temp copy's last readers on this path.
                                if (file != null) {
                                    file.delete();
                                }
                                GLRender render = GLRender.this;
                                try {
                                    if (render.activity == null) {
                                        return;
                                    }
                                    render.outputFile = render.activity.cameraConfig.getFile(FileNameUtil.newFileName());
                                } catch (IOException e) {
                                    return;
                                } catch (Exception e) {
                                    return;
                                }
                                final SaveCallback callback = new SaveCallback() {
                                    @Override
                                    public final void onSaveFinished(Exception exception) {
                                        if (exception == null) {
                                            if (GLRender.this.activity != null) {
                                                GLRender.this.activity.showReviewPicture(GLRender.this.outputFile.getAbsolutePath());
                                                return;
                                            }
                                            LocalBroadcastManager.getInstance(CamGalaxyApplication.getContext())
                                                    .sendBroadcast(new Intent("show_review_picture"));
                                        }
                                    }
                                };
                                // A non-null bitmap means an overlay changed the pixels, so it is
                                // re-encoded. Otherwise the untouched JPEG bytes are written on a
                                // new thread, which keeps their EXIF data.
                                if (bitmap != null) {
                                    ImageSaver.save(bitmap, render.outputFile.getAbsolutePath(), callback);
                                    render.addToGallery(render.outputFile);
                                } else {
                                    // ImageSaver.prepareFile runs before the raw write starts,
                                    // with the same path.
                                    final String path = render.outputFile.getAbsolutePath();
                                    ImageSaver.prepareFile(path);
                                    final byte[] jpeg = data;
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                FileOutputStream stream = new FileOutputStream(path);
                                                try {
                                                    stream.write(jpeg);
                                                } finally {
                                                    stream.close();
                                                }
                                                // Registered once written, so the location tags
                                                // and the scan see the whole file.
                                                GLRender.this.addToGallery(new File(path));
                                                callback.onSaveFinished(null);
                                            } catch (IOException e) {
                                                callback.onSaveFinished(e);
                                            }
                                        }
                                    }).start();
                                }
                                // Decode options for the gallery thumbnail only, not for the saved
                                // file.
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inMutable = false;
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                                    options.inPurgeable = true;
                                }
                                // The thumbnail is decoded at 1/16 per side, so a 4000x3000 JPEG
                                // gives about 250x187. A third-party capture request gets the
                                // photo at full size, because onPhotoSaved hands it on.
                                options.inSampleSize = isThirdPartyCapture() ? 1 : 16;
                                // When overlays were applied, data is replaced by a quality-60
                                // JPEG of the overlaid bitmap, so the thumbnail shows them too.
                                if (bitmap != null) {
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                                    data = stream.toByteArray();
                                }
                                // The EXIF rotation is taken from data itself, or from outputFile
                                // on devices before Android N.
                                Bitmap thumbnail = GLRender.applyExifRotation(BitmapFactory.decodeByteArray(data, 0, data.length, options), data,
                                        render.outputFile);
                                render.onPhotoSaved(render.outputFile.getAbsolutePath(), thumbnail);
                                if (render.activity != null) {
                                    render.activity.setSaving(false);
                                    return;
                                }
                                LocalBroadcastManager.getInstance(CamGalaxyApplication.getContext())
                                        .sendBroadcast(new Intent("close_gallery_animation"));
                                return;
                            }
                            // Copies into final locals so the queued Runnable can capture them.
                            final byte[] captureData = data;
                            final Bitmap captureBitmap = bitmap;
                            final File captureFile = file;
                            // processCapture is queued with queueEvent, outside the command
                            // queues, so it runs on the GL thread between frames rather than
                            // inside onDrawFrame.
                            GLRender.this.glView.queueEvent(new Runnable() {
                                @Override
                                public final void run() {
                                    GLRender.this.processCapture(captureData, captureBitmap, captureFile);
                                }
                            });
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    } catch (OutOfMemoryError e) {
                        return;
                    }
                }
            };
            // Receives the frames of an HDR burst, merges them, applies the same overlays as the
            // JPEG path and saves one photo. Every failure path ends the saving state and calls
            // onHdrFinished on the activity.
            controller.burstListener = new BurstListener() {
                @Override
                public final void onBurstComplete(List<byte[]> frames) {
                    try {
                        boolean hasStamp = true;
                        if (GLRender.this.activity != null) {
                            GLRender.this.activity.setSaving(true);
                        }
                        SharedPreferences preferences = GLRender.this.activity != null
                                ? PreferenceManager.getDefaultSharedPreferences(GLRender.this.activity)
                                : PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getContext());
                        boolean mirror = preferences.getBoolean("preference_f_camera_mirror", true);
                        File file = null;
                        // Only the first frame is copied to disk. Its EXIF data sets the rotation
                        // of the merged result on devices before Android N.
                        if (mirror) {
                            boolean written = false;
                            try {
                                file = File.createTempFile("scamera_exif", "");
                                FileOutputStream stream = new FileOutputStream(file);
                                try {
                                    if (frames.size() > 0) {
                                        stream.write(frames.get(0));
                                    }
                                } finally {
                                    stream.flush();
                                    stream.close();
                                }
                                written = true;
                            } catch (IOException e) {
                            }
                            // A failed write only ends the saving state. The burst is still
                            // decoded and saved below, with file possibly null.
                            if (!written) {
                                if (GLRender.this.activity != null) {
                                    GLRender.this.activity.setSaving(false);
                                    GLRender.this.activity.onHdrFinished();
                                }
                            }
                        }
                        // The middle frame is decoded mutable: 3 frames give index 1 and 5 frames
                        // give index 2. A null result means a decode failed or was interrupted,
                        // and nothing is saved.
                        List<Bitmap> bitmaps = GLRender.decodeBurst(frames, (frames.size() - 1) / 2);
                        if (bitmaps == null) {
                            return;
                        }
                        try {
                            // processHDR runs only on Lollipop and later. On older versions the
                            // code goes on to save bitmaps.get(0) as decoded.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                GLRender.this.hdrProcessor.processHDR(bitmaps, HDRProcessor.TonemappingAlgorithm.TONEMAPALGORITHM_REINHARD);
                            }
                        } catch (HDRProcessorException e) {
                            new StringBuilder("HDRProcessorException from processHDR: ").append(e.getCode());
                            // UNEQUAL_SIZES empties the list, so the save below is skipped. Any
                            // other HDR error still saves bitmaps.get(0).
                            if (e.getCode() == HDRProcessorException.UNEQUAL_SIZES) {
                                bitmaps.clear();
                                if (GLRender.this.activity != null) {
                                    GLRender.this.activity.setSaving(false);
                                    GLRender.this.activity.onHdrFinished();
                                }
                            } else if (GLRender.this.activity != null) {
                                GLRender.this.activity.setSaving(false);
                                GLRender.this.activity.onHdrFinished();
                            }
                        } catch (RSRuntimeException e) {
                            if (GLRender.this.activity != null) {
                                GLRender.this.activity.setSaving(false);
                                GLRender.this.activity.onHdrFinished();
                            }
                        }
                        // Only the first bitmap of the list is saved. The rest are left to the
                        // garbage collector.
                        if (bitmaps.size() > 0) {
                            Bitmap bmp = bitmaps.get(0);
                            try {
                                if (GLRender.this.activity == null) {
                                    return;
                                }
                                GLRender.this.outputFile = GLRender.this.activity.cameraConfig.getFile(FileNameUtil
                                        .newFileName());
                            } catch (IOException e) {
                                if (GLRender.this.activity != null) {
                                    GLRender.this.activity.setSaving(false);
                                    GLRender.this.activity.onHdrFinished();
                                }
                                return;
                            } catch (Exception e) {
                                if (GLRender.this.activity != null) {
                                    GLRender.this.activity.setSaving(false);
                                    GLRender.this.activity.onHdrFinished();
                                }
                                return;
                            }
                            SaveCallback callback = new SaveCallback() {
                                @Override
                                public final void onSaveFinished(Exception exception) {
                                    if (exception == null) {
                                        if (GLRender.this.activity != null) {
                                            GLRender.this.activity.showReviewPicture(GLRender.this.outputFile.getAbsolutePath());
                                            return;
                                        }
                                        LocalBroadcastManager.getInstance(CamGalaxyApplication.getContext())
                                                .sendBroadcast(new Intent("show_review_picture"));
                                    }
                                }
                            };
                            // The rotation comes from the EXIF data of the first frame.
                            Bitmap result = GLRender.applyExifRotation(bmp, frames.get(0), file);
                            String dateFormat = preferences.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none");
                            String timeFormat = preferences.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none");
                            if (dateFormat.equals("preference_stamp_dateformat_none")
                                    && timeFormat.equals("preference_stamp_timeformat_none")) {
                                hasStamp = false;
                            }
                            if ((GLRender.this.frontCamera) && (mirror)) {
                                result = GLRender.mirrorBitmap(null, result, file);
                            }
                            if (hasStamp) {
                                result = GLRender.this.addDateStamp(null, result, file, new Date());
                            }
                            if (preferences.getBoolean("preference_photo_location_watermark", false)) {
                                result = GLRender.this.addLocationWatermark(null, result, file, hasStamp);
                            }
                            Bitmap saved = preferences.getBoolean("preference_photo_watermark", false)
                                    ? GLRender.this.addWatermark(null, result, file, hasStamp) : result;
                            // The temporary copy is deleted once the last overlay has read it.
                            if (file != null) {
                                file.delete();
                            }
                            ImageSaver.save(saved, GLRender.this.outputFile.getAbsolutePath(), callback);
                            GLRender.this.addToGallery(GLRender.this.outputFile);
                            // The thumbnail is 100 pixels wide. Example: a 4000x3000 result gives
                            // scale = 0.025 and a 100x75 thumbnail.
                            float scale = 100.0F / saved.getWidth();
                            Matrix matrix = new Matrix();
                            matrix.postScale(scale, scale);
                            Bitmap thumbnail = Bitmap.createBitmap(saved, 0, 0, saved.getWidth(), saved.getHeight(),
                                    matrix, true);
                            // A third-party capture request gets the full bitmap, because
                            // onPhotoSaved writes it to the caller's output URI.
                            GLRender.this.onPhotoSaved(GLRender.this.outputFile.getAbsolutePath(),
                                    GLRender.this.isThirdPartyCapture() ? saved : thumbnail);
                            if (GLRender.this.activity != null) {
                                GLRender.this.activity.setSaving(false);
                                GLRender.this.activity.onHdrFinished();
                            }
                        }
                        return;
                    } catch (OutOfMemoryError e) {
                        if (GLRender.this.activity != null) {
                            GLRender.this.activity.setSaving(false);
                            GLRender.this.activity.onHdrFinished();
                        }

                    } catch (Exception e) {
                        if (GLRender.this.activity != null) {
                            GLRender.this.activity.setSaving(false);
                            GLRender.this.activity.onHdrFinished();
                        }
                    }
                }
            };

        }
        {
            // Any stored value other than "default_rear_camera" selects the front camera.
            frontCamera = !PreferenceManager
                    .getDefaultSharedPreferences(CamGalaxyApplication.getContext())
                    .getString("preference_default_camera", "default_rear_camera")
                    .equals("default_rear_camera");

            effectProgram = new DefaultEffectProgram();
            cameraQueue = new LinkedList<>();
            postQueue = new LinkedList<>();
            // Four bytes per float, in native order as GL requires for client-side vertex arrays.
            vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            vertexBuffer.put(vertexCoords).position(0);

            texCoordBuffer = ByteBuffer.allocateDirect(TextureCoords.DEFAULT_COORDS.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            // Fills vertexBuffer and texCoordBuffer once so they hold data before the first draw.
            // onSurfaceChanged recomputes them with the surface size.
            applyRotation(Rotation.NORMAL, false, false);

            // Every point object is created here once, because detectFaces writes into existing
            // PointF objects.
            facePoints = new PointF[5][106];
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < facePoints[i].length; j++)
                    (facePoints[i])[j] = new PointF(0, 0);
            }
        }
    }

    /**
     * The failed recorder is reset and released. Any exception from that is ignored, and the
     * mediaRecorder field is left as it was.
     */
    @Override
    public final void onError(MediaRecorder recorder, int what, int extra) {
        try {
            if (recorder != null) {
                recorder.reset();
                recorder.release();
            }
        } catch (IllegalStateException e) {
        } catch (Exception e) {
        }
    }

    @Override
    public final void onInfo(MediaRecorder recorder, int what, int extra) {

    }

    /**
     * Runs through filterGroup's own draw queue, so the GL context is current. The encoder's
     * render thread receives this thread's EGL context to share and the texture id to sample, then
     * the GL thread blocks on handler.sync until that thread notifies it back.
     */
    public final void attachSession(final VideoEncoder session) {
        filterGroup.runOnDraw(new Runnable() {
            @Override
            public final void run() {
                RenderHandler handler;
                if (session != null) {
                    session.renderHandler.drawer = new RecordDrawer(GLRender.this.context);
                    // Must be read on the GL thread. Any other thread would get no context, and
                    // the encoder could not share textures.
                    EGLContext sharedContext = EGL14.eglGetCurrentContext();
                    int texture = recordFilter.recordTexture;

                    handler = session.renderHandler;
                    Surface surface = session.surface;
                    if ((!(surface instanceof android.view.Surface)) && (!(surface instanceof SurfaceHolder))) {
                        throw new RuntimeException("unsupported window type:" + surface);
                    }
                    // Handshake on handler.sync: the fields are set, the render thread is woken,
                    // and this thread waits. When a release was already requested, nothing is
                    // handed over and nothing waits.
                    synchronized (handler.sync) {
                        if (!handler.releaseRequested) {
                            handler.sharedContext = sharedContext;
                            handler.textureId = texture;
                            handler.surface = surface;
                            handler.contextRequested = true;
                            handler.drawRequested = true;
                            handler.sync.notifyAll();
                            try {
                                handler.sync.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                    // Once set, onDrawFrame calls frameAvailable on this session every frame.
                    currentSession = session;
                }
            }

        });
    }

    /**
     * Can be called from any thread, because the queue is locked for the add. The command runs at
     * the start of the next onDrawFrame, so callers that need it soon also call requestRender.
     */
    public final void enqueue(int type, Object data, Object extra) {
        RenderCommand command = commandPool.obtain();
        command.type = type;
        command.data = data;
        command.extra = extra;
        synchronized (cameraQueue) {
            cameraQueue.add(command);
        }
    }

    /**
     * Holds the queue's lock while commands run. Other threads that enqueue block until the drain
     * finishes. A command that adds to the same queue on the GL thread re-enters the lock and is
     * picked up by this same loop.
     */
    private void drain(Queue<RenderCommand> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                RenderCommand command = queue.poll();
                switch (command.type) {
                    case COMMAND_PREVIEW_FRAME:
                        byte[] data = (byte[]) command.data;
                        Camera camera = (Camera) command.extra;
                        if (camera != null) {
                            try {
                                // Parameters are read only when the Camera instance changes. If
                                // that read fails, the cached camera is cleared and the frame is
                                // dropped.
                                if (this.camera != camera) {
                                    this.camera = camera;
                                    Camera.Size size = camera.getParameters().getPreviewSize();
                                    previewSize = new Point(size.width, size.height);
                                }
                            } catch (Exception e) {
                                this.camera = null;
                                break;
                            }
                            // On a size change the ratio and viewport are recomputed. For example,
                            // 1920x1080 gives previewRatio 1.7778. While face tracking is on, the
                            // tracker is also stopped.
                            if (previewWidth != previewSize.x || previewHeight != previewSize.y) {
                                previewWidth = previewSize.x;
                                previewHeight = previewSize.y;
                                previewRatio = previewWidth / (float) previewHeight;
                                updateViewport();
                                if (activity != null && activity.faceTracking) {
                                    synchronized (lock) {
                                        if (cameraRenderer != null)
                                            cameraRenderer.stop();
                                    }
                                }
                            }
                            // sourceRenderer must be non-null whenever face tracking is on and
                            // cameraRenderer exists.
                            if (activity != null && activity.faceTracking) {
                                synchronized (lock) {
                                    if (cameraRenderer != null) {
                                        sourceRenderer.update();
                                        cameraRenderer.updatePreview(previewSize.x, previewSize.y,
                                                rotation, flipY, data);
                                    }
                                }
                            }
                        }
                        break;
                    case COMMAND_SWAP_EFFECT_PROGRAM:
                        // Swaps the effect program on the GL thread. The old one is destroyed and
                        // released before the new one is initialised, bound, sized to the surface
                        // and told to request a render when it needs one.
                        EffectProgram program = (EffectProgram) command.data;
                        GlProgram old = this.effectProgram;
                        this.effectProgram = program;
                        if (old != null) {
                            old.destroy();
                            old.releaseResources();
                        }
                        this.effectProgram.init();
                        GLES20.glUseProgram(this.effectProgram.getProgram());
                        this.effectProgram.onSizeChanged(surfaceWidth, surfaceHeight);
                        this.effectProgram.setCallback(new Runnable() {
                            @Override
                            public void run() {
                                requestRender();
                            }
                        });
                        break;
                    case COMMAND_RUN_BEFORE_DRAW:
                        ((Runnable) command.data).run();
                        break;
                    case COMMAND_RUN_AFTER_DRAW:
                        ((Runnable) command.data).run();
                        break;
                    default:
                        // Only the COMMAND_* constants are valid types. Any other type throws, and
                        // inside onDrawFrame that abandons the rest of the frame.
                        throw new RuntimeException("can't find command");
                }
                // The references are dropped before pooling, so a recycled command keeps no frame
                // data or Runnable alive.
                command.extra = null;
                command.data = null;
                synchronized (commandPool.cache) {
                    commandPool.cache.push(command);
                }
            }
        }
    }

    /**
     * Creates and starts the face tracker at most once. A later call returns while any renderer
     * instance exists.
     */
    public final void startRenderer() {
        synchronized (lock) {
            if (cameraRenderer != null) {
                return;
            }
            cameraRenderer = new DefaultCameraRenderer(this);
            CamGalaxyApplication.getContext();
            cameraRenderer.start();
        }
    }

    /**
     * Stops the tracker but keeps the reference, so a later startRenderer returns early instead of
     * creating a new one.
     */
    public final void stopRenderer() {
        synchronized (lock) {
            if (cameraRenderer != null) {
                cameraRenderer.stop();
            }
        }
    }

    public final void setRenderPage(int page) {
        renderPage = page;
    }

    /**
     * Draws a new frame.
     */
    public final void refresh() {
        requestRender();
    }

    /**
     * Puts back the pass-through effect program that is in use before any effect is chosen.
     */
    public final void clearEffect() {
        // The pass-through program is installed through the same swap command as any other, so the
        // swap happens on the GL thread.
        enqueue(COMMAND_SWAP_EFFECT_PROGRAM, new DefaultEffectProgram(), null);
        requestRender();
    }

    /**
     * callback runs once on the GL thread after the next frame has been drawn (e.g. to uncover
     * the preview once it shows a picture); UI work in it must be posted to the UI thread.
     */
    public final void setRenderCallback(Runnable callback) {
        runOnDraw(callback);
        requestRender();
    }

    /**
     * Ignored until startRenderer has created the tracker.
     */
    public final void setShutterMode(int shutterMode) {
        synchronized (lock) {
            if (cameraRenderer != null) {
                cameraRenderer.setShutterMode(shutterMode);
            }
        }
    }

    /**
     * Mirrors left to right. When bitmap is null, data is decoded immutable, EXIF-rotated and then
     * flipped, so data must be non-null in that case. The input bitmap is recycled whenever a new
     * one is produced, so callers must use only the result, which is null if decoding fails.
     */
    static Bitmap mirrorBitmap(byte[] data, Bitmap bitmap, File exifFile) {
        if (bitmap == null) {
            bitmap = decodeBitmap(data, false);
            if (bitmap != null)
                bitmap = applyExifRotation(bitmap, data, exifFile);
        }
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.preScale(-1.0f, 1.0f);
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            if (result != bitmap) {
                bitmap.recycle();
                bitmap = result;
            }
        }
        return bitmap;
    }

    /**
     * Straighten: turns the photo by the level angle (the device's clockwise tilt from the
     * nearest quarter turn), which sets the scene upright again, and crops it to the largest
     * upright rectangle of its own proportions. Decodes and EXIF-rotates data when bitmap is null;
     * the input is recycled.
     */
    static Bitmap straighten(byte[] data, Bitmap bitmap, File exifFile, double levelDegrees) {
        if (bitmap == null) {
            bitmap = decodeBitmap(data, false);
            if (bitmap == null) {
                return null;
            }
            bitmap = applyExifRotation(bitmap, data, exifFile);
        }
        // Reduces the angle to the nearest quarter turn, giving -45 to 45 degrees. For example, 93
        // gives 93 - 90*1 = 3, and 47 gives 47 - 90 = -43.
        double angle = levelDegrees - 90.0 * Math.round(levelDegrees / 90.0);
        double cos = Math.cos(Math.toRadians(Math.abs(angle)));
        double sin = Math.sin(Math.toRadians(Math.abs(angle)));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For a 4000x3000 photo at 3 degrees: cos 0.99863, sin 0.05234, so 4000/4151.5 = 0.9635
        // and 3000/3205.2 = 0.9360. scale is 0.9360, giving a 3743x2807 crop.
        double scale = Math.min(width / (width * cos + height * sin), height / (width * sin + height * cos));
        Matrix matrix = new Matrix();
        matrix.postRotate((float) angle);
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        int cropWidth = (int) (width * scale);
        int cropHeight = (int) (height * scale);
        // The turned bitmap grows to hold the rotated corners, so the crop is centred in it.
        Bitmap result = Bitmap.createBitmap(turned, (turned.getWidth() - cropWidth) / 2,
                (turned.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        // Both intermediates are recycled unless one of them is the returned bitmap.
        if (turned != bitmap && turned != result) {
            turned.recycle();
        }
        if (bitmap != result) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Turns by degrees about the centre. The result is a new bitmap sized to the rotated bounds,
     * the input is not recycled, and null gives null.
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return null;
    }

    /**
     * Saves the rendered frame in frameBuffer as a photo, so it must run on the GL thread after a
     * frame was drawn. The frame is read back, turned, scaled to the controller's picture size,
     * flipped upright and overlaid, then saved with a review callback and a 1/16 thumbnail.
     */
    public final void captureFrame() {
        try {
            Bitmap bmp;
            try {
                if (activity != null) {
                    activity.setSaving(true);
                }
                Bitmap captured;
                // The rows read back are bottom-up, so clipping from row surfaceHeight -
                // surfaceWidth keeps the top of the screen. For example, a 1080x1920 surface keeps
                // rows 840 to 1919, a 1080x1080 square.
                if ((IndicatorState.getSelectedIndex() == 2) && (!CamGalaxyApplication.isSquareRatio)) {

                    frameBuffer.bind();
                    IntBuffer buffer = IntBuffer.allocate(surfaceWidth * surfaceHeight);
                    GLES20.glReadPixels(0, 0, surfaceWidth, surfaceHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
                    Bitmap full = Bitmap.createBitmap(surfaceWidth,
                            surfaceHeight, Bitmap.Config.ARGB_8888);
                    full.copyPixelsFromBuffer(IntBuffer.wrap(buffer.array()));
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    captured = com.blankj.utilcode.util.ImageUtils.clip(full, 0, surfaceHeight - surfaceWidth, surfaceWidth, surfaceWidth);
                } else {

                    frameBuffer.bind();
                    IntBuffer buffer = IntBuffer.allocate(surfaceWidth * surfaceHeight);
                    GLES20.glReadPixels(0, 0, surfaceWidth, surfaceHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
                    captured = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
                    captured.copyPixelsFromBuffer(IntBuffer.wrap(buffer.array()));
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                }
                if (captured == null) {
                    return;
                }
                // Turned by the controller's orientation in degrees before scaling.
                bmp = GLRender.rotateBitmap(cameraController.getOrientation(), captured);

                try {
                    // Stretched to the controller's picture size whatever the surface proportions.
                    // If memory runs out, bmp keeps the surface-sized frame.
                    bmp = Bitmap.createScaledBitmap(bmp, CameraController.pictureWidth,
                            CameraController.pictureHeight, true);
                } catch (OutOfMemoryError e) {
                    CamGalaxyApplication.getContext();
                }
            } catch (Exception exception) {
                if (activity != null) {
                    activity.setSaving(false);
                }
                return;
            }
            try {
                if (activity == null) {
                    return;
                }
                outputFile = activity.cameraConfig.getFile(FileNameUtil.newFileName());
            } catch (IOException e) {
                return;
            } catch (Exception e) {
                return;
            }
            try {
                SaveCallback callback = new SaveCallback() {
                    @Override
                    public final void onSaveFinished(Exception e) {
                        if (e == null) {
                            if (activity != null) {
                                activity.showReviewPicture(
                                        outputFile.getAbsolutePath());
                                return;
                            }
                            LocalBroadcastManager.getInstance(
                                    CamGalaxyApplication.getContext())
                                    .sendBroadcast(new Intent("show_review_picture"));
                        }
                    }
                };


                Matrix matrix = new Matrix();
                // Undoes the bottom-up row order of the read-back.
                matrix.postScale(1.0f, -1.0f);
                Bitmap result = Bitmap
                        .createBitmap(bmp, 0, 0, bmp.getWidth(),
                                bmp.getHeight(), matrix, true);
                SharedPreferences preferences;
                if (activity != null) {
                    preferences = PreferenceManager
                            .getDefaultSharedPreferences(activity);
                } else {
                    preferences = PreferenceManager
                            .getDefaultSharedPreferences(CamGalaxyApplication.getContext());
                }
                boolean mirror = preferences.getBoolean("preference_f_camera_mirror", true);
                boolean noDateStamp = preferences.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none").equals("preference_stamp_dateformat_none");
                boolean hasStamp = false;
                if (!noDateStamp) {
                    hasStamp = true;
                } else {
                    String timeFormat = preferences.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none");
                    hasStamp = false;
                    if (!timeFormat.equals("preference_stamp_timeformat_none")) {
                        hasStamp = true;
                    }
                }
                // A front-camera frame is flipped left to right only when the mirror preference is
                // off, as in the other read-back path.
                if (frontCamera && !mirror) {
                    result = mirrorBitmap(null, result, null);
                }
                if (activity != null && activity.hasStickers()) {
                    result = applyStickers(null, result, null);
                }
                if (hasStamp) {
                    result = addDateStamp(null, result, null, new Date());
                }
                if (preferences.getBoolean("preference_photo_location_watermark", false)) {
                    result = addLocationWatermark(null, result, null, hasStamp);
                }
                if (preferences.getBoolean("preference_photo_watermark", false)) {
                    result = addWatermark(null, result, null, hasStamp);
                }
                // The save runs with a review callback, while the thumbnail and gallery entry are
                // prepared right away.
                ImageSaver.save(result, outputFile.getAbsolutePath(), callback);
                addToGallery(outputFile);
                // Integer division sets the thumbnail size, and Math.round has no effect on an
                // int. For example, 4000x3000 gives 250x187.
                Bitmap thumbnail = Bitmap.createScaledBitmap(result, Math.round(result.getWidth() / 16),
                        Math.round(result.getHeight() / 16), true);
                onPhotoSaved(outputFile.getAbsolutePath(), isThirdPartyCapture() ? result : thumbnail);
                if (activity != null) {
                    activity.setSaving(false);
                    return;
                }
                LocalBroadcastManager.getInstance(CamGalaxyApplication.getContext()).sendBroadcast(new Intent("close_gallery_animation"));
                return;
            } catch (Exception e) {
                if (activity != null) {
                    activity.setSaving(false);
                }
                return;
            }
        } catch (OutOfMemoryError err) {
        }
    }

    /**
     * Re-renders a captured photo at full size through beauty, colour filter, vignette and tone on
     * the GL thread, each pass into its own frame buffer, then reads the pixels back and saves
     * them. If the read-back is empty, it calls itself again with a scaled-down copy.
     */
    public final void processCapture(byte[] data, Bitmap bitmap, File file) {
        try {
            // Pending start-of-frame commands, such as an effect swap, run first. This happens
            // outside onDrawFrame.
            drain(cameraQueue);
            Bitmap source;
            if (bitmap == null) {
                source = decodeBitmap(data, true);
                if ((source == null) && (activity != null)) {
                    try {
                        ToastUtils.makeText(activity, activity.getResources().getString(R.string.failed_to_take_picture)).show();
                    } catch (Exception e) {
                    }
                }
                if (source != null) {
                    source = applyExifRotation(source, data, file);
                }
            } else {
                source = bitmap;
            }
            // The temp copy of the JPEG has been read for its EXIF rotation.
            if (file != null) {
                file.delete();
            }
            if (source == null) {
                return;
            }
            int width = source.getWidth();
            int height = source.getHeight();

            // The source is uploaded as a new texture, which is deleted after the read-back.
            int sourceTexture = GlUtil.loadTexture(source, -1, false);
            FrameBuffer frame1 = new FrameBuffer().create(width, height);
            GlFilter colorFilter;
            // Custom filter types are loaded from the asset path saved by setAssetFilter. Other
            // types come from the factory.
            if (FilterHelper.isCustomFilter(filterType)) {
                colorFilter = new AssetFilter(activity, filterAssetPath);
            } else {
                colorFilter = FilterFactory.create(filterType);
            }

            GlFilter beautyFilter;
            // Levels 1 to 5 pick BeautifyFilter1 to BeautifyFilter5. 0 and any other value use a
            // pass-through filter, so the pass count stays the same.
            switch (beautifyLevel) {
                case 0:
                    beautyFilter = FilterFactory.create(FilterType.NONE);
                    break;
                case 1:
                    beautyFilter = new BeautifyFilter1(context);
                    break;
                case 2:
                    beautyFilter = new BeautifyFilter2(context);
                    break;
                case 3:
                    beautyFilter = new BeautifyFilter3(context);
                    break;
                case 4:
                    beautyFilter = new BeautifyFilter4(context);
                    break;
                case 5:
                    beautyFilter = new BeautifyFilter5(context);
                    break;
                default:
                    beautyFilter = FilterFactory.create(FilterType.NONE);
            }

            GlFilter vignetteFilter;
            if (activity != null) {
                if (activity.isVignetteOn()) {
                    vignetteFilter = FilterFactory.create(FilterType.VIGNETTE_FILTER);
                    if ((vignetteFilter instanceof VignetteFilter)) {
                        ((VignetteFilter) vignetteFilter).strength = vignetteStrength;
                    }
                } else {
                    vignetteFilter = FilterFactory.create(FilterType.NONE);
                }
            } else {
                vignetteFilter = FilterFactory.create(FilterType.NONE);
            }

            GlFilter toneFilter;
            // Photo tone strengths: 1 gives 0.2, 2 gives 0.3, 3 gives 0.45, 4 gives 0.6, 5 gives
            // 0.7, and any other nonzero level gives 0.1. From level 3 up, these are stronger than
            // the preview values in setToneLevel.
            if (hasTone()) {
                toneFilter = new ToneFilter(activity);
                float strength = 0.1F;
                switch (toneLevel) {
                    case 1:
                        strength = 0.2F;
                        break;
                    case 2:
                        strength = 0.3F;
                        break;
                    case 3:
                        strength = 0.45F;
                        break;
                    case 4:
                        strength = 0.6F;
                        break;
                    case 5:
                        strength = 0.7F;
                }
                ((ToneFilter) toneFilter).toneStrength = strength;
            } else {
                toneFilter = FilterFactory.create(FilterType.NONE);
            }

            // Beauty, filter, vignette and tone are rendered one after another through off-screen frame buffers.
            beautyFilter.init();
            frame1.bind();
            beautyFilter.setSize(width, height);
            beautyFilter.onDraw(sourceTexture);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            // The output texture of each pass is the input of the next: beauty, then colour
            // filter, then vignette, then tone.
            int beautyTexture = frame1.texture;

            FrameBuffer frame2 = new FrameBuffer().create(width, height);
            colorFilter.init();
            frame2.bind();
            colorFilter.setSize(width, height);
            colorFilter.onDraw(beautyTexture);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            int filterTexture = frame2.texture;
            FrameBuffer frame3 = new FrameBuffer().create(width, height);
            vignetteFilter.init();
            frame3.bind();
            vignetteFilter.setSize(width, height);
            vignetteFilter.onDraw(filterTexture);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            int vignetteTexture = frame3.texture;
            FrameBuffer frame4 = new FrameBuffer().create(width, height);
            toneFilter.init();
            frame4.bind();
            toneFilter.setSize(width, height);
            // frame4 stays bound, so the glReadPixels below reads the tone pass output.
            toneFilter.onDraw(vignetteTexture);

            IntBuffer pixelBuffer = IntBuffer.allocate(width * height);
            GLES20.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);
            // The pixels are read, so this pass's texture, framebuffers and filter programs are freed.
            GLES20.glDeleteTextures(1, new int[]{sourceTexture}, 0);
            frame1.destroy();
            frame2.destroy();
            frame3.destroy();
            frame4.destroy();
            beautyFilter.destroy();
            colorFilter.destroy();
            vignetteFilter.destroy();
            toneFilter.destroy();
            int[] pixels = pixelBuffer.array();
            // Only the first, middle and last pixels are tested. All three being zero (transparent
            // black) counts as a failed render and leads to the scaled retry below.
            if (pixels[0] != 0 || pixels[pixels.length - 1] != 0 || pixels[pixels.length / 2] != 0) {
                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bmp.copyPixelsFromBuffer(IntBuffer.wrap(pixels));

                try {
                    if (activity == null) {
                        return;
                    }
                    outputFile = activity.cameraConfig.getFile(FileNameUtil.newFileName());
                } catch (IOException e) {
                    return;
                } catch (Exception e) {
                    return;
                }

                SaveCallback callback = new SaveCallback() {
                    @Override
                    public final void onSaveFinished(Exception e) {
                        if (e == null) {
                            if (activity != null) {
                                activity.showReviewPicture(
                                        outputFile.getAbsolutePath());
                                return;
                            }
                            LocalBroadcastManager.getInstance(
                                    CamGalaxyApplication.getContext())
                                    .sendBroadcast(new Intent("show_review_picture"));
                        }
                    }
                };

                ImageSaver.save(bmp, outputFile.getAbsolutePath(), callback);
                addToGallery(outputFile);

                Bitmap thumbnail = Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() / 16), Math.round(bmp.getHeight() / 16), true);
                // Same preference as isThirdPartyCapture. When it is set, onPhotoSaved gets the
                // full bitmap so it can be written to the caller's URI.
                boolean thirdPartyCapture = PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getContext())
                        .getBoolean("deal_with_third_party_camera_photo", false);

                if (thirdPartyCapture) {
                    onPhotoSaved(outputFile.getAbsolutePath(), bmp);
                } else {
                    onPhotoSaved(outputFile.getAbsolutePath(), thumbnail);
                }
                if (activity != null) {
                    activity.setSaving(false);
                    return;
                }
                LocalBroadcastManager.getInstance(CamGalaxyApplication.getContext()).sendBroadcast(new Intent("close_gallery_animation"));
                return;
            }

            // Nothing was rendered, so retry with the picture scaled down to a supported size.
            double longSide;
            double shortSide;
            // For example, 4000x3000 gives a long side of 4000 and a short side of 3000.
            if (width - height > 0) {
                longSide = width;
                shortSide = height;
            } else {
                longSide = height;
                shortSide = width;
            }
            // For example, 4000/3000 = 1.333. Supported picture sizes within 0.05 of this ratio
            // count as matches.
            double aspectRatio = longSide / shortSide;
            CameraController.CameraInfo info = cameraController.getCameraInfo();
            if (info == null) {
                if (activity != null) {
                    try {
                        ToastUtils.makeText(activity, activity.getResources().getString(R.string.failed_to_take_picture)).show();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            }
            List<Camera.Size> sizes = info.pictureSizes;
            List<Camera.Size> matched = new ArrayList<>();
            Iterator<Camera.Size> iterator = sizes.iterator();
            while (iterator.hasNext()) {
                Camera.Size size = iterator.next();
                double sizeWidth = size.width;
                double sizeHeight = size.height;
                if (Math.abs(sizeWidth / sizeHeight - aspectRatio) < 0.05) {
                    matched.add(size);
                }
            }
            // When no size matches, the first supported size is used. Its height becomes the
            // target short side.
            Camera.Size best = CameraController.findBestSize(matched);
            float target = (best != null
                    ? new CameraController.PictureSize(best.width, best.height)
                    : new CameraController.PictureSize(sizes.get(0).width, sizes.get(0).height)).height;
            float shortSideF = (float) shortSide;
            float scale = target / shortSideF;
            // For example, a 6000-pixel short side with a 3000 target gives scale 0.5. A scale
            // within 0.01 of 1 is replaced by screen width over short side, such as 1080/3000 =
            // 0.36. Any other scale above 1 ends with a failure toast.
            if (Math.abs(scale - 1.0F) < 0.01F) {
                if (activity != null) {
                    scale = ScreenUtil.getScreenWidth() / shortSideF;
                }
            } else if (scale > 1.0F) {
                if (activity != null) {
                    try {
                        ToastUtils.makeText(activity, activity.getResources().getString(R.string.failed_to_take_picture)).show();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // The retry passes no JPEG and no file, so the scaled bitmap is used directly and
            // needs no EXIF rotation.
            processCapture(null, Bitmap.createBitmap(source, 0, 0, width, height, matrix, true), null);
        } catch (OutOfMemoryError e) {
            return;
        }
    }

    /**
     * Replaces index 0 of afterGroup, so recordFilter stays last in the chain.
     */
    public final void addFilter(GlFilter filter) {
        afterGroup.replaceFilter(filter, 0);
    }

    @Override
    public final void requestRender() {
        // Does nothing before the view is attached.
        if (glView != null) {
            glView.requestRender();
        }
    }

    /**
     * Every rotation change recomputes the viewport and both coordinate buffers.
     */
    private void setRotation(Rotation rotation) {
        this.rotation = rotation;
        updateViewport();
    }

    /**
     * Fits the preview into the surface in two ways. It rewrites the quad or texture coordinates
     * for the scale type, and it computes viewportWidth and viewportHeight as the preview
     * rectangle fitted to the surface. Call it after any change to surface size, preview size,
     * rotation or flip.
     */
    private void updateViewport() {
        try {
            int w = surfaceWidth;
            int h = surfaceHeight;

            if (rotation == Rotation.ROTATION_270
                    || rotation == Rotation.ROTATION_90) {
                w = surfaceHeight;
                h = surfaceWidth;
            }

            // The larger ratio makes the scaled preview cover the whole surface. For example, a
            // 1920x1080 rotated surface and a 1280x960 preview give max(1.5, 1.125) = 1.5, so the
            // preview scales to 1920x1440 and my = 1.333.
            float scale = Math.max(w / (float) previewWidth, h / (float) previewHeight);
            int scaledWidth = Math.round(previewWidth * scale);
            int scaledHeight = Math.round(previewHeight * scale);

            float mx = scaledWidth / (float) w;
            float my = scaledHeight / (float) h;
            float[] vertex = vertexCoords;
            float[] tex = TextureCoords.getCoords(rotation, flipX,
                    flipY);
            if (scaleType == GPUImage.ScaleType.CENTER_CROP) {
                // The margin cut from each side in texture space. For my = 1.333 it is (1 -
                // 0.75)/2 = 0.125, so texture y runs from 0.125 to 0.875.
                float mdx = (1 - 1 / mx) / 2;
                float mdy = (1 - 1 / my) / 2;
                tex = new float[]{adjustCoord(tex[0], mdx),
                        adjustCoord(tex[1], mdy), adjustCoord(tex[2], mdx),
                        adjustCoord(tex[3], mdy), adjustCoord(tex[4], mdx),
                        adjustCoord(tex[5], mdy), adjustCoord(tex[6], mdx),
                        adjustCoord(tex[7], mdy)};
            } else {
                // Without cropping, the quad shrinks instead: x is divided by my and y by mx.
                vertex = new float[]{vertexCoords[0] / my,
                        vertexCoords[1] / mx, vertexCoords[2] / my,
                        vertexCoords[3] / mx, vertexCoords[4] / my,
                        vertexCoords[5] / mx, vertexCoords[6] / my,
                        vertexCoords[7] / mx,};
            }
            // Each buffer holds eight floats. A longer array makes put throw
            // BufferOverflowException, which the catch swallows, leaving the viewport fields
            // unchanged.
            vertexBuffer.clear();
            vertexBuffer.put(vertex).position(0);
            texCoordBuffer.clear();
            texCoordBuffer.put(tex).position(0);

            // The sides are swapped for 0 and 180 degrees and kept for 90 and 270, because the
            // preview frames are in sensor orientation.
            float width = previewHeight;
            float height = previewWidth;

            if (rotation == Rotation.ROTATION_270
                    || rotation == Rotation.ROTATION_90) {
                width = previewWidth;
                height = previewHeight;
            }

            float ratio1 = surfaceHeight * 1.0f / surfaceWidth;
            float ratio2 = width * 1.0f / height;
            // For example, a 1080x1920 surface at 90 degrees with a 1920x1080 preview gives equal
            // ratios of 1.778. The else branch then sets 1080 by 1920*1080/1080 = 1920.
            if (ratio1 > ratio2) {
                viewportHeight = surfaceHeight;
                viewportWidth = (int) (height * 1.0f * viewportHeight / width);
            } else {
                viewportWidth = surfaceWidth;
                viewportHeight = (int) (width * 1.0f * viewportWidth / height);
            }
        } catch (BufferOverflowException err) {
        }
    }

    /**
     * The flags must be set before setRotation, because it calls updateViewport, which reads them.
     */
    public final void applyRotation(Rotation rotation, boolean flipX, boolean flipY) {
        this.flipX = flipX;
        this.flipY = flipY;
        setRotation(rotation);
    }

    /**
     * Steps in order: run start-of-frame commands, update the camera texture matrix, draw the
     * camera texture through filterGroup, notify the encoder, detect faces, let effectProgram draw
     * recordFilter's source into frameBuffer, copy frameBuffer to the screen, then run post-frame
     * commands.
     */
    @Override
    public final void onDrawFrame(GL10 gl) {
        try {
            drain(cameraQueue);
            // The SurfaceTexture transform must be in cameraFilter.mvpMatrix before the group
            // draws.
            cameraController.updateTexMatrix(cameraFilter.mvpMatrix);
            if (filterGroup != null && cameraFilter != null) {
                try {
                    filterGroup.onDraw(cameraFilter.texture.textureId);
                } catch (RuntimeException e) {
                    // When the camera texture draw throws, blitFilter gets the same transform and
                    // the group draws fallbackTexture instead.
                    System.arraycopy(cameraFilter.mvpMatrix, 0,
                            blitFilter.mvpMatrix, 0,
                            cameraFilter.mvpMatrix.length);
                    if (filterGroup != null) {
                        filterGroup.onDraw(fallbackTexture);
                    }
                }
            }

            {
                // Tells the attached encoder a frame is ready. It renders from the texture handed
                // over in attachSession.
                if (currentSession != null) {
                    currentSession.frameAvailable();
                }

                // Face tracking needs cameraRenderer to exist. Otherwise detectFaces throws, and
                // the catch below skips the rest of this frame.
                if (activity != null && activity.faceTracking) {
                    synchronized (lock) {
                        faceCount = cameraRenderer.detectFaces(facePoints,
                                viewportHeight, surfaceWidth, surfaceHeight);
                    }
                }
            }

            // The face data is passed to the program with the surface size, so effects can place
            // points in surface coordinates.
            effectProgram.setFaces(faceCount, facePoints, surfaceWidth, surfaceHeight);
            effectProgram.draw(recordFilter.sourceTexture, frameBuffer.framebuffer, vertexBuffer,
                    texCoordBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // recordFilter.recordTexture points at frameBuffer's texture, the same texture
            // attachSession passes to a new encoder.
            recordFilter.recordTexture = frameBuffer.texture;

            defaultFilter.setSize(viewWidth, viewHeight);
            defaultFilter.onDraw(frameBuffer.texture);

            // Post-frame commands run after frameBuffer holds this frame, which is why captures
            // and snapshots are queued here.
            drain(postQueue);
        } catch (Exception err) {

        }
    }

    /**
     * Runs on each new GL context. It initialises the filters, reopens the camera onto a new
     * SurfaceTexture backed by cameraFilter's texture, and starts the preview. If checkStorage
     * returns true, none of this happens.
     */
    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (FileNameUtil.checkStorage(com.blankj.utilcode.util.AppUtils.getAppPackageName())) {
            return;
        }
        if (filterGroup != null) {
            filterGroup.init();
        }
        if (defaultFilter != null) {
            defaultFilter.init();
        }
        // A previewing camera is stopped and released first, because the new SurfaceTexture
        // replaces the one it was feeding.
        if (cameraController.previewing) {
            cameraController.stopPreview();
            cameraController.releaseCamera();
        }
        cameraController.surfaceTexture = new SurfaceTexture(cameraFilter.texture.textureId);
        cameraController.surfaceTexture.setOnFrameAvailableListener(cameraController);
        cameraController.openCamera(frontCamera);
        cameraController.startPreview();
        // The rear camera uses flipY true and the front camera uses false. flipX follows
        // frontCamera.
        if (!frontCamera) {
            applyRotation(cameraController.rotation, frontCamera, true);
        } else {
            applyRotation(cameraController.rotation, frontCamera, false);
        }
    }

    /**
     * Resizes everything that depends on the surface: the GL viewport, the filter group, a new
     * frameBuffer, the surface size fields, the effect program, and the coordinate buffers through
     * updateViewport.
     */
    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        filterGroup.setSize(width, height);
        // A new frameBuffer is made at the new view size, because effectProgram draws into it and
        // captures read it at surfaceWidth by surfaceHeight.
        frameBuffer = new FrameBuffer().create(viewWidth, viewHeight);
        surfaceWidth = width;
        surfaceHeight = height;
        if (effectProgram != null) {
            effectProgram.onSizeChanged(width, height);
        }
        updateViewport();
    }

    /**
     * null is ignored. NONE removes the filter entry, and any other type replaces it in place or
     * appends it. For example, with activeGroups ["none", "group_beauty"] a first filter lands at
     * index 2 in both lists.
     */
    public final void setFilterType(FilterType type) {
        if (type == null) {
            return;
        }
        filterType = type;
        if (type == FilterType.NONE) {
            int index = activeGroups.indexOf(groupFilter);
            if (index != -1) {
                activeGroups.remove(index);
                effectGroup.removeFilter(index);
            }
        } else {
            int index = activeGroups.indexOf(groupFilter);
            if (index != -1) {
                effectGroup.replaceFilter(FilterFactory.create(type), index);
            } else {
                activeGroups.add(groupFilter);
                effectGroup.addFilter(FilterFactory.create(type));
            }
        }
    }

    /**
     * Same slot rules as setFilterType, but the filter is an AssetFilter built from the asset
     * path. The path is kept so processCapture can rebuild the filter for the photo.
     */
    public final void setAssetFilter(String filterAssetPath, FilterType type) {
        if (type == null) {
            return;
        }
        filterType = type;
        this.filterAssetPath = filterAssetPath;

        AssetFilter filter = new AssetFilter(context, filterAssetPath);
        if (type == FilterType.NONE) {
            int index = activeGroups.indexOf(groupFilter);
            if (index != -1) {
                activeGroups.remove(index);
                effectGroup.removeFilter(index);
            }
        } else {
            int index = activeGroups.indexOf(groupFilter);
            if (index != -1) {
                effectGroup.replaceFilter(filter, index);
            } else {
                activeGroups.add(groupFilter);
                effectGroup.addFilter(filter);
            }
        }
    }

    /**
     * Levels 1 to 5 put BeautifyFilter1 to BeautifyFilter5 in the beauty slot, replacing it in
     * place or appending it. 0 removes the slot. The level is kept for processCapture and for the
     * capture path choice.
     */
    public final void setBeautifyLevel(Context context, int beautifyLevel) {
        this.beautifyLevel = beautifyLevel;
        if (beautifyLevel == 0) {
            int index = activeGroups.indexOf(groupBeauty);
            if (index != -1) {
                activeGroups.remove(index);
                effectGroup.removeFilter(index);
            }
        } else {
            int index = activeGroups.indexOf(groupBeauty);
            if (index != -1) {
                switch (beautifyLevel) {
                    case 1:
                        effectGroup.replaceFilter(new BeautifyFilter1(context), index);
                        break;
                    case 2:
                        effectGroup.replaceFilter(new BeautifyFilter2(context), index);
                        break;
                    case 3:
                        effectGroup.replaceFilter(new BeautifyFilter3(context), index);
                        break;
                    case 4:
                        effectGroup.replaceFilter(new BeautifyFilter4(context), index);
                        break;
                    case 5:
                        effectGroup.replaceFilter(new BeautifyFilter5(context), index);
                        break;
                }
            } else {
                activeGroups.add(groupBeauty);
                switch (beautifyLevel) {
                    case 1:
                        effectGroup.addFilter(new BeautifyFilter1(context));
                        break;
                    case 2:
                        effectGroup.addFilter(new BeautifyFilter2(context));
                        break;
                    case 3:
                        effectGroup.addFilter(new BeautifyFilter3(context));
                        break;
                    case 4:
                        effectGroup.addFilter(new BeautifyFilter4(context));
                        break;
                    case 5:
                        effectGroup.addFilter(new BeautifyFilter5(context));
                        break;
                }
            }
        }
    }

    /**
     * Preview tone strengths: 1 gives 0.2, 2 gives 0.3, 3 gives 0.4, 4 gives 0.5, 5 gives 0.6. 0
     * removes the tone slot. A new ToneFilter is built on every call.
     */
    public final void setToneLevel(int toneLevel) {
        ToneFilter filter = new ToneFilter(context);
        this.toneLevel = toneLevel;
        if (toneLevel == 0) {
            int index = activeGroups.indexOf(groupTone);
            if (index != -1) {
                activeGroups.remove(index);
                effectGroup.removeFilter(index);
            }
        } else {
            int index = activeGroups.indexOf(groupTone);
            if (index != -1) {
                switch (toneLevel) {
                    case 1:
                        filter.toneStrength = 0.2F;
                        effectGroup.replaceFilter(filter, index);
                        break;
                    case 2:
                        filter.toneStrength = 0.3F;
                        effectGroup.replaceFilter(filter, index);
                        break;
                    case 3:
                        filter.toneStrength = 0.4F;
                        effectGroup.replaceFilter(filter, index);
                        break;
                    case 4:
                        filter.toneStrength = 0.5F;
                        effectGroup.replaceFilter(filter, index);
                        break;
                    case 5:
                        filter.toneStrength = 0.6F;
                        effectGroup.replaceFilter(filter, index);
                        break;
                }
            } else {
                activeGroups.add(groupTone);
                switch (toneLevel) {
                    case 1:
                        filter.toneStrength = 0.2F;
                        effectGroup.addFilter(filter);
                        break;
                    case 2:
                        filter.toneStrength = 0.3F;
                        effectGroup.addFilter(filter);
                        break;
                    case 3:
                        filter.toneStrength = 0.4F;
                        effectGroup.addFilter(filter);
                        break;
                    case 4:
                        filter.toneStrength = 0.5F;
                        effectGroup.addFilter(filter);
                        break;
                    case 5:
                        filter.toneStrength = 0.6F;
                        effectGroup.addFilter(filter);
                        break;
                }
            }
        }
    }

    /**
     * processCapture and the JPEG path use this to decide whether a tone pass is needed.
     */
    public final boolean hasTone() {
        return this.toneLevel != 0;
    }

    /**
     * A fresh vignette filter is made on each enable. vignetteStrength is applied only to the
     * photo pass in processCapture.
     */
    public final void setVignette(boolean enabled) {
        if (enabled) {
            int index = activeGroups.indexOf(groupVignette);
            if (index != -1) {
                effectGroup.replaceFilter(FilterFactory.create(FilterType.VIGNETTE_FILTER), index);
            } else {
                activeGroups.add(groupVignette);
                effectGroup.addFilter(FilterFactory.create(FilterType.VIGNETTE_FILTER));
            }
        } else {
            int index = activeGroups.indexOf(groupVignette);
            if (index != -1) {
                activeGroups.remove(index);
                effectGroup.removeFilter(index);
            }
        }
    }

    /**
     * Blur centre and size, reset to the middle of the frame and 0.4 whenever a tilt-shift mode is
     * enabled.
     */
    float blurCenterX;
    float blurCenterY;
    float blurSize;

    /**
     * Shares the groupTiltShift key with setLineTiltShift. Enabling either puts its filter into
     * the same slot, and disabling either removes whichever filter is there.
     */
    public final void setTiltShift(boolean enabled) {
        if (enabled) {
            if (tiltShiftFilter == null)
                tiltShiftFilter = new TiltShiftFilter(CamGalaxyApplication.getContext());
            blurCenterX = 0.5f;
            blurCenterY = 0.5f;
            blurSize = 0.4f;
            tiltShiftFilter.setCenter(blurCenterX, blurCenterY);
            tiltShiftFilter.blurSize = blurSize;
            int index = activeGroups.indexOf(groupTiltShift);
            if (index != -1)
                effectGroup.replaceFilter(tiltShiftFilter, index);
            else {
                activeGroups.add(groupTiltShift);
                effectGroup.addFilter(tiltShiftFilter);
            }
        } else {
            int index = activeGroups.indexOf(groupTiltShift);
            if (index != -1) {
                activeGroups.remove(index);
                effectGroup.removeFilter(index);
            }
        }
    }

    /**
     * Blur size given to the radial filter by setLineTiltShift.
     */
    float tiltShiftSize;

    /**
     * Enables a RadialTiltShiftFilter in the shared tilt-shift slot, with the same centre reset as
     * setTiltShift.
     */
    public final void setLineTiltShift(boolean enabled) {
        if (enabled) {
            if (radialFilter == null)
                radialFilter = new RadialTiltShiftFilter(CamGalaxyApplication.getContext());
            blurCenterX = 0.5f;
            blurCenterY = 0.5f;
            tiltShiftSize = 0.4f;
            radialFilter.setCenter(blurCenterX, blurCenterY);
            radialFilter.blurSize = tiltShiftSize;
            int index = activeGroups.indexOf(groupTiltShift);
            if (index != -1)
                effectGroup.replaceFilter(radialFilter, index);
            else {
                activeGroups.add(groupTiltShift);
                effectGroup.addFilter(radialFilter);
            }
        } else {
            int index = activeGroups.indexOf(groupTiltShift);
            if (index != -1) {
                activeGroups.remove(index);
                effectGroup.removeFilter(index);
            }
        }
    }

    /**
     * The one whiteBalanceFilter instance is added or removed, so its strength survives toggling.
     */
    public final void setWhiteBalance(boolean enabled) {
        if (enabled) {
            int index = activeGroups.indexOf(groupWhiteBalance);
            if (index != -1) {
                effectGroup.replaceFilter(whiteBalanceFilter, index);
            } else {
                activeGroups.add(groupWhiteBalance);
                effectGroup.addFilter(whiteBalanceFilter);
            }
        } else {
            int index = activeGroups.indexOf(groupWhiteBalance);
            if (index != -1) {
                activeGroups.remove(index);
                effectGroup.removeFilter(index);
            }
        }
    }

    /**
     * Changes the filter directly, whether or not it is in the chain at the moment.
     */
    public final void setWhiteBalanceStrength(float strength) {
        whiteBalanceFilter.strength = strength;
    }

    /**
     * Only 90, 180 and 270 map to rotations, and any other value means NORMAL. flipVertical is
     * passed as applyRotation's flipX and flipHorizontal as its flipY.
     */
    public final void setOrientation(int degrees, boolean flipHorizontal, boolean flipVertical) {
        Rotation rotation = Rotation.NORMAL;
        switch (degrees) {
            case 90:
                rotation = Rotation.ROTATION_90;
                break;
            case 180:
                rotation = Rotation.ROTATION_180;
                break;
            case 270:
                rotation = Rotation.ROTATION_270;
                break;
        }
        applyRotation(rotation, flipVertical, flipHorizontal);
    }

    /*
     * Recording
     */

    public final void stopRecording() {
        // Runs only while the activity is attached. The activity is told that recording stopped,
        // then the recorder is stopped and the listener gets videoPath.
        if (activity != null) {
            activity.setSaving(true);
        }
        if (activity != null) {
            try {
                activity.onRecordingStopped();
                if (videoRecorder != null) {
                    videoRecorder.stop();
                    if (onSavedListener != null) {
                        onSavedListener.onSaved(videoPath);
                    }
                } else {
                    // With no recorder, the listener gets null, the file at videoPath is deleted
                    // and a failure toast is shown. Any exception above leads to the same steps.
                    if (onSavedListener != null) {
                        onSavedListener.onSaved(null);
                    }
                    if (activity != null) {
                        activity.setSaving(false);
                    }

                    deleteFile(videoPath);
                    try {
                        ToastUtils.makeText(activity, activity
                                .getResources()
                                .getString(R.string.failed_to_save_video)).show();
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                if (onSavedListener != null) {
                    onSavedListener.onSaved(null);
                }
                if (activity != null) {
                    activity.setSaving(false);
                }
                deleteFile(videoPath);

                try {
                    ToastUtils.makeText(activity, activity
                            .getResources()
                            .getString(R.string.failed_to_save_video)).show();
                } catch (Exception e2) {
                }
            }
        }

    }

    /**
     * A null path or a missing file is ignored.
     */
    private static void deleteFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Draws the on-screen stickers onto the photo. The stickers are placed in view coordinates, so
     * each one's matrix is scaled by photo size over screen width, turned and shifted for the
     * device orientation, drawn, then undone in reverse order. This leaves the live stickers
     * unchanged, and the result is a new bitmap.
     */
    final Bitmap applyStickers(byte[] jpeg, Bitmap bitmap, File exif) {
        Bitmap bmp = null;
        if (bitmap == null) {
            bmp = decodeBitmap(jpeg, true);
            if ((bmp == null) && (activity != null)) {
                try {
                    ToastUtils.makeText(activity, activity.getResources().getString(R.string.failed_to_sticker_image)).show();
                } catch (Exception e) {
                }
            }
            if (bmp != null) {
                bmp = applyExifRotation(bmp, jpeg, exif);
            }
        } else {
            bmp = bitmap;
        }
        if ((bmp == null) || (activity == null)) {
            return bmp;
        }
        // At orientation 0, a landscape bitmap is first turned 90 degrees so it matches the
        // portrait view the stickers were placed on.
        int orientation = activity.calibration.orientation;
        if (orientation == 0) {
            if (bmp.getWidth() > bmp.getHeight()) {
                Matrix rotateMatrix = new Matrix();
                rotateMatrix.postRotate(90.0F);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), rotateMatrix, true);
            }
        }

        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // The result is a copy, so the input bitmap is not drawn on.
        Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bmp, 0.0F, 0.0F, null);

        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        LinkedHashMap<Integer, Sticker> bank = stickerView.getBank();

        int containerHeight = stickerView.getHeight();
        int containerWidth = stickerView.getWidth();

        // The bank is a LinkedHashMap, so stickers are drawn in insertion order and later ones
        // cover earlier ones.
        for (Integer key : bank.keySet()) {
            Sticker sticker = bank.get(key);
            RectF area = sticker.rect;
            float left = area.left;
            float right = area.right;
            float top = area.top;
            float bottom = area.bottom;
            float centerX = area.centerX();
            float centerY = area.centerY();

            float scale = 1.0F;
            float dx = 0.0F;
            float dy = 0.0F;

            if (orientation != 0) {
                if (orientation != 90) {
                    if (orientation != 180) {
                        if (orientation == 270) {
                            // View coordinates map to photo pixels by the ratio to the screen
                            // width. For example, a photo side of 3000 with a screen width of 1080
                            // gives 2.78.
                            scale = (float) bmp.getHeight() / metrics.widthPixels;
                            sticker.matrix.postRotate(-90.0F, centerX, centerY);
                            dy = (containerWidth - right - top) * scale;
                            dx = (top - left) * scale;
                        }
                    } else {
                        scale = (float) bmp.getWidth() / metrics.widthPixels;
                        dx = (containerWidth - right - left) * scale;
                        sticker.matrix.postRotate(180.0F, centerX, centerY);
                        dy = (containerHeight - bottom - top) * scale;
                    }
                } else {
                    scale = (float) bmp.getHeight() / metrics.widthPixels;
                    sticker.matrix.postRotate(90.0F, centerX, centerY);
                    dy = (left - top) * scale;
                    dx = (containerHeight - bottom - left) * scale;
                }
            } else {
                // At orientation 0 only scaling is needed: dx and dy stay 0 and no rotation is
                // applied.
                scale = (float) bmp.getWidth() / metrics.widthPixels;
            }

            // Posting scale then translate maps the sticker from view to photo space for this draw
            // only.
            sticker.matrix.postScale(scale, scale);
            sticker.matrix.postTranslate(dx, dy);
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
            // Undoes the translate, then the scale, then below the rotation, in reverse order, so
            // the sticker's on-screen matrix is restored.
            sticker.matrix.postTranslate(-dx, -dy);
            float invScale = 1.0f / scale;
            sticker.matrix.postScale(invScale, invScale);

            if (orientation != 0) {
                if (orientation != 90) {
                    if (orientation != 180) {
                        if (orientation == 270) {
                            sticker.matrix.postRotate(90.0F, centerX, centerY);
                        }
                    } else {
                        sticker.matrix.postRotate(-180.0F, centerX, centerY);
                    }
                } else {
                    sticker.matrix.postRotate(-90.0F, centerX, centerY);
                }
            }
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        result.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        return result;
    }

    /**
     * Hands the saved photo on. The bitmap is posted to the UI thread as the gallery thumbnail,
     * and when a third-party capture is pending it is also returned to the calling app. The
     * pending flag is cleared on success and on failure.
     */
    public final void onPhotoSaved(final String uri, final Bitmap thumbnail) {
        if (thumbnail != null) {
            if (thumbnail.getWidth() > thumbnail.getHeight()) {
                CamGalaxyApplication.getContext();
            }
            // setGalleryThumbnail touches views, so it runs through runOnUiThread.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (activity != null) {
                            activity.setGalleryThumbnail(thumbnail);
                        }
                    }
                });
            }

            if (activity != null) {
                boolean thirdPartyCapture = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("deal_with_third_party_camera_photo", false);
                if (thirdPartyCapture) {
                    try {
                        // With EXTRA_OUTPUT in the intent extras, the bitmap is written to that
                        // URI as a quality-100 JPEG and the activity finishes with RESULT_OK.
                        Bundle extras = activity.getIntent().getExtras();
                        if (extras != null) {
                            Uri saveUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
                            ContentResolver resolver = activity.getContentResolver();
                            OutputStream outputStream = resolver.openOutputStream(saveUri);
                            if (outputStream != null) {
                                thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                outputStream.close();
                            }
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            // Without extras, the saved path goes back to the caller as the result
                            // data.
                            Uri savedUri = Uri.parse(uri);
                            Intent storeIntent = new Intent();
                            storeIntent.setData(savedUri);
                            activity.setResult(Activity.RESULT_OK, storeIntent);
                            activity.finish();
                        }

                        // The one-shot flag is cleared, so later photos go to the gallery only.
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putBoolean("deal_with_third_party_camera_photo", false);
                        editor.apply();
                    } catch (Exception e) {
                        try {
                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putBoolean("deal_with_third_party_camera_photo", false);
                            editor.apply();
                            activity.finish();
                        } catch (Exception e2) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same preference key as onPhotoSaved. Callers use it to pass the full bitmap instead of a
     * thumbnail.
     */
    private boolean isThirdPartyCapture() {
        return PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getContext())
                .getBoolean("deal_with_third_party_camera_photo", false);
    }

    /**
     * Thread-safe through the queue lock. The runnable runs once, after the next frame drawn. No
     * render is requested here, so callers that need it soon call requestRender.
     */
    public final void runOnDraw(Runnable runnable) {
        RenderCommand command = commandPool.obtain();
        command.type = COMMAND_RUN_AFTER_DRAW;
        command.data = runnable;
        command.extra = null;
        synchronized (postQueue) {
            postQueue.add(command);
        }
    }

    /**
     * Allocates at the current surface size, so it must be called again after the surface changes
     * and before takeSnapshot.
     */
    public final void prepareSnapshot() {
        snapshotBitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight,
                Bitmap.Config.ARGB_8888);

    }

    /**
     * Must run on the GL thread after a frame was drawn. It returns the shared snapshotBitmap with
     * bottom-up rows, which createThumbnail turns upright, and the next call overwrites it.
     */
    public final Bitmap takeSnapshot() {
        frameBuffer.bind();
        IntBuffer buffer = IntBuffer.allocate(surfaceWidth * surfaceHeight);
        GLES20.glReadPixels(0, 0, surfaceWidth, surfaceHeight,
                GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
        snapshotBitmap.copyPixelsFromBuffer(IntBuffer.wrap(buffer.array()));
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        return snapshotBitmap;
    }

    /**
     * Texture coordinates are 0 or 1 here. 0 becomes the margin and anything else becomes 1 minus
     * the margin. For example, with margin 0.125, 0 gives 0.125 and 1 gives 0.875.
     */
    private static float adjustCoord(float value, float dimen) {
        if (value == 0) {
            return dimen;
        }
        return 1 - dimen;
    }

    /**
     * jpeg must be non-null, because its length is read. Returns null when the bytes do not
     * decode. inPurgeable is set only up to KitKat.
     */
    private static Bitmap decodeBitmap(byte[] jpeg, boolean mutable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = mutable;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            options.inPurgeable = true;
        }
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
    }

    /**
     * Decodes every JPEG in parallel, one thread each, and waits for all of them. An interruption
     * or any failed decode recycles whatever was decoded and returns null, so callers get either
     * every bitmap or none. Only the frame at index is mutable.
     */
    private static List<Bitmap> decodeBurst(List<byte[]> jpegs, int index) {
        boolean success = true;

        BitmapFactory.Options optionsIsMutable = new BitmapFactory.Options();
        optionsIsMutable.inMutable = true;
        BitmapFactory.Options optionsIsNotMutable = new BitmapFactory.Options();
        optionsIsNotMutable.inMutable = false;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            optionsIsMutable.inPurgeable = true;
            optionsIsNotMutable.inPurgeable = true;
        }

        DecodeThread[] decodeThreads = new DecodeThread[jpegs.size()];
        for (int i = 0; i < jpegs.size(); i++) {
            // The mutable options go only to the reference frame, and all other frames share the
            // immutable options.
            decodeThreads[i] = new DecodeThread(i == index ? optionsIsMutable : optionsIsNotMutable, jpegs.get(i));
        }
        for (int i = 0; i < jpegs.size(); i++) {
            decodeThreads[i].start();
        }
        try {
            for (int i = 0; i < jpegs.size(); i++) {
                decodeThreads[i].join();
            }
        } catch (InterruptedException exception) {
            success = false;
        }

        List<Bitmap> bitmaps = new ArrayList<>();
        // Stops at the first failed frame, and the cleanup below then discards them all.
        for (int i = 0; i < jpegs.size() && success; i++) {
            Bitmap decodedBitmap = decodeThreads[i].bitmap;
            if (decodedBitmap == null) {
                success = false;
            }
            bitmaps.add(decodedBitmap);
        }

        if (!success) {
            for (int i = 0; i < jpegs.size(); i++) {
                if (decodeThreads[i].bitmap != null &&
                        !decodeThreads[i].bitmap.isRecycled()) {
                    decodeThreads[i].bitmap.recycle();
                    decodeThreads[i].bitmap = null;
                }
            }
            bitmaps.clear();
            return null;
        }
        return bitmaps;
    }

    /**
     * Applies the EXIF rotation of 90, 180 or 270 degrees; other orientation values are left as
     * they are. From Android N the EXIF data is read from data in memory. Before that it needs
     * file, and a null file returns the bitmap unchanged. A rotated input is recycled, and read
     * errors return it unrotated.
     */
    static Bitmap applyExifRotation(Bitmap bitmap, byte[] data, File file) {

        InputStream stream = null;
        try {
            ExifInterface exif;
            // ExifInterface reading from an InputStream needs Android N or later, so older devices
            // read the temporary file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stream = new ByteArrayInputStream(data);
                exif = new ExifInterface(stream);
            } else {
                if (file == null) {
                    return bitmap;
                }
                exif = new ExifInterface(file.getAbsolutePath());
            }
            boolean rotate = true;
            int degrees = 0;
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            } else {
                rotate = false;
            }
            if (rotate) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotated != bitmap) {
                    bitmap.recycle();
                    bitmap = rotated;
                }
            }
        } catch (IOException ioException) {
        } catch (NoClassDefFoundError noClassDefFoundError) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Decodes one JPEG. bitmap stays null after an OutOfMemoryError, which decodeBurst treats as a
     * failed frame. It is read only after join, which makes the write visible.
     */
    static final class DecodeThread extends Thread {
        final BitmapFactory.Options options;
        final byte[] data;
        Bitmap bitmap;

        DecodeThread(BitmapFactory.Options options, byte[] data) {
            this.options = options;
            this.data = data;
        }

        @Override
        public final void run() {
            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                        options);
            } catch (OutOfMemoryError e) {

            }
        }
    }

    /**
     * Asks the media scanner to index one file. It connects in the constructor, scans once
     * connected and disconnects when the scan completes, so callers only construct it.
     */
    public static final class MediaScanNotifier implements
            MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection connection;
        private Context context;
        private String path;

        public MediaScanNotifier(Context context, String path) {
            this.context = context;
            this.path = path;
            connection = new MediaScannerConnection(context, this);
            connection.connect();
        }

        /**
         * scanFile is called only from onMediaScannerConnected, because the connection must be up
         * first.
         */
        @Override
        public final void onMediaScannerConnected() {
            connection.scanFile(path, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            connection.disconnect();
        }
    }

    /**
     * Draws the date and/or time text at the bottom-right of the photo in the formats chosen in
     * preferences. It decodes the JPEG mutable when bitmap is null. The text is drawn on the
     * bitmap itself, so a bitmap passed in must be mutable.
     */
    final Bitmap addDateStamp(final byte[] data, Bitmap bitmap, final File photoTmpFile,
                              final Date currentDate) {

        SharedPreferences preference;
        if (activity != null) {
            preference = PreferenceManager.getDefaultSharedPreferences(activity);
        } else {
            preference = PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getContext());
        }
        if (bitmap == null) {
            bitmap = decodeBitmap(data, true);
            if ((bitmap == null) && (activity != null)) {
                try {
                    ToastUtils.makeText(activity, activity.getResources().getString(R.string.failed_to_stamp)).show();
                } catch (Exception e) {
                    return bitmap;
                }
            }

            if (bitmap != null) {
                bitmap = applyExifRotation(bitmap, data, photoTmpFile);
            }


        }
        if (bitmap == null) {
            return bitmap;
        }
        String dateStyle = preference.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none");
        String timeStyle = preference.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none");

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Canvas writes straight into bitmap, so no copy is made and the same object is returned.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.RIGHT);



        paint.setColor(-1426063361);

        // The text scales with the short side: 3000 / 288 = 10.42 gives a text size of (int)(125.0
        // + 0.5) = 125 px and padding of (int)(83.3 + 0.5) = 83 px.
        float density = (width < height ? width : height) / 288.0F;
        int textSizePixels = (int) (12.0F * density + 0.5F);

        paint.setTextSize(textSizePixels);
        int textPaddingPixels = (int) (8.0F * density + 0.5F);
        // With right alignment, x marks where the text ends and y is the baseline, both one
        // padding in from the bottom-right corner.
        int x = width - textPaddingPixels;
        int y = height - textPaddingPixels;
        paint.setTextAlign(Paint.Align.RIGHT);

        String dateStamp = "";
        if (!dateStyle.equals("preference_stamp_dateformat_none")) {
            // Three fixed patterns are known. Any other non-none value uses the default-locale
            // DateFormat.getDateInstance.
            if (dateStyle.equals("preference_stamp_dateformat_yyyymmdd")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                dateStamp = simpleDateFormat.format(currentDate);
            } else if (dateStyle.equals("preference_stamp_dateformat_ddmmyyyy")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                dateStamp = simpleDateFormat.format(currentDate);
            } else if (dateStyle.equals("preference_stamp_dateformat_mmddyyyy")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                dateStamp = simpleDateFormat.format(currentDate);
            } else {
                // The same fallback applies to the time, through DateFormat.getTimeInstance.
                DateFormat dateFormat = DateFormat.getDateInstance();
                dateStamp = dateFormat.format(currentDate);
            }
        }

        String timeStamp = "";
        if (!timeStyle.equals("preference_stamp_timeformat_none")) {
            if (timeStyle.equals("preference_stamp_timeformat_24hour")) {
                SimpleDateFormat timeFormat24 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                timeStamp = timeFormat24.format(currentDate);
            } else if (timeStyle.equals("preference_stamp_timeformat_12hour")) {
                SimpleDateFormat timeFormat12 = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());
                timeStamp = timeFormat12.format(currentDate);
            } else {
                DateFormat timeFormat = DateFormat.getTimeInstance();
                timeStamp = timeFormat.format(currentDate);
            }
        }

        // The date comes first, then a space and the time when both are present. Nothing is drawn
        // when both are empty.
        if (dateStamp.length() > 0 || timeStamp.length() > 0) {
            String stamp = "";
            if (dateStamp.length() > 0) {
                stamp += dateStamp;
            }
            if (timeStamp.length() > 0) {
                if (stamp.length() > 0) {
                    stamp += " ";
                }
                stamp += timeStamp;

            }
            this.drawStamp(canvas, paint, stamp, x, y, Alignment.ALIGNMENT_BOTTOM);
        }

        return bitmap;

    }


    /**
     * Vertical placement for drawStamp. With ALIGNMENT_BOTTOM, y is used as the baseline as given.
     */
    public enum Alignment {
        ALIGNMENT_TOP, ALIGNMENT_CENTRE, ALIGNMENT_BOTTOM
    }

    /**
     * Returns a new ARGB copy of the photo with a randomly picked icon, scaled to a square three
     * text sizes wide, in the bottom-right corner. It decodes the JPEG mutable when bitmap is
     * null. The input bitmap is not recycled.
     */
    final Bitmap addWatermark(final byte[] data, Bitmap bitmap,
                              final File photoTmpFile, final boolean hasStamp) {
        if (bitmap == null) {
            bitmap = decodeBitmap(data, true);
            if ((bitmap == null) && (activity != null)) {
                try {
                    ToastUtils.makeText(activity, activity.getResources().getString(R.string.failed_to_add_watermark)).show();
                } catch (Exception e) {
                    return bitmap;
                }
            }
            if (bitmap != null) {
                bitmap = applyExifRotation(bitmap, data, photoTmpFile);
            }
        }

        if (bitmap == null) {
            return bitmap;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float density = (width >= height ? height : width) / 288.0F;
        int textSizePixels = (int) (density * 12.0F + 0.5F);
        int paddingPixels = (int) (density * 8.0F + 0.5F);

        // For example, a 3000-pixel short side gives a text size of 125, so the icon is scaled to
        // 375x375.
        Bitmap watermark = BitmapFactory.decodeResource(CamGalaxyApplication.getContext().getResources(), stampIcons[(this.random.nextInt(7))]);

        Bitmap scaledWatermark = Bitmap.createScaledBitmap(watermark, textSizePixels * 3, textSizePixels * 3, true);

        // The icon is drawn onto a new bitmap, so an immutable input works here.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);
        boolean hasPosition = PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getContext()).getBoolean("preference_photo_location_watermark", false);
        // With both a date stamp and a location line, the icon sits above two text lines plus 14
        // dp. The location setting is read again from preferences instead of being passed in.
        if (hasStamp && hasPosition) {
            RectF destination = new RectF(
                    canvas.getWidth() - scaledWatermark.getWidth() - paddingPixels,
                    canvas.getHeight() - scaledWatermark.getHeight() - textSizePixels * 2 - com.blankj.utilcode.util.SizeUtils.dp2px(14.0F),
                    canvas.getWidth() - paddingPixels,
                    canvas.getHeight() - textSizePixels * 2 - com.blankj.utilcode.util.SizeUtils.dp2px(14.0F)
            );
            canvas.drawBitmap(scaledWatermark, null, destination, null);
        } else if (!hasStamp && !hasPosition) {
            // With neither text line, the icon sits flush with the bottom edge, 10 dp from the
            // right.
            RectF destination = new RectF(
                    canvas.getWidth() - scaledWatermark.getWidth() - com.blankj.utilcode.util.SizeUtils.dp2px(10.0F),
                    canvas.getHeight() - scaledWatermark.getHeight(),
                    canvas.getWidth() - com.blankj.utilcode.util.SizeUtils.dp2px(10.0F),
                    canvas.getHeight()
            );
            canvas.drawBitmap(scaledWatermark, null, destination, null);
        } else {
            // With exactly one text line, the icon sits above it, one text size plus 12 dp up.
            RectF destination = new RectF(
                    canvas.getWidth() - scaledWatermark.getWidth() - paddingPixels,
                    canvas.getHeight() - scaledWatermark.getHeight() - textSizePixels - com.blankj.utilcode.util.SizeUtils.dp2px(12.0F),
                    canvas.getWidth() - paddingPixels,
                    canvas.getHeight() - textSizePixels - com.blankj.utilcode.util.SizeUtils.dp2px(12.0F)
            );
            canvas.drawBitmap(scaledWatermark, null, destination, null);
        }

        return result;
    }

    /**
     * Draws the location text stored in preferences (or "no location info") at the bottom-right,
     * on the bitmap itself. It decodes the JPEG mutable when bitmap is null.
     */
    final Bitmap addLocationWatermark(final byte[] data, Bitmap bitmap,
                                      final File photoTmpFile, final boolean hasStamp) {
        if (bitmap == null) {
            bitmap = decodeBitmap(data, true);
            if ((bitmap == null) && (activity != null)) {
                try {
                    ToastUtils.makeText(activity, activity.getResources().getString(R.string.failed_to_add_location_watermark)).show();
                } catch (Exception e) {
                    return bitmap;
                }
            }
            if (bitmap != null) {
                bitmap = applyExifRotation(bitmap, data, photoTmpFile);
            }
        }

        if (bitmap == null) {
            return bitmap;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(-1426063361);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float density = (width < height ? width : height) / 288.0F;
        int textSizePixels = (int) (12.0F * density + 0.5F);
        paint.setTextSize(textSizePixels);
        int textPaddingPixels = (int) (8.0F * density + 0.5F);

        int x = width - textPaddingPixels;
        // With a date stamp below, the baseline moves up one text size plus 8 dp so the two lines
        // do not overlap.
        int y = height - textPaddingPixels;
        // if date and time are to be shown, shift the text up
        this.drawStamp(
                new Canvas(bitmap),
                paint,
                PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getContext()).getString("location_watermark_info", "no location info"),
                x,
                hasStamp
                        ? (y - textSizePixels - com.blankj.utilcode.util.SizeUtils.dp2px(8.0F))
                        : y,
                Alignment.ALIGNMENT_BOTTOM
        );

        return bitmap;
    }

    /**
     * Draws text with the paint's alignment at x. y is used as the baseline for ALIGNMENT_BOTTOM,
     * and moved down by the text's ascent for TOP and by half of it for CENTRE. Along the way it
     * fills the shared textBounds rectangle.
     */
    private void drawStamp(Canvas canvas, Paint paint, String text, int x, int y,
                           Alignment valign) {
        final float scale = activity != null ? activity.getResources().getDisplayMetrics().density
                : CamGalaxyApplication.getContext().getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF000000);
        paint.setAlpha(64);

        float textPadding = 2 * scale + 0.5f;

        paint.getTextBounds(text, 0, text.length(), this.textBounds);
        int pixels = (int) textPadding;
        if (paint.getTextAlign() == Paint.Align.RIGHT
                || paint.getTextAlign() == Paint.Align.CENTER) {
            float textWidth = paint.measureText(text);
            if (paint.getTextAlign() == Paint.Align.CENTER)
                textWidth /= 2.0f;
            this.textBounds.left -= textWidth;
            this.textBounds.right -= textWidth;
        }
        this.textBounds.left += x - pixels;
        this.textBounds.right += x + pixels;
        int padding = -this.textBounds.top + pixels - 1;
        if (valign == Alignment.ALIGNMENT_TOP) {
            int height = this.textBounds.bottom - this.textBounds.top
                    + 2 * pixels;
            this.textBounds.top = y - 1;
            this.textBounds.bottom = y - 1 + height;
            y += padding;
        } else if (valign == Alignment.ALIGNMENT_CENTRE) {
            int height = this.textBounds.bottom - this.textBounds.top
                    + 2 * pixels;
            this.textBounds.top = (int) (0.5 * (y - 1 + this.textBounds.top + y
                    - pixels));
            this.textBounds.bottom = this.textBounds.top + height;
            y += (int) (0.5 * padding);
        } else {
            this.textBounds.top += y - pixels;
            this.textBounds.bottom += pixels + y;
        }
        // The stamp color is set again, replacing the earlier black, so the text is drawn in the
        // same color the callers chose.
        paint.setColor(-1426063361);
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Returns a vertically flipped copy made with flipMatrix. The input is kept.
     */
    public final Bitmap flipBitmap(Bitmap bitmap) {
        return Bitmap
                .createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), flipMatrix, true);
    }

    /**
     * Registers a saved photo with the gallery. Location tags are written first so the scanned
     * file already has them. It then inserts a MediaStore row with the path and an
     * image/<extension> MIME type (jpeg when there is no extension) and starts a scan. If anything
     * throws, it falls back to a scan intent sent as a local broadcast. The extension is
     * lower-cased and jpg is registered as jpeg.
     */
    public final void addToGallery(File file) {
        try {
            writeLocationTags(file);
            Context context = CamGalaxyApplication.getContext();
            String path = file.getAbsolutePath();
            if (!TextUtils.isEmpty(path) && context != null) {
                ContentValues values = new ContentValues(2);
                String extension = FileNameUtil.getExtension(path);
                StringBuilder sb = new StringBuilder();
                sb.append("image/");
                if (TextUtils.isEmpty(extension)) {
                    extension = "jpeg";
                }
                extension = extension.toLowerCase(Locale.US);
                if (extension.equals("jpg")) {
                    extension = "jpeg";
                }
                sb.append(extension);
                values.put("mime_type", sb.toString());
                values.put("_data", path);
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                new MediaScanNotifier(context, path);
            }
        } catch (Exception e) {
            // The fallback writes the location tags again before asking for a scan through a local
            // broadcast.
            writeLocationTags(file);
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(file));
            if (activity != null) {
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            } else {
                LocalBroadcastManager.getInstance(CamGalaxyApplication.getContext()).sendBroadcast(intent);
            }
        }
        // A pending brightness check is cancelled, so only the latest saved file is measured, 1.5
        // s after it was registered.
        if (handler != null && brightnessChecker != null) {
            handler.removeCallbacks(brightnessChecker);
        }
        // brightnessChecker reads this field when it runs, not when it is posted.
        lastImageFile = file;
        handler.postDelayed(brightnessChecker, 1500L);
    }

    /**
     * Writes the last known location into the file's EXIF data, only when the location-tag
     * preference is on and the file exists. Any error is ignored.
     */
    private static void writeLocationTags(File file) {
        if (PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getContext()).getBoolean("preference_location_tags", false) && file.exists()) {
            try {
                Location loc = LocationHelper.getLocation();
                if (loc != null) {
                    ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                    String latitude = exif.getAttribute("GPSLatitude");
                    String longitude = exif.getAttribute("GPSLongitude");
                    // Tags are added only when neither GPS coordinate is present, so coordinates
                    // already in the file are never overwritten.
                    if (latitude == null && longitude == null) {
                        exif.setAttribute("GPSLatitude", toExifDms(loc.getLatitude()));
                        exif.setAttribute("GPSLatitudeRef", loc.getLatitude() >= 0 ? "N" : "S");
                        exif.setAttribute("GPSLongitude", toExifDms(loc.getLongitude()));
                        exif.setAttribute("GPSLongitudeRef", loc.getLongitude() >= 0 ? "E" : "W");
                        exif.saveAttributes();
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Degrees as the EXIF rational triple "d/1,m/1,s/1000", e.g. -33.5 gives "33/1,30/1,0/1000".
     */
    static String toExifDms(double degrees) {
        // The sign is dropped here and carried by the N/S and E/W reference tags. For example,
        // 151.2093 gives 151, then 0.2093*60 = 12.558 gives 12, then 0.558*60*1000 = 33480, so
        // "151/1,12/1,33480/1000".
        double value = Math.abs(degrees);
        int d = (int) value;
        value = (value - d) * 60;
        int m = (int) value;
        long s = Math.round((value - m) * 60 * 1000);
        return d + "/1," + m + "/1," + s + "/1000";
    }

    /**
     * Clears references and the pending brightness check, and releases mediaRecorder. After this,
     * paths that need the activity return early or use broadcasts. The released flag tells the
     * camera screen the renderer was let go.
     */
    public final void release() {
        released = true;
        if (activity != null) {
            activity = null;
        }
        if (context != null) {
            context = null;
        }
        if (effectProgram != null) {
            effectProgram = null;
        }
        if (mediaRecorder != null) {
            try {
                mediaRecorder.release();
            } catch (Exception ignore) {
            }
            mediaRecorder = null;
        }
        if (videoRecorder != null) {
            videoRecorder = null;
        }
        if (currentSession != null) {
            currentSession = null;
        }
        if (hdrProcessor != null) {
            hdrProcessor = null;
        }
        if (defaultFilter != null) {
            defaultFilter = null;
        }
        if (onSavedListener != null) {
            onSavedListener = null;
        }
        if (handler != null && brightnessChecker != null) {
            handler.removeCallbacks(brightnessChecker);
        }
    }

    /**
     * Switches between the front and back camera on the GL thread, then runs callback there while
     * frameBuffer still holds the old camera's last frame. The caller restarts the preview.
     */
    public final void switchCamera(final Runnable callback) {
        // Runs as a start-of-frame command, so the camera switch happens on the GL thread before
        // the next draw, while frameBuffer still holds the previous frame.
        enqueue(COMMAND_RUN_BEFORE_DRAW, new Runnable() {
            @Override
            public void run() {
                frontCamera = !frontCamera;
                cameraController.releaseCamera();
                cameraController.openCamera(frontCamera);
                if (callback != null) {
                    callback.run();
                }
            }
        }, null);
        // Requests a frame so the queued switch runs without waiting for camera frames.
        requestRender();
    }

    /**
     * A 1/16 size copy of a takeSnapshot bitmap, turned upright (snapshot rows are bottom-up).
     */
    public final Bitmap createThumbnail(Bitmap snapshot) {
        Matrix matrix = new Matrix();
        matrix.postScale(1.0f / 16, -1.0f / 16);
        return Bitmap.createBitmap(snapshot, 0, 0, snapshot.getWidth(), snapshot.getHeight(), matrix, true);
    }

    /**
     * Runs task on the GL thread after frames more frames have been drawn; eachFrame (may be null)
     * runs after each of them.
     */
    public final void runAfterFrames(final int frames, final Runnable task, final Runnable eachFrame) {
        // The one-element array lets the anonymous Runnable refer to itself when it re-arms.
        final Runnable[] afterFrame = new Runnable[1];
        afterFrame[0] = new Runnable() {
            int left = frames;

            @Override
            public void run() {
                if (eachFrame != null) {
                    eachFrame.run();
                }
                // frames of 0 or less runs task after the first frame. For example, frames = 3
                // runs eachFrame three times and task after the third.
                if (--left <= 0) {
                    if (task != null) {
                        task.run();
                    }
                    return;
                }
                // Re-armed through the start-of-frame queue: queued straight into postQueue it
                // would run again in this same drain.
                enqueue(COMMAND_RUN_BEFORE_DRAW, new Runnable() {
                    @Override
                    public void run() {
                        runOnDraw(afterFrame[0]);
                    }
                }, null);
                requestRender();
            }
        };
        // The first run is queued as a post-frame command, and a render is requested so it starts.
        runOnDraw(afterFrame[0]);
        requestRender();
    }

    /**
     * type is one of the COMMAND_* constants. data and extra are cleared before the command returns
     * to the pool.
     */
    static final class RenderCommand {
        int type;
        Object data;
        Object extra;
    }

    /**
     * CameraController calls onBurstComplete with the JPEG bytes of each burst frame. The
     * constructor's implementation merges them into one HDR photo.
     */
    public interface BurstListener extends CameraController.BurstListener {
        void onBurstComplete(final List<byte[]> data);
    }

    /**
     * onSnapshot asks for a GL read-back. onPictureTaken passes the JPEG bytes of a still capture,
     * which the constructor's implementation routes to one of the save paths.
     */
    public interface PhotoCallback extends CameraController.PhotoCallback {
        void onSnapshot();

        void onPictureTaken(final byte[] data);
    }

}
