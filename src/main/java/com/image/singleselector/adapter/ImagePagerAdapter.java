package com.image.singleselector.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.image.singleselector.R;

import java.util.ArrayList;

/**
 * Pages of the preview: one photo, or a video's first frame with the video badge.
 */
public final class ImagePagerAdapter extends PagerAdapter {
    public int currentPosition;
    private final Context context;
    private final ArrayList<String> paths;

    public ImagePagerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    /**
     * Sets this adapter on the pager again and shows currentPosition.
     */
    public void refresh(ViewPager pager) {
        pager.setAdapter(this);
        pager.setCurrentItem(this.currentPosition, false);
    }

    @Override
    public int getCount() {
        return this.paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(this.context).inflate(R.layout.preview_pager_item, container, false);
        String path = this.paths.get(position);
        Glide.with(this.context).load(path).fitCenter().into((ImageView) page.findViewById(R.id.preview_image));
        page.findViewById(R.id.preview_video_icon).setVisibility(path.contains(".mp4") ? View.VISIBLE : View.GONE);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
