package com.quamelor.camerax.pro.function.main.encoder;

import android.media.MediaCodec;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One MediaCodec track of a recording. A drain thread moves the codec's output into the
 * VideoRecorder's muxer whenever new input was given (frameAvailableSoon) and, after
 * stopRecording, ends the stream, drains it and releases the codec.
 */
public abstract class MediaEncoder implements Runnable {

    /** Told when the codec is ready for input, and when it has stopped. */
    public interface Listener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    protected static final int TIMEOUT_USEC = 10000;

    protected final Object sync = new Object();
    protected final VideoRecorder recorder;
    protected final Listener listener;
    protected MediaCodec codec;
    /** True from startRecording until the stream has been ended. */
    protected volatile boolean capturing;
    protected volatile boolean requestStop;
    protected volatile boolean paused;
    private int requestDrain;
    private boolean endOfStream;
    private boolean muxerStarted;
    private int trackIndex = -1;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private long pauseStartNs;
    private long pausedTotalNs;
    private long lastPtsUs;

    MediaEncoder(VideoRecorder recorder, Listener listener) {
        this.recorder = recorder;
        this.listener = listener;
    }

    /** Creates and starts the codec; then tells the listener. */
    abstract void prepare() throws IOException;

    /** Ends the codec's input stream. */
    protected abstract void signalEndOfInputStream();

    void startRecording() {
        synchronized (sync) {
            capturing = true;
            requestStop = false;
        }
        new Thread(this, getClass().getSimpleName()).start();
    }

    void stopRecording() {
        synchronized (sync) {
            if (!capturing || requestStop) {
                return;
            }
            requestStop = true;
            sync.notifyAll();
        }
    }

    /** Asks the drain thread to collect the codec's output. */
    protected void frameAvailableSoon() {
        synchronized (sync) {
            if (!capturing || requestStop) {
                return;
            }
            requestDrain++;
            sync.notifyAll();
        }
    }

    /** Stops taking input; the time spent paused is left out of the recording. */
    public void pause() {
        synchronized (sync) {
            if (!paused) {
                paused = true;
                pauseStartNs = System.nanoTime();
            }
        }
    }

    public void resume() {
        synchronized (sync) {
            if (paused) {
                pausedTotalNs += System.nanoTime() - pauseStartNs;
                paused = false;
            }
        }
    }

    /** Presentation time in microseconds: the clock less the paused time, never going back. */
    long getPTSUs() {
        long pts = (System.nanoTime() - pausedTotalNs) / 1000L;
        return pts < lastPtsUs ? lastPtsUs : pts;
    }

    @Override
    public void run() {
        while (true) {
            boolean stop;
            boolean drain;
            synchronized (sync) {
                if (!requestStop && requestDrain == 0) {
                    try {
                        sync.wait();
                    } catch (InterruptedException e) {
                        requestStop = true;
                    }
                }
                stop = requestStop;
                drain = requestDrain > 0;
                if (drain) {
                    requestDrain--;
                }
            }
            if (stop) {
                drain();
                try {
                    signalEndOfInputStream();
                } catch (RuntimeException ignored) {
                }
                drain();
                break;
            }
            if (drain) {
                drain();
            }
        }
        release();
    }

    /** Moves every finished output buffer into the muxer. */
    protected void drain() {
        if (codec == null) {
            return;
        }
        int tries = 0;
        try {
            while (!endOfStream) {
                int index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // Without a stop there is nothing more to wait for; after one, the end of
                    // stream is waited for a little.
                    if (!requestStop || ++tries > 100) {
                        break;
                    }
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    if (muxerStarted) {
                        break;
                    }
                    trackIndex = recorder.addTrack(codec.getOutputFormat());
                    muxerStarted = recorder.startMuxer();
                } else if (index >= 0) {
                    ByteBuffer data = codec.getOutputBuffer(index);
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        bufferInfo.size = 0;
                    }
                    if (bufferInfo.size != 0 && data != null && muxerStarted) {
                        if (bufferInfo.presentationTimeUs < lastPtsUs) {
                            bufferInfo.presentationTimeUs = lastPtsUs;
                        }
                        recorder.writeSampleData(trackIndex, data, bufferInfo);
                        lastPtsUs = bufferInfo.presentationTimeUs;
                    }
                    codec.releaseOutputBuffer(index, false);
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        endOfStream = true;
                    }
                }
            }
        } catch (RuntimeException e) {
            endOfStream = true;
        }
    }

    /** Releases the codec and tells the listener and the recorder that this track is done. */
    protected void release() {
        synchronized (sync) {
            capturing = false;
        }
        if (codec != null) {
            try {
                codec.stop();
            } catch (RuntimeException ignored) {
            }
            codec.release();
            codec = null;
        }
        if (listener != null) {
            listener.onStopped(this);
        }
        recorder.encoderStopped(this);
    }
}
