package me.nereo.multi_image_selector.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Zoomable image view: the PhotoView library's view (pinch, double-tap zoom, tap listeners).
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {
    /**
     * Both constructors only pass through; the library view does all zoom and tap handling.
     */
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
