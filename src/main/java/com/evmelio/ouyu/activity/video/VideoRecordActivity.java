/*
 * Records a short video from the device camera while the record button is held down, then loops
 * the clip for preview and, on confirmation, posts its path and thumbnail through EventBus. Touch
 * events on the record button start and stop a MediaRecorder, and a Handler advances a progress
 * bar every 50 ms until it stops the recording at the time limit. Two SurfaceView callbacks share
 * the activity's fields: RecordSurfaceHolder opens and sizes the camera preview when its surface
 * appears, and PlaySurfaceHolder creates a MediaPlayer when the playback surface appears.
 * Switching between the two layouts with initSurfaceView therefore also drives which of these
 * callbacks runs. The camera, recorder and player are released from onPause, onDestroy and the
 * button handlers, and every recording in one session writes to the single path chosen in init.
 */
package com.evmelio.ouyu.activity.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmelio.libraries.log.GLog;
import com.evmelio.libraries.utils.FileUtils;
import com.evmelio.libraries.utils.MideaUtils;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.base.BaseActivity;
import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.model.VideoInfo;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;

public class VideoRecordActivity extends BaseActivity {
    /**
     * Message codes for mHandler: 0 is one progress tick, 6 stops recording and switches to the
     * preview layout, and 2 is sent after a clip's file has been handed to backRemove.
     */
    private static final int HANDLE_DELETE_FILE           = 2;
    private static final int HANDLE_INVALIDATE_PROGRESS   = 0;
    private static final int HANDLE_STOP_RECORD           = 6;
    /**
     * Time limit in milliseconds, used three ways: as the progress bar maximum, as the recorder's
     * maximum duration, and as the tick threshold in mHandler.
     */
    public static final int  RECORD_TIME_MAX              = 10000;
    /**
     * A clip whose progress is under 1000 ms when the finger is lifted is removed and a too-short
     * toast is shown.
     */
    public static final int  RECORD_TIME_MIN              = 1000;

    @BindView(R.id.record_import)
    LinearLayout recordImport;
    @BindView(R.id.button_local_file)
    ImageView    buttonLocalFile;
    @BindView(R.id.button_start_graph)
    TextView     buttonStartGraph;
    @BindView(R.id.record_preview)
    SurfaceView  recordPreview;
    @BindView(R.id.sv_preview)
    SurfaceView  svPreview;
    @BindView(R.id.rl_left)
    View         rlleft;
    @BindView(R.id.rl_right)
    View         rlRight;
    @BindView(R.id.record_progress1)
    ProgressBar  recordProgress;

    @BindView(R.id.button_delete_graph)
    ImageView    buttonDeleteGraph;
    @BindView(R.id.button_ok_graph)
    ImageView    buttonOkGraph;
    @BindView(R.id.ll_bottom_graph)
    LinearLayout llBottomGraph;
    @BindView(R.id.ll_bottom_preview)
    LinearLayout llBottomPreview;
    @BindView(R.id.ll_media_recorder_bottom)
    LinearLayout llMediaRecorderBottom;
    @BindView(R.id.rl_media_recorder_sv)
    RelativeLayout rlMediaRecorderSv;
    @BindView(R.id.ll_media_recorder_title)
    RelativeLayout llMediaRecorderTitle;
    @BindView(R.id.tv_video_graph_cancel)
    TextView tvVideoGraphCancel;
    @BindView(R.id.tv_video_graph_loose_cancel)
    TextView tvVideoGraphLooseCancel;

