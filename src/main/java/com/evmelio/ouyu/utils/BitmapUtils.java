/*
 * Produces a reduced JPEG copy of an image file in the app cache directory and returns the copy's
 * path. Both public entry points decode through decodeSampled, which picks a power-of-two sample
 * size from the image bounds, and finish in writeJpeg, which compresses at QUALITY and recycles
 * the bitmap. The thumb path also rotates the image by the EXIF angle from readDegrees. image2byte
 * is separate and reads a whole file into a byte array.
 */
package com.evmelio.ouyu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shrinks images to JPEG files in the cache directory before upload.
 */
public class BitmapUtils {
    /**
     * These are decode targets, not hard limits. An image whose longer side is at least twice the
     * value is halved until that side falls between the value and twice the value; smaller images
     * are decoded at full size.
     */
    private static final int HEAD_MAX_SIDE = 800;
    private static final int THUMB_MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Compresses the image at a file uri (or plain path) and returns the path of the copy.
     */
    public static String getDiskBitmapNewFromURI(Context context, String fileUri) throws IOException {
        String path = fileUri.contains("://") ? Uri.parse(fileUri).getPath() : fileUri;
        // Unlike the thumb path, no EXIF rotation is applied here, and a decode or write failure
        // reaches the caller as IOException.
        Bitmap bitmap = decodeSampled(path, HEAD_MAX_SIDE);
        return writeJpeg(context, bitmap, "head_");
    }

    public static byte[] image2byte(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole file is copied into memory in 8 KB reads, so the returned array is as
            // large as the file.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Writes a smaller, upright copy of the image (its EXIF rotation applied) and returns its path,
     * or "" when the image cannot be read or written.
     */
    public static String compressAndRotateToThumbFile(Context context, String path) {
        try {
            Bitmap bitmap = decodeSampled(path, THUMB_MAX_SIDE);
            int degrees = readDegrees(path);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap can return the source bitmap itself, so the source is recycled only
                // when a different bitmap came back. Recycling the bitmap still in use would make
                // the later compress fail.
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
            return writeJpeg(context, bitmap, "thumb_");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static Bitmap decodeSampled(String path, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example with maxSide 800 and a 4000x3000 image: 4000/2 = 2000 and 4000/4 = 1000 both
        // pass, 4000/8 = 500 fails, so sample is 4 and the decode is about 1000x750. With 1280 the
        // same image stops at sample 2, about 2000x1500. An unreadable file reports -1 sizes,
        // which leaves sample at 1.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile returns null for a missing or undecodable file; throwing here means callers
        // never get a null bitmap.
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return bitmap;
    }

    private static int readDegrees(String path) throws IOException {
        // Only the three pure rotations map to an angle. Mirrored orientations and a missing tag
        // give 0, so those images are written without rotation.
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private static String writeJpeg(Context context, Bitmap bitmap, String prefix) throws IOException {
        // The name is the prefix plus the current time in milliseconds, for example thumb_
        // followed by that number and .jpg.
        File file = new File(context.getCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            out.close();
            // The bitmap is recycled even when compress or close fails, so whoever passes a bitmap
            // to writeJpeg must not use it afterwards.
            bitmap.recycle();
        }
        return file.getPath();
    }
}
