/*
 * Plays one audio source at a time through a single shared instance. play stops anything current,
 * records the path and prepares a new MediaPlayer asynchronously; the player starts once prepared.
 * On completion, on error or when setup throws, finished stops the player and tells the listener.
 * Each callback checks that its player is still the current one, so events from a replaced player
 * are dropped.
 */
package com.evmelio.ouyu.activity.message.messgeview;

import android.media.MediaPlayer;

/**
 * Plays one voice message at a time (URL or local path). The completion listener set last is told
 * when the clip ends or fails.
 */
public class MediaPlayUtil {

    private static MediaPlayUtil instance;

    private MediaPlayer mediaPlayer;
    private String currentPlayPath;
    /**
     * True from play until stop, including while the source is still preparing.
     */
    private boolean playing;
    private MediaPlayer.OnCompletionListener playOnCompleteListener;

    private MediaPlayUtil() {
    }

    public static synchronized MediaPlayUtil getInstance() {
        if (instance == null) {
            instance = new MediaPlayUtil();
        }
        return instance;
    }

    public void setPlayOnCompleteListener(MediaPlayer.OnCompletionListener listener) {
        playOnCompleteListener = listener;
    }

    public String getCurrentPlayPath() {
        return currentPlayPath;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play(String path) {
        stop();
        // stop does not clear this, so it names the last clip even after playback ends.
        currentPlayPath = path;
        playing = true;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts only if this player has not been replaced or stopped while it was
                // preparing.
                if (mediaPlayer == mp) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finished(mp);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finished(mp);
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion.
                return true;
            }
        });
        try {
            player.setDataSource(path);
            // Returns at once; preparation of a network URL does not block the caller.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad path or source is reported to the listener as a completion.
            finished(player);
        }
    }

    private void finished(MediaPlayer mp) {
        if (mediaPlayer != mp) {
            return;
        }
        // Stops first, so isPlaying is false when the listener runs and the listener can call play
        // again.
        stop();
        if (playOnCompleteListener != null) {
            playOnCompleteListener.onCompletion(mp);
        }
    }

    public void stop() {
        playing = false;
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            // Cleared before release, so later callbacks from this player fail the identity check
            // in finished.
            mediaPlayer = null;
            try {
                // stop throws IllegalStateException while the player is still preparing; it is
                // swallowed so release still runs.
                player.stop();
            } catch (Exception e) {
                // not started yet
            }
            player.release();
        }
    }
}
