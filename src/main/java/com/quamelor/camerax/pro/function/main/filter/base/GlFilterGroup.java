/*
 * Chains child filters so each one's output feeds the next. Every child except the last draws into
 * its own FrameBuffer, whose texture becomes the next child's input; the last draws to the bound
 * framebuffer, or to outputBuffer when this group is nested. setSize must run before drawing,
 * because onDraw returns early while frameBuffers is null. After a successful init, addFilter and
 * removeFilter defer their changes to the next onDraw through preTasks, and replaceFilter always
 * does.
 */
package com.quamelor.camerax.pro.function.main.filter.base;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

/**
 * 顺序执行所有的子滤镜(组合滤镜所需)
 */
public class GlFilterGroup extends GlFilter {
    protected FrameBuffer[] frameBuffers;//缓存区对象
    protected boolean initialized; // 是否初始化
    /**
     * 保存的是一系列过滤器
     */
    protected ArrayList<GlFilter> filters = new ArrayList<>();
    private FrameBuffer outputBuffer;

    @Override
    public void init() {
        // If any child's init throws, the remaining children are skipped and initialized stays
        // false, so later add and remove calls change the list directly.
        try {
            outputBuffer = null;
            for (GlFilter filter : filters) {
                filter.init();
            }
            initialized = true;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void destroy() {
        try {
            releaseBuffers();
            for (GlFilter filter : filters) {
                filter.destroy();
            }
            initialized = false;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDraw(int cameraTexture) {
        try {
            // Queued tasks run first, so list changes and the buffer rebuild they trigger through
            // setSize apply to this frame's drawing.
            while (preTasks != null && !preTasks.isEmpty()) {
                preTasks.removeFirst().run();
            }
            //frameBuffers有效容错
            if (frameBuffers == null) {
                return;
            }
            //filters有效容错
            if (filters == null) {
                return;
            }
            // Example with three children A, B, C: A draws the input into frameBuffers[0], B
            // samples that texture and draws into frameBuffers[1], and C samples
            // frameBuffers[1].texture and draws to the target.
            final int size = filters.size();
            for (int i = 0; i < size; i++) {
                GlFilter filter = filters.get(i);
                final boolean lastFilter = (i == size - 1);//是否最后一个过滤器
                if (!lastFilter) {
                    //非最后一个过滤器
                    filter.applyViewport();
                    frameBuffers[i].bind();
                    GLES20.glClearColor(0, 0, 0, 1);
                    // A nested group gets this buffer as its output, so its own last child renders
                    // into frameBuffers[i] instead of the default framebuffer.
                    if (filter instanceof GlFilterGroup) {
                        ((GlFilterGroup) filter).outputBuffer = frameBuffers[i];
                    }
                    filter.onDraw(cameraTexture);
                    // The default framebuffer is rebound before the next pass, which takes this
                    // pass's colour texture as its input.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    cameraTexture = frameBuffers[i].texture;
                } else {
                    //最后一个过滤器
                    if (outputBuffer != null) {
                        outputBuffer.bind();
                    }
                    filter.applyViewport();
                    filter.onDraw(cameraTexture);
                }
            }
            while (postTasks != null && !postTasks.isEmpty()) {
                postTasks.removeFirst().run();
            }
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // Each child is sized before buffers are created, because each FrameBuffer takes its
        // child's getWidth and getHeight.
        int size = filters.size();
        for (int i = 0; i < size; i++) {
            filters.get(i).setSize(width, height);
        }
        // Existing buffers are freed and rebuilt on every call, so a new size or child count
        // always gets a fresh set.
        if (frameBuffers != null) {
            releaseBuffers();
            frameBuffers = null;
        }
        if (frameBuffers == null) {
            // One buffer per child except the last: three children give an array of two. With no
            // children, size becomes -1 and frameBuffers stays null, so onDraw draws nothing. With
            // one child the array is empty and that child draws straight to the target.
            if (--size >= 0) {
                frameBuffers = new FrameBuffer[size];//除最后一个过滤器外，每个过滤器申请一个FBO
                for (int i = 0; i < size; i++) {
                    GlFilter filter = filters.get(i);
                    frameBuffers[i] = new FrameBuffer().create(filter.getWidth(), filter.getHeight());
                }
            }
        }
    }

    private void releaseBuffers() {
        // outputBuffer is owned by the parent group, so it is dropped, not destroyed; the parent
        // sets it again on its next draw.
        outputBuffer = null;
        // Before setSize, or with no filters, there are no buffers to release.
        if (frameBuffers == null) {
            return;
        }
        for (FrameBuffer fb : frameBuffers) {
            fb.destroy();
        }
    }

    public final void addFilter(final GlFilter filter) {
        if (filter == null) {
            return;
        }
        // Before init the child is only added, and init sets it up later. After init it is
        // initialised, added and the buffers rebuilt on the GL thread during the next onDraw.
        if (!initialized) {
            filters.add(filter);
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                filter.init();
                filters.add(filter);
                setSize(width, height);
            }
        });
    }

    public final void removeFilter(final int index) {
        // Before init the removal happens at once, and an out-of-range index throws in the
        // caller's thread.
        if (!initialized) {
            filters.remove(index);
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The removed filter's GL objects are freed and the buffers rebuilt for the new count.
                filters.remove(index).destroy();
                setSize(width, height);
            }
        });
    }

    public final void replaceFilter(final GlFilter filter, final int index) {
        // The index is checked against the list size at call time, but the swap itself happens
        // during the next onDraw.
        if (filter == null || index >= filters.size()) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                filter.init();
                // The list is rebuilt from a copy with the new filter in the slot. The old
                // filter's GL objects are freed, then setSize rebuilds the buffers for the new
                // chain.
                List<GlFilter> tmp = new ArrayList<>();
                final int size = filters.size();
                for (int i = 0; i < size; i++) {
                    GlFilter tmpFilter = filters.get(i);
                    if (i == index) {
                        tmp.add(filter);
                        tmpFilter.destroy();
                    } else {
                        tmp.add(tmpFilter);
                    }
                }
                filters.clear();
                for (GlFilter glFilter : tmp) {
                    filters.add(glFilter);
                }
                setSize(width, height);
            }
        });
    }
}
