/*
 * Builds a list of the device's videos from the MediaStore external video table, sorted by
 * DATE_ADDED descending. getList reads path, duration and size from each cursor row into a
 * VideoInfo and then decodes a thumbnail for that path before moving to the next row. The time
 * taken therefore grows with the number of videos, since each one is opened by a
 * MediaMetadataRetriever. A file that cannot be read still appears in the list, with a null image.
 */
package com.evmelio.ouyu.activity.video;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.evmelio.libraries.log.GLog;
import com.evmelio.ouyu.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's videos from the media store, newest first: path, duration (ms), size (bytes)
 * and a thumbnail of the first frame (null when the file cannot be read). Runs off the UI thread.
 */
public class VideoProvider implements AbstructProvider {
    private static final String TAG = VideoProvider.class.getSimpleName();
    /**
     * Edge in pixels of the square thumbnail. extractThumbnail scales the frame so its shorter
     * side is 256 and center-crops the rest; for example, a 1920x1080 frame becomes about 455x256,
     * then 256x256.
     */
    private static final int THUMB_SIZE = 256;

    private final Context context;

    public VideoProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<VideoInfo> getList() {
        List<VideoInfo> list = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // query can return null, for example when the provider is unavailable; the caller then
        // gets an empty list, not null.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setPath(path);
                // Duration is in milliseconds and is read as an int.
                videoInfo.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                videoInfo.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                videoInfo.setImage(thumbnail(path));
                list.add(videoInfo);
            }
        } finally {
            // Runs even when getColumnIndexOrThrow throws for a missing column, so the cursor is
            // always closed.
            cursor.close();
        }
        return list;
    }

    private Bitmap thumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // At time 0 the retriever returns a frame at or near the start; it returns null when
            // no frame can be decoded.
            Bitmap frame = retriever.getFrameAtTime(0);
            // OPTIONS_RECYCLE_INPUT recycles the full-size frame once the thumbnail is made, so
            // only the small bitmap stays in memory.
            return frame == null ? null
                    : ThumbnailUtils.extractThumbnail(frame, THUMB_SIZE, THUMB_SIZE, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
            GLog.e(TAG, "no thumbnail for " + path + ": " + e);
            return null;
        } finally {
            // release has its own try so that a failure while releasing cannot replace the
            // returned thumbnail.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
