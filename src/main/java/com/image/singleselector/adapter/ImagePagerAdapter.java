package com.image.singleselector.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.image.singleselector.R;
import com.pridarex.common.widget.ToastUtils;

import java.util.ArrayList;

/**
 * Pages of the preview: one photo, or a video's first frame with the video badge. A tap on a video
 * page plays it through the player of the video review screen; stop() ends it.
 */
public final class ImagePagerAdapter extends PagerAdapter implements SurfaceHolder.Callback, Player.EventListener {
    public int currentPosition;
    private final Context context;
    private final ArrayList<String> paths;
    private SimpleExoPlayer player;
    private View playingPage;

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
        if (path.contains(".mp4")) {
            // A tap while the page plays does nothing: its surface is already attached.
            View.OnClickListener play = v -> {
                if (page != this.playingPage) {
                    play(page, path);
                }
            };
            page.setOnClickListener(play);
            page.findViewById(R.id.preview_video_icon).setOnClickListener(play);
        }
        container.addView(page);
        return page;
    }

    /**
     * Stops any other video, then plays this page's video on its surface, sized to the first
     * frame's aspect ratio as the video review screen sizes its frame.
     */
    private void play(View page, String path) {
        stop();
        this.playingPage = page;
        this.player = ExoPlayerFactory.newSimpleInstance(this.context);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this.context,
                com.google.android.exoplayer2.util.Util.getUserAgent(this.context, this.context.getPackageName()));
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(path));
        this.player.prepare(mediaSource);
        this.player.addListener(this);
        this.player.seekTo(0L);
        this.player.setPlayWhenReady(true);
        ImageView image = page.findViewById(R.id.preview_image);
        SurfaceView surfaceView = page.findViewById(R.id.preview_video_surface);
        Drawable frame = image.getDrawable();
        if (frame != null && frame.getIntrinsicWidth() > 0 && frame.getIntrinsicHeight() > 0) {
            float scale = Math.min(page.getWidth() * 1.0f / frame.getIntrinsicWidth(), page.getHeight() * 1.0f / frame.getIntrinsicHeight());
            ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
            lp.width = Math.round(frame.getIntrinsicWidth() * scale);
            lp.height = Math.round(frame.getIntrinsicHeight() * scale);
            surfaceView.setLayoutParams(lp);
        }
        // The surface is made when the view shows; surfaceCreated hands it to the player.
        surfaceView.getHolder().addCallback(this);
        surfaceView.setVisibility(View.VISIBLE);
        image.setVisibility(View.INVISIBLE);
        page.findViewById(R.id.preview_video_icon).setVisibility(View.GONE);
    }

    /**
     * Releases the player, if one plays, and shows its page's first frame and play icon again.
     */
    public void stop() {
        if (this.player == null) {
            return;
        }
        this.player.release();
        this.player.removeListener(this);
        this.player = null;
        SurfaceView surfaceView = this.playingPage.findViewById(R.id.preview_video_surface);
        surfaceView.getHolder().removeCallback(this);
        surfaceView.setVisibility(View.GONE);
        this.playingPage.findViewById(R.id.preview_image).setVisibility(View.VISIBLE);
        this.playingPage.findViewById(R.id.preview_video_icon).setVisibility(View.VISIBLE);
        this.playingPage = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (this.player != null) {
            this.player.setVideoSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        stop();
        ToastUtils.make(this.context, "error").show();
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Playback ended: the page goes back to its first frame and play icon.
        if (playbackState == Player.STATE_ENDED) {
            stop();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
