/*
 * Returns the free bytes on the filesystem that holds path. It reads StatFs's private mStat object
 * through reflection and multiplies its f_bavail block count by its f_bsize block size. If a field
 * is missing or cannot be read, the result is 0.
 */
package com.pridarex.common.misc;

import android.os.StatFs;

import java.io.File;
import java.lang.reflect.Field;

public final class StorageUtil {
    public static long getAvailableBytes(final File path) {
        final StatFs stat = new StatFs(path.getPath());
        long availableBytes = 0;
        try {
            Field statField = StatFs.class.getDeclaredField("mStat");
            statField.setAccessible(true);
            Object statvfs = statField.get(stat);
            Field bavailField = statvfs.getClass().getDeclaredField("f_bavail");
            Field bsizeField = statvfs.getClass().getDeclaredField("f_bsize");
            long availableBlocks = bavailField.getLong(statvfs);
            long blockSize = bsizeField.getLong(statvfs);
            // Example: 1,000,000 available blocks of 4096 bytes give 4,096,000,000 bytes.
            availableBytes = availableBlocks * blockSize;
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
