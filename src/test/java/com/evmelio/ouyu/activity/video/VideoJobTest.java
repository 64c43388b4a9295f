/*
 * Exercises VideoRecordActivity and the screens around it under Robolectric. setUp gives each test
 * a logged-in member and one back-facing camera. recordScreen() fires the surface callbacks so the
 * camera preview starts, and the tests then drive the record button with synthetic touches.
 * holdFor() presses the button, writes CLIP to the recorder's output path and advances the clock;
 * the tests then release, slide up or fail the recorder and check the preview panel, toast and
 * file. Confirmed clips arrive as VideoInfo posts on EventBus, collected in posted; the first test
 * follows one through to the uploaded profile video, and the last serves a device video from
 * MediaRows.
 */
package com.evmelio.ouyu.activity.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.users.UserDetailsActivity;
import com.evmelio.ouyu.model.VideoInfo;
import com.evmelio.ouyu.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The member's video: recorded with the camera and recorder (Robolectric's shadows stand in for the device's) while
 * the button is held, or picked from the device's videos, previewed, and set as the profile video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {
    @Rule
    public AppHost host = new AppHost();
    /**
     * VideoInfo posts in arrival order; the tests read the first.
     */
    private final List<VideoInfo> posted = new ArrayList<>();
    /**
     * The bytes every recorded or imported clip holds, so the uploaded profile video can be
     * compared with them byte for byte.
     */
    private static final byte[] CLIP = "\0\0\0\030ftypisom\0\0\0\0isommp42 clip".getBytes();

    @Before
    public void setUp() throws Exception {
        // Each test runs as a freshly registered, logged-in member.
        host.loginAs(host.register("imei-video", 28, 2));
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Registers camera 0 as back-facing with a 90-degree orientation, so the record screen has
        // a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Removes the camera added in setUp, so camera info does not pile up across tests.
        ShadowCamera.clearCameraInfo();
    }

    /**
     * EventBus calls this for each posted VideoInfo, on the posting thread.
     */
    public void onEvent(VideoInfo videoInfo) {
        posted.add(videoInfo);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms, running every task that falls due; idle(0) runs
        // only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** What the device does as the screen shows: the preview surface appears. */
    private static void surfaceAppears(SurfaceView view) {
        // Robolectric's fake holder does not create the surface by itself, so the activity's
        // registered callbacks are called here, followed by a 720x1280 size change with format 0.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(0, 720, 1280);
    }

    private static void touch(View view, int action, float y) {
        // A single-pointer event at x 20. Only y varies: 300 stays on the button, while 100 is the
        // slid-up position the screen treats as cancel.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20, y, 0));
    }

    /** The camera screen with its preview running. */
    private VideoRecordActivity recordScreen(Intent intent) {
        VideoRecordActivity record = Robolectric.buildActivity(VideoRecordActivity.class, intent).setup().get();
        surfaceAppears(record.recordPreview);
        // mCamera is read by reflection; a running preview shows the surface callbacks reached the
        // camera.
        assertTrue(shadowOf((Camera) ReflectionHelpers.getField(record, "mCamera")).isPreviewing());
        return record;
    }

    /** Holds the record button: the recorder writes the clip (as the device's would) for the given time. */
    private ShadowMediaRecorder holdFor(VideoRecordActivity record, long ms) throws Exception {
        // Pressing down must start recording into videoPath, as the two assertions check.
        touch(record.buttonStartGraph, MotionEvent.ACTION_DOWN, 300);
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(record, "mMediaRecorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(record.videoPath, recorder.getOutputPath());
        // The shadow recorder writes no file, so the test writes CLIP itself; later steps upload
        // or delete this file.
        try (FileOutputStream out = new FileOutputStream(record.videoPath)) {
            out.write(CLIP);
        }
        // The hold time drives the progress bar: a 1500 ms hold reads progress 1500.
        idle(ms);
        return recorder;
    }

    @Test
    public void recordingHeldThenConfirmedBecomesTheProfileVideo() throws Exception {
        host.startIMService();
        int me = UserUtils.getMemberId(host.app);
        Intent open = new Intent(host.app, UserDetailsActivity.class).putExtra("memberId", me);
        UserDetailsActivity details = Robolectric.buildActivity(UserDetailsActivity.class, open).setup().get();
        idle(100);
        details.findViewById(R.id.rl_right).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(details).getNextStartedActivityForResult();
        // The details screen starts the record screen for a result with request code 5.
        assertEquals(5, forResult.requestCode);

        VideoRecordActivity record = recordScreen(forResult.intent);
        ShadowMediaRecorder recorder = holdFor(record, 1500);
        assertEquals(1500, record.recordProgress.getProgress());
        Bitmap frame = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        // Registers a frame at time 0 for the clip, giving the screen a cover image to post.
        ShadowMediaMetadataRetriever.addFrame(record.videoPath, 0, frame);
        touch(record.buttonStartGraph, MotionEvent.ACTION_UP, 300);
        idle(0);
        // Releasing after 1500 ms stops and releases the recorder, then shows the preview panel
        // and surface.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(View.VISIBLE, record.llBottomPreview.getVisibility());
        assertEquals(View.VISIBLE, record.svPreview.getVisibility());

        // Confirming finishes the screen and posts a VideoInfo carrying the clip's path and cover.
        record.buttonOkGraph.performClick();
        assertTrue(record.isFinishing());
        assertEquals(record.videoPath, posted.get(0).getPath());
        assertNotNull(posted.get(0).getImage());
        // The upload runs asynchronously, so this polls until the saved user info has a video URL.
        host.waitFor("profile video", () -> UserUtils.getUserInfo(host.app).getVideourl() != null);
        try (InputStream in = new URL(UserUtils.getUserInfo(host.app).getVideourl()).openStream()) {
            // The served video must equal the bytes written during the hold.
            assertArrayEquals(CLIP, in.readAllBytes());
        }
        assertNotNull(UserUtils.getUserInfo(host.app).getVideopic());
    }

    @Test
    public void tooShortClipIsDropped() throws Exception {
        VideoRecordActivity record = recordScreen(new Intent(host.app, VideoRecordActivity.class));
        // A 500 ms hold is too short: the recorder is released with a toast, the file is deleted,
        // and the record panel returns.
        ShadowMediaRecorder recorder = holdFor(record, 500);
        touch(record.buttonStartGraph, MotionEvent.ACTION_UP, 300);
        idle(0);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(record.getString(R.string.record_too_short), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(record.videoPath).exists());
        assertEquals(View.VISIBLE, record.llBottomGraph.getVisibility());
        assertEquals(View.GONE, record.llBottomPreview.getVisibility());
    }

    @Test
    public void slidingUpCancelsTheClip() throws Exception {
        VideoRecordActivity record = recordScreen(new Intent(host.app, VideoRecordActivity.class));
        ShadowMediaRecorder recorder = holdFor(record, 1500);
        // Sliding to y 100 shows the "release to cancel" hint; releasing there drops the clip.
        touch(record.buttonStartGraph, MotionEvent.ACTION_MOVE, 100);
        assertEquals(View.VISIBLE, record.tvVideoGraphLooseCancel.getVisibility());
        touch(record.buttonStartGraph, MotionEvent.ACTION_UP, 100);
        idle(0);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertFalse(new File(record.videoPath).exists());
        // A cancel shows no toast at all, unlike the too-short case.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, record.llBottomPreview.getVisibility());
    }

    @Test
    public void recorderErrorEndsTheRecordingAndAClipThatCannotBePreparedIsNotPlayed() throws Exception {
        VideoRecordActivity record = recordScreen(new Intent(host.app, VideoRecordActivity.class));
        ShadowMediaRecorder recorder = holdFor(record, 1500);
        // Calls the screen's error listener directly, as the recorder would on failure, with a
        // null recorder and extra 0.
        recorder.getErrorListener().onError(null, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        touch(record.buttonStartGraph, MotionEvent.ACTION_UP, 300);
        idle(0);
        // After the error, the release shows no preview.
        assertEquals(View.GONE, record.llBottomPreview.getVisibility());

        // The device's player, which refuses start() before a successful prepare.
        ShadowMediaPlayer.addException(DataSource.toDataSource(record.videoPath), new IOException("broken clip"));
        // With prepare() throwing for this path and every new player set to ASSERT, a start()
        // after the failed prepare would throw inside the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        surfaceAppears(record.svPreview);
        // Reaching here with the screen still open shows the screen skipped playback instead of
        // crashing.
        assertFalse(record.isFinishing());
    }

    @Test
    public void deviceVideoListedPreviewedAndConfirmed() throws Exception {
        // Registers MediaRows under the MediaStore authority, so the app's queries on video Uris
        // reach it.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        File file = new File(host.app.getCacheDir(), "trip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(CLIP);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, file.getPath());
        row.put(MediaStore.Video.Media.DURATION, 5000);
        row.put(MediaStore.Video.Media.SIZE, CLIP.length);
        // One row: the file's path, a duration of 5000 ms, and the clip's size.
        host.app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        // The frame the list can draw as the row's thumbnail.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));

        VideoRecordActivity record = recordScreen(new Intent(host.app, VideoRecordActivity.class));
        record.recordImport.performClick();
        final LocalVideoListActivity list = Robolectric.buildActivity(LocalVideoListActivity.class,
                shadowOf(record).getNextStartedActivityForResult().intent).setup().get();
        // Rows load asynchronously; this waits for the single inserted video.
        host.waitFor("device videos", () -> list.rvList.getChildCount() == 1);
        View item = list.rvList.getChildAt(0);
        // A duration of 5000 ms is shown as "00:00:05".
        assertEquals("00:00:05", ((TextView) item.findViewById(R.id.tv_time)).getText().toString());
        assertTrue(((ImageView) item.findViewById(R.id.iv_video)).getDrawable() instanceof BitmapDrawable);

        // Tapping the row starts the preview screen, built below from that intent.
        AppHost.tap(list.rvList, item);
        VideoPreViewActivity preview = Robolectric.buildActivity(VideoPreViewActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Confirming in the preview posts the device file's path and finishes the preview, the
        // list and the record screen.
        preview.rlRight.performClick();
        assertEquals(file.getPath(), posted.get(0).getPath());
        assertTrue(preview.isFinishing());
        assertTrue(list.isFinishing());
        assertTrue(record.isFinishing());
    }

    /** The device's media store, holding the rows put into it. */
    public static class MediaRows extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns come only from the projection, so callers must pass one.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues values : rows) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = values.get(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
