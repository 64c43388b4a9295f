package com.evmelio.ouyu.base;

import android.os.Bundle;

/**
 * Fragment that loads when the user first sees it: onFirstUserVisible runs once, after the view
 * exists and the activity is attached; later showings and hidings call onUserVisible and
 * onUserInvisible. In a ViewPager visibility follows setUserVisibleHint; a fragment shown without
 * a pager keeps the default visible hint and so starts when its activity is created.
 */
public abstract class BaseLazyFragment extends BaseFragment {
    private boolean isPrepared;
    private boolean isFirstVisible = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        // Covers a fragment already visible before its activity existed, whose setUserVisibleHint
        // call returned early.
        if (getUserVisibleHint() && isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        }
    }

    @Override
    public void onDestroyView() {
        // isFirstVisible stays false across a rebuilt view, so onFirstUserVisible never runs
        // again; later showings only call onUserVisible.
        isPrepared = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPrepared || getActivity() == null) {
            return;
        }
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                onFirstUserVisible();
            } else {
                onUserVisible();
            }
        } else if (!isFirstVisible) {
            // Hiding before the first showing calls nothing.
            onUserInvisible();
        }
    }

    /**
     * First time the fragment is shown: set up and load here.
     */
    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();
}
