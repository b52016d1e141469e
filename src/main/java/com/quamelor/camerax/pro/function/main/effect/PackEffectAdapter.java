/*
 * Abstract grid of downloadable effect packs; subclasses supply the preference key of each cell
 * and usually the data. Binding decrypts the cell's address and derives its folder name, then
 * reads folder existence and the preference state to choose between no icon, spinner and download
 * icon. A tap selects an installed pack, ignores a pack that is downloading, or starts a download
 * when the network is up. download() marks the state, shows a progress dialog and fetches the zip
 * through OkGo, tagged with the position. On success it unzips and deletes the zip, then calls
 * finishDownload, then select. finishDownload resets the state, closes the dialog and broadcasts
 * "start_sleep_timer", pairing the "stop_sleep_timer" sent at the start.
 */
package com.quamelor.camerax.pro.function.main.effect;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.pridarex.common.misc.DesDecryptor;
import com.pridarex.common.widget.ToastUtils;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.data.storage.StoragePaths;
import com.quamelor.camerax.pro.function.main.effect.catalog.EffectCatalog;
import com.quamelor.camerax.pro.function.main.effect.data.model.EffectFilter;
import com.quamelor.camerax.pro.function.main.util.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A grid of downloadable effect packs. paths and thumbs hold encrypted addresses, decrypted when
 * used. A pack is installed when StoragePaths.getDownloadDir()/<pack name> exists; tapping an
 * installed pack selects it and reports it, tapping another one downloads and installs it first
 * (download tag = position, state in preference keyOf(position): null or "downloading").
 */
public abstract class PackEffectAdapter extends RecyclerView.Adapter<PackEffectAdapter.Holder> {
    public interface EffectChangeListener {
        void onEffectChanged(EffectFilter effect);
    }

    public final Context context;
    /**
     * Only the latest dialog is kept; finishDownload dismisses whichever one this holds.
     */
    public Dialog dialog;
    public final OkGo downloader = OkGo.getInstance();
    /**
     * The item count follows paths; thumbs may be shorter, and cells past its end load no
     * thumbnail.
     */
    protected List<String> paths = new ArrayList<>();
    protected List<String> thumbs = new ArrayList<>();
    protected int selectedPosition = -1;
    EffectChangeListener listener;

    protected PackEffectAdapter(Context context) {
        this.context = context;
    }

    /** The preference key holding the download state of the pack at position. */
    protected abstract String keyOf(int position);

    public void setOnEffectChangeListener(EffectChangeListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> paths, List<String> thumbs) {
        this.paths = paths;
        this.thumbs = thumbs;
        notifyDataSetChanged();
    }

    public void setSelection(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        setSelection(-1);
    }

