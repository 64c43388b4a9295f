package com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * A title that knows where its text is, in its parent's coordinates, so an indicator can fit the
 * text rather than the whole tab.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    /**
     * Read during the navigator's layout, so only after this title has itself been laid out.
     */
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
