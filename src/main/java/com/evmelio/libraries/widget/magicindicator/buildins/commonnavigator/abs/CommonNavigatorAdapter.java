package com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies CommonNavigator's titles and indicator.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * getTitleView is asked for every index from 0 to count − 1 on every rebuild.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);

    /** A title's share of the width in adjust mode. */
    public float getTitleWeight(Context context, int index) {
        // Equal weights by default, so each title gets width / count.
        return 1;
    }
}
