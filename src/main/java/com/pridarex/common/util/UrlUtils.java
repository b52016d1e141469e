package com.pridarex.common.util;

/**
 * Helpers for download addresses.
 */
public class UrlUtils {

    /** The last path segment of an address (the downloaded file's name), or null for no address. */
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
