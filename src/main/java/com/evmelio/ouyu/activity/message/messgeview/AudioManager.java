/*
 * Records microphone audio as AMR narrow-band into a new, randomly named file under one directory,
 * one clip at a time, through a single shared instance. prepareAudio first stops any running
 * recorder, then creates the directory if needed, starts recording and notifies the listener.
 * getVoiceLevel samples loudness while recording runs. release stops and keeps the file, while
 * cancel stops and deletes it. The methods share isPrepared, the recorder and the current file
 * path.
 */
package com.evmelio.ouyu.activity.message.messgeview;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * Records one voice clip at a time with MediaRecorder into files under the given directory.
 */
public class AudioManager {

    /**
     * Only the first getInstance call builds this, so its dir is kept and the dir passed on any
     * later call is ignored.
     */
    private static AudioManager mInstance;

    private final String mDir;
    private MediaRecorder mMediaRecorder;
    private String mCurrentFilePath;
    /**
     * True only between a successful start and the next release; getVoiceLevel reads it.
     */
    private boolean isPrepared;
    private AudioStateListener mListener;

    /**
     * Told once the recorder has started.
     */
    public interface AudioStateListener {
        void wellPrepared();
    }

    private AudioManager(String dir) {
        mDir = dir;
    }

    public static synchronized AudioManager getInstance(String dir) {
        if (mInstance == null) {
            mInstance = new AudioManager(dir);
        }
        return mInstance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    public void prepareAudio() {
        // Stops any recorder left from an earlier clip; that clip's file is kept, not deleted.
        release();
        try {
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, UUID.randomUUID().toString() + ".amr");
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // MediaRecorder needs this order (source, format, encoder, output file, then prepare
            // and start), or it throws IllegalStateException.
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Set only once start has succeeded; the listener then runs on the calling thread.
            isPrepared = true;
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the recorder is released, the partial file is deleted and the path
            // becomes null.
            cancel();
        }
    }

    /**
     * A level from 1 to maxLevel, from the loudest sample since the last call.
     */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared && mMediaRecorder != null) {
            try {
                // getMaxAmplitude gives 0 to 32767; with maxLevel 7, 0 gives 1, 16384 gives
                // 7*16384/32768+1 = 4, and 32767 gives 6+1 = 7.
                return Math.min(maxLevel, maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * Stops recording and keeps the file (getCurrentFilePath still names it).
     */
    public void release() {
        isPrepared = false;
        if (mMediaRecorder != null) {
            // The field is cleared before stop, so a second release skips this recorder even if
            // stop throws.
            MediaRecorder recorder = mMediaRecorder;
            mMediaRecorder = null;
            try {
                recorder.stop();
            } catch (Exception e) {
                // stopped before any data was written
            }
            // Runs whether or not stop threw, so the recorder is always released.
            recorder.release();
        }
    }

    /**
     * Stops recording and deletes the file.
     */
    public void cancel() {
        release();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
