package com.quamelor.camerax.pro.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The filter strip: picking a filter, the prime gate, favourites kept across a restart, and the
 * name lookup of downloaded pack filters.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterAdapterTest {
    private Application app;
    private final List<String> broadcasts = new ArrayList<>();
    private final List<FilterType> picked = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FilterAdapter.selectedFilterNames = new ArrayList<>();
        FilterAdapter.selectedFilterTypes = new ArrayList<>();
        FilterAdapter.selectedCount = 0;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("show_prime_view");
        filter.addAction("show_goto_filter_first_item_layout");
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    }

    private FilterAdapter newAdapter() {
        List<FilterType> builtIn = new ArrayList<>();
        for (int i = 0; i < 95; i++) {
            builtIn.add(FilterType.values()[i]);
        }
        FilterAdapter adapter = new FilterAdapter(app, builtIn);
        adapter.setOnFilterChangeListener(new FilterAdapter.OnFilterChangeListener() {
            @Override
            public void onFilterSelected(int position, FilterType type) {
                picked.add(type);
            }

            @Override
            public void onPositionChanged(int position) {
            }
        });
        return adapter;
    }

    private static View bind(FilterAdapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void paidUserPicksAFilter() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_prime_month", true).apply();
        FilterAdapter adapter = newAdapter();
        int position = adapter.filterTypes.indexOf(FilterType.PINK);
        bind(adapter, position).performClick();
        assertEquals(1, picked.size());
        assertEquals(FilterType.PINK, picked.get(0));
        assertEquals(position, adapter.selectedPosition);
    }

    @Test
    public void premiumFilterIsGatedForAnUnpaidUser() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_the_user_show_prime_view", true).apply();
        FilterAdapter adapter = newAdapter();
        View row = bind(adapter, adapter.filterTypes.indexOf(FilterType.SAKURA));
        assertEquals(View.VISIBLE, row.findViewById(R.id.prime_icon).getVisibility());
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(picked.isEmpty());
        assertEquals(1, adapter.selectedPosition);
        assertEquals("show_prime_view", broadcasts.get(0));
    }

    @Test
    public void packFilterNameWithAFavourite() throws Exception {
        File pack = new File(app.getFilesDir(), "life");
        pack.mkdirs();
        new File(pack, "alpha.png").createNewFile();
        new File(pack, "beta.png").createNewFile();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("life", 1).apply();
        FilterAdapter adapter = newAdapter();
        assertEquals(97, adapter.getItemCount());
        assertEquals(95, adapter.getOffsetByName("life"));
        bind(adapter, adapter.filterTypes.indexOf(FilterType.ROSY)).performLongClick();
        int position = 97;
        assertEquals(FilterType.LIFE, adapter.getFilterType(position));
        assertEquals("beta", adapter.getFilterName(position - 95 - FilterAdapter.selectedFilterNames.size()));
    }
}
