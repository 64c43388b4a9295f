/*
 * A frame that holds one navigator and passes the pager's scroll, selection and state events on to
 * it, dropping them while no navigator is set. Setting a navigator clears the frame and adds the
 * navigator as a full-size child when it is a View. It then calls the navigator's attach hook, so
 * the navigator builds its content only once it sits in the frame.
 */
package com.evmelio.libraries.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evmelio.libraries.widget.magicindicator.abs.IPagerNavigator;

/**
 * Holds a navigator (tab titles and an indicator) and hands it the pager's events, which
 * ViewPagerHelper.bind forwards here.
 */
public class MagicIndicator extends FrameLayout {
    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    public IPagerNavigator getNavigator() {
        return mNavigator;
    }

    public void setNavigator(IPagerNavigator navigator) {
        // Setting the same navigator again returns early, so its attach hook does not run twice
        // and its views are not rebuilt.
        if (mNavigator == navigator) {
            return;
        }
        mNavigator = navigator;
        // The earlier navigator's view is removed first, and a null navigator leaves the frame
        // empty.
        removeAllViews();
        if (navigator instanceof View) {
            addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (navigator != null) {
            navigator.onAttachToMagicIndicator();
        }
    }
}
