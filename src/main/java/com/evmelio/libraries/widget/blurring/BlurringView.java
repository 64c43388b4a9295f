package com.evmelio.libraries.widget.blurring;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of the part of another view (set with setBlurredView) that lies under it,
 * with a light veil on top. Call invalidate when the blurred view's content changes.
 */
public class BlurringView extends View {
    /**
     * Blurring works on a copy 1/8 the size. An 800x600 view gives 100x75 pixels, so radius 3
     * spans about 24 screen pixels on each side.
     */
    private static final int DOWNSAMPLE = 8;
    private static final int BLUR_RADIUS = 3;
    private static final int OVERLAY_COLOR = 0x66FFFFFF;

    private View blurredView;
    private Bitmap bitmap;
    private int[] pixels;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] ownLocation = new int[2];
    private final int[] blurredLocation = new int[2];

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView != null && blurredView.getWidth() > 0 && blurredView.getHeight() > 0) {
            int w = Math.max(1, blurredView.getWidth() / DOWNSAMPLE);
            int h = Math.max(1, blurredView.getHeight() / DOWNSAMPLE);
            // The bitmap and pixel buffer are reallocated together, and only when the downsampled
            // size changes.
            if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                pixels = new int[w * h];
            }
            // Cleared so that transparent areas do not keep the previous frame's pixels.
            bitmap.eraseColor(0);
            Canvas small = new Canvas(bitmap);
            small.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
            // Undoes the blurred view's scroll so the copy matches what is on screen.
            small.translate(-blurredView.getScrollX(), -blurredView.getScrollY());
            blurredView.draw(small);
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            // Two box blurs in a row soften the square edges of a single box into a smoother
            // falloff.
            boxBlur(pixels, w, h, BLUR_RADIUS);
            boxBlur(pixels, w, h, BLUR_RADIUS);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

            blurredView.getLocationInWindow(blurredLocation);
            getLocationInWindow(ownLocation);
            int save = canvas.save();
            // Shifts by the difference of the window positions so each blurred pixel lands over
            // where it came from. Scaling by DOWNSAMPLE restores the size, and the filter flag
            // smooths the upscale.
            canvas.translate(blurredLocation[0] - ownLocation[0], blurredLocation[1] - ownLocation[1]);
            canvas.scale(DOWNSAMPLE, DOWNSAMPLE);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            canvas.restoreToCount(save);
        }
        // The veil is drawn even when there is no blurred view.
        canvas.drawColor(OVERLAY_COLOR);
    }

    /** One horizontal and one vertical box-blur pass over ARGB pixels, in place. */
    private static void boxBlur(int[] px, int w, int h, int r) {
        // One scratch buffer serves both passes, so it is sized for the longer side.
        int[] line = new int[Math.max(w, h)];
        for (int y = 0; y < h; y++) {
            blurLine(px, y * w, 1, w, r, line);
        }
        for (int x = 0; x < w; x++) {
            blurLine(px, x, w, h, r, line);
        }
    }

    /**
     * Running-sum box filter over 2r+1 pixels: r = 3 averages 7. Edges repeat the end pixel
     * through clamp. Each step drops one pixel and adds one, so the cost does not grow with r.
     */
    private static void blurLine(int[] px, int start, int step, int n, int r, int[] out) {
        int[] sum = new int[4];
        for (int i = -r; i <= r; i++) {
            add(sum, px[start + clamp(i, n) * step], 1);
        }
        for (int i = 0; i < n; i++) {
            int div = 2 * r + 1;
            // Each channel is averaged separately, and integer division truncates.
            out[i] = ((sum[0] / div) << 24) | ((sum[1] / div) << 16) | ((sum[2] / div) << 8) | (sum[3] / div);
            add(sum, px[start + clamp(i - r, n) * step], -1);
            add(sum, px[start + clamp(i + r + 1, n) * step], 1);
        }
        // Written back only after the whole line, so the running sum read only original pixels.
        for (int i = 0; i < n; i++) {
            px[start + i * step] = out[i];
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }

    private static void add(int[] sum, int c, int sign) {
        // >>> keeps alpha in 0..255. A signed shift would make alpha values of 128 and up
        // negative.
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * ((c >> 16) & 0xFF);
        sum[2] += sign * ((c >> 8) & 0xFF);
        sum[3] += sign * (c & 0xFF);
    }
}
