package com.quamelor.camerax.pro.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quamelor.camerax.pro.function.main.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerTabAdapterTest {

    @Test
    public void tabSwitchAndFailedPackDownloadRestoresTheTab() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppConfig.useAlternateUrls = false;
        AppConfig.serverBusy = false;
        StickerTabAdapter adapter = new StickerTabAdapter(activity);
        final List<String> tabs = new ArrayList<>();
        adapter.setOnItemClickListener(new StickerTabAdapter.OnTabClickListener() {
            @Override
            public void onTabSelected(int position, String path) {
                tabs.add(position + ":" + path);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(2000, 200);
        list.layout(0, 0, 2000, 200);
        ShadowLooper.idleMainLooper();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("[2:null]", tabs.toString());
        assertEquals(2, adapter.selectedTab);
        assertEquals(2, prefs.getInt("sticker_tab_click_index", -1));

        // The emoji pack's address stays encrypted, so the request fails and the tab is reset.
        assertSame(adapter.alternateUrls, adapter.activeUrls);
        list.measure(2000, 200);
        list.layout(0, 0, 2000, 200);
        StickerTabAdapter.TabViewHolder holder = (StickerTabAdapter.TabViewHolder) list.findViewHolderForAdapterPosition(8);
        holder.itemView.performClick();
        assertEquals("downloading", prefs.getString("emojis", null));
        assertTrue(adapter.downloadDialog.isShowing());
        for (int i = 0; i < 50 && prefs.getString("emojis", null) != null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNull(prefs.getString("emojis", null));
        assertFalse(adapter.downloadDialog.isShowing());
        assertEquals(View.VISIBLE, holder.downloadIcon.getVisibility());
        assertEquals(View.INVISIBLE, holder.loadingView.getVisibility());
        assertSame(adapter.primaryUrls, adapter.activeUrls);
        assertTrue(AppConfig.serverBusy);
        assertEquals(2, adapter.selectedTab);
        assertEquals("[2:null]", tabs.toString());
    }
}
