package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Starts MultiImageSelectorActivity to pick images. The result is RESULT_OK with EXTRA_RESULT, an
 * ArrayList of the chosen images' absolute paths. Single mode (the default) returns on the first
 * tap; multi mode lets up to count images be ticked before "done".
 */
public class MultiImageSelector {
    /**
     * Only the result key is public; the other extras are set through this builder.
     */
    public static final String EXTRA_RESULT = "select_result";

    static final String EXTRA_SHOW_CAMERA = "show_camera";
    static final String EXTRA_SELECT_COUNT = "max_select_count";
    static final String EXTRA_MULTI = "multi_mode";

    private final Context mContext;
    private boolean mShowCamera;
    /**
     * Nine unless count is called; the activity uses the same default.
     */
    private int mMaxCount = 9;
    private boolean mMulti;

    private MultiImageSelector(Context context) {
        mContext = context;
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector(context);
    }

    /** Offers taking a new photo as the first cell. */
    public MultiImageSelector showCamera(boolean show) {
        mShowCamera = show;
        return this;
    }

    /** The most images multi mode lets be chosen. */
    public MultiImageSelector count(int count) {
        // Not checked: 0 or less means no image can be ticked in multi mode.
        mMaxCount = count;
        return this;
    }

    /**
     * Once set, multi mode stays on for this builder.
     */
    public MultiImageSelector multi() {
        mMulti = true;
        return this;
    }

    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(createIntent(), requestCode);
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(createIntent(), requestCode);
    }

    private Intent createIntent() {
        // Targets the context given to create, not the fragment or activity that starts it.
        Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
        intent.putExtra(EXTRA_SHOW_CAMERA, mShowCamera);
        intent.putExtra(EXTRA_SELECT_COUNT, mMaxCount);
        intent.putExtra(EXTRA_MULTI, mMulti);
        return intent;
    }
}
