/*
 * Shows and updates a dialog with an icon, a level bar and a label while a voice clip is recorded;
 * it has no title, cannot be cancelled and has a transparent background. showRecordingDialog
 * builds the dialog on first use and reuses it after that. recording, wantToCancel and
 * updateVoiceLevel act only while it is showing, tooShort shows it if needed, and dimissDialog
 * hides it. Each look is set through show, which changes the icon, the bar's visibility and the
 * label together.
 */
package com.evmelio.ouyu.activity.message.messgeview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmelio.ouyu.R;

/**
 * The dialog shown while a voice clip is recorded: recording with its level, want-to-cancel and
 * too-short looks.
 */
public class DialogManager {

    private final Context mContext;
    private Dialog mDialog;
    private ImageView mIcon;
    private ProgressBar mVoiceLevel;
    private TextView mLabel;

    public DialogManager(Context context) {
        mContext = context;
    }

    public void showRecordingDialog() {
        // Built once and kept; later calls only reset the look and show it again.
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_recorder_manager, null);
            mDialog.setContentView(view);
            // Not cancelable, so the back key cannot close it during recording.
            mDialog.setCancelable(false);
            Window window = mDialog.getWindow();
            if (window != null) {
                // With a transparent window background, only the layout's own drawing shows.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            mIcon = (ImageView) view.findViewById(R.id.dialog_recorder_icon);
            mVoiceLevel = (ProgressBar) view.findViewById(R.id.dialog_recorder_voice);
            mLabel = (TextView) view.findViewById(R.id.dialog_recorder_label);
        }
        // Resets to the recording look, because a reused dialog may still show the cancel or
        // too-short look.
        show(android.R.drawable.ic_btn_speak_now, true, R.string.chat_recorder_slide_cancel);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void recording() {
        // Does nothing before the first showRecordingDialog or after a dismiss; before the build,
        // the views are still null.
        if (isShowing()) {
            show(android.R.drawable.ic_btn_speak_now, true, R.string.chat_recorder_slide_cancel);
        }
    }

    public void wantToCancel() {
        if (isShowing()) {
            show(android.R.drawable.ic_menu_close_clear_cancel, false, R.string.str_recorder_want_cancel);
        }
    }

    /**
     * Shown also when recording never started, so a short press still tells why nothing was sent.
     */
    public void tooShort() {
        // Builds and shows the dialog first so the views exist, then replaces the recording look.
        showRecordingDialog();
        show(android.R.drawable.ic_dialog_alert, false, R.string.record_too_short);
    }

    public void dimissDialog() {
        if (isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * level runs from 1 to 7 (AudioManager.getVoiceLevel(7)).
     */
    public void updateVoiceLevel(int level) {
        if (isShowing()) {
            mVoiceLevel.setProgress(level);
        }
    }

    private boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Hides the bar with INVISIBLE rather than GONE, so it keeps its space and the layout does not
     * shift between looks.
     */
    private void show(int icon, boolean level, int label) {
        mIcon.setImageResource(icon);
        mVoiceLevel.setVisibility(level ? View.VISIBLE : View.INVISIBLE);
        mLabel.setText(label);
    }
}
