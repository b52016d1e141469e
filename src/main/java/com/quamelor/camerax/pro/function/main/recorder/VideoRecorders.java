package com.quamelor.camerax.pro.function.main.recorder;

import com.quamelor.camerax.pro.function.main.encoder.MediaEncoder;

/**
 * The encoders of one recording, paused and resumed together: primary is the video encoder,
 * secondary the microphone's (null when the recording has no sound).
 */
public class VideoRecorders {
    public MediaEncoder primary;
    public MediaEncoder secondary;
}
