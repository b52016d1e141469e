/*
 * Answers whether the device can encode H.264 video by scanning the regular MediaCodec list for
 * the first encoder that declares video/avc, optionally accepting only hardware encoders; both
 * public checks report the answer as 1 or 0.
 */
package com.quamelor.camerax.pro.function.main.settings;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * What the device offers for recording video with MediaCodec.
 */
public final class CameraSettings {
    private static final String MIME_AVC = "video/avc";

    private CameraSettings() {
    }

    /**
     * 1 when an H.264 encoder exists, else 0.
     */
    public static int getCodecSupport() {
        return findEncoder(false) != null ? 1 : 0;
    }

    /**
     * 1 when a hardware H.264 encoder exists, else 0.
     */
    public static int getCodecHardwareSupport() {
        return findEncoder(true) != null ? 1 : 0;
    }

    private static MediaCodecInfo findEncoder(boolean hardwareOnly) {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (!info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    // With hardwareOnly set, a software AVC encoder is skipped and the scan goes
                    // on.
                    if (type.equalsIgnoreCase(MIME_AVC) && (!hardwareOnly || isHardware(info))) {
                        return info;
                    }
                }
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    private static boolean isHardware(MediaCodecInfo info) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            return info.isHardwareAccelerated();
        }
        // Before Android Q there is no platform flag, so the name decides: names starting with
        // omx.google. or c2.android. count as software, anything else as hardware.
        String name = info.getName().toLowerCase(java.util.Locale.US);
        return !name.startsWith("omx.google.") && !name.startsWith("c2.android.");
    }
}
