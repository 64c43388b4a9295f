/*
 * Press-and-hold button that records a voice message. A long press marks the button ready and asks
 * AudioManager to prepare; when AudioManager reports it is prepared, the handler shows the
 * recording dialog, sets isRecording and starts a background thread. That thread adds 100 ms to
 * mTime on each tick, posts voice-level updates, and posts an end message once mTime passes 60
 * seconds. Touch movement switches between recording and want-to-cancel, and release sends,
 * discards or rejects the recording as too short, always ending in reset. When external storage is
 * not mounted, the constructor only shows a toast and sets up neither AudioManager nor the
 * long-press listener.
 */
package com.evmelio.ouyu.activity.message.messgeview;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.evmelio.libraries.utils.DialogToastUtils;
import com.evmelio.ouyu.R;

import java.io.File;

public class AudioRecorderButton extends Button {
    /**
     * 向下滑动的距离
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    /**
     * 按钮状态
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * 录音最长时间限制
     */
    private static final int MAX_TIME = 60 * 1000;
    /**
     * 是不是准备完毕
     */
    private boolean mReady;
    Vibrator vibrator;

    /**
     * 初始状态
     */
    private int mCurrentState = STATE_NORMAL;
    /**
     * Written on the UI thread and read by the timer thread's loop; clearing it in reset stops
     * that loop within one 100 ms tick.
     */
    private volatile boolean isRecording = false;

    private AudioManager mAudioManager;// 管理类
    private DialogManager mDialogManager;// dialog管理类

    /**
     * Elapsed recording time in milliseconds, advanced only by the timer thread in steps of 100.
     */
    private int mTime;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDialogManager = new DialogManager(context);

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {// 判断有没有SD卡

            // The path ends with a separator and is used as the cache directory for recordings.
            String dir = context.getExternalCacheDir().getPath() + File.separator + "audio_cache" + File.separator;

            mAudioManager = AudioManager.getInstance(dir);
            // The callback only posts a message, so the dialog and timer setup run on the
            // handler's thread whatever thread AudioManager reports from.
            mAudioManager.setOnAudioStateListener(new AudioManager.AudioStateListener() {

                @Override
                public void wellPrepared() {
                    mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
                }
            });

            // Returning false leaves the long press unconsumed, so the button's normal click
            // handling still goes on; the 100 ms vibration is the only feedback before the dialog
            // appears.
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mReady = true;
                    mAudioManager.prepareAudio();
                    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(100);

                    return false;
                }
            });
        } else {
            DialogToastUtils.showToast(context,context.getString(R.string.text_no_external_disk));
        }
    }

    /**
     * 录音完成
     */
    public interface AudioFinishRecorderListener {
        void onFinish(int millis, String filePath);
    }

    private AudioFinishRecorderListener audioFinishRecorderListener;

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        audioFinishRecorderListener = listener;
    }

    /**
     * 获取音量大小的执行任务
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {

        @Override
        public void run() {
            // The loop lives as long as isRecording; reset on the UI thread is what stops it.
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    mTime += 100;
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);

                    // The test is strict, so the first end message goes out on the tick that
                    // brings mTime to 60100; later ticks may post it again until reset clears
                    // isRecording.
                    if (mTime > MAX_TIME) {
                        mHandler.sendEmptyMessage(MSG_VOICE_END);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGED = 0x111;
    private static final int MSG_DIALOG_DIMISS = 0x112;
    private static final int MSG_VOICE_END = 0x113;

    /**
     * A Handler built with no Looper argument uses the looper of the thread that creates the view,
     * normally the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:

                    mDialogManager.showRecordingDialog();
                    // The flag must be true before the thread starts, or the thread's loop would
                    // exit at once.
                    isRecording = true;
                    new Thread(mGetVoiceLevelRunnable).start();

                    break;

                case MSG_VOICE_CHANGED:
                    mDialogManager.updateVoiceLevel(mAudioManager
                            .getVoiceLevel(7));
                    break;

                case MSG_DIALOG_DIMISS:

                    mDialogManager.dimissDialog();
                    break;

                // Ends a recording that hit the time limit the same way as a normal release; reset
                // then clears mReady, so the finger's later release only resets again.
                case MSG_VOICE_END:
                    mDialogManager.dimissDialog();
                    mAudioManager.release();

                    if (audioFinishRecorderListener != null) {
                        audioFinishRecorderListener.onFinish(mTime, mAudioManager.getCurrentFilePath());
                    }
                    reset();
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * 按下事件
     * 有效范围内，松开，生成Message文本
     * 无效范围内，松开，退出录制文本发送
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            // Pressing down only changes the button's look; recording waits for the long press.
            case MotionEvent.ACTION_DOWN: {
                changeState(STATE_RECORDING);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Movement before the prepared callback has set isRecording changes nothing.
                if (isRecording) {
                    if (wantToCancle(x, y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {

                // No long press happened, so there is nothing to finish or cancel.
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }

                // Covers a release before preparation finished or under 600 ms: releasing at mTime
                // 500 shows the too-short dialog, discards the audio and hides the dialog 500 ms
                // later.
                if (!isRecording || mTime < 600) {
                    // 语音时间过短
                    mDialogManager.tooShort();
                    mAudioManager.cancel();
                    mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 500);
                } else {
                    // The state left by the last move decides whether the recording is delivered
                    // to the listener or discarded.
                    if (mCurrentState == STATE_RECORDING) {

                        // 正常录制结束
                        mDialogManager.dimissDialog();
                        mAudioManager.release();
                        if (audioFinishRecorderListener != null) {
                            audioFinishRecorderListener.onFinish(mTime, mAudioManager.getCurrentFilePath());
                        }

                    } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                        mDialogManager.dimissDialog();
                        mAudioManager.cancel();
                    }
                }
                reset();
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                // A parent took the gesture over: the recording is thrown away.
                if (mReady) {
                    mDialogManager.dimissDialog();
                    mAudioManager.cancel();
                }
                reset();
            }
            break;
        }
        // Every event is also passed to Button's own handling, which is what detects the long
        // press at all.
        return super.onTouchEvent(event);
    }

    /**
     * 恢复状态标志位
     */
    private void reset() {
        isRecording = false;
        mTime = 0;
        mReady = false;
        changeState(STATE_NORMAL);
    }

    private boolean wantToCancle(int x, int y) {
        // x and y are relative to the view, so sideways any point outside the button cancels,
        // while vertically there is DISTANCE_Y_CANCEL of slack.
        return x < 0 || x > getWidth() || y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL;
    }

    private void changeState(int state) {
        // Acting only on a real change keeps repeated move events from reloading resources and the
        // dialog.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (state) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.btn_recorder_normal);
                    setText(R.string.str_recorder_normal);
                    break;
                case STATE_RECORDING:
                    setBackgroundResource(R.drawable.btn_recorder_recording);
                    setText(R.string.str_recorder_recording);
                    // Before the prepared callback no dialog is shown yet, so the press-down state
                    // change skips the dialog call.
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    setBackgroundResource(R.drawable.btn_recorder_recording);
                    setText(R.string.str_recorder_want_cancel);
                    mDialogManager.wantToCancel();
                    break;
            }
        }

    }
}
