package com.evmelio.libraries.widget.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.evmelio.libraries.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen Crop starts: shows the image; "done" cuts the centred area of the asked aspect
 * (the whole image when none is asked), writes it as JPEG to the output Uri and returns it.
 */
public class CropImageActivity extends Activity {
    /**
     * Limits the decoded bitmap's memory use; the crop is taken from this reduced image.
     */
    private static final int MAX_SIDE = 1024;

    private Uri source;
    private Uri output;
    private int aspectX;
    private int aspectY;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_activity);
        Intent intent = getIntent();
        source = intent.getData();
        output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // 0 in either value means no aspect was asked.
        aspectX = intent.getIntExtra(Crop.EXTRA_ASPECT_X, 0);
        aspectY = intent.getIntExtra(Crop.EXTRA_ASPECT_Y, 0);
        try {
            bitmap = decode(source);
        } catch (IOException e) {
            // A decode failure returns RESULT_ERROR at once, without showing the screen.
            finishWithError(e);
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(bitmap);
        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
    }

    /** Decodes the image, scaled down by powers of two until its longer side is at most MAX_SIDE. */
    private Bitmap decode(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No image to crop");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the size; no pixels are allocated.
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        options.inSampleSize = 1;
        // Example: 4000x3000 tries 2 (2000, still too big), then 4 (1000), so it stops at 4. The
        // size stays a power of two, which the decoder honours.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(uri);
        try {
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            // decodeStream returns null for data it cannot decode. This becomes an IOException so
            // the screen reports RESULT_ERROR.
            if (decoded == null) {
                throw new IOException("Cannot decode " + uri);
            }
            return decoded;
        } finally {
            in.close();
        }
    }

    private void saveCrop() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        int cropH = h;
        if (aspectX > 0 && aspectY > 0) {
            // Cross-multiplying compares ratios without division. When the image is wider than the
            // aspect, the width is cut; otherwise the height is. Example: 1000x750 at 1:1 gives
            // cropW 750.
            if (w * aspectY > h * aspectX) {
                cropW = h * aspectX / aspectY;
            } else {
                cropH = w * aspectY / aspectX;
            }
        }
        // Centred: each offset is half the leftover, e.g. (1000 - 750) / 2 = 125.
        Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        try {
            if (output == null) {
                throw new IOException("No output Uri");
            }
            // file: Uris are written directly; other schemes go through the ContentResolver.
            OutputStream out = "file".equals(output.getScheme())
                    ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            finishWithError(e);
            return;
        }
        // The output Uri is echoed back for Crop.getOutput.
        setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        finish();
    }

    private void finishWithError(Throwable error) {
        setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, error));
        finish();
    }
}