    /** The folder name of the pack: the file name of its address without ".zip". */
    static String packName(String url) {
        // For example "a/b/hearts.zip" gives "hearts"; with no '/', lastIndexOf returns -1 and the
        // whole string is kept.
        String name = url.substring(url.lastIndexOf('/') + 1);
        return name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.effect_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The adapter position is used when available, else the bind position; the click listener
        // keeps this index.
        final int index = holder.getAdapterPosition() < 0 ? position : holder.getAdapterPosition();
        if (index < thumbs.size()) {
            Glide.with(context).load(DesDecryptor.decryptDes(thumbs.get(index))).into(holder.thumb);
        }
        final String name = packName(DesDecryptor.decryptDes(paths.get(index)));
        final File folder = new File(StoragePaths.getDownloadDir(), name);
        boolean installed = folder.isDirectory();
        // Only the exact value "downloading" counts as in progress; null or anything else counts
        // as idle.
        boolean downloading = "downloading".equals(
                PreferenceManager.getDefaultSharedPreferences(context).getString(keyOf(index), null));
        holder.selectRect.setBackgroundResource(index == selectedPosition ? R.drawable.effect_item_selected_bg : 0);
        // Installed shows neither indicator, downloading shows only the spinner, and anything else
        // shows the download icon.
        holder.downloadIcon.setVisibility(installed || downloading ? View.GONE : View.VISIBLE);
        holder.loading.setVisibility(downloading ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The folder is checked again at tap time, because it may have appeared or been
                // removed since binding.
                if (folder.isDirectory()) {
                    select(index, folder);
                } else if ("downloading".equals(PreferenceManager.getDefaultSharedPreferences(context)
                        .getString(keyOf(index), null))) {
                    // Ignoring taps here keeps a second request for the same pack from starting.
                    return;
                } else if (AppConfig.isNetworkAvailable(context)) {
                    download(index, name);
                } else {
                    ToastUtils.makeText(context, "No network").show();
                }
            }
        });
    }

    void select(int index, File folder) {
        // A folder that does not yield an effect leaves the highlight and listener untouched.
        EffectFilter effect = EffectCatalog.readEffect(folder);
        if (effect == null) {
            return;
        }
        selectedPosition = index;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onEffectChanged(effect);
        }
    }

    void download(final int index, final String name) {
        final String key = keyOf(index);
        // The state is written before the request, so rebinds show the spinner and further taps
        // return early.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, "downloading").apply();
        notifyDataSetChanged();
        View layout = View.inflate(context, R.layout.dialog_download, null);
        final TextView content = layout.findViewById(R.id.content);
        layout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels by the same tag passed to tag(index) below, then resets the state and
                // closes the dialog.
                OkGo.getInstance().cancelTag(index);
                finishDownload(key);
            }
        });
        // Not cancelable, so only the close button or the download callbacks end the dialog.
        dialog = new AlertDialog.Builder(context).setView(layout).setCancelable(false).create();
        // If showing the dialog fails, the download still goes ahead.
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
        final String dir = StoragePaths.getDownloadDir();
        // The zip is saved as name + ".zip" directly in the download directory, next to the pack
        // folders, and extracted there.
        OkGo.<File>get(DesDecryptor.decryptDes(paths.get(index))).tag(index).execute(
                new com.lzy.okgo.callback.FileCallback(dir, name + ".zip") {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                        File zip = response.body();
                        try {
                            // An extraction error is dropped; the folder check below then decides
                            // whether anything is selected.
                            unzip(zip, new File(dir));
                        } catch (IOException ignored) {
                        }
                        zip.delete();
                        // The state is reset and the dialog closed before the effect is reported.
                        finishDownload(key);
                        File folder = new File(dir, name);
                        // The pack counts as installed only if the zip holds a top-level folder
                        // with the pack's name, e.g. entries under "hearts/".
                        if (folder.isDirectory()) {
                            select(index, folder);
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<File> response) {
                        // The partial zip is removed so that a later try starts over.
                        new File(dir, name + ".zip").delete();
                        finishDownload(key);
                        try {
                            ToastUtils.makeText(context, "Download failed, please try later").show();
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        if (progress.totalSize > 0) {
                            // For example, 512 of 2048 bytes shows "25%"; equal sizes show the
                            // downloaded string, and an unknown total (0 or less) leaves the text
                            // as it was.
                            content.setText(progress.currentSize == progress.totalSize
                                    ? context.getString(R.string.downloaded)
                                    : (progress.currentSize * 100 / progress.totalSize) + "%");
                        }
                    }
                });
    }

    void finishDownload(String key) {
        // SharedPreferences treats a null value as a removal, so the pack reads as idle again.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, null).apply();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("start_sleep_timer"));
        notifyDataSetChanged();
    }

    /** Extracts the pack into dir, keeping entry paths; entries leaving dir abort it. */
    static void unzip(File zipFile, File dir) throws IOException {
        // The trailing separator keeps a sibling folder sharing the name as a prefix from passing
        // the check.
        String prefix = dir.getCanonicalPath() + File.separator;
        ZipFile zip = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // The canonical form resolves ".." segments, so an entry such as "../x" ends
                // outside the prefix; entries written before such an entry stay on disk.
                File out = new File(dir, entry.getName()).getCanonicalFile();
                if (!out.getPath().startsWith(prefix)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here because a zip need not list directory entries
                // before the files in them.
                out.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                try {
                    OutputStream os = new FileOutputStream(out);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            os.write(buffer, 0, n);
                        }
                    } finally {
                        // The output is closed before the input, and the zip is closed last,
                        // including when an exception is thrown.
                        os.close();
                    }
                } finally {
                    in.close();
                }
            }
        } finally {
            zip.close();
        }
    }

    /**
     * Also used by LocalEffectAdapter and DownloadEffectAdapter, so all effect grids share the
     * effect_item_layout ids.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final FrameLayout selectRect;
        final ImageView downloadIcon;
        final ProgressBar loading;

        Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.effect_thumb);
            selectRect = view.findViewById(R.id.effect_select_rect);
            downloadIcon = view.findViewById(R.id.effect_download_icon);
            loading = view.findViewById(R.id.effect_loading);
        }

        /** Shows the effect folder's thumb.png, if it has one. */
        void showFolderThumb(File folder) {
            // decodeFile returns null for a missing or unreadable file, which clears the thumb.
            thumb.setImageBitmap(BitmapFactory.decodeFile(new File(folder, "thumb.png").getPath()));
        }
    }
}