    /**
     * Built once in init as the cache directory plus the current time in milliseconds plus ".mp4",
     * e.g. "<cache>/12345.mp4"; the recorder writes to it, the player reads it, and it is posted
     * on confirmation.
     */
    public String      videoPath;
    private MediaPlayer           player;
    private SurfaceHolder         recordSurfaceHolder;
    private SurfaceHolder         playSurfaceHolder;
    private MediaRecorder         mMediaRecorder;
    /**
     * Camera selection state: openCamera may change a requested front camera to back when none
     * exists, and sets FAIL when opening throws.
     */
    private final int             CAMERA_TYPE_FAIL      = 0;
    private final int             CAMERA_TYPE_BACK      = 1;
    private final int             CAMERA_TYPE_FRONT     = 2;
    private int                   mCurrentCamearType    = CAMERA_TYPE_BACK;
    /**
     * Request code passed to startActivityForResult when the import button opens
     * LocalVideoListActivity.
     */
    private final int             SELECT_LOCAL = 4;
    /**
     * Press start point and latest finger point on the record button; a distance over 100 pixels
     * on either axis counts as a cancel gesture.
     */
    private float startX = 0;
    private float startY = 0;
    private float curX   = 0;
    private float curY   = 0;
    /**
     * Screen size in pixels, measured in init and used by getSize to choose a preview size that
     * fits the portrait layout.
     */
    private int   mScreenWidth;
    private int   mScreenHeigh;

    /**
     * Set true only after the recorder has started, and cleared by stopRecorder and the error
     * listener; ACTION_UP stops or removes a clip only while it is true.
     */
    private volatile boolean mPressedStatus;
    /**
     * Elapsed recording time in milliseconds, in 50 ms steps; stopRecorder zeroes the bar but not
     * this field, so ACTION_UP can still read the length after stopping.
     */
    private int progress = 0;
    private Camera mCamera = null;

    /**
     * Set on a cancel gesture so the normal stop branch in ACTION_UP skips; ACTION_MOVE resets it
     * to false.
     */
    private boolean            isCanceled       = false;

    /**
     * Recording size from initRecordSize, which can be null, in which case startRecordVideo uses
     * 320x240; mSize is the preview size from getSize.
     */
    private Camera.Size        mVideoSize;
    private Camera.Size        mSize;

