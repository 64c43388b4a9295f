/*
 * Renders a text chat bubble. inflater picks the sent or received layout and sets the base-class
 * fields, onFinishInflate finds the text view, and render lets the base class fill the shared
 * parts before it puts the message body in.
 */
package com.evmelio.ouyu.activity.message.messgeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmelio.ouyu.R;
import com.evmelio.ouyu.imservice.db.entity.MessageEntity;
import com.evmelio.ouyu.imservice.db.entity.UserInfoEntity;

/**
 * Chat bubble for a text message, sent or received.
 */
public class TextRenderView extends BaseMessageRenderView {

    private TextView messageContent;

    public TextRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout's root is a TextRenderView; attachToRoot is false, so the caller adds the view.
     */
    public static TextRenderView inflater(Context context, ViewGroup viewGroup, boolean isMine) {
        int layout = isMine ? R.layout.item_send_text : R.layout.item_receive_text;
        // The cast needs the layout's root to be a TextRenderView; if it is not, a
        // ClassCastException is thrown.
        TextRenderView textRenderView = (TextRenderView) LayoutInflater.from(context).inflate(layout, viewGroup, false);
        textRenderView.isMine = isMine;
        textRenderView.parentView = viewGroup;
        return textRenderView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookup happens during inflation, so it is done before render; if the layout has no
        // tv_chatcontent, this is null and render throws.
        messageContent = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    public void render(MessageEntity messageEntity, UserInfoEntity userEntity, Context context, MessageEntity earMessage) {
        super.render(messageEntity, userEntity, context, earMessage);
        // The body is shown as is; a null body shows empty text.
        messageContent.setText(messageEntity.getMsgBody());
    }

    public TextView getMessageContent() {
        return messageContent;
    }
}
