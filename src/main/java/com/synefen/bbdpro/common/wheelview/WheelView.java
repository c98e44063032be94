/*
 * Draws a vertical picker of strings and turns touch into a scroll offset. totalScrollY, in pixels
 * from the initPosition item, decides which item sits in the middle and how far the rows are
 * shifted. Drags change it directly and are clamped to the list ends unless isLoop wraps it.
 * scrollBy starts a fling's inertia by scheduling InertiaTimerTask every 5 ms on a single
 * background executor. settle snaps the offset to a whole item, stores selectedItem and tells the
 * listener.
 */
package com.synefen.bbdpro.common.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A wheel of text items: drag or fling it, and the item that settles in the middle is selected.
 */
public class WheelView extends View {
    /**
     * Five rows set the height; onDraw paints one more row above and below, so rows slide in while
     * scrolling.
     */
    private static final int VISIBLE_ITEMS = 5;

    /** 1000: redraw; 2000: the fling ended, settle on the nearest item. */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                invalidate();
            } else if (msg.what == 2000) {
                settle();
            }
        }
    };
    List<String> items = new ArrayList<>();
    /**
     * Positive values move toward later items and negative values toward earlier ones; without
     * looping, clamp keeps the value within the list ends.
     */
    int totalScrollY;
    boolean isLoop = false;
    /**
     * Row height of 40 dp, also the step that converts scroll pixels to items.
     */
    float itemHeightOuter;
    int initPosition;

    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    /**
     * onAttachedToWindow replaces this after onDetachedFromWindow has shut it down, so a
     * reattached view can fling again.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private OnItemSelectedListener listener;
    private int selectedItem;
    private float previousY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paintCenter.setColor(Color.parseColor("#313131"));
        paintCenter.setTextSize(18 * density);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setColor(Color.parseColor("#AFAFAF"));
        paintOuter.setTextSize(16 * density);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        itemHeightOuter = 40 * density;
        gestureDetector = new GestureDetector(context, new WheelViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setItems(List<String> items) {
        setItems(items, 0);
    }

    public void setItems(List<String> items, int currentItem) {
        this.items = items == null ? new ArrayList<String>() : items;
        // Example: currentItem 7 with 5 items gives 4. An empty list gives max(0, -1), so 0, with
        // nothing drawn.
        initPosition = Math.max(0, Math.min(currentItem, this.items.size() - 1));
        selectedItem = initPosition;
        totalScrollY = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (itemHeightOuter * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        // Example with 40 px rows: totalScrollY 95 gives offset 2 and partial 15, so item
        // initPosition+2 is drawn 15 px above the middle. Division truncates toward zero, so a
        // negative scroll gives a negative partial.
        int offset = (int) (totalScrollY / itemHeightOuter);
        float partial = totalScrollY % itemHeightOuter;
        int center = initPosition + offset;
        float centerY = getHeight() / 2f;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = center + i;
            if (isLoop) {
                // Double modulo maps negatives into range: index -1 with 5 items becomes 4.
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + i * itemHeightOuter - partial;
            Paint paint = Math.abs(y - centerY) < itemHeightOuter / 2 ? paintCenter : paintOuter;
            // Subtracting half of descent plus ascent centres the text vertically on y.
            canvas.drawText(items.get(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. When it reports the final event as handled, settle
        // is left out.
        boolean fling = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running inertia.
                cancelFuture();
                previousY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY += (int) dy;
                clamp();
                invalidate();
                break;
            default:
                if (!fling) {
                    settle();
                }
                break;
        }
        return true;
    }

    private void clamp() {
        if (!isLoop) {
            // Example: initPosition 2, 5 items and 40 px rows keep totalScrollY within -80..80,
            // the first and last items.
            int min = (int) (-initPosition * itemHeightOuter);
            int max = (int) ((items.size() - 1 - initPosition) * itemHeightOuter);
            totalScrollY = Math.max(min, Math.min(max, totalScrollY));
        }
    }

    /** Starts the inertia of a fling. */
    void scrollBy(float velocityY) {
        cancelFuture();
        // Runs every 5 ms with no initial delay. cancelFuture runs first, so only one inertia task
        // is scheduled at a time.
        future = executor.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        // shutdownNow also stops any scheduled task, so none outlives the view.
        executor.shutdownNow();
        super.onDetachedFromWindow();
    }

    private void settle() {
        if (items.isEmpty()) {
            return;
        }
        // Example: 95 px with 40 px rows rounds to 2 steps, 80 px; -50 px rounds to -1 step.
        int offset = Math.round(totalScrollY / itemHeightOuter);
        totalScrollY = (int) (offset * itemHeightOuter);
        clamp();
        int index = initPosition + Math.round(totalScrollY / itemHeightOuter);
        if (isLoop) {
            index = ((index % items.size()) + items.size()) % items.size();
        }
        selectedItem = index;
        invalidate();
        if (listener != null) {
            // The listener is called on every settle, even when the selection has not changed.
            listener.onItemSelected(selectedItem, items.get(selectedItem));
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index, String item);
    }
}
