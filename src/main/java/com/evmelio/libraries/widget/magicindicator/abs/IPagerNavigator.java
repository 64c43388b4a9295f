package com.evmelio.libraries.widget.magicindicator.abs;

/**
 * What a MagicIndicator shows: told of the pager's scrolling and selection.
 */
public interface IPagerNavigator {
    /**
     * As ViewPager reports it: position is the left page, and positionOffset runs from 0 towards 1
     * on the way to position + 1.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called when the indicator takes this navigator in; it builds its views here. */
    void onAttachToMagicIndicator();
}
