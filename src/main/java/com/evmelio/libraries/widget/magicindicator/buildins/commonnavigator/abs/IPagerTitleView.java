package com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title: told when its page is selected or deselected, and how far the pager has moved away
 * from (leave) or towards (enter) its page.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * Equals the pager's positionOffset: near 0 just after leaving, rising towards 1.
     */
    void onLeave(int index, int totalCount, float leavePercent);

    /**
     * The same positionOffset, given to the title of page position + 1.
     */
    void onEnter(int index, int totalCount, float enterPercent);
}
