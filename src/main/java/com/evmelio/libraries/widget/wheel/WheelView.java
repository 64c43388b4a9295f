/*
 * Shows five visible rows of an adapter's items around the current one, shifted by a fractional
 * scroll offset, with two lines framing the middle row. Drags and flings both feed doScroll, which
 * adds pixels to the offset and, whenever it passes half a row, moves the current item and takes
 * whole rows back out; the first and last items stop the wheel. When a fling ends, or the finger
 * lifts with no fling running, justify animates the leftover offset to zero. Listeners are told
 * through setCurrentItem, for direct calls and for changes while turning.
 */
package com.evmelio.libraries.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.evmelio.libraries.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the current item sits in the middle between two lines; dragging
 * or flinging turns the wheel, which settles on the nearest item. Listeners hear of each change of
 * the current item.
 */
public class WheelView extends View {
    /**
     * Rows that fit the measured height; drawing reaches one row further on each side.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * Kept in the order added; a listener added twice is called twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row height, 40 dp in pixels; measuring, drawing and snapping all work in multiples of it.
     */
    private final int itemHeight;
    /** Pixels the items are moved from rest; positive moves them down, towards earlier items. */
    private float scrollOffset;
    private final Scroller scroller;
    /**
     * Scroller position already applied; each fling and justify starts the scroller at 0, so this
     * is reset to 0 with it.
     */
    private int lastScrollY;
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching stops any fling or settling, so the wheel stays under the finger.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old minus the new finger position, so negating it moves the
                // items with the finger.
                doScroll(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling starts at 0 with nearly unlimited bounds; the wheel's own ends are
                // kept by doScroll, which stops the fling there.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Stopping motion and zeroing the offset keeps a running fling from turning the new items.
        scroller.forceFinished(true);
        scrollOffset = 0;
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item; an index outside the adapter's items is ignored. Listeners are told only
     * when the index changes.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterating over a copy lets a listener add listeners during the call.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** Turns the wheel by delta pixels, making the item nearest the middle current. */
    private void doScroll(float delta) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        scrollOffset += delta;
        // Example with 40-pixel rows: at item 5, an offset of 50 rounds to 1 row, so the target is
        // 4 and 40 is taken back out, leaving 10.
        int target = currentItem - Math.round(scrollOffset / itemHeight);
        target = Math.max(0, Math.min(count - 1, target));
        int moved = currentItem - target;
        setCurrentItem(target);
        // Uses the rows actually moved, so when clamping stops the move the unspent offset stays
        // for the end check below.
        scrollOffset -= moved * itemHeight;
        // At the first item the items cannot move further down, and at the last further up, so the
        // offset is dropped and any fling stopped.
        if ((currentItem == 0 && scrollOffset > 0) || (currentItem == count - 1 && scrollOffset < 0)) {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps an enclosing view, such as a scrolling list, from taking the drag away from
            // the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // While a fling runs the scroller is not finished, so settling waits for computeScroll to
        // see the fling end.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return handled || action == MotionEvent.ACTION_UP;
    }

    /** Settles the wheel on the current item. */
    private void justify() {
        if (scrollOffset != 0) {
            lastScrollY = 0;
            // Scrolls by minus the offset over 200 ms: an offset of 10 pixels is wound back to 0
            // through doScroll.
            scroller.startScroll(0, 0, 0, (int) -scrollOffset, 200);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame applies only the scroller's movement since the previous frame, through
            // doScroll, so flings obey the same row changes and end stops as drags.
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                // A finished fling leaves part of a row, which justify settles; a finished settle
                // leaves offset 0, so justify then does nothing.
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Five rows plus padding: with 40-pixel rows and no padding, 200 pixels, then fitted to
        // the parent's limits.
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines sit half a row above and below the centre, framing the current item.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int count = itemsCount();
        // Three rows on each side, one more than the five visible rows need, so a row sliding in
        // from the edge is already drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            CharSequence text = i >= 0 && i < count ? viewAdapter.getItemText(i) : null;
            if (text == null) {
                continue;
            }
            // Rows are placed from the middle by their distance in items from the current one,
            // then shifted by the scroll offset.
            float itemCenter = centerY + (i - currentItem) * itemHeight + scrollOffset;
            // Distance runs from 0 in the middle to 1 at three rows away, where alpha falls to 30%
            // of 255. Example: one row away, distance 1/3 gives alpha 255 × (1 − 0.7/3) ≈ 195.
            float distance = Math.min(1f, Math.abs(itemCenter - centerY) / (itemHeight * half));
            textPaint.setColor(i == currentItem ? Color.rgb(0x33, 0x33, 0x33)
                    : Color.argb((int) (255 * (1 - 0.7f * distance)), 0x99, 0x99, 0x99));
            // Shifting the baseline by half of ascent plus descent centres the text vertically on
            // the row's centre.
            canvas.drawText(text, 0, text.length(), centerX, itemCenter - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
