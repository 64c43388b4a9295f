package me.nereo.multi_image_selector.view.imageviewer;

/**
 * Image cache handle kept by ImageViewActivity; the pages load through Picasso, which caches the
 * images itself.
 */
public class ImageCached {
}
