/*
 * List row view for voice messages. The static inflater picks the sent or received layout, records
 * which side the row is on and its parent, and the layout's root must be this class for the cast
 * to succeed. onFinishInflate finds the three child views, and render first runs the shared
 * avatar, timestamp and status logic, then shows the duration read from the message's JSON extra.
 */
package com.evmelio.ouyu.activity.message.messgeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.imservice.db.entity.MessageEntity;
import com.evmelio.ouyu.imservice.db.entity.UserInfoEntity;

public class AudioRenderView extends BaseMessageRenderView {
    private String TAG = AudioRenderView.class.getName();

    public AudioRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates without attaching, so the caller adds the row itself; viewGroup is still used for
     * layout parameters.
     */
    public static AudioRenderView inflater(Context context, ViewGroup viewGroup, boolean isMine){
        int layout = isMine ? R.layout.item_send_voice:R.layout.item_receive_voice;
        AudioRenderView messageRenderView = (AudioRenderView) LayoutInflater.from(context)
                .inflate(layout, viewGroup, false);
        messageRenderView.setMine(isMine);
        messageRenderView.setParentView(viewGroup);
        return messageRenderView;
    }

    View iv_sendPicture;
    TextView tvduration;
    View audioAnttView;

    @Override
    protected void onFinishInflate() {
        // The base call must come first so the shared child views are found before this class
        // looks for its own.
        super.onFinishInflate();

        iv_sendPicture = this.findViewById(R.id.iv_sendPicture);
        tvduration = (TextView)this.findViewById(R.id.voice_duration);
        audioAnttView = this.findViewById(R.id.audio_antt_view);

    }

    @Override
    public void render(MessageEntity messageEntity, UserInfoEntity userEntity, Context context, MessageEntity earMessage) {
        super.render(messageEntity, userEntity, context, earMessage);
        // A non-null extra must be a JSON object with a numeric duration field; with a null extra
        // the duration text is left as it was.
        String extra =messageEntity.getTimNode();
        if (extra != null) {
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(extra).getAsJsonObject();
            float duration = object.get("duration").getAsFloat();
            // The duration is in milliseconds and is rounded to the nearest second. For example,
            // 2400 becomes 2.4, shown as 2; 900 becomes 0.9, shown as 1.
            tvduration.setText(Math.round(duration / 1000) + "");
        }
    }


    public boolean isMine() {
        return isMine;
    }

    /**
     * The inflater sets this before any render, since the base render chooses the avatar by it.
     */
    public void setMine(boolean mine) {
        isMine = mine;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    public View getIv_sendPicture() {
        return iv_sendPicture;
    }

    public void setIv_sendPicture(View iv_sendPicture) {
        this.iv_sendPicture = iv_sendPicture;
    }

    public TextView getTvduration() {
        return tvduration;
    }

    public void setTvduration(TextView tvduration) {
        this.tvduration = tvduration;
    }

    public View getAudioAnttView() {
        return audioAnttView;
    }

    public void setAudioAnttView(View audioAnttView) {
        this.audioAnttView = audioAnttView;
    }
}
