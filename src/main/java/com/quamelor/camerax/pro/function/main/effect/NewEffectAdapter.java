package com.quamelor.camerax.pro.function.main.effect;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The "new" effect packs (AppConfig.newEffect...): besides addresses and thumbnails each has a
 * title and a tag; the tag is the preference key of its download state.
 */
public class NewEffectAdapter extends PackEffectAdapter {
    public List<String> titles = new ArrayList<>();
    public List<String> keys = new ArrayList<>();

    public NewEffectAdapter(Context context) {
        super(context);
    }

    public void setData(List<String> paths, List<String> thumbs, List<String> titles, List<String> keys) {
        this.titles = titles;
        this.keys = keys;
        setData(paths, thumbs);
    }

    @Override
    protected String keyOf(int position) {
        return keys.get(position);
    }
}
