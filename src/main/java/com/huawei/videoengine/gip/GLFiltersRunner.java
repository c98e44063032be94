/*
 * Owns a chain of filters and one framebuffer per chain position. process hands the caller's
 * textures to the first filter and each filter's result to the next, then returns the last result.
 * Filters are initialized to the runner's size when they are added. Framebuffers are created on
 * first use and kept until destroy.
 */
package com.huawei.videoengine.gip;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs filters in order, each drawing into its own framebuffer that the next one reads. Only the
 * last filter reports the finished frame. Must be used on the GL thread.
 */
public class GLFiltersRunner {
    private final int width;
    private final int height;
    private final List<GLFilter> filters = new ArrayList<>();
    private final List<GLFrameBuffer> frameBuffers = new ArrayList<>();
    private GLFilter.FilterProcessEndCallback processEndCallback = null;

    public GLFiltersRunner(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void addFilter(GLFilter filter) {
        // Every filter is initialized with the runner's size, so a filter's output differs from it
        // only where that filter overrides its output texture size.
        filter.initialize(width, height);
        filters.add(filter);
    }

    public List<GLFilter> getFilters() {
        // Returns the live list, so changes made through it alter the chain.
        return filters;
    }

    public GLFilter getFirstFilter() {
        return filters.isEmpty() ? null : filters.get(0);
    }

    public GLFilter getLastFilter() {
        return filters.isEmpty() ? null : filters.get(filters.size() - 1);
    }

    public void setProcessEndCallback(GLFilter.FilterProcessEndCallback callback) {
        processEndCallback = callback;
    }

    public int[] process(int[] inputTextures) {
        // With no filters, the input array itself is returned.
        int[] textures = inputTextures;
        for (int i = 0; i < filters.size(); i++) {
            GLFilter filter = filters.get(i);
            // Clearing the callback on every earlier filter keeps a filter that was last before a
            // later addFilter from still reporting frames.
            filter.setProcessEndCallback(i == filters.size() - 1 ? processEndCallback : null);
            textures = filter.process(textures, frameBufferFor(i, filter));
        }
        return textures;
    }

    // A framebuffer is (re)made whenever its filter's texture size changed, e.g. after rotation.
    private GLFrameBuffer frameBufferFor(int index, GLFilter filter) {
        // Pads the list with nulls so that a new filter index has a slot.
        while (frameBuffers.size() <= index) {
            frameBuffers.add(null);
        }
        GLFrameBuffer fb = frameBuffers.get(index);
        if (fb != null && (fb.getWidth() != filter.getOutputTexWidth() || fb.getHeight() != filter.getOutputTexHeight())) {
            fb.release();
            fb = null;
        }
        if (fb == null) {
            fb = new GLFrameBuffer(filter.getOutputTexWidth(), filter.getOutputTexHeight());
            frameBuffers.set(index, fb);
        }
        return fb;
    }

    public void destroy() {
        for (GLFrameBuffer fb : frameBuffers) {
            if (fb != null) {
                fb.release();
            }
        }
        // Framebuffers are released before the filters are destroyed, and both lists end up empty.
        frameBuffers.clear();
        for (GLFilter filter : filters) {
            filter.destroy();
        }
        filters.clear();
    }
}
