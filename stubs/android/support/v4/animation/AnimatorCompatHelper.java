// Stand-in for the support library 25.x class android.support.v4.animation.AnimatorCompatHelper, which
// recyclerview-v7 25.4.0 (the version served) calls from DefaultItemAnimator but support 26.1.0 no longer has.
package android.support.v4.animation;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorCompatHelper {
    private AnimatorCompatHelper() {
    }

    /** Puts back the default interpolator of the view's animator. */
    public static void clearInterpolator(View view) {
        view.animate().setInterpolator(new ValueAnimator().getInterpolator());
    }
}
