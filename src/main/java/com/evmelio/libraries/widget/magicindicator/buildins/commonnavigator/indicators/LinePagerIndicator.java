/*
 * Draws a 3 dp rounded bar along the bottom of its view, whose ends are interpolated between the
 * current and next title's edges by the pager's offset. Its colour blends the same way between the
 * two pages' colours, cycling through the colour list. It needs the list from
 * onPositionDataProvide before a scroll event can place it; selection and state events are
 * ignored.
 */
package com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.evmelio.libraries.widget.magicindicator.buildins.UIUtil;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * A line along the bottom under the current title, sliding and changing colour as the pager
 * scrolls. MODE_MATCH_EDGE spans the whole title, MODE_WRAP_CONTENT only its text.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    /**
     * Full title width by default.
     */
    private int mMode = MODE_MATCH_EDGE;
    private final float mLineHeight;
    /**
     * Null or empty leaves the paint's colour unchanged.
     */
    private List<Integer> mColors;
    private List<PositionData> mPositionDataList;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    /** The line's colours, one per page in turn. */
    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height rounds the ends into semicircles; before the first
        // placed scroll, the rect is empty and nothing shows.
        canvas.drawRoundRect(mLineRect, mLineHeight / 2, mLineHeight / 2, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without positions there is nothing to place the line on, so the last rect stays.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        PositionData current = mPositionDataList.get(Math.max(0, Math.min(position, last)));
        PositionData next = mPositionDataList.get(Math.max(0, Math.min(position + 1, last)));
        if (mColors != null && !mColors.isEmpty()) {
            // Colours repeat by page: with colours A, B and C, page 4 uses B and blends towards C
            // as it scrolls.
            int from = mColors.get(Math.abs(position) % mColors.size());
            int to = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(positionOffset, from, to));
        }
        float fromLeft = mMode == MODE_MATCH_EDGE ? current.mLeft : current.mContentLeft;
        float fromRight = mMode == MODE_MATCH_EDGE ? current.mRight : current.mContentRight;
        float toLeft = mMode == MODE_MATCH_EDGE ? next.mLeft : next.mContentLeft;
        float toRight = mMode == MODE_MATCH_EDGE ? next.mRight : next.mContentRight;
        // Example: moving from edges 0..100 to 100..220 at offset 0.5 gives a line from 50 to 160.
        mLineRect.left = fromLeft + (toLeft - fromLeft) * positionOffset;
        mLineRect.right = fromRight + (toRight - fromRight) * positionOffset;
        // Top and bottom come from the view's current height, so the line hugs its bottom edge.
        mLineRect.top = getHeight() - mLineHeight;
        mLineRect.bottom = getHeight();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }
}
