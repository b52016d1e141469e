/*
 * Builds the grid's display list on a background thread and installs it in an ImageGridAdapter.
 * AsyncTask first runs onPreExecute, which may show a progress dialog and records the start time.
 * It then runs buildImageList off the main thread, and finally onPostExecute, which swaps the list
 * into the adapter, refreshes it and sends local broadcasts announcing the result. A null result,
 * from any exception while building, leaves the adapter's previous list in place.
 */
package com.image.singleselector.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.image.singleselector.entry.Image;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class ImageLoadTask extends AsyncTask {
    /**
     * Source images, read only in the background step; each element must be an Image or the cast
     * fails and the build returns null.
     */
    final ArrayList imageList;
    final ImageGridAdapter adapter;
    ProgressDialog progressDialog;

    public ImageLoadTask(ImageGridAdapter adapter, ArrayList imageList) {
        this.adapter = adapter;
        this.imageList = imageList;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return buildImageList();
    }

    @Override
    protected final void onPostExecute(Object object) {
        ArrayList<Image> list = (ArrayList) object;
        super.onPostExecute(list);
        try {
            if (list != null) {
                if (!(this.progressDialog == null || !this.progressDialog.isShowing() || this.progressDialog == null)) {
                    this.progressDialog.dismiss();
                }
                // onPostExecute runs on the main thread, so the list is replaced and the adapter
                // refreshed before either broadcast goes out.
                this.adapter.images = list;
                this.adapter.notifyDataSetChanged();
                LocalBroadcastManager.getInstance(this.adapter.context).sendBroadcast(new Intent("show_folder_image"));
                this.adapter.loadEndTime = System.currentTimeMillis();
                this.adapter.ready = true;
                LocalBroadcastManager.getInstance(this.adapter.context).sendBroadcast(new Intent("dismiss_progressdialog"));
            } else {
                // On failure the adapter is still marked ready and the dismiss broadcast is still
                // sent, but images keeps its old contents.
                this.adapter.ready = true;
                LocalBroadcastManager.getInstance(this.adapter.context).sendBroadcast(new Intent("dismiss_progressdialog"));
                if (this.progressDialog != null && this.progressDialog.isShowing() && this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        try {
            // The dialog is created only for more than 10000 images, and only when the adapter's
            // ready flag is set.
            if (this.imageList.size() > 10000 && this.adapter.ready) {
                this.progressDialog = new ProgressDialog(this.adapter.context);
                this.progressDialog.setMessage("Loading...");
                this.progressDialog.setCancelable(true);
                this.progressDialog.setCanceledOnTouchOutside(false);
                try {
                    this.progressDialog.show();
                } catch (Exception e) {
                }
            }
            this.adapter.loadStartTime = System.currentTimeMillis();
        } catch (Exception e2) {
        }
    }

    // inserts a date header item before the first image of each day
    private ArrayList<Image> buildImageList() {
        try {
            SimpleDateFormat format = new SimpleDateFormat("MMM dd yyyy");
            ArrayList<Image> newImageList = new ArrayList();
            newImageList.clear();
            int size = this.imageList.size();
            ArrayList<String> timeList = new ArrayList();
            timeList.clear();
            for (int i = 0; i < size; i++) {
                Image image = (Image) this.imageList.get(i);
                // time is taken as seconds since the epoch and multiplied by 1000 for Date.
                String date = format.format(new Date(image.time * 1000L));
                // A header is inserted when a date is first seen, not each time the date changes.
                // With input of day A, then B, then A again, the last A images fall under B's
                // header, so the input needs to be in time order.
                if (!timeList.contains(date)) {
                    Image imageTag = new Image();
                    imageTag.itemType = 0;
                    imageTag.path = "time_item";
                    imageTag.dateText = date;
                    newImageList.add(imageTag);
                    timeList.add(date);
                }
                // Each source entry is copied into a new type-1 Image; only time, duration, name
                // and path carry over.
                Image imageItem = new Image();
                imageItem.itemType = 1;
                imageItem.time = image.time;
                imageItem.duration = image.duration;
                imageItem.name = image.name;
                imageItem.path = image.path;
                newImageList.add(imageItem);
            }
            return newImageList;
        } catch (Exception e) {
        }
        return null;
    }
}
