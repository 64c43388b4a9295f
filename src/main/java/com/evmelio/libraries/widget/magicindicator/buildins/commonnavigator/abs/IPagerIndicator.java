package com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.abs;

import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The mark under the selected title, moved as the pager scrolls.
 */
public interface IPagerIndicator {
    /**
     * Also called by the navigator after each layout, with positionOffsetPixels 0.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * The navigator calls this on selection and again on every rebuild.
     */
    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The titles' positions, given after each layout of the navigator. */
    void onPositionDataProvide(List<PositionData> dataList);
}
