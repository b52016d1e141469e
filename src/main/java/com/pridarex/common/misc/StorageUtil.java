package com.pridarex.common.misc;

import android.os.StatFs;

import java.io.File;
import java.lang.reflect.Field;

public final class StorageUtil {
    /**
     * Reads the statvfs fields f_bavail and f_bsize from StatFs's private mStat by reflection.
     * Example: 1,000,000 blocks × 4096 gives 4,096,000,000 bytes. Returns 0 if any field is
     * missing.
     */
    public static long getAvailableBytes(final File path) {
        final StatFs stat = new StatFs(path.getPath());
        long availableBytes = 0;
        try {
            Field f = StatFs.class.getDeclaredField("mStat");
            f.setAccessible(true);
            Object value = f.get(stat);
            Field f_bavail = value.getClass().getDeclaredField("f_bavail");
            Field f_bsize = value.getClass().getDeclaredField("f_bsize");
            long f_bavail_value = f_bavail.getLong(value);
            long f_bsize_value = f_bsize.getLong(value);
            availableBytes = f_bavail_value * f_bsize_value;
            "mStat size ".concat(String.valueOf(availableBytes));
            Placeholder.doNothing();

        } catch (Exception e) {
            new StringBuilder().append("Exception ")
                    .append(e.toString());
            Placeholder.doNothing();

        }

        return availableBytes;
    }
}
