package com.evmelio.libraries.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * ListView that, pulled down past a threshold while at its top, shows a spinner header and calls
 * OnRefreshListener.onRefresh (a chat loads older messages there); onRefreshComplete hides it.
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final FrameLayout header;
    private final int threshold;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean pulling;
    private float startY;
    private int headerHeight;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp in pixels, for example 96px at density 2. The header must reach this height to
        // start a refresh.
        threshold = (int) (48 * getResources().getDisplayMetrics().density);
        header = new FrameLayout(context);
        ProgressBar progress = new ProgressBar(context);
        // The spinner is two thirds of the threshold: 64px at density 2.
        int size = threshold * 2 / 3;
        header.addView(progress, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        // Height 0 hides the header until a pull. Passing false to addHeaderView keeps it from
        // being selectable.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Ends a refresh: the header folds away and the next pull may start another.
     */
    public void onRefreshComplete() {
        // Needs no check: called while idle, it only collapses the header.
        refreshing = false;
        setHeaderHeight(0);
    }

    private boolean isAtTop() {
        // At the top means the first row is visible and not above the padding. An empty list
        // counts.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private void setHeaderHeight(int height) {
        headerHeight = height;
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pulling = false;
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // While refreshing, moves go to the list and the header keeps its height.
                if (refreshing) {
                    break;
                }
                float dy = ev.getY() - startY;
                if (!pulling) {
                    if (dy > 0 && isAtTop()) {
                        pulling = true;
                    } else {
                        if (!isAtTop()) {
                            startY = ev.getY(); // the pull counts from where the list reached its top
                        }
                        break;
                    }
                }
                if (dy <= 0) { // pushed back up: the list scrolls as usual
                    pulling = false;
                    setHeaderHeight(0);
                    break;
                }
                // The header grows at half the finger travel, so starting a refresh takes 2 ×
                // threshold, e.g. 192px at density 2.
                setHeaderHeight((int) (dy / 2));
                // Consumed so the list does not scroll while the header is being pulled.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // CANCEL never starts a refresh. The header stays at threshold height, keeping
                    // the spinner visible until onRefreshComplete.
                    if (headerHeight >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        setHeaderHeight(threshold);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                    // The end of a pull is consumed so the list does not treat it as a tap.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
