/*
 * A single-line, centred, ellipsized text title with 10 dp side padding that takes one colour when
 * selected and another when deselected, and ignores partial scrolling. It reports its text's
 * bounds in its parent's coordinates by centring the measured text width and the font's height
 * within its own bounds.
 */
package com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.evmelio.libraries.widget.magicindicator.buildins.UIUtil;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * A text title in the selected colour while its page is selected, else in the normal colour.
 */
public class SimplePagerTitleView extends TextView implements IMeasurablePagerTitleView {
    /**
     * Both colours are 0, fully transparent, until set.
     */
    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
    }

    private float textWidth() {
        // Width is capped at the space inside the padding, so an ellipsized title reports no more
        // than that space.
        return Math.min(getPaint().measureText(getText().toString()),
                getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float textHeight() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        // Height comes from the font's ascent and descent, not from the glyphs, so it is the same
        // for any text.
        return fm.descent - fm.ascent;
    }

    @Override
    public int getContentLeft() {
        // Example: a title at left 100, 120 wide, with 60-pixel text, gives content left 100 + 30
        // = 130 and content right 100 + 90 = 190.
        return getLeft() + (int) ((getWidth() - textWidth()) / 2);
    }

    @Override
    public int getContentTop() {
        return getTop() + (int) ((getHeight() - textHeight()) / 2);
    }

    @Override
    public int getContentRight() {
        return getLeft() + (int) ((getWidth() + textWidth()) / 2);
    }

    @Override
    public int getContentBottom() {
        return getTop() + (int) ((getHeight() + textHeight()) / 2);
    }
}
