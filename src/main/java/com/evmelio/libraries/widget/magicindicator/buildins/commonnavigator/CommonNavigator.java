/*
 * Builds a row of title views and an indicator from a CommonNavigatorAdapter, and keeps both in
 * step with the pager events it receives as a navigator. Nothing is built until a MagicIndicator
 * attaches it; after that, each setAdapter rebuilds the whole content. Each layout records every
 * title's bounds and text bounds as PositionData and hands the list to the indicator, which places
 * itself from it for a position and offset. The last scroll position and offset are replayed after
 * layout, so the indicator and the scroll view catch up with events that arrived before sizes were
 * known.
 */
package com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.evmelio.libraries.widget.magicindicator.abs.IPagerNavigator;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from a CommonNavigatorAdapter with its indicator drawn over them. In adjust mode
 * the titles share the width by weight; otherwise they keep their width and the row scrolls to
 * keep the current title in view. Titles and indicator follow the pager's scrolling and selection.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    /**
     * Set once a MagicIndicator has attached this navigator; until then setAdapter only stores the
     * adapter.
     */
    private boolean mAttached;
    /**
     * Number of titles the adapter gave at the last build; 0 when there is no adapter.
     */
    private int mTotal;
    /**
     * Last selected page. It is reselected after each rebuild and reset to 0 when the new adapter
     * has fewer titles.
     */
    private int mCurrentIndex;
    /**
     * Last scroll position and offset from the pager, reapplied to the indicator and the scroll
     * view after each layout.
     */
    private int mScrollPosition;
    private float mScrollOffset;
    /**
     * Bounds of each title from the last layout. The same list object is passed to the indicator
     * on every layout and is cleared and refilled in place.
     */
    private final List<PositionData> mPositionDataList = new ArrayList<PositionData>();

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Read only while the content is built, so it takes effect at attachment or at the next
     * setAdapter after attachment.
     */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        if (mAttached) {
            init();
        }
    }

    /**
     * The layout holding the title views; null until the navigator is set on a MagicIndicator.
     */
    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    @Override
    public void onAttachToMagicIndicator() {
        mAttached = true;
        init();
    }

    private void init() {
        // Discards all earlier views and builds afresh. In adjust mode the content fills the
        // navigator directly; otherwise it is wrapped in a horizontal scroll view, where it can be
        // wider than the navigator.
        removeAllViews();
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mAdjustMode) {
            // Without a scroll view, scrollToTitle returns at once.
            mScrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            // Fill viewport stretches the content to at least the navigator's width, so a short
            // row still spans it.
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Cleared so that a null adapter leaves no indicator from an earlier build.
        mIndicator = null;
        mTotal = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < mTotal; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            if (title instanceof View) {
                // In adjust mode each title gets zero width plus the adapter's weight: with
                // weights 1, 1 and 2 on a 400-pixel row, the titles get 100, 100 and 200 pixels.
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, mAdapter.getTitleWeight(context, i))
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) title, lp);
            }
        }
        if (mAdapter != null) {
            mIndicator = mAdapter.getIndicator(context);
            if (mIndicator instanceof View) {
                // Added after the title container in the same frame, the indicator is drawn over
                // the titles and shares their coordinates.
                content.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        // A kept index beyond the new titles, such as 5 after a switch to 3 titles, falls back to
        // 0 along with the scroll state.
        if (mCurrentIndex >= mTotal) {
            mCurrentIndex = 0;
            mScrollPosition = 0;
            mScrollOffset = 0;
        }
        // Reselecting colours the titles and tells the indicator before any layout; the
        // indicator's placement follows in onLayout.
        onPageSelected(mCurrentIndex);
    }

    private IPagerTitleView titleAt(int index) {
        // Returns null for an index outside the container's children or for a child that is not a
        // title, so callers may pass position + 1 past the last page.
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) {
            return null;
        }
        View v = mTitleContainer.getChildAt(index);
        return v instanceof IPagerTitleView ? (IPagerTitleView) v : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after the frame lays out its children, so the title bounds read below are current.
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView m = (IMeasurablePagerTitleView) v;
                data.mContentLeft = m.getContentLeft();
                data.mContentTop = m.getContentTop();
                data.mContentRight = m.getContentRight();
                data.mContentBottom = m.getContentBottom();
            } else {
                // Titles that cannot measure their text use their full bounds, so a text-fitting
                // indicator treats them as full width.
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
            // Replaying the last scroll state places the indicator on the new bounds; the pixel
            // offset is not stored, so 0 is passed.
            mIndicator.onPageScrolled(mScrollPosition, mScrollOffset, 0);
        }
        scrollToTitle(mScrollPosition, mScrollOffset);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // An offset of exactly 0 means the pager rests on position, so titles get plain select and
        // deselect calls instead of a blend.
        if (positionOffset == 0) {
            selectTitle(position);
        } else {
            // Moving from position towards position + 1, both titles get the same fraction: at
            // offset 0.3 the leaving title is 30% gone and the entering one 30% arrived.
            IPagerTitleView leaving = titleAt(position);
            IPagerTitleView entering = titleAt(position + 1);
            if (leaving != null) {
                leaving.onLeave(position, mTotal, positionOffset);
            }
            if (entering != null) {
                entering.onEnter(position + 1, mTotal, positionOffset);
            }
        }
        scrollToTitle(position, positionOffset);
    }

    /** Keeps the title between position and position + 1 centred when the row scrolls. */
    private void scrollToTitle(int position, float offset) {
        if (mScrollView == null || mPositionDataList.isEmpty()) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        PositionData cur = mPositionDataList.get(Math.max(0, Math.min(position, last)));
        // Clamping makes the next title the last one at the last page, so the centre is then that
        // title's own.
        PositionData next = mPositionDataList.get(Math.max(0, Math.min(position + 1, last)));
        float curCenter = (cur.mLeft + cur.mRight) / 2f;
        float nextCenter = (next.mLeft + next.mRight) / 2f;
        float center = curCenter + (nextCenter - curCenter) * offset;
        // Example: title centres at 250 and 350, offset 0.5 and a 200-pixel navigator give centre
        // 300 and a scroll to 200. HorizontalScrollView clamps the value to its range, so
        // negatives near the start give 0.
        mScrollView.scrollTo((int) (center - getWidth() / 2f), 0);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        selectTitle(position);
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    private void selectTitle(int position) {
        // Walks all mTotal indexes, selecting only position and deselecting the rest, so a
        // position outside them deselects every title.
        for (int i = 0; i < mTotal; i++) {
            IPagerTitleView title = titleAt(i);
            if (title == null) {
                continue;
            }
            if (i == position) {
                title.onSelected(i, mTotal);
            } else {
                title.onDeselected(i, mTotal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }
}
