package com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.model;

/**
 * Where a title sits in the navigator, and where its text sits, in the title container's
 * coordinates.
 */
public class PositionData {
    /**
     * The title's bounds, in the title container's coordinates.
     */
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    /**
     * The text's box; equal to the bounds for a title that cannot measure its text.
     */
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;
}
