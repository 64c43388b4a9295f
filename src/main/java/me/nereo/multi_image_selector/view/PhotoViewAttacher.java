package me.nereo.multi_image_selector.view;

/**
 * The tap callbacks of PhotoView; they are those of the PhotoView library, which does the work.
 */
public final class PhotoViewAttacher {
    /**
     * Never instantiated: the class only holds the listener interfaces.
     */
    private PhotoViewAttacher() {
    }

    /** A tap on the photo; x and y are fractions (0..1) of the photo's width and height. */
    public interface OnPhotoTapListener extends uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
    }

    /** A tap anywhere on the view, in view pixels. */
    public interface OnViewTapListener extends uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {
    }
}