    /**
     * Set to this in init and used to reach system services and the window manager.
     */
    protected BaseActivity         mActivity            = null;
    /**
     * release() checks this before releasing the recorder and then resets it to false.
     */
    private volatile boolean       mReleased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before init runs, because init reads the bound fields at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_graph1);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Type 1 shows the camera preview and recording controls; type 2 shows the playback surface
     * and confirm/delete controls. Any other value changes nothing. Making a SurfaceView visible
     * creates its surface and hiding it destroys it, so type 2 starts playback through
     * PlaySurfaceHolder and releases the camera through RecordSurfaceHolder.surfaceDestroyed.
     */
    private void initSurfaceView(int type) {
        if (type == 1) {
            recordPreview.setVisibility(View.VISIBLE);
            svPreview.setVisibility(View.GONE);
            llBottomGraph.setVisibility(View.VISIBLE);
            llBottomPreview.setVisibility(View.GONE);
            rlRight.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            recordPreview.setVisibility(View.GONE);
            svPreview.setVisibility(View.VISIBLE);
            llBottomGraph.setVisibility(View.GONE);
            llBottomPreview.setVisibility(View.VISIBLE);
            tvVideoGraphLooseCancel.setVisibility(View.GONE);
            tvVideoGraphCancel.setVisibility(View.GONE);
            rlRight.setVisibility(View.GONE);
            recordProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化视频录制的资源
     */
    public void init() {
        // Any exception during setup is printed and the steps after the throwing line are skipped.
        try {
            mActivity = this;
            initSurfaceView(1);
            // The bar's maximum equals RECORD_TIME_MAX, so the progress value can be used directly
            // as milliseconds.
            recordProgress.setMax(RECORD_TIME_MAX);
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            mScreenWidth = dm.widthPixels;

            mScreenHeigh = dm.heightPixels;
            String currytime = System.currentTimeMillis() + "";
            // Falls back to the internal cache directory when getExternalCacheDir returns null.
            if (OuyunApplication.getContext().getExternalCacheDir() != null) {
                videoPath = OuyunApplication.getContext().getExternalCacheDir().getPath() + "/" + currytime + ".mp4";
            } else {
                videoPath = OuyunApplication.getContext().getCacheDir().getPath() + "/" + currytime + ".mp4";
            }
            rlRight.setOnClickListener(videoCamearClickListener);
            recordSurfaceHolder = recordPreview.getHolder();

            // Push-buffer type is needed for a camera preview surface on old platform versions and
            // is ignored on newer ones. The 320x220 fixed size is only a starting value;
            // surfaceChanged replaces it with the chosen preview size.
            recordSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            recordSurfaceHolder.setFixedSize(320, 220);
            recordSurfaceHolder.setKeepScreenOn(true);
            // The camera is opened only when this surface is created, through
            // RecordSurfaceHolder.surfaceCreated.
            recordSurfaceHolder.addCallback(new RecordSurfaceHolder());

            playSurfaceHolder = svPreview.getHolder();
            playSurfaceHolder.addCallback(new PlaySurfaceHolder());
            playSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            playSurfaceHolder.setFixedSize(320, 220);
            playSurfaceHolder.setKeepScreenOn(true);

            buttonStartGraph.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While progress equals RECORD_TIME_MAX, the whole gesture is ignored.
                    if (progress != RECORD_TIME_MAX) {
                        switch (event.getAction()) {
                            // A press stores its start point and starts recording at once; the
                            // normal cancel hint stays visible while the finger is held.
                            case MotionEvent.ACTION_DOWN:
                                tvVideoGraphCancel.setVisibility(View.VISIBLE);
                                startX = event.getX();
                                startY = event.getY();
                                if (progress <= RECORD_TIME_MAX) {
                                    startRecordVideo(videoPath);
                                }
                                break;
                            // Each move swaps the hint by distance; e.g. a press at (200,300)
                            // moved to (200,180) gives a vertical distance of 120, which is over
                            // 100, so the release-to-cancel hint shows.
                            case MotionEvent.ACTION_MOVE:
                                curX = event.getX();
                                curY = event.getY();
                                isCanceled = false;
                                if (Math.abs((startY - curY)) > 100 || Math.abs((startX - curX)) > 100) {
                                    tvVideoGraphCancel.setVisibility(View.GONE);
                                    tvVideoGraphLooseCancel.setVisibility(View.VISIBLE);
                                } else if (Math.abs(startY - curY) <= 100 || Math.abs(startX - curX) <= 100) {
                                    tvVideoGraphCancel.setVisibility(View.VISIBLE);
                                    tvVideoGraphLooseCancel.setVisibility(View.GONE);

                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                curX = event.getX();
                                curY = event.getY();
                                // Lifting the finger past the same 100-pixel distance stops
                                // a running recording and deletes the file, whatever the length;
                                // a clip already ended at the time limit stays for its preview.
                                if (Math.abs((startY - curY)) > 100 || Math.abs((startX - curX)) > 100) {
                                    tvVideoGraphLooseCancel.setVisibility(View.GONE);
                                    if (mPressedStatus) {
                                        isCanceled = true;
                                        GLog.e("大于了100，取消录制");
                                        stopRecorder();
                                        backRemove();
                                    }
                                } else {
                                    // Released within 100 pixels: a running clip is stopped and
                                    // judged by length, e.g. release after 600 ms gives progress
                                    // 600 < 1000, so it is removed with a toast; release after
                                    // 3000 ms goes to preview.
                                    GLog.e(progress+"progress = ");
                                    tvVideoGraphCancel.setVisibility(View.GONE);
                                if (mPressedStatus && !isCanceled) {
                                    stopRecorder();
                                        isCanceled = false;
                                        // progress still holds the elapsed time here, because
                                        // stopRecorder above zeroed only the bar.
                                        if (progress < RECORD_TIME_MIN) {
                                            GLog.e("小于了100，录制结束");
                                            backRemove();
                                            //删除失效文件
                                            mHandler.sendEmptyMessage(HANDLE_DELETE_FILE);
                                            final Toast toast = Toast.makeText(getApplicationContext(), R.string.record_too_short, Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        } else if (progress >= RECORD_TIME_MIN) {
                                            llBottomGraph.setVisibility(View.INVISIBLE);
                                            // HANDLE_STOP_RECORD calls stopRecorder again; with
                                            // the recorder already null that call only resets
                                            // audio and UI, then the preview layout is shown.
                                            mHandler.sendEmptyMessage(HANDLE_STOP_RECORD);
                              }
                                }
                                }
                                break;
                        }
                    }
                    // Returning true consumes every event, so the button keeps receiving MOVE and
                    // UP for the same gesture.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @OnClick({R.id.rl_left, R.id.button_delete_graph, R.id.button_ok_graph, R.id.record_import})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_left:
                // Leaving discards the clip: the path goes to FileUtils.deleteFolderFile, the
                // camera resources are released, and the activity finishes.
                FileUtils.deleteFolderFile(videoPath, true);
                release();
                finish();
                break;
            case R.id.button_delete_graph:
                back();
                break;
            case R.id.button_ok_graph:
                // Any exception while stopping the player is ignored, including when no player was
                // ever created, so confirming still posts the clip.
                try {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.release();
                } catch (Exception e) {
                }
                GLog.e(videoPath + "视频地址");
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setPath(videoPath);
                videoInfo.setImage(MideaUtils.createVideoThumbnail(videoPath));
                // The clip's path and the result of MideaUtils.createVideoThumbnail reach whatever
                // subscribers are registered on the default EventBus; this activity only finishes
                // afterwards.
                EventBus.getDefault().post(videoInfo);
                finish();
                break;
            case R.id.record_import:
                Intent intent = new Intent(this, LocalVideoListActivity.class);
                startActivityForResult(intent, SELECT_LOCAL);
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLE_INVALIDATE_PROGRESS://增加进度条
                // The tick chain runs only while a recorder exists; stopRecorder nulls it and
                // removes pending ticks, which ends the chain.
                if (null != mMediaRecorder && !isFinishing()) {
                    progress += 50;
                    if (null != recordProgress) {
                            recordProgress.setProgress(progress);
                        //视频录制的最大时限
                        if (progress >= RECORD_TIME_MAX - 50) {
                            stopRecorder();
                            mHandler.sendEmptyMessage(HANDLE_STOP_RECORD);

                        } else {
                            // Each tick schedules the next 50 ms later, so the bar advances only
                            // while recording continues.
                            mHandler.sendEmptyMessageDelayed(HANDLE_INVALIDATE_PROGRESS, 50);
                        }
                    }
                }
                break;

            case HANDLE_STOP_RECORD:
                // Stops the recorder (a no-op on the recorder when it is already null) and shows
                // playback, whose surface creation starts the looping player.
                stopRecorder();
                initSurfaceView(2);
                break;
            case HANDLE_DELETE_FILE:
                break;
            default:
                break;
            }
        }

    };

    @Override
    public void onResume() {
        // Makes sure a recorder exists before the activity is shown; startRecordVideo also creates
        // one if this field was nulled.
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground stops playback and recording through release.
        release();
    }

    public void release() {
        try {
            // The player is stopped and released only if it is currently playing, and exceptions
            // from it are ignored.
            if (player != null && player.isPlaying()) {
                player.stop();
                player.release();
            }
        } catch (Exception e) {
        }

        // stopRecorder releases and nulls mMediaRecorder, so the check below finds it null after
        // this call.
        stopRecorder();
        if (!mReleased) {
            if (null != mMediaRecorder) {
                mMediaRecorder.release();
            }
        }
        mReleased = false;
    }

//************************录制*****************//


    /**
     * 开始录制
     *
     * @param savePath 路径
     */
    @SuppressLint("NewApi")
    public void startRecordVideo(final String savePath) {
        try {
            // System sounds are muted while recording; stopRecorder turns them back on.
            AudioManager mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == mMediaRecorder) {
            mMediaRecorder = new MediaRecorder();
        }
        // reset returns a reused recorder to its initial state so it can be configured again.
        mMediaRecorder.reset();
        // openCamera reopens the camera for the current type each time, releasing the preview
        // instance first; if it fails, a dialog is shown and nothing is recorded.
        if (openCamera()) {
            // Camera switching is disabled while recording; stopRecorder enables it again.
            rlRight.setEnabled(false);
            // The camera must be unlocked before MediaRecorder can take it over with setCamera.
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
            // MediaRecorder requires this order: sources, then output format, then encoders, size
            // and output file, then prepare; calling a setter out of order throws
            // IllegalStateException.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // One device model gets 256 * 1024 = 262144 bits per second; all others get 1024 *
            // 1024 = 1048576.
            if (Build.MODEL.contains("HUAWEI MT7")) {
                mMediaRecorder.setVideoEncodingBitRate(256 * 1024);
            } else {
                mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            }
            if (null != mVideoSize) {
                mMediaRecorder.setVideoSize(mVideoSize.width, mVideoSize.height);
            } else {
                mMediaRecorder.setVideoSize(320, 240);//此处可以设置视频质量
            }
            // The hint is stored in the file so players rotate the landscape sensor frames to
            // portrait: 270 degrees for the front camera, 90 for the back.
            if (Build.VERSION.SDK_INT >= 9) {
                if (mCurrentCamearType == CAMERA_TYPE_FRONT) {
                    mMediaRecorder.setOrientationHint(270);
                } else {
                    mMediaRecorder.setOrientationHint(90);
                }
            }
            // The recorder enforces the same ten-second limit; the info listener below only logs
            // when it is reached.
            mMediaRecorder.setMaxDuration(RECORD_TIME_MAX);
            mMediaRecorder.setOutputFile(savePath);
            mMediaRecorder.setPreviewDisplay(recordSurfaceHolder.getSurface());
            mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        GLog.e("RECORD_TIME_MAX = " + RECORD_TIME_MAX);
                    }
                }
            });
            mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

                @Override
                public void onError(MediaRecorder mr, int what, int extra) {

                    // This stops and releases the recorder from inside the error callback and
                    // clears the field, so stopRecorder later finds it null and skips it. An
                    // errored recorder may throw on stop, and the recording is over either way.
                    mPressedStatus = false;
                    if (mMediaRecorder != null) {
                        try {
                            mMediaRecorder.stop();
                        } catch (RuntimeException e) {
                            GLog.i("Exception", Log.getStackTraceString(e));
                        }
                        mMediaRecorder.release();
                        mMediaRecorder = null;
                    }
                }
            });
            try {
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                // State is set only after start succeeds: mPressedStatus true, progress from 0,
                // and the first progress tick scheduled 50 ms ahead.
                mPressedStatus = true;
                progress = 0;
                mHandler.sendEmptyMessageDelayed(HANDLE_INVALIDATE_PROGRESS, 50);
            } catch (Exception e) {
                e.printStackTrace();
                if (null != mCamera) {
                    mCamera.setPreviewCallback(null);
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                }
            }
        }

    }


    /**
     * 结束录制
     */
    protected void stopRecorder() {
        // Can be called repeatedly: with the recorder null it only unmutes, re-enables camera
        // switching, zeroes the bar and removes pending ticks.
        GLog.e("stopRecorder");
        try {
            // Undoes the mute of system sounds that startRecordVideo sets.
            AudioManager mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPressedStatus = false;
        if (mMediaRecorder != null) {
            try {
                // 不加try.. catch可能会出现如下异常：
                // java.lang.RuntimeException: stop failed.
                mMediaRecorder.setOnErrorListener(null);
                // Listeners are cleared before stop so the error callback cannot run during this
                // teardown.
                mMediaRecorder.setOnInfoListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                mMediaRecorder.stop();
            } catch (IllegalStateException e) {
                GLog.i("Exception", Log.getStackTraceString(e));
            } catch (RuntimeException e) {
                GLog.i("Exception", Log.getStackTraceString(e));
            } catch (Exception e) {
                GLog.i("Exception", Log.getStackTraceString(e));
            }
            // The recorder is released and nulled whether or not stop threw, so later calls skip
            // this block.
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

        rlRight.setEnabled(true);
        recordProgress.setProgress(0);
        mHandler.removeMessages(HANDLE_INVALIDATE_PROGRESS);
    }

//************************录制结束*****************//



    class PlaySurfaceHolder implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Runs each time the playback surface is created, so each preview gets a new player
            // bound to the new surface.
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(this);
            player.setDisplay(holder);
            try {
                player.setDataSource(videoPath);
                // prepare is synchronous, so start follows immediately.
                player.prepare();
                // Only a prepared player is started; a clip that cannot be prepared is not played.
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Restarting on completion makes the preview loop until the player is stopped.
            mp.start();
        }
    }

    public View.OnClickListener videoCamearClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Toggles the requested camera; any type other than front, including FAIL, becomes
            // front.
            if (mCurrentCamearType == CAMERA_TYPE_FRONT) {
                mCurrentCamearType = CAMERA_TYPE_BACK;
            } else {
                mCurrentCamearType = CAMERA_TYPE_FRONT;
            }

            // openCamera releases the current camera and may fall back to the back camera, after
            // which preview restarts on the same surface.
            if (openCamera()) {
                try {
                    mCamera.setPreviewDisplay(recordSurfaceHolder);
                    mCamera.startPreview();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    };


    /**
     * 打开相机成功
     */
    @SuppressLint("NewApi")
    public boolean openCamera() {
        try {
            // The open camera is released first, because the same camera cannot be opened twice.
            if (null != mCamera) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
            // Selection traced: a front request uses FindFrontCamera; if that gives -1 (e.g. a
            // device with only a back camera), the back camera is used and the type becomes BACK.
            int CammeraIndex = -1;
            if (mCurrentCamearType == CAMERA_TYPE_FRONT) {
                CammeraIndex = FindFrontCamera();
                mCurrentCamearType = CAMERA_TYPE_FRONT;
            }
            if (CammeraIndex == -1 || mCurrentCamearType == CAMERA_TYPE_BACK) {
                CammeraIndex = FindBackCamera();
                mCurrentCamearType = CAMERA_TYPE_BACK;
            }
            // With no index found, or on very old platforms, Camera.open() with no argument opens
            // the default back camera.
            if (Build.VERSION.SDK_INT >= 9 && CammeraIndex != -1) {
                mCamera = Camera.open(CammeraIndex);
            } else {
                mCamera = Camera.open();
            }
            setCameraDisplayOrientation(CammeraIndex, mCamera);
        } catch (Exception e) {
            // Opening failed: the type is set to FAIL, any partly opened camera is released, a
            // dialog is shown, and callers get false.
            mCurrentCamearType = CAMERA_TYPE_FAIL;
            e.printStackTrace();
            if (null != mCamera) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
            new AlertDialog.Builder(this).setMessage("暂时无法连接相机,请重启手机后重试").setPositiveButton(R.string.know,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            return false;
        }
        return true;
    }

    @SuppressLint("NewApi")
    private int FindFrontCamera() {
        if (Build.VERSION.SDK_INT >= 9) {
            int CammeraIndex = -1;
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();
            for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                Camera.getCameraInfo(camIdx, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    CammeraIndex = camIdx;
                    break;
                }
            }
            return CammeraIndex;
        } else {
            return -1;
        }
    }

    @SuppressLint("NewApi")
    private int FindBackCamera() {
        if (Build.VERSION.SDK_INT >= 9) {
            int CammeraIndex = -1;
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();
            for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                Camera.getCameraInfo(camIdx, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    CammeraIndex = camIdx;
                    break;
                }
            }
            return CammeraIndex;
        } else {
            return -1;
        }
    }

    @SuppressLint("NewApi")
    public void setCameraDisplayOrientation(int cameraId, Camera camera) {
        if (Build.VERSION.SDK_INT <= 8) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    class RecordSurfaceHolder implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The camera is opened only if none is open; the preview itself starts in
            // surfaceChanged once sizes are known.
            if (null == mCamera) {
                try {
                    if (!openCamera()) {
                        return;
                    } else {
                        mCamera.setPreviewDisplay(recordSurfaceHolder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != mCamera) {
                        mCamera.setPreviewCallback(null);
                        mCamera.stopPreview();
                        mCamera.release();
                        mCamera = null;
                    }
                }
                // Re-attaches the switch listener when the front camera is active; init already
                // set the same listener.
                if (mCurrentCamearType == CAMERA_TYPE_FRONT) {
                    rlRight.setOnClickListener(videoCamearClickListener);
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Without an open camera there is nothing to configure; any failure below also returns
            // silently, leaving the preview stopped.
            if (null == mCamera) {
                return;
            }
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.set("orientation", "portrait");
                parameters.set("rotation", 0);
                parameters.setRotation(0);
                mVideoSize = initRecordSize();
                mSize = getSize();
                // Camera sizes are landscape (width > height) while the screen is portrait, so the
                // surface gets height and width swapped.
                recordSurfaceHolder.setFixedSize(mSize.height, mSize.width);
                parameters.setPreviewSize(mSize.width, mSize.height);
                mCamera.setParameters(parameters);
                mCamera.startPreview();
            } catch (Exception exception) {
                return;
            }
        }

        public Size getSize() {
            // Picks the supported size whose height is closest to, but not above, the screen
            // width, and whose width fits below the screen height minus the title bar. E.g. with a
            // 1080x1920 screen and a 150 px title, 1920x1080 is rejected (width 1920 ≥ 1770) and
            // 1280x720 (gap 360) can win. The first listed size is used if none qualifies.
            List<Size> list = mCamera.getParameters().getSupportedPreviewSizes();
            int minGap = mScreenWidth;
            Size size = list.get(0);
            for (int i = 0; i < list.size(); i++) {
                int gap = mScreenWidth - list.get(i).height;
                if (gap >= 0 && gap < minGap && list.get(i).width < mScreenHeigh - getResources().getDimensionPixelSize(R.dimen.common_titile)) {
                    minGap = gap;
                    size = list.get(i);
                }
            }
            return size;
        }

        public Size initRecordSize() {
            // Prefers 640x480, stopping at its first match, then 320x240; returns null when
            // neither is supported or the list is null or empty.
            List<Size> list = mCamera.getParameters().getSupportedPreviewSizes();
            if (null != list && list.size() > 0) {
                Size size = null;
                Size size320240 = null;
                for (int i = 0; i < list.size(); i++) {
                    Size s = list.get(i);
                    if (s.width == 640 && s.height == 480) {
                        size = s;
                        break;
                    } else if (s.width == 320 && s.height == 240) {
                        size320240 = s;
                    }

                }
                if (null != size) {
                    return size;
                }
                if (null != size320240) {
                    return size320240;
                }
            }
            return null;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Hiding recordPreview for playback destroys this surface, so the camera is released
            // while the clip is previewed and reopened when the surface is created again.
            if (null != mCamera) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }

    }

    /**
     * Asks before discarding. Confirming stops the player, removes the file and restores the
     * recording layout; showing recordPreview again recreates its surface, which reopens the
     * camera. Cancel only closes the dialog.
     */
    private void back() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);//初始化Builder
        builder.setMessage(getResources().getString(R.string.text_delete_video));//给Builder配置这些相应的属性

        builder.setPositiveButton(getResources().getString(R.string.text_confirm), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (player.isPlaying()) {
                            player.stop();
                        }
                        player.release();
                        backRemove();
                        mHandler.sendEmptyMessage(HANDLE_DELETE_FILE);
                        rlRight.setVisibility(View.VISIBLE);
                        rlRight.setEnabled(true);
                        svPreview.setVisibility(View.GONE);
                        recordPreview.setVisibility(View.VISIBLE);
                        llBottomPreview.setVisibility(View.GONE);
                        llBottomGraph.setVisibility(View.VISIBLE);
                        recordProgress.setVisibility(View.VISIBLE);
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.text_cancel), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    public boolean backRemove() {
        // Hands the clip path to FileUtils.deleteFolderFile; the return value is always false, and
        // no caller reads it.
        FileUtils.deleteFolderFile(videoPath, true);
        return false;
    }

    private void releseCamera() {
        // Same camera teardown as in openCamera and surfaceDestroyed, used from onDestroy.
        if (null != mCamera) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
    private void releaseMediaRecorder() {
        // Same recorder teardown as stopRecorder, without the audio and UI reset; after onPause
        // has run, the recorder is already null and this does nothing.
        if (mMediaRecorder != null) {
            try {
                // 不加try.. catch可能会出现如下异常：
                // java.lang.RuntimeException: stop failed.
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setOnInfoListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                mMediaRecorder.stop();
            } catch (IllegalStateException e) {
                GLog.i("Exception", Log.getStackTraceString(e));
            } catch (RuntimeException e) {
                GLog.i("Exception", Log.getStackTraceString(e));
            } catch (Exception e) {
                GLog.i("Exception", Log.getStackTraceString(e));
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera may still be open here if the preview surface has not yet been destroyed.
        releseCamera();
        releaseMediaRecorder();
    }

}
