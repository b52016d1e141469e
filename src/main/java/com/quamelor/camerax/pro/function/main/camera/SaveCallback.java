package com.quamelor.camerax.pro.function.main.camera;

/**
 * Called once a photo file has been written; exception is null on success.
 */
public interface SaveCallback {
    void onSaveFinished(Exception exception);
}
