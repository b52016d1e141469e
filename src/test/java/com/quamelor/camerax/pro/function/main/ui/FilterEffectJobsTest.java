/*
 * Robolectric tests that drive the camera activity's filter strip, random filter, compare button,
 * filter shop, effect list and sticker panels through their views, then read the outcome from the
 * renderer's filterType and activeGroups, the presenter's effect chain, preferences, started
 * activities and, for stickers, the pixels of the photo saved to DCIM/Camera. Native graphics mode
 * gives bitmaps real pixels for that last check. setUp clears the static favourite and rating
 * state and the server-busy flag before each test, and several tests call paid() after open() so
 * premium rows get past the gate. Tests that wait on background work poll with real sleeps plus
 * looper time, up to a bound.
 */
package com.quamelor.camerax.pro.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterGalaxyShopActivity;
import com.pridarex.common.misc.RateDialog;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.data.storage.StoragePaths;
import com.quamelor.camerax.pro.function.main.billing.PrimeGalaxyActivity;
import com.quamelor.camerax.pro.function.main.effect.catalog.EffectCatalog;
import com.quamelor.camerax.pro.function.main.effect.render.filter.shader.ShaderFilter;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterHelper;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterType;
import com.quamelor.camerax.pro.function.main.sticker.Sticker;
import com.quamelor.camerax.pro.function.main.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The filter, effect and sticker jobs as the camera screen runs them: its own panels, buttons and
 * results, checked on GLRender's filter slots, the effect presenter and the saved photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterEffectJobsTest {
    /**
     * The name the renderer lists in activeGroups while a filter sits in its filter slot.
     */
    private static final String GROUP_FILTER = "group_filter";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Before
    public void setUp() {
        // A new process: the favourite lists are statics.
        FilterAdapter.selectedFilterNames = new ArrayList<>();
        FilterAdapter.selectedFilterTypes = new ArrayList<>();
        FilterAdapter.selectedCount = 0;
        // The rating click count and the server-busy flag are statics too, and the rating dialog
        // and pack download tests depend on them starting at zero and false.
        RateDialog.rateClickCount = 0;
        AppConfig.serverBusy = false;
        prefs().edit().putBoolean("show_permission_dialog", false).apply();
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward and runs the tasks that fall due, so handler work
        // posted by clicks completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Stands in for a yearly purchase. Set after the screen has opened: its start-up purchase
     * query (no purchases from the billing stand-in) clears the paid flags.
     */
    private static void paid() {
        prefs().edit().putBoolean("is_prime_month", true).apply();
    }

    private static CamGalaxyActivity open() {
        // Create, start and resume, then a second of looper time for the start-up tasks.
        CamGalaxyActivity activity = Robolectric.buildActivity(CamGalaxyActivity.class).setup().get();
        idle(1000);
        return activity;
    }

    /** Lays the list out as on a phone and returns the row at position. */
    private static View row(RecyclerView list, int position) {
        // Without a window the list never lays itself out, so it is measured and laid out by hand
        // at a fixed 1080 by 400; the pass runs twice so the requested scroll has been applied and
        // the row bound before its holder is looked up.
        list.scrollToPosition(position);
        for (int i = 0; i < 2; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 400);
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The position goes into the failure message, so an unbound row shows which one was asked
        // for.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The filter strip's row of type, through the strip the filter button opens. */
    private static View filterRow(CamGalaxyActivity activity, FilterType type) {
        // The filter button is clicked on every call and the strip must be visible afterwards
        // before a row is looked up.
        activity.findViewById(R.id.ib_filter).performClick();
        idle(500);
        assertEquals(View.VISIBLE, activity.filterList.getVisibility());
        // The position is the type's index in the panel's filterTypes list, so once a favourite is
        // inserted ahead of it the type is found at its shifted place.
        View row = row(activity.filterList, activity.filterPanel.filterTypes.indexOf(type));
        View root = row.findViewById(R.id.filter_root);
        // Clicks go to the inner filter_root view when the row has one, otherwise to the row
        // itself.
        return root != null ? root : row;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The down and event times are both now, and the touch sits at (5, 5) inside the view; the
        // event is recycled after dispatch because MotionEvent.obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, 5f, 5f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    // ---- filters ----

    @Test
    public void pickingAFilterPutsItInTheFilterSlot() {
        CamGalaxyActivity activity = open();
        assertFalse(activity.glRender.activeGroups.contains(GROUP_FILTER));
        // An unpaid user's first pick asks for a rating instead.
        filterRow(activity, FilterType.HUDSON).performClick();
        idle(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(FilterType.NONE, activity.glRender.filterType);
        ShadowDialog.getLatestDialog().dismiss();
        // After the dialog is closed the same row is picked again; this time HUDSON is applied,
        // its group joins activeGroups and the remove button shows.
        filterRow(activity, FilterType.HUDSON).performClick();
        idle(500);
        assertEquals(FilterType.HUDSON, activity.glRender.filterType);
        assertTrue(activity.glRender.activeGroups.contains(GROUP_FILTER));
        assertEquals(View.VISIBLE, activity.removeFilterButton.getVisibility());
        // "Original" takes the slot away again.
        filterRow(activity, FilterType.NONE).performClick();
        idle(500);
        assertEquals(FilterType.NONE, activity.glRender.filterType);
        assertFalse(activity.glRender.activeGroups.contains(GROUP_FILTER));
    }

    @Test
    public void premiumFilterOpensThePrimeScreenForAnUnpaidUser() {
        // With is_the_user_show_prime_view set before start, a tap on the premium SAKURA row must
        // start PrimeGalaxyActivity and leave the filter slot empty.
        prefs().edit().putBoolean("is_the_user_show_prime_view", true).apply();
        CamGalaxyActivity activity = open();
        // Starts queued during start-up are dropped, so the next started intent is the one from
        // the tap.
        shadowOf(activity).clearNextStartedActivities();
        filterRow(activity, FilterType.SAKURA).performClick();
        idle(1000);
        assertEquals(FilterType.NONE, activity.glRender.filterType);
        assertFalse(activity.glRender.activeGroups.contains(GROUP_FILTER));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PrimeGalaxyActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void favouriteIsSavedOnPauseAndBackAfterARestart() {
        // The first screen is kept as a controller so it can be paused, stopped and destroyed in
        // order; the favourite has to be written during the pause.
        ActivityController<CamGalaxyActivity> first = Robolectric.buildActivity(CamGalaxyActivity.class).setup();
        idle(1000);
        CamGalaxyActivity activity = first.get();
        // A long-press puts OSLO at position 2 of the strip.
        filterRow(activity, FilterType.OSLO).performLongClick();
        idle(500);
        assertEquals(FilterType.OSLO, activity.filterPanel.filterTypes.get(2));
        first.pause();
        idle(1000);
        first.stop().destroy();
        idle(500);

        // Running setUp again clears the static favourite lists, so OSLO can only come back from
        // what the first screen saved.
        setUp();
        CamGalaxyActivity again = open();
        // The favourites come back in the background, so this allows up to 100 rounds of 50 ms
        // real sleep plus 100 ms of looper time before asserting.
        for (int i = 0; i < 100 && again.filterPanel.filterTypes.get(2) != FilterType.OSLO; i++) {
            SystemClock.sleep(50);
            idle(100);
        }
        assertEquals(FilterType.OSLO, again.filterPanel.filterTypes.get(2));
        assertEquals("OSLO", FilterAdapter.selectedFilterTypes.get(0));
        assertEquals(1, FilterAdapter.selectedCount);
        // A second start, back from another screen, keeps the favourite and adds it no second time.
        int listed = again.filterPanel.filterTypes.size();
        again.onStart();
        assertEquals(listed, again.filterPanel.filterTypes.size());
        assertEquals(1, FilterAdapter.selectedCount);
    }

    /** A favourite made or taken off past the tenth row: the rows on screen still show their own filters. */
    @Test
    public void favouriteFromFarDownTheStripKeepsTheRowsRight() {
        // Worked trace: the type at index 12 is long-pressed and a copy goes to index 2, pushing
        // the original one row down to 13. Row 13 must still show that type's name, a tap on it
        // after paid() applies it, and a long-press there takes the favourite off, so the type is
        // back at row 12.
        CamGalaxyActivity activity = open();
        FilterType far = activity.filterPanel.filterTypes.get(12);
        filterRow(activity, far).performLongClick();
        assertEquals(far, activity.filterPanel.filterTypes.get(2));
        View moved = row(activity.filterList, 13);
        assertEquals(FilterHelper.getName(far), ((TextView) moved.findViewById(R.id.filter_thumb_name)).getText().toString());
        paid();
        moved.findViewById(R.id.filter_root).performClick();
        idle(500);
        assertEquals(far, activity.glRender.filterType);
        row(activity.filterList, 13).findViewById(R.id.filter_root).performLongClick();
        View back = row(activity.filterList, 12);
        assertEquals(FilterHelper.getName(far), ((TextView) back.findViewById(R.id.filter_thumb_name)).getText().toString());
    }

    @Test
    public void randomFilterAppliesTheDrawnBuiltInFilter() {
        // paid() follows open() so the draw is not gated.
        CamGalaxyActivity activity = open();
        paid();
        activity.findViewById(R.id.ib_random_filter).performClick();
        idle(500);
        // FilterType.values() is indexed by the panel's selectedPosition, so this check holds only
        // while the drawn row's position matches the type's ordinal.
        FilterType drawn = FilterType.values()[activity.filterPanel.selectedPosition];
        assertEquals(drawn, activity.glRender.filterType);
        assertTrue(activity.randomFilterPending);
        assertEquals(View.VISIBLE, activity.removeFilterButton.getVisibility());
    }

    @Test
    public void holdingCompareShowsTheOriginalAndLiftingRestoresTheFilter() {
        prefs().edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
        // The preference is stored before start, and the KEVIN pick that follows is expected to
        // apply straight away.
        CamGalaxyActivity activity = open();
        filterRow(activity, FilterType.KEVIN).performClick();
        idle(500);
        View compare = activity.findViewById(R.id.ib_compare);
        // No looper time passes between the touches, so ACTION_DOWN clears the filter slot and its
        // group and ACTION_UP puts KEVIN back during dispatch itself.
        touch(compare, MotionEvent.ACTION_DOWN);
        assertEquals(FilterType.NONE, activity.glRender.filterType);
        assertFalse(activity.glRender.activeGroups.contains(GROUP_FILTER));
        touch(compare, MotionEvent.ACTION_UP);
        assertEquals(FilterType.KEVIN, activity.glRender.filterType);
        assertTrue(activity.glRender.activeGroups.contains(GROUP_FILTER));
    }

    @Test
    public void filterShopEntryAndItsResultApplyThePackFilter() throws Exception {
        // A pack folder named life holding one png and the preference life set to 1 are laid down
        // before start; the STORE row then opens FilterGalaxyShopActivity for a result with
        // request code 3 and leaves the filter slot empty.
        File pack = new File(RuntimeEnvironment.getApplication().getFilesDir(), "life");
        assertTrue(pack.mkdirs());
        assertTrue(new File(pack, "alpha.png").createNewFile());
        prefs().edit().putInt("life", 1).apply();
        CamGalaxyActivity activity = open();
        paid();
        filterRow(activity, FilterType.STORE).performClick();
        idle(500);
        ShadowActivity.IntentForResult shop = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(shop);
        assertEquals(3, shop.requestCode);
        assertEquals(FilterGalaxyShopActivity.class.getName(), shop.intent.getComponent().getClassName());
        assertEquals(FilterType.NONE, activity.glRender.filterType);

        // The result arrives with result code 1 and apply_filter set to life; the pack's only file
        // is alpha, so the applied name must contain it, and the name is the failure message.
        shadowOf(activity).receiveResult(shop.intent, 1, new Intent().putExtra("apply_filter", "life"));
        idle(500);
        assertEquals(FilterType.LIFE, activity.glRender.filterType);
        assertTrue(activity.glRender.activeGroups.contains(GROUP_FILTER));
        assertEquals(FilterType.LIFE, activity.currentFilterType);
        assertTrue(activity.currentFilterName, activity.currentFilterName.contains("alpha"));
    }

    /** With a favourite ahead of them, pack rows still name their own file. */
    @Test
    public void packFilterPickedFromTheStripWithAFavouriteAhead() throws Exception {
        // The two files alpha and beta make two pack rows; with the ROSY favourite added the strip
        // holds 98 rows, and a click on the last, at 97, must apply the pack with beta as its
        // name.
        File pack = new File(RuntimeEnvironment.getApplication().getFilesDir(), "life");
        assertTrue(pack.mkdirs());
        assertTrue(new File(pack, "alpha.png").createNewFile());
        assertTrue(new File(pack, "beta.png").createNewFile());
        prefs().edit().putInt("life", 1).apply();
        CamGalaxyActivity activity = open();
        paid();
        filterRow(activity, FilterType.ROSY).performLongClick();
        idle(500);
        assertEquals(98, activity.filterPanel.getItemCount());
        // Every row is rebound before the last one is looked up.
        activity.filterList.getAdapter().notifyDataSetChanged();
        View beta = row(activity.filterList, 97).findViewById(R.id.filter_root);
        beta.performClick();
        idle(500);
        assertEquals(FilterType.LIFE, activity.glRender.filterType);
        assertTrue(activity.glRender.activeGroups.contains(GROUP_FILTER));
        assertEquals("beta", activity.currentFilterName);
    }

    /** The drawn filter is gated like a picked one: a premium draw opens the prime screen only. */
    @Test
    public void randomPremiumDrawIsGatedForAnUnpaidUser() {
        CamGalaxyActivity activity = open();
        View random = activity.findViewById(R.id.ib_random_filter);
        Intent started = null;
        FilterType before = null;
        // Draws until a premium filter comes up, at most 300 times with 600 ms each; before holds
        // the filter in place just ahead of the gated draw, so the final check shows that draw
        // changed nothing.
        for (int i = 0; i < 300 && started == null; i++) {
            before = activity.glRender.filterType;
            random.performClick();
            idle(600);
            // getNextStartedActivity takes the intent off the queue, so each round sees only its
            // own start.
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(PrimeGalaxyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(before, activity.glRender.filterType);
    }

    // ---- effects and stickers ----

    private static CamGalaxyActivity openWithLocalEffects() {
        CamGalaxyActivity activity = open();
        // The bundled effect folders are copied by the background load.
        for (int i = 0; i < 100 && EffectCatalog.localEffects.size() < 2; i++) {
            SystemClock.sleep(50);
            idle(100);
        }
        assertEquals(2, EffectCatalog.localEffects.size());
        return activity;
    }

    @Test
    public void localEffectIsAppliedAndRemovedFromTheChain() {
        CamGalaxyActivity activity = openWithLocalEffects();
        // The chain holds one filter before any effect; tapping the first row, grey_shader, adds a
        // ShaderFilter as the second, and tapping it again takes it out and clears activeEffect
        // and effectApplied.
        assertEquals(1, activity.cameraPresenter.getEffectChain().size());
        View effect = row(activity.effectRecyclerView, 0);
        effect.performClick();
        idle(500);
        assertEquals("grey_shader", activity.activeEffect.name);
        assertEquals(2, activity.cameraPresenter.getEffectChain().size());
        assertTrue(activity.cameraPresenter.getEffectChain().filters.get(1) instanceof ShaderFilter);
        assertEquals(View.VISIBLE, activity.filterCloseButton.getVisibility());

        // A second tap on the same effect removes it.
        row(activity.effectRecyclerView, 0).performClick();
        idle(500);
        assertNull(activity.activeEffect);
        assertFalse(activity.effectApplied);
        assertEquals(1, activity.cameraPresenter.getEffectChain().size());
    }

    @Test
    public void compareHidesTheEffectAndPutsItBack() {
        CamGalaxyActivity activity = openWithLocalEffects();
        row(activity.effectRecyclerView, 0).performClick();
        idle(500);
        assertEquals(2, activity.cameraPresenter.getEffectChain().size());
        View compare = activity.findViewById(R.id.ib_compare);
        // Holding compare takes the effect out of the chain and clears effectApplied; lifting puts
        // the shader back at index 1 and sets the flag again.
        touch(compare, MotionEvent.ACTION_DOWN);
        assertEquals(1, activity.cameraPresenter.getEffectChain().size());
        assertFalse(activity.effectApplied);
        touch(compare, MotionEvent.ACTION_UP);
        assertEquals(2, activity.cameraPresenter.getEffectChain().size());
        assertTrue(activity.cameraPresenter.getEffectChain().filters.get(1) instanceof ShaderFilter);
        assertTrue(activity.effectApplied);
    }

    @Test
    public void placedStickerIsDrawnIntoTheSavedPhoto() throws Exception {
        CamGalaxyActivity activity = open();
        // Tapping the first sticker row places one sticker in the sticker view's bank.
        row(activity.stickerRecycler, 0).performClick();
        idle(200);
        assertEquals(1, activity.stickerView.getBank().size());
        assertTrue(activity.hasStickers());
        Sticker sticker = activity.stickerView.getBank().values().iterator().next();
        // The rect is copied so the expected spot stays fixed while the photo is processed.
        RectF area = new RectF(sticker.rect);

        // A black portrait picture as wide as the screen, so sticker coordinates map 1:1.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Twice the width gives a portrait picture; it is compressed to a quality-95 JPEG because
        // onPictureTaken takes JPEG bytes.
        Bitmap picture = Bitmap.createBitmap(width, width * 2, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        // The mirror setting is turned off so the sticker's expected position is not reflected.
        prefs().edit().putBoolean("preference_f_camera_mirror", false).apply();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The photo callback is called directly with the JPEG bytes; the save completes in the
        // background, so the loop waits for a non-empty first file in DCIM/Camera, for up to 100
        // rounds.
        activity.glRender.cameraController.photoCallback.onPictureTaken(jpeg.toByteArray());
        File saved = null;
        for (int i = 0; i < 100 && saved == null; i++) {
            File[] files = folder.listFiles();
            if (files != null && files.length > 0 && files[0].length() > 0) {
                saved = files[0];
            } else {
                SystemClock.sleep(50);
                idle(50);
            }
        }
        assertNotNull("no photo saved", saved);
        Bitmap photo = BitmapFactory.decodeFile(saved.getAbsolutePath());
        Bitmap stamp = BitmapFactory.decodeStream(activity.getAssets().open("stickers/watermark/stamp_01.png"));
        // The expected colour is the centre pixel of the stamp asset; JPEG is lossy, so each
        // channel of the photo's pixel at the sticker's centre may differ from it by less than 40.
        int expected = stamp.getPixel(stamp.getWidth() / 2, stamp.getHeight() / 2);
        int got = photo.getPixel((int) area.centerX(), (int) area.centerY());
        assertTrue(Integer.toHexString(got), Math.abs(Color.red(got) - Color.red(expected)) < 40
                && Math.abs(Color.green(got) - Color.green(expected)) < 40
                && Math.abs(Color.blue(got) - Color.blue(expected)) < 40);
        // Away from the sticker the picture stays as taken.
        assertTrue(Color.red(photo.getPixel(0, photo.getHeight() - 1)) < 16);
    }

    @Test
    public void stickerTabsSwitchTheStickerGrid() {
        CamGalaxyActivity activity = open();
        // Tab 7 is stored both as emojiPackDownloader.selectedTab and under
        // sticker_tab_click_index and shows the sticker grid; tab 0 shows effectListView and sets
        // the grid INVISIBLE.
        activity.findViewById(R.id.ib_sticker).performClick();
        idle(500);
        assertEquals(View.VISIBLE, activity.bottomRecycler.getVisibility());
        row(activity.bottomRecycler, 7).performClick();
        idle(200);
        assertEquals(7, activity.emojiPackDownloader.selectedTab);
        assertEquals(7, prefs().getInt("sticker_tab_click_index", -1));
        assertEquals(View.VISIBLE, activity.stickerRecycler.getVisibility());

        row(activity.bottomRecycler, 0).performClick();
        idle(200);
        assertEquals(0, activity.emojiPackDownloader.selectedTab);
        assertEquals(View.VISIBLE, activity.effectListView.getVisibility());
        assertEquals(View.INVISIBLE, activity.stickerRecycler.getVisibility());
    }

    @Test
    public void failedPackDownloadRestoresTheTab() {
        CamGalaxyActivity activity = open();
        // The test starts from tab 7 so it can check that the tab is restored after the failed
        // download.
        row(activity.bottomRecycler, 7).performClick();
        idle(200);
        View pack = row(activity.bottomRecycler, 8);
        pack.performClick();
        // The preference is marked downloading at once, before any looper time runs.
        assertEquals("downloading", prefs().getString("emojis", null));
        // After a second the request has failed: the server-busy flag is set, the latest dialog is
        // closed, the preference is removed, tab 7 is back, no emojis folder exists in the sticker
        // dir and row 8 shows its download icon again.
        idle(1000);
        // The pack URL stays encrypted, so the request fails and everything is rolled back.
        assertTrue(AppConfig.serverBusy);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(prefs().getString("emojis", null));
        assertEquals(7, activity.emojiPackDownloader.selectedTab);
        assertEquals(7, prefs().getInt("sticker_tab_click_index", -1));
        assertFalse(new File(StoragePaths.getStickerDir(), "emojis").exists());
        assertEquals(View.VISIBLE, row(activity.bottomRecycler, 8).findViewById(R.id.download_icon).getVisibility());
    }
}
