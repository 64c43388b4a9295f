/*
 * A frame that holds one inner title at index 0 and an optional badge above it, passing every
 * title callback to the inner title. After each layout it moves the badge so its left edge sits at
 * the X rule's anchor plus offset and its top edge at the Y rule's; an axis without a rule keeps
 * the frame's own placement. Anchors come from the inner title's text bounds when it can measure
 * them, else from its view bounds, else from this frame's edges. Its content bounds are those
 * anchors moved into the parent's coordinates, so indicators fit the inner text.
 */
package com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Wraps a title and shows a badge view beside its text, placed by the X and Y rules. With auto
 * cancel on, selecting the title removes the badge.
 */
public class BadgePagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    /**
     * On by default: selecting the title removes the badge, which then shows only if set again.
     */
    private boolean mAutoCancelBadge = true;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        // The old inner view is removed first so the frame never holds two titles.
        if (mInnerPagerTitleView instanceof View) {
            removeView((View) mInnerPagerTitleView);
        }
        mInnerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView instanceof View) {
            // Inserted at index 0 so a badge already present stays drawn over the title.
            addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return mInnerPagerTitleView;
    }

    /** The badge to show, or null for none. */
    public void setBadgeView(View badgeView) {
        // The same view again does nothing; otherwise the old badge is removed before the new one
        // is added on top.
        if (mBadgeView == badgeView) {
            return;
        }
        if (mBadgeView != null) {
            removeView(mBadgeView);
        }
        mBadgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public View getBadgeView() {
        return mBadgeView;
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {
        mXBadgeRule = xBadgeRule;
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {
        mYBadgeRule = yBadgeRule;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        mAutoCancelBadge = autoCancelBadge;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The frame places the badge first and the rules shift it from there; each layout starts
        // again from the frame's placement, so shifts do not pile up.
        super.onLayout(changed, left, top, right, bottom);
        if (mBadgeView == null) {
            return;
        }
        if (mXBadgeRule != null) {
            // Example: CONTENT_RIGHT at 90 with offset -5 puts the badge's left edge at 85,
            // whatever the badge's width.
            int x = anchorPosition(mXBadgeRule.getAnchor()) + mXBadgeRule.getOffset();
            mBadgeView.offsetLeftAndRight(x - mBadgeView.getLeft());
        }
        if (mYBadgeRule != null) {
            int y = anchorPosition(mYBadgeRule.getAnchor()) + mYBadgeRule.getOffset();
            mBadgeView.offsetTopAndBottom(y - mBadgeView.getTop());
        }
    }

    /** The anchor's position in this view's own coordinates. */
    private int anchorPosition(BadgeAnchor anchor) {
        // Without a measurable title the anchors fall back to the inner view's edges, and without
        // an inner view to this frame's own edges: 0, 0, width and height.
        View inner = mInnerPagerTitleView instanceof View ? (View) mInnerPagerTitleView : null;
        IMeasurablePagerTitleView m = mInnerPagerTitleView instanceof IMeasurablePagerTitleView
                ? (IMeasurablePagerTitleView) mInnerPagerTitleView : null;
        switch (anchor) {
            case CONTENT_LEFT:
                return m != null ? m.getContentLeft() : (inner != null ? inner.getLeft() : 0);
            case CONTENT_TOP:
                return m != null ? m.getContentTop() : (inner != null ? inner.getTop() : 0);
            case CONTENT_RIGHT:
                return m != null ? m.getContentRight() : (inner != null ? inner.getRight() : getWidth());
            default:
                return m != null ? m.getContentBottom() : (inner != null ? inner.getBottom() : getHeight());
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
        // Runs on every onSelected call, including the one CommonNavigator makes for the starting
        // page when it builds, so a badge on that page goes at once unless auto cancel is off.
        if (mAutoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onLeave(index, totalCount, leavePercent);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onEnter(index, totalCount, enterPercent);
        }
    }

    @Override
    public int getContentLeft() {
        // Anchors are in this frame's coordinates; adding getLeft or getTop moves them into the
        // parent's, as PositionData expects.
        return getLeft() + anchorPosition(BadgeAnchor.CONTENT_LEFT);
    }

    @Override
    public int getContentTop() {
        return getTop() + anchorPosition(BadgeAnchor.CONTENT_TOP);
    }

    @Override
    public int getContentRight() {
        return getLeft() + anchorPosition(BadgeAnchor.CONTENT_RIGHT);
    }

    @Override
    public int getContentBottom() {
        return getTop() + anchorPosition(BadgeAnchor.CONTENT_BOTTOM);
    }
}
