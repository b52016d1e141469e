package com.quamelor.camerax.pro.function.main.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;

/**
 * H.264 track fed through the codec's input surface: GLRender hands its EGL context and the
 * recorded texture to renderHandler, which draws each frame into surface.
 */
public class VideoEncoder extends MediaEncoder {

    private static final String MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 30;

    public final RenderHandler renderHandler;
    /** The codec's input surface. */
    public Surface surface;
    private final int width;
    private final int height;

    VideoEncoder(VideoRecorder recorder, Listener listener, int width, int height) {
        super(recorder, listener);
        // The codec wants even sizes.
        this.width = width & ~1;
        this.height = height & ~1;
        renderHandler = new RenderHandler(this);
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (0.25f * FRAME_RATE * width * height));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MIME_TYPE);
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            surface = codec.createInputSurface();
            codec.start();
        } catch (RuntimeException e) {
            codec.release();
            codec = null;
            throw new IOException("video codec", e);
        }
        renderHandler.start();
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    /** Called by the GL thread after each frame: draws it into the codec and drains. */
    public void frameAvailable() {
        if (!capturing || requestStop || paused) {
            return;
        }
        if (renderHandler.requestDraw()) {
            frameAvailableSoon();
        }
    }

    @Override
    protected void signalEndOfInputStream() {
        if (codec != null) {
            codec.signalEndOfInputStream();
        }
    }

    @Override
    protected void release() {
        renderHandler.release();
        super.release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}
