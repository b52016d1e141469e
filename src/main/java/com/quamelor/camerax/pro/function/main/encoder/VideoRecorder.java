package com.quamelor.camerax.pro.function.main.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import com.quamelor.camerax.pro.function.main.recorder.VideoRecorders;
import com.quamelor.camerax.pro.function.main.util.encoder.StringResultListener;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One recording into an MP4 file: the video track drawn by GLRender (through the encoders'
 * listener, GLRender.stateListener) and, when asked for, the microphone's sound. The muxer starts
 * once every track is known. When the last track has stopped the file is closed and onFinished
 * hears its path on the main thread, or null (and the file is deleted) when nothing was recorded.
 */
public class VideoRecorder {

    /** True from start() until stop(). */
    public volatile boolean recording;
    public final VideoRecorders recorders = new VideoRecorders();

    private final String outputPath;
    private final StringResultListener onFinished;
    private final MediaMuxer muxer;
    private int encoderCount;
    private int startedCount;
    private int stoppedCount;
    private boolean muxerStarted;
    private boolean wroteSample;
    private boolean stopping;

    /**
     * @param withSound also record the microphone (the caller checks RECORD_AUDIO); if the
     *                  microphone cannot be opened the video is recorded without sound
     */
    public VideoRecorder(String outputPath, int width, int height, boolean withSound,
                         MediaEncoder.Listener listener, StringResultListener onFinished) throws IOException {
        this.outputPath = outputPath;
        this.onFinished = onFinished;
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        recorders.primary = new VideoEncoder(this, listener, width, height);
        if (withSound) {
            recorders.secondary = new AudioEncoder(this, listener);
        }
    }

    /** Prepares the encoders and starts taking frames and sound. */
    public void start() throws IOException {
        try {
            recorders.primary.prepare();
        } catch (IOException e) {
            muxer.release();
            new File(outputPath).delete();
            throw e;
        }
        if (recorders.secondary != null) {
            try {
                recorders.secondary.prepare();
            } catch (IOException e) {
                recorders.secondary = null;
            }
        }
        synchronized (this) {
            encoderCount = recorders.secondary != null ? 2 : 1;
        }
        recording = true;
        recorders.primary.startRecording();
        if (recorders.secondary != null) {
            recorders.secondary.startRecording();
        }
    }

    /** Ends the recording; the file is finished in the background (see onFinished). */
    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        synchronized (this) {
            stopping = true;
            notifyAll();
        }
        recorders.primary.resume();
        recorders.primary.stopRecording();
        if (recorders.secondary != null) {
            recorders.secondary.resume();
            recorders.secondary.stopRecording();
        }
    }

    synchronized int addTrack(MediaFormat format) {
        return muxer.addTrack(format);
    }

    /** Starts the muxer when the last track is added; the others wait for it (up to 2 s). */
    synchronized boolean startMuxer() {
        startedCount++;
        if (startedCount == encoderCount) {
            muxer.start();
            muxerStarted = true;
            notifyAll();
        }
        long end = System.currentTimeMillis() + 2000;
        while (!muxerStarted && !stopping) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                break;
            }
        }
        return muxerStarted;
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (muxerStarted) {
            muxer.writeSampleData(track, data, info);
            wroteSample = true;
        }
    }

    synchronized void encoderStopped(MediaEncoder encoder) {
        stoppedCount++;
        if (stoppedCount < encoderCount) {
            return;
        }
        boolean saved = false;
        try {
            if (muxerStarted) {
                muxer.stop();
                saved = wroteSample;
            }
        } catch (RuntimeException ignored) {
        }
        try {
            muxer.release();
        } catch (RuntimeException ignored) {
        }
        if (!saved) {
            new File(outputPath).delete();
        }
        final String path = saved ? outputPath : null;
        if (onFinished != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onFinished.onResult(path);
                }
            });
        }
    }
}
