// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.listener.SimpleClickListener), which
// is not served here. Added with RecyclerView.addOnItemTouchListener, it watches the taps on the list: a tap on a
// child the row registered with BaseViewHolder.addOnClickListener (enabled, under the finger) reports a child click
// with that child; any other tap on a data row reports an item click with the row's root view; a long press reports
// an item long click. The position is the data index. The empty, footer and load-more rows report nothing.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;
    private View pressedView;

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new Gestures());
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /** The data index of the row, or -1 for a row that does not report clicks. */
    private int dataPosition(View row) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(row);
        if (!(recyclerView.getAdapter() instanceof BaseQuickAdapter) || !(holder instanceof BaseViewHolder)
                || BaseQuickAdapter.isFixedViewType(holder.getItemViewType())) {
            return -1;
        }
        int position = holder.getLayoutPosition();
        return position >= 0 && position < ((BaseQuickAdapter) recyclerView.getAdapter()).getData().size() ? position : -1;
    }

    private boolean isUnder(View child, MotionEvent e) {
        Rect rect = new Rect();
        child.getDrawingRect(rect);
        recyclerView.offsetDescendantRectToMyCoords(child, rect);
        return child.isShown() && rect.contains((int) e.getX(), (int) e.getY());
    }

    /**
     * No pressed state is shown on the tapped view, unlike the library's listener, which presses
     * the view and starts its ripple.
     */
    private class Gestures implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            pressedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            return pressedView != null;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (pressedView == null || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return false;
            }
            int position = dataPosition(pressedView);
            if (position < 0) {
                return false;
            }
            BaseViewHolder holder = (BaseViewHolder) recyclerView.getChildViewHolder(pressedView);
            BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
            for (Integer id : holder.getChildClickViewIds()) {
                View child = pressedView.findViewById(id);
                if (child != null && child.isEnabled() && isUnder(child, e)) {
                    onItemChildClick(adapter, child, position);
                    return true;
                }
            }
            onItemClick(adapter, pressedView, position);
            return true;
        }

        /**
         * A long press never reports a child long click, unlike the library, which reports one for
         * children registered with addOnLongClickListener.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            if (pressedView == null || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            int position = dataPosition(pressedView);
            if (position >= 0) {
                onItemLongClick((BaseQuickAdapter) recyclerView.getAdapter(), pressedView, position);
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
}
