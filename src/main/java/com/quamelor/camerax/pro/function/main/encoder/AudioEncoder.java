/*
 * Records mono 16-bit PCM at 44100 Hz from the microphone and encodes it as AAC-LC. prepare opens
 * the microphone and starts the codec, and startRecording adds a capture thread beside
 * MediaEncoder's drain thread. Each non-empty chunk read while not paused is queued into the codec
 * with a pause-adjusted timestamp, then the drain thread is woken. On stop the capture thread is
 * joined and an empty end-of-stream buffer is queued.
 */
package com.quamelor.camerax.pro.function.main.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC track from the microphone: a capture thread reads PCM from AudioRecord and queues it into
 * the codec while recording and not paused.
 */
public class AudioEncoder extends MediaEncoder {

    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;
    /**
     * 2048 bytes are 1024 samples, about 23 ms of audio; the record buffer holds at least 16 such
     * reads (32768 bytes).
     */
    private static final int BYTES_PER_READ = 2048;

    private AudioRecord audioRecord;
    private Thread captureThread;

    AudioEncoder(VideoRecorder recorder, Listener listener) {
        super(recorder, listener);
    }

    @Override
    void prepare() throws IOException {
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minBuffer, BYTES_PER_READ * 16));
        } catch (RuntimeException e) {
            throw new IOException("microphone", e);
        }
        // An AudioRecord can be constructed without throwing yet fail to initialise, so its state
        // is checked too, and the object is freed before reporting.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            throw new IOException("microphone unavailable");
        }
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        try {
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (IOException | RuntimeException e) {
            // Both the codec and the already opened microphone are freed, so a failed prepare
            // holds nothing.
            if (codec != null) {
                codec.release();
                codec = null;
            }
            audioRecord.release();
            audioRecord = null;
            throw new IOException("audio codec", e);
        }
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    @Override
    void startRecording() {
        // super sets capturing before the capture thread starts; in the other order its loop could
        // see false and exit at once.
        super.startRecording();
        captureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        }, "AudioCapture");
        captureThread.start();
    }

    private void capture() {
        ByteBuffer buffer = ByteBuffer.allocateDirect(BYTES_PER_READ);
        try {
            audioRecord.startRecording();
            while (capturing && !requestStop) {
                buffer.clear();
                int read = audioRecord.read(buffer, BYTES_PER_READ);
                // While paused the microphone is still read and the data dropped, so no buffered
                // audio from the pause is sent after resume.
                if (read > 0 && !paused) {
                    encode(buffer, read, getPTSUs());
                    frameAvailableSoon();
                }
            }
            // Any runtime failure of the microphone or codec ends capture quietly; the drain
            // thread still ends the stream on stop.
            audioRecord.stop();
        } catch (RuntimeException ignored) {
        }
    }

    private void encode(ByteBuffer data, int length, long ptsUs) {
        // Waits at most TIMEOUT_USEC (10 ms) for an input buffer; if none frees up, the chunk is
        // dropped.
        int index = codec.dequeueInputBuffer(TIMEOUT_USEC);
        if (index < 0) {
            return;
        }
        ByteBuffer input = codec.getInputBuffer(index);
        input.clear();
        // A zero length queues an empty end-of-stream buffer; signalEndOfInputStream relies on
        // this and passes null data.
        if (length <= 0) {
            codec.queueInputBuffer(index, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return;
        }
        data.position(0);
        data.limit(length);
        input.put(data);
        codec.queueInputBuffer(index, 0, length, ptsUs, 0);
    }

    /** Waits for the capture thread to end, then queues the end of stream. */
    @Override
    protected void signalEndOfInputStream() {
        if (captureThread != null) {
            try {
                // The capture loop leaves on requestStop, and joining first keeps its last chunk
                // ahead of the end-of-stream buffer, waiting at most one second.
                captureThread.join(1000);
            } catch (InterruptedException ignored) {
            }
        }
        if (codec != null) {
            encode(null, 0, getPTSUs());
        }
    }

    @Override
    protected void release() {
        super.release();
        if (audioRecord != null) {
            // The microphone is freed after super.release has stopped the codec and reported the
            // track done.
            audioRecord.release();
            audioRecord = null;
        }
    }
}
