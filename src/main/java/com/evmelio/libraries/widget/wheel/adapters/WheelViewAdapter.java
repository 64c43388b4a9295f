package com.evmelio.libraries.widget.wheel.adapters;

/**
 * The items a WheelView shows.
 */
public interface WheelViewAdapter {
    /**
     * Valid indexes for getItemText run from 0 to this count minus one.
     */
    int getItemsCount();

    /**
     * The text of the item, or null for an index outside the items.
     */
    CharSequence getItemText(int index);
}
