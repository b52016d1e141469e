/*
 * Drives a row of ten sticker category tabs, each drawn with its plain icon or, when selected,
 * with the matching icon from the second array. Tabs 0 to 7 are selected as soon as they are
 * tapped. Tabs 8 and 9 are downloadable packs whose state is kept in default SharedPreferences
 * under "emojis" and "other". Tapping a pack that is not installed decrypts its URL from
 * activeUrls and downloads a zip through OkGo behind a progress dialog. unzipInto then extracts
 * the zip into the sticker directory, and the pack folder is announced by a local broadcast.
 * selectedTab holds the highlighted tab, and the last chosen tab is stored under
 * "sticker_tab_click_index".
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.data.storage.StoragePaths;
import com.quamelor.camerax.pro.function.main.loading.RotateLoading;
import com.quamelor.camerax.pro.function.main.ui.seekbar.NumberProgressBar;
import com.quamelor.camerax.pro.function.main.util.AppConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.pridarex.common.misc.DesDecryptor;
import com.pridarex.common.widget.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class StickerTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Plain icons by tab position. Its length of ten sets the item count, and selectedTabIcons
     * must keep the same order and length because both arrays are indexed by tab.
     */
    public int[] tabIcons = {
            R.drawable.ic_camera_tab_my,
            R.drawable.ic_camera_tab_effect,
            R.drawable.ic_camera_tab_new,
            R.drawable.ic_camera_tab_summer,
            R.drawable.ic_tab_glasses_effect,
            R.drawable.ic_tab_scenes_effect,
            R.drawable.ic_tab_frame_effect,
            R.drawable.ic_camera_tab_seal,
            R.drawable.ic_camera_tab_emojis,
            R.drawable.ic_camera_tab_other
    };
    /**
     * Highlighted icons, indexed by the same tab positions as tabIcons.
     */
    public int[] selectedTabIcons = {
            R.drawable.ic_camera_tab_my_select,
            R.drawable.ic_camera_tab_effect_select,
            R.drawable.ic_camera_tab_new_select,
            R.drawable.ic_camera_tab_summer_select,
            R.drawable.ic_tab_glasses_effect_select,
            R.drawable.ic_tab_scenes_effect_select,
            R.drawable.ic_tab_frame_effect_select,
            R.drawable.ic_camera_tab_seal_select,
            R.drawable.ic_camera_tab_emojis_select,
            R.drawable.ic_camera_tab_other_select
    };
    Context context;
    /**
     * Index of the highlighted tab. It is 0 at start and -1 after an installed pack's folder is
     * found missing; -1 matches no row, so no tab is highlighted.
     */
    public int selectedTab = 0;
    /**
     * Tapping tab 8 sets this to true and tapping any other tab sets it to false; this class only
     * writes it.
     */
    public boolean fromLocal = false;
    /**
     * Progress dialog of the most recently started pack download. The tab 8 and 9 click handlers
     * create it, and their download callbacks and close icon dismiss it.
     */
    Dialog downloadDialog;
    private File cacheDir;
    /**
     * Encrypted download URLs by tab position, decrypted with DesDecryptor just before a request.
     * Only entries 8 and 9 are read, because only those tabs download; the others hold the literal
     * text "null".
     */
    public String[] primaryUrls = {
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayUt45SYNaROqAQ1vr7DjqZfUZD0b5Tg5pU=",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayUt45SYNaROqEdNCgSKz51UZYR0jBm9PNM="
    };
    /**
     * A second set of encrypted URLs in the same tab order. activeUrls points at one array or the
     * other.
     */
    public String[] alternateUrls = {
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQNk1eG1Eqrroq0/4fHPtZ7WdmvfZnIWNMg=",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQNk1eG1Eqrrome+tOptXt1kMUyDBO2p9bM="
    };
    /**
     * The array that download requests read from. The constructor sets it from
     * AppConfig.useAlternateUrls, and it is set again after a download error or after a download
     * that took more than 30 seconds.
     */
    public String[] activeUrls;
    
    OnTabClickListener listener;

    public StickerTabAdapter(Context context) {
        this.context = context;
        cacheDir = new File (StoragePaths.getStickerDir ());
        if (AppConfig.useAlternateUrls) {
            activeUrls = primaryUrls;
        } else {
            activeUrls = alternateUrls;
        }
    }

    @Override
    public final int getItemCount() {
        // One tab per entry of tabIcons.
        return tabIcons.length;
    }

    public final void setOnItemClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights a tab chosen elsewhere without calling the listener or writing preferences. Every
     * row is redrawn because the previously selected row must change back to its plain icon.
     */
    public final void selectTab(int tab) {
        selectedTab = tab;
        notifyDataSetChanged ();
    }

    /**
     * Extracts every entry of the zip into destDirPath, creating directories as needed and
     * overwriting files already there. Each entry is resolved to a canonical path that must start
     * with the canonical destination plus a separator. An entry that would land outside, such as
     * "../x", fails with an IOException before anything is written for it. Entries extracted
     * before a failure stay on disk.
     */
    private static void unzipInto(String zipFilePath, String destDirPath) throws IOException {
        File destDir = new File (destDirPath).getCanonicalFile ();
        // The trailing separator stops a sibling such as "stickers2" from passing the prefix check
        // for "stickers", since "stickers2/a.png" does not start with "stickers/".
        String destPrefix = destDir.getPath () + File.separator;
        ZipFile zip = new ZipFile (zipFilePath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries ();
            while (entries.hasMoreElements ()) {
                ZipEntry entry = entries.nextElement ();
                // getCanonicalFile folds "." and ".." segments. For example, "emojis/../../a.png"
                // resolves to a file in the parent of destDir, which the check below rejects.
                File out = new File (destDir, entry.getName ()).getCanonicalFile ();
                if (!out.getPath ().startsWith (destPrefix)) {
                    throw new IOException ("Zip entry outside target directory: " + entry.getName ());
                }
                if (entry.isDirectory ()) {
                    // A directory entry that already exists is accepted, and mkdirs is tried only
                    // when the directory is missing.
                    if (!out.isDirectory () && !out.mkdirs ()) {
                        throw new IOException ("Cannot create directory: " + out);
                    }
                    continue;
                }
                // A zip may list a file before its directory entry or leave that entry out, so the
                // parent folders are created here as well.
                File parent = out.getParentFile ();
                if (parent != null && !parent.isDirectory () && !parent.mkdirs ()) {
                    throw new IOException ("Cannot create directory: " + parent);
                }
                InputStream in = zip.getInputStream (entry);
                try {
                    OutputStream os = new FileOutputStream (out);
                    try {
                        // Copies in 8 KB chunks until read returns -1. The nested finally blocks
                        // close the output file and then the entry stream, even when a read or
                        // write throws.
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read (buffer)) != -1) {
                            os.write (buffer, 0, len);
                        }
                    } finally {
                        os.close ();
                    }
                } finally {
                    in.close ();
                }
            }
        } finally {
            // Releases the archive whether extraction finished or threw.
            zip.close ();
        }
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from (context).inflate (R.layout.sticker_tab_item_layout, parent, false);
        return new TabViewHolder (view);
    }

    @Override
    public final void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates TabViewHolder, so this cast holds for every row.
        final TabViewHolder tabHolder = (TabViewHolder) holder;
        //icon显示
        if (position == selectedTab) {
            // In this branch selectedTab equals position, so the highlighted icon comes from the
            // same index as the plain one would.
            tabHolder.tabIcon.setImageResource (selectedTabIcons[selectedTab]);
        } else {
            tabHolder.tabIcon.setImageResource (tabIcons[position]);
        }
        //Summer红点显示
        if (position == 3) {
            // Tab 3 shows its red dot until its first tap writes clear_summer_red_point as true;
            // this class only ever sets the flag to true.
            if (!PreferenceManager.getDefaultSharedPreferences (context).getBoolean ("clear_summer_red_point", false)) {
                tabHolder.redPoint.setVisibility (View.VISIBLE);
            } else {
                tabHolder.redPoint.setVisibility (View.GONE);
            }
        } else {
            tabHolder.redPoint.setVisibility (View.GONE);
        }     
        //是否已下载显示
        if (position <= 7) {
            // Built-in tabs have nothing to download, so the spinner and the download icon are
            // both hidden. They must be reset explicitly because a recycled view may still carry
            // the look of tab 8 or 9.
            tabHolder.loadingView.setVisibility (View.INVISIBLE);
            tabHolder.loadingView.stop ();
            tabHolder.downloadIcon.setVisibility (View.GONE);
        } else if (position == 8) {
            // Before the state is read, the stored value is rewritten from the disk: an existing
            // emojis directory means "downloaded", and otherwise the key is cleared. apply updates
            // the in-memory preferences at once, so the getString below already sees the new
            // value.
            File file = new File (StoragePaths.getStickerDir () + File.separator + "emojis");
            if (file.exists () && file.isDirectory ()) {
                PreferenceManager.getDefaultSharedPreferences (context).edit ().putString ("emojis", "downloaded").apply ();
            } else {
                PreferenceManager.getDefaultSharedPreferences (context).edit ().putString ("emojis", null).apply ();
            }
            String downloadState = PreferenceManager.getDefaultSharedPreferences (context).getString ("emojis", null);
            // "downloading" shows the spinner and "downloaded" shows neither the spinner nor the
            // icon. Any other value, including null, shows the download icon.
            if (downloadState != null && downloadState.equals ("downloading")) {
                tabHolder.loadingView.setVisibility (View.VISIBLE);
                tabHolder.loadingView.start ();
                tabHolder.downloadIcon.setVisibility (View.GONE);
            } else if (downloadState != null && downloadState.equals ("downloaded")) {
                tabHolder.loadingView.setVisibility (View.INVISIBLE);
                tabHolder.loadingView.stop ();
                tabHolder.downloadIcon.setVisibility (View.GONE);
            } else {
                tabHolder.loadingView.setVisibility (View.INVISIBLE);
                tabHolder.loadingView.stop ();
                tabHolder.downloadIcon.setVisibility (View.VISIBLE);
            }
        } else if (position == 9) {
            // Same disk check and display as tab 8, using the "other" folder and preference key.
            File file = new File (StoragePaths.getStickerDir () + File.separator + "other");
            if (file.exists () && file.isDirectory ()) {
                PreferenceManager.getDefaultSharedPreferences (context).edit ().putString ("other", "downloaded").apply ();
            } else {
                PreferenceManager.getDefaultSharedPreferences (context).edit ().putString ("other", null).apply ();
            }
            String downloadState = PreferenceManager.getDefaultSharedPreferences (context).getString ("other", null);
            if (downloadState != null && downloadState.equals ("downloading")) {
                tabHolder.loadingView.setVisibility (View.VISIBLE);
                tabHolder.loadingView.start ();
                tabHolder.downloadIcon.setVisibility (View.GONE);
            } else if (downloadState != null && downloadState.equals ("downloaded")) {
                tabHolder.loadingView.setVisibility (View.INVISIBLE);
                tabHolder.loadingView.stop ();
                tabHolder.downloadIcon.setVisibility (View.GONE);
            } else {
                tabHolder.loadingView.setVisibility (View.INVISIBLE);
                tabHolder.loadingView.stop ();
                tabHolder.downloadIcon.setVisibility (View.VISIBLE);
            }
        }
        //点击监听器
        if (position <= 7) {
            // Built-in tabs are selected at once and the listener gets a null path. Any exception
            // thrown in the handler is swallowed, so a tap on these tabs cannot crash the list.
            tabHolder.itemView.setOnClickListener (new View.OnClickListener () {
                @Override
                public final void onClick(View view) {
                    try {
                        //标记Summer已点击
                        if (position == 3) {
                            PreferenceManager.getDefaultSharedPreferences (context).edit ().putBoolean ("clear_summer_red_point", true).apply ();
                        }
                        //更新显示
                        selectedTab = position;
                        notifyDataSetChanged ();
                        if (listener != null) {
                            listener.onTabSelected (position, null);
                        }
                        // The listener runs before this reset, so during onTabSelected fromLocal
                        // still holds the value left by the previous tap.
                        fromLocal = false;
                        //记录状态
                        PreferenceManager.getDefaultSharedPreferences (context).edit ().putInt ("sticker_tab_click_index", position).apply ();
                    } catch (Exception e) {
                    }
                }
            });
        } else if (position == 8) {
            // Tab 8 either opens the installed pack or starts its download. If the state is
            // "downloaded" and the folder exists, the tab is selected and the folder path goes to
            // the listener. If the state is "downloaded" but the folder is gone, the state is
            // cleared and no tab is highlighted. If the state is anything else and the network is
            // up, a null state starts a download and any other state does nothing.
            tabHolder.itemView.setOnClickListener (new View.OnClickListener () {
                @Override
                public final void onClick(View view) {
                    // Set before the state check, so it becomes true even when the tap only starts
                    // a download or shows the no-network toast.
                    fromLocal = true;
                    String downloadState = PreferenceManager.getDefaultSharedPreferences (context).getString ("emojis", null);
                    File file = new File (StoragePaths.getStickerDir () + File.separator + "emojis");
                    if (downloadState != null && downloadState.equals ("downloaded")) {
                        if (file.exists () && file.isDirectory ()) {
                            //更新显示
                            selectedTab = position;
                            notifyDataSetChanged ();
                            if (listener != null) {
                                listener.onTabSelected (position, file.getAbsolutePath());
                            }
                            //记录状态
                            PreferenceManager.getDefaultSharedPreferences (context).edit().putInt("sticker_tab_click_index", 8).apply();
                        } else {
                            // -1 matches no position, so after the redraw no tab is highlighted.
                            // The rebind also finds no folder, keeps the key null and shows the
                            // download icon again.
                            selectedTab = -1;
                            PreferenceManager.getDefaultSharedPreferences (context).edit().putString("emojis", null).apply();
                            notifyDataSetChanged ();
                        }
                    } else {
                        // Network availability is checked only on the path that may start a
                        // download; opening an installed pack never checks it.
                        if (AppConfig.isNetworkAvailable (context)) {
                            //判断是否已下载
                            if (downloadState == null) {
                                //开始下载
                                tabHolder.loadingView.setVisibility (View.VISIBLE);
                                tabHolder.loadingView.start ();
                                tabHolder.downloadIcon.setVisibility (View.GONE);
                                // Marks the pack as in progress. A second tap while this value is
                                // stored finds a state that is neither null nor "downloaded" and
                                // starts nothing.
                                PreferenceManager.getDefaultSharedPreferences (context).edit ().putString ("emojis", "downloading").apply ();
                                //记录贴画下载时间
                                final long startTime = System.currentTimeMillis ();
                                //显示下载dialog
                                AlertDialog.Builder builder = new AlertDialog.Builder (context);
                                View layout = View.inflate (context, R.layout.dialog_download, null);
                                final ImageView logo = (ImageView) layout.findViewById (R.id.logo);
                                ImageView close = (ImageView) layout.findViewById (R.id.close);
                                final TextView content = (TextView) layout.findViewById (R.id.content);
                                final NumberProgressBar progressBar = (NumberProgressBar) layout.findViewById (R.id.number_bar);
                                builder.setView (layout);
                                // Back presses and outside taps cannot close the dialog. It is
                                // dismissed by the close icon, by a completed install or by
                                // onError.
                                builder.setCancelable (false);
                                downloadDialog = builder.create ();
                                logo.setImageResource (tabIcons[position]);
                                //下载贴画
                                GetRequest<File> request = OkGo.<File>get (DesDecryptor.decryptDes (activeUrls[position])).tag (position);
                                // FileCallback saves the body as emojis.zip in an Xcamera folder
                                // under the public Downloads directory, then reports progress,
                                // success or error through the methods overridden below.
                                request.execute (new com.lzy.okgo.callback.FileCallback (Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DOWNLOADS).getAbsolutePath ()
                                                + File.separator + "Xcamera",
                                        "emojis" + ".zip") {
                                            @Override
                                            public final void onSuccess(com.lzy.okgo.model.Response<File> response) {
                                                if (response.isSuccessful ()) {
                                                    try {
                                                        //停止加载动画
                                                        tabHolder.loadingView.setVisibility (View.INVISIBLE);
                                                        tabHolder.loadingView.stop ();
                                                        //安装贴画
                                                        File zipFile = response.body();
                                                        // Extracts into the sticker directory itself, so the
                                                        // emojis folder must come from the archive's own
                                                        // entry paths. That folder is what bind checks and
                                                        // what is broadcast below.
                                                        unzipInto (zipFile.getAbsolutePath(), StoragePaths.getStickerDir ());
                                                        // The state is stored as downloaded only after
                                                        // extraction returns. If unzip throws, the catch
                                                        // hands the response to onError, which resets the
                                                        // key to null instead.
                                                        PreferenceManager.getDefaultSharedPreferences (context).edit ().putString ("emojis", "downloaded").apply ();
                                                        //删除安装源文件
                                                        if (zipFile != null && zipFile.exists ()) {
                                                            zipFile.delete ();
                                                        }
                                                        //更新显示
                                                        selectedTab = position;
                                                        notifyDataSetChanged ();
                                                        //刷新贴画列表
                                                        downloadDialog.dismiss ();
                                                        File file = new File (StoragePaths.getStickerDir () + File.separator + "emojis");
                                                        // The show_online_sticker broadcast carries the
                                                        // emojis folder path to whatever receiver lists the
                                                        // stickers. On this path OnTabClickListener is not
                                                        // called.
                                                        Intent intent = new Intent ("show_online_sticker");
                                                        intent.putExtra ("path", file.getAbsolutePath());
                                                        LocalBroadcastManager.getInstance (context).sendBroadcast (intent);
                                                        // A completed install clears the busy flag that
                                                        // onError and slow downloads set.
                                                        AppConfig.serverBusy = false;
                                                        //记录状态
                                                        PreferenceManager.getDefaultSharedPreferences (context).edit ().putInt ("sticker_tab_click_index", position).apply ();
                                                    } catch (Exception e) {
                                                        // A failed install is rolled back as a failed download is.
                                                        onError (response);
                                                    }                                               
                                                }
                                            }

                                            // Undoes a download or install. It dismisses the
                                            // dialog, cancels the tagged request, brings back the
                                            // download icon, clears the state key and deletes any
                                            // saved zip. It then points activeUrls at the array
                                            // the constructor did not pick and marks the server
                                            // busy, so the next tap requests the other URL.
                                            @Override
                                            public final void onError(com.lzy.okgo.model.Response<File> response) {
                                                super.onError (response);
                                                downloadDialog.dismiss ();
                                                //停止下载
                                                OkGo.getInstance ().cancelTag (Integer.valueOf (position));
                                                //停止加载动画
                                                tabHolder.loadingView.setVisibility (View.INVISIBLE);
                                                tabHolder.loadingView.stop ();
                                                tabHolder.downloadIcon.setVisibility (View.VISIBLE);
                                                //存储贴画下载状态
                                                PreferenceManager.getDefaultSharedPreferences (context).edit ().putString ("emojis", null).apply ();
                                                //删除下载源文件
                                                File zipFile = response.body();
                                                // response.body() may be null when nothing was
                                                // saved, so it is checked before deletion.
                                                if (zipFile != null && zipFile.exists ()) {
                                                    zipFile.delete ();
                                                }
                                                //切换服务器
                                                if (AppConfig.useAlternateUrls) {
                                                    activeUrls = alternateUrls;
                                                } else {
                                                    activeUrls = primaryUrls;
                                                }
                                                AppConfig.serverBusy = true;
                                            }

                                            @Override
                                            public final void downloadProgress(Progress progress) {
                                                super.downloadProgress (progress);
                                                //下载进度
                                                int downloadProgress = Math.round (progress.currentSize * 1.0f / progress.totalSize * 1.0f * 100);
                                                progressBar.setProgress (downloadProgress);
                                                // Equal sizes mark the final progress report. The
                                                // dialog text changes to the downloaded string, and
                                                // the elapsed time decides whether to switch URL
                                                // arrays.
                                                if (progress.currentSize == progress.totalSize) {
                                                    content.setText (context.getResources ().getString (R.string.downloaded));
                                                    // Whole seconds rounded down, so 30,999 ms gives 30
                                                    // and still counts as fast.
                                                    long downloadTime = (System.currentTimeMillis() - startTime) / 1000;
                                                    // 30 seconds or less changes nothing. Longer, for
                                                    // example 45 s, shows the busy toast only if an
                                                    // earlier failure or slow download already set the
                                                    // flag. It then switches activeUrls the same way
                                                    // onError does and sets the flag.
                                                    if (downloadTime <= 30) {
                                                        String.valueOf (downloadTime);
                                                    } else {
                                                        if (AppConfig.serverBusy) {
                                                            try {
                                                                ToastUtils.makeText (context, "The server is busy, please try later").show ();
                                                            } catch (Exception e) {
                                                            }
                                                        }
                                                        //切换服务器
                                                        if (AppConfig.useAlternateUrls) {
                                                            activeUrls = alternateUrls;
                                                        } else {
                                                            activeUrls = primaryUrls;
                                                        }
                                                        AppConfig.serverBusy = true;
                                                    }
                                                }
                                            }
                                        });
                                //取消下载按钮监听
                                close.setOnClickListener (new View.OnClickListener () {
                                    // The close icon cancels by hand. It does the same cleanup as
                                    // onError for the dialog, request, spinner and state key, but
                                    // leaves activeUrls and the busy flag unchanged.
                                    @Override
                                    public final void onClick(View view) {
                                        downloadDialog.dismiss ();
                                        //停止下载
                                        OkGo.getInstance ().cancelTag (Integer.valueOf (position));
                                        //停止加载动画
                                        tabHolder.loadingView.setVisibility (View.INVISIBLE);
                                        tabHolder.loadingView.stop ();
                                        tabHolder.downloadIcon.setVisibility (View.VISIBLE);
                                        //存储贴画下载状态
                                        PreferenceManager.getDefaultSharedPreferences (context).edit ().putString ("emojis", null).apply ();
                                    }
                                });
                                //Dialog dismiss状态监听
                                downloadDialog.setOnDismissListener (new DialogInterface.OnDismissListener () {
                                    // Each dismissal, whether after success, error or the close
                                    // icon, sends start_sleep_timer. This pairs with the
                                    // stop_sleep_timer broadcast sent after the dialog is shown.
                                    @Override
                                    public final void onDismiss(DialogInterface dialogInterface) {
                                        LocalBroadcastManager.getInstance (context).sendBroadcast (new Intent ("start_sleep_timer"));
                                    }
                                });
                                // The request is already running when show is attempted, so a
                                // failed show is ignored and the download continues without its
                                // dialog.
                                try {
                                    downloadDialog.show ();
                                } catch (Exception e) {}
                                //通知停止休眠计时
                                LocalBroadcastManager.getInstance (context).sendBroadcast (new Intent ("stop_sleep_timer"));
                            }
                        } else {
                            //无网络
                            try {
                                // Reached only when the pack is not installed and there is no
                                // network; the stored state is left as it was.
                                ToastUtils.makeText (context, "No network").show ();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        } else if (position == 9) {
            // Mirrors the tab 8 handler with the "other" folder, preference key and zip name.
            // Unlike tab 8, it sets fromLocal to false.
            tabHolder.itemView.setOnClickListener (new View.OnClickListener () {
                @Override
                public final void onClick(View view) {
                    fromLocal = false;
                    String downloadState = PreferenceManager.getDefaultSharedPreferences (context).getString ("other", null);
                    File file = new File (StoragePaths.getStickerDir () + File.separator + "other");
                    if (downloadState != null && downloadState.equals ("downloaded")) {
                        if (file.exists () && file.isDirectory ()) {
                            //更新显示
                            selectedTab = position;
                            notifyDataSetChanged ();
                            if (listener != null) {
                                listener.onTabSelected (position, file.getAbsolutePath());
                            }
                            //记录状态
                            PreferenceManager.getDefaultSharedPreferences (context).edit ().putInt ("sticker_tab_click_index", 9).apply ();
                        } else {
                            // As with tab 8, a recorded install whose folder has vanished is reset
                            // so the row offers the download again.
                            selectedTab = -1;
                            PreferenceManager.getDefaultSharedPreferences (context).edit ().putString ("other", null).apply ();
                            notifyDataSetChanged ();
                        }
                    } else {
                        if (AppConfig.isNetworkAvailable (context)) {
                            //判断是否已下载
                            if (downloadState == null) {
                                //开始下载
                                tabHolder.loadingView.setVisibility (View.VISIBLE);
                                tabHolder.loadingView.start ();
                                tabHolder.downloadIcon.setVisibility (View.GONE);
                                // Same in-progress marker as tab 8, under the "other" key.
                                PreferenceManager.getDefaultSharedPreferences (context).edit ().putString ("other", "downloading").apply ();
                                //记录贴画下载时间
                                final long startTime = System.currentTimeMillis();
                                //显示下载dialog
                                AlertDialog.Builder builder = new AlertDialog.Builder (context);
                                View layout = View.inflate (context, R.layout.dialog_download, null);
                                final ImageView logo = (ImageView) layout.findViewById (R.id.logo);
                                ImageView close = (ImageView) layout.findViewById (R.id.close);
                                final TextView content = (TextView) layout.findViewById (R.id.content);
                                final NumberProgressBar progressBar = (NumberProgressBar) layout.findViewById (R.id.number_bar);
                                builder.setView (layout);
                                builder.setCancelable (false);
                                downloadDialog = builder.create ();
                                logo.setImageResource (tabIcons[position]);
                                //下载贴画
                                GetRequest<File> request = OkGo.<File>get (DesDecryptor.decryptDes (activeUrls[position])).tag (position);
                                // Saves the archive as other.zip next to where tab 8's zip would
                                // go.
                                request.execute (new com.lzy.okgo.callback.FileCallback (Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DOWNLOADS).getAbsolutePath ()
                                                + File.separator + "Xcamera",
                                        "other" + ".zip") {
                                            @Override
                                            public final void onSuccess(com.lzy.okgo.model.Response<File> response) {
                                                if (response.isSuccessful ()) {
                                                    try {
                                                        //停止加载动画
                                                        tabHolder.loadingView.setVisibility (View.INVISIBLE);
                                                        tabHolder.loadingView.stop ();
                                                        //安装贴画
                                                        File zipFile = response.body();
                                                        // The "other" folder must come from the archive's
                                                        // entries for the bind check and the broadcast path
                                                        // to find it.
                                                        unzipInto (zipFile.getAbsolutePath(), StoragePaths.getStickerDir ());
                                                        PreferenceManager.getDefaultSharedPreferences (context).edit ().putString("other", "downloaded").apply();
                                                        //删除安装源文件
                                                        if (zipFile != null && zipFile.exists()) {
                                                            zipFile.delete ();
                                                        }
                                                        //更新显示
                                                        selectedTab = position;
                                                        notifyDataSetChanged ();
                                                        //刷新贴画列表
                                                        downloadDialog.dismiss ();
                                                        // Broadcasts the path of the newly installed "other"
                                                        // folder, as tab 8 does for emojis.
                                                        File file = new File (StoragePaths.getStickerDir () + File.separator + "other");
                                                        Intent intent = new Intent ("show_online_sticker");
                                                        intent.putExtra ("path", file.getAbsolutePath());
                                                        LocalBroadcastManager.getInstance (context).sendBroadcast (intent);
                                                        AppConfig.serverBusy = false;
                                                        //记录状态
                                                        PreferenceManager.getDefaultSharedPreferences (context).edit ().putInt ("sticker_tab_click_index", position).apply ();
                                                    } catch (Exception e) {
                                                        // A failed install is rolled back as a failed download is.
                                                        onError (response);
                                                    }
                                                }
                                            }

                                            // Same rollback as tab 8's onError, using the "other"
                                            // key. It also switches activeUrls to the array the
                                            // constructor did not pick.
                                            @Override
                                            public final void onError(com.lzy.okgo.model.Response<File> response) {
                                                super.onError(response);
                                                downloadDialog.dismiss();
                                                //停止下载
                                                OkGo.getInstance().cancelTag(Integer.valueOf(position));
                                                //停止加载动画
                                                tabHolder.loadingView.setVisibility(View.INVISIBLE);
                                                tabHolder.loadingView.stop();
                                                tabHolder.downloadIcon.setVisibility(View.VISIBLE);
                                                //存储贴画下载状态
                                                PreferenceManager.getDefaultSharedPreferences (context).edit ().putString ("other", null).apply ();
                                                //删除下载源文件
                                                File zipFile = response.body();
                                                if (zipFile != null && zipFile.exists()) {
                                                    zipFile.delete();
                                                }
                                                //切换服务器
                                                if (AppConfig.useAlternateUrls) {
                                                    activeUrls = alternateUrls ;
                                                } else {
                                                    activeUrls = primaryUrls ;
                                                }
                                                AppConfig.serverBusy = true;
                                            }

                                            @Override
                                            public final void downloadProgress(Progress progress) {
                                                super.downloadProgress(progress);
                                                //下载进度
                                                int downloadProgress = Math.round (progress.currentSize * 1.0F / progress.totalSize * 1.0F * 100);
                                                progressBar.setProgress(downloadProgress);
                                                if (progress.currentSize == progress.totalSize) {
                                                    content.setText (context.getResources().getString(R.string.downloaded));
                                                    long downloadTime = (System.currentTimeMillis() - startTime) / 1000;
                                                    // The same 30-second limit as tab 8 decides whether
                                                    // the server counts as slow.
                                                    if (downloadTime <= 30) {
                                                        String.valueOf (downloadTime);
                                                    } else {
                                                        if (AppConfig.serverBusy) {
                                                            try {
                                                                ToastUtils.makeText (context, "The server is busy, please try later").show ();
                                                            } catch (Exception e) {
                                                            }
                                                        }
                                                        //切换服务器
                                                        if (AppConfig.useAlternateUrls) {
                                                            activeUrls = alternateUrls;
                                                        } else {
                                                            activeUrls = primaryUrls;
                                                        }
                                                        AppConfig.serverBusy = true;
                                                    }
                                                }
                                            }
                                        });
                                //取消下载按钮监听
                                close.setOnClickListener(new View.OnClickListener() {
                                    // Hand cancel for tab 9; activeUrls and the busy flag stay as
                                    // they are.
                                    @Override
                                    public final void onClick(View view) {
                                        downloadDialog.dismiss();
                                        //停止下载
                                        OkGo.getInstance().cancelTag(Integer.valueOf(position));
                                        //停止加载动画
                                        tabHolder.loadingView.setVisibility(View.INVISIBLE);
                                        tabHolder.loadingView.stop();
                                        tabHolder.downloadIcon.setVisibility(View.VISIBLE);
                                        //存储贴画下载状态
                                        PreferenceManager.getDefaultSharedPreferences (context).edit ().putString ("other", null).apply ();
                                    }
                                });
                                //Dialog dismiss状态监听
                                downloadDialog.setOnDismissListener (new DialogInterface.OnDismissListener() {
                                    // Restarts the sleep timer on every dismissal of this dialog.
                                    @Override
                                    public final void onDismiss(DialogInterface dialogInterface) {
                                        LocalBroadcastManager.getInstance (context).sendBroadcast (new Intent ("start_sleep_timer"));
                                    }
                                });
                                // As for tab 8, the download has already started before show is
                                // attempted.
                                try {
                                    downloadDialog.show();
                                } catch (Exception e) {}
                                //通知停止休眠计时
                                LocalBroadcastManager.getInstance (context).sendBroadcast (new Intent ("stop_sleep_timer"));
                            }
                        } else {
                            //无网络
                            try {
                                // Shown only for an uninstalled "other" pack with no network.
                                ToastUtils.makeText(context, "No network").show();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Holds the tab icon, red dot, download icon and spinner of one row, looked up once per
     * inflated view. The click handlers and download callbacks change the spinner and download
     * icon of the holder whose row was tapped.
     */
    final class TabViewHolder extends RecyclerView.ViewHolder {
        private ImageView tabIcon;
        private View redPoint;
        ImageView downloadIcon;
        RotateLoading loadingView;

        TabViewHolder(View view) {
            super (view);
            tabIcon = (ImageView) view.findViewById (R.id.sticker_tab);
            downloadIcon = (ImageView) view.findViewById (R.id.download_icon);
            loadingView = (RotateLoading) view.findViewById (R.id.progress_bar);
            redPoint = view.findViewById (R.id.red_point);
        }
    }

    /**
     * path is null for tabs 0 to 7 and is the absolute folder path of an installed pack for tab 8
     * or 9.
     */
    public interface OnTabClickListener {
        void onTabSelected(int position, String path);
    }
}
