/*
 * Serves wheel items by position from a list fixed at construction, as text: a CharSequence item
 * is returned as it is, any other item as its toString(), and null for a null item or an index
 * outside the list.
 */
package com.evmelio.libraries.widget.wheel.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wheel items from an array or a list; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final List<?> items;

    public ArrayWheelAdapter(Context context, T[] items) {
        // Arrays.asList gives a fixed-size list that reads through to the caller's array, so a
        // later change to an element of that array shows up on the wheel.
        this.items = Arrays.asList(items);
    }

    public ArrayWheelAdapter(Context context, ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        Object item = items.get(index);
        if (item instanceof CharSequence) {
            return (CharSequence) item;
        }
        return item == null ? null : item.toString();
    }
}
