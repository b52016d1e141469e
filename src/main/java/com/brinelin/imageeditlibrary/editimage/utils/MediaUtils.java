/*
 * Holds FileScanner, which asks the system media scanner to index one file: the constructor
 * connects, the connected callback requests the scan, and completion disconnects.
 */
package com.brinelin.imageeditlibrary.editimage.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaUtils {

  /**
   * Starts a media scan of one file as soon as it is built.
   */
  public static final class FileScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private final MediaScannerConnection connection;
    private final String path;

    public FileScanner(Context context, String path) {
      this.path = path;
      // The application context keeps the connection from holding on to an activity.
      connection = new MediaScannerConnection(context.getApplicationContext(), this);
      connection.connect();
    }

    @Override public void onMediaScannerConnected() {
      connection.scanFile(path, null);
    }

    @Override public void onScanCompleted(String path, Uri uri) {
      connection.disconnect();
    }
  }
}
