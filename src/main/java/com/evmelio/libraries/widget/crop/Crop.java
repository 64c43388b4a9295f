package com.evmelio.libraries.widget.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * Starts CropImageActivity on an image. The result comes back with request code REQUEST_CROP:
 * RESULT_OK with the output Uri (getOutput), or RESULT_ERROR with the cause (getError).
 */
public class Crop {
    /**
     * The caller's onActivityResult sees this request code. RESULT_ERROR differs from RESULT_OK
     * (-1) and RESULT_CANCELED (0).
     */
    public static final int REQUEST_CROP = 6709;
    public static final int RESULT_ERROR = 404;

    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_ERROR = "error";

    private final Intent cropIntent;

    private Crop(Uri source, Uri destination) {
        cropIntent = new Intent();
        cropIntent.setData(source);
        // The destination travels in EXTRA_OUTPUT and comes back under the same key.
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    /**
     * @param source      the image to crop
     * @param destination where the cropped JPEG is written
     */
    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    /** Crops a square. */
    public Crop asSquare() {
        // Without asSquare these extras are absent, and the activity reads 0, meaning the whole
        // image.
        cropIntent.putExtra(EXTRA_ASPECT_X, 1);
        cropIntent.putExtra(EXTRA_ASPECT_Y, 1);
        return this;
    }

    public void start(Context context, Fragment fragment) {
        cropIntent.setClass(context, CropImageActivity.class);
        // The result goes to the fragment's onActivityResult.
        fragment.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        // The cast holds because the activity stores the error there as a Throwable.
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
