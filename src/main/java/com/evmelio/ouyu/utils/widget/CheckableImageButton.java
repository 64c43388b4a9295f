/*
 * Keeps a checked flag on an ImageButton. setChecked and toggle change the flag and call
 * refreshDrawableState, which makes the framework call onCreateDrawableState again; that method
 * adds state_checked while the flag is set. The only constructor takes an AttributeSet, so the
 * view is created from a layout or with attributes, never from a context alone.
 */
package com.evmelio.ouyu.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

/**
 * ImageButton with a checked state that drawables can select on (state_checked).
 */
public class CheckableImageButton extends ImageButton implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private boolean checked;

    public CheckableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested because mergeDrawableStates writes into unused room at the
        // end of the array; without it the merge would not fit.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged value returns early, so no drawable refresh happens for a no-op call.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
