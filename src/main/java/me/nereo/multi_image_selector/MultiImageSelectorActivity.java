/*
 * Runs the picking screen for MultiImageSelector. onCreate reads the options from the launch
 * intent and sets up the back, done and grid listeners. It then loads the media list at once, or
 * after the read permission is granted. images holds the listed paths and selected the chosen
 * ones, and ImageAdapter draws both, shifting positions by one when the camera cell is shown.
 * Every successful exit goes through finishWithResult; the back button returns RESULT_CANCELED.
 */
package me.nereo.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * The picking screen of MultiImageSelector: the device's images (newest first) in a grid, with a
 * "take photo" cell first when asked. Single mode returns the tapped image; multi mode ticks up to
 * the count and "done" returns the ticked ones in tapping order. A new photo returns at once.
 */
public class MultiImageSelectorActivity extends Activity
        implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Separate request codes keep the camera result and the permission result apart; each callback
     * acts only on its own code.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_STORAGE = 110;

    private boolean showCamera;
    private boolean multi;
    private int maxCount;
    /**
     * images follows the grid order. selected keeps the order of tapping, is what gets returned,
     * and onImageTapped keeps it free of duplicates.
     */
    private final ArrayList<String> images = new ArrayList<String>();
    private final ArrayList<String> selected = new ArrayList<String>();
    private Button doneButton;
    private GridView grid;
    private ImageAdapter adapter;
    /**
     * Holds the MediaStore row created for a pending capture, from openCamera until
     * onActivityResult handles it.
     */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mis_activity_selector);
        showCamera = getIntent().getBooleanExtra(MultiImageSelector.EXTRA_SHOW_CAMERA, false);
        multi = getIntent().getBooleanExtra(MultiImageSelector.EXTRA_MULTI, false);
        // These defaults match MultiImageSelector's: no camera, single mode, nine images.
        maxCount = getIntent().getIntExtra(MultiImageSelector.EXTRA_SELECT_COUNT, 9);

        findViewById(R.id.mis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        doneButton = (Button) findViewById(R.id.mis_commit);
        // In single mode a tap returns right away, so the done button is hidden there.
        doneButton.setVisibility(multi ? View.VISIBLE : View.GONE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        // Runs before any tap, so the label starts at 0 of maxCount and the button starts
        // disabled.
        updateDoneButton();

        grid = (GridView) findViewById(R.id.mis_grid);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera cell shown, position 0 is that cell and getItem subtracts one
                // for every other position. Testing position 0 first means getItem is never asked
                // for index -1.
                if (showCamera && position == 0) {
                    openCamera();
                } else {
                    onImageTapped(adapter.getItem(position));
                }
            }
        });

        // Images load only once the read permission is held. If it is refused, the grid shows
        // nothing but the camera cell, when that cell is enabled.
        String permission = readPermission();
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_STORAGE);
        }
    }

    private static String readPermission() {
        // From API 33 the media-image permission, named here by its string, replaces the
        // external-storage read permission.
        return Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_STORAGE) {
            // An empty grantResults, which happens when the request is interrupted, is treated as
            // a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, R.string.mis_error_no_permission, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void loadImages() {
        // Clearing first means a second load cannot list the same paths twice.
        images.clear();
        // Asks MediaStore only for the file-path column of non-empty JPEG and PNG images; other
        // formats such as GIF are never listed.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.SIZE + ">0 AND (" + MediaStore.Images.Media.MIME_TYPE + "=? OR "
                        + MediaStore.Images.Media.MIME_TYPE + "=?)",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows whose path is null or whose file no longer exists are skipped, so every
                    // grid cell names an existing file.
                    if (path != null && new File(path).exists()) {
                        images.add(path);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // The adapter is notified even when the cursor is null, so the grid redraws from the
        // cleared list.
        adapter.notifyDataSetChanged();
    }

    private void onImageTapped(String path) {
        if (!multi) {
            selected.clear();
            selected.add(path);
            finishWithResult();
            return;
        }
        // Tapping a ticked image unticks it. With maxCount 9 and nine images ticked, a tenth new
        // tap only shows the limit toast and changes nothing.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.mis_msg_amount_limit, maxCount), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        // The redraw updates the checkmarks, which getView reads from selected.
        updateDoneButton();
        adapter.notifyDataSetChanged();
    }

    private void updateDoneButton() {
        doneButton.setText(getString(R.string.mis_action_done, selected.size(), maxCount));
        // The button stays disabled while nothing is ticked, so done never returns an empty list.
        doneButton.setEnabled(!selected.isEmpty());
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that handles image capture, the method returns before any MediaStore row
        // is inserted.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty MediaStore row is inserted first, and the camera is told through EXTRA_OUTPUT
        // to write the photo into it. The row's file path is looked up after the capture.
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        if (cameraUri == null) {
            Toast.makeText(this, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a camera result with a pending row is handled; every other result stops here after
        // super.
        if (requestCode != REQUEST_CAMERA || cameraUri == null) {
            return;
        }
        // The photo counts only on RESULT_OK with a file that has bytes; length() is also 0 for a
        // missing file. In every other case the placeholder row is deleted so no blank entry stays
        // in MediaStore.
        String path = resultCode == RESULT_OK ? pathOf(cameraUri) : null;
        if (path != null && new File(path).length() > 0) {
            selected.clear();
            selected.add(path);
            // A new photo replaces any ticked images, even in multi mode, and is returned as the
            // only result.
            finishWithResult();
        } else {
            getContentResolver().delete(cameraUri, null, null);
        }
        // Clearing cameraUri means a repeated or late result cannot reuse the row that was just
        // handled.
        cameraUri = null;
    }

    private String pathOf(Uri uri) {
        // Reads the file-path column of the inserted row. The result is null when the row cannot
        // be found or holds no path.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT,
                new ArrayList<String>(selected)));
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell is counted for the camera; with no images and no camera the grid is
            // empty.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public String getItem(int position) {
            return images.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep the grid from reusing the camera TextView as an image cell, or
            // the reverse, which the casts in getView rely on.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return showCamera && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells take the column width as their height, which makes them square. Before the
            // grid has been measured the width is not positive, and the height falls back to
            // WRAP_CONTENT.
            int side = grid.getColumnWidth() > 0 ? grid.getColumnWidth() : AbsListView.LayoutParams.WRAP_CONTENT;
            if (getItemViewType(position) == 0) {
                TextView camera = convertView != null ? (TextView) convertView : new TextView(MultiImageSelectorActivity.this);
                camera.setText(R.string.mis_tip_take_photo);
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundResource(R.drawable.mis_bg_f2f2f2);
                camera.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
                return camera;
            }
            View cell = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.mis_list_item_image, parent, false);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
            String path = getItem(position);
            ImageView image = (ImageView) cell.findViewById(R.id.mis_image);
            // Picasso shows the placeholder drawable while it loads the file. fit() waits until
            // the ImageView has been measured, then scales the image to it, and centerCrop fills
            // the square.
            Picasso.with(MultiImageSelectorActivity.this).load(new File(path)).placeholder(R.drawable.mis_bg_f2f2f2)
                    .fit().centerCrop().into(image);
            // The checkmark is set from selected on every bind, so a reused cell never keeps
            // another image's tick; it is always hidden in single mode.
            cell.findViewById(R.id.mis_checkmark).setVisibility(multi && selected.contains(path) ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}
