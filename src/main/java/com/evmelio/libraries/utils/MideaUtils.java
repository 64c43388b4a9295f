package com.evmelio.libraries.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class MideaUtils {

    /**
     * The video's first frame, or null when the file cannot be read.
     */
    public static Bitmap createVideoThumbnail(String videoPath) {
        // release runs on every path. Its own failure is swallowed so it cannot replace the
        // returned value.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Time 0 microseconds. A null frame from the retriever is returned as is.
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
