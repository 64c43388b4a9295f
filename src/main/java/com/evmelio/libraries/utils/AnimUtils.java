/*
 * Runs short property animations on views: a fade-and-stretch reveal, its reverse, which ends by
 * hiding the view, and a horizontal shake. The show and dismiss methods start their animator sets
 * themselves and do nothing for a null view. The shake only builds its animator and returns it, so
 * the caller has to start it.
 */
package com.evmelio.libraries.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.evmelio.libraries.R;

/**
 * 对象动画工具类
 * 
 */
public class AnimUtils {

    /**
     * Length in milliseconds shared by both fade-and-scale animations.
     */
    private static long ANIM_DURATION = 300;

    public static void showViewByFadeAndScale(View view) {
        if (view != null) {
            // The view is made visible before animating, so the alpha and horizontal scale, both
            // going from 0 to 1, can be seen as they play in parallel.
            view.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0, 1});
            ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0, 1});
            AnimatorSet animSet = new AnimatorSet();
            objectAnimator.setDuration(ANIM_DURATION);
            scaleAnimatorX.setDuration(ANIM_DURATION);
            animSet.playTogether(objectAnimator, scaleAnimatorX);
            animSet.start();
        }
    }

    public static void dismissViewByFadeAndScale(final View view) {
        if (view != null) {
            // The view is forced visible so that even a hidden view plays the fade-out. The end
            // listener then sets it to GONE, and this also happens when the set is cancelled,
            // because Android calls onAnimationEnd after onAnimationCancel.
            view.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1, 0});
            ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1, 0});
            AnimatorSet animSet = new AnimatorSet();
            objectAnimator.setDuration(ANIM_DURATION);
            scaleAnimatorX.setDuration(ANIM_DURATION);
            animSet.addListener(new CustomAnimListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
            animSet.playTogether(objectAnimator, scaleAnimatorX);
            animSet.start();
        }
    }

    /**
     * Empty listener, so a caller overrides only the callbacks it needs, as the dismiss method
     * does with onAnimationEnd.
     */
    static class CustomAnimListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Long plain-old horizontal shake.  Useful for warning about incorrect password on login screen for example.
     *
     * @return ObjectAnimator handle on created animation.
     */
    public static ObjectAnimator nope(View view) {
        // Shake amplitude in pixels, taken from the spacing_medium dimension.
        int delta = view.getResources().getDimensionPixelOffset(R.dimen.spacing_medium);

        // Keyframes swing to -delta and +delta in turn at fractions 0.1, 0.26, 0.42, 0.58, 0.74
        // and 0.9, which is three swings each way, and then settle back at 0 when the animation
        // ends.
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.1f, -delta),
                Keyframe.ofFloat(.26f, delta),
                Keyframe.ofFloat(.42f, -delta),
                Keyframe.ofFloat(.58f, delta),
                Keyframe.ofFloat(.74f, -delta),
                Keyframe.ofFloat(.9f, delta),
                Keyframe.ofFloat(1f, 0f)
        );

        // The animator is returned unstarted with a length of 500 ms, so the shake runs only after
        // the caller calls start().
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(500);
    }
}
