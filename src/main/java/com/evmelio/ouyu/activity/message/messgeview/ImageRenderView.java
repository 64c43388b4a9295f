/*
 * Renders a picture chat bubble. inflater picks the sent or received layout; render lets the base
 * class fill the shared parts, then loads the picture with Picasso. An empty body shows the
 * default image directly, a body starting with "/" loads as a local file, and any other body goes
 * to Picasso as a URL string; the same default image covers loading and failure.
 */
package com.evmelio.ouyu.activity.message.messgeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evmelio.libraries.widget.shapeimage.PorterShapeImageView;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.imservice.db.entity.MessageEntity;
import com.evmelio.ouyu.imservice.db.entity.UserInfoEntity;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Chat bubble for a picture message; the body is the picture's URL (or a local path).
 */
public class ImageRenderView extends BaseMessageRenderView {

    private PorterShapeImageView messageImage;

    public ImageRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout root must be an ImageRenderView or the cast throws ClassCastException; isMine and
     * parentView are set for the base class to use.
     */
    public static ImageRenderView inflater(Context context, ViewGroup viewGroup, boolean isMine) {
        int layout = isMine ? R.layout.item_send_picture : R.layout.item_receive_picture;
        ImageRenderView imageRenderView = (ImageRenderView) LayoutInflater.from(context).inflate(layout, viewGroup, false);
        imageRenderView.isMine = isMine;
        imageRenderView.parentView = viewGroup;
        return imageRenderView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs when inflation finishes, before inflater returns, so messageImage is set before any
        // render.
        messageImage = (PorterShapeImageView) findViewById(R.id.iv_chat_image);
    }

    @Override
    public void render(MessageEntity messageEntity, UserInfoEntity userEntity, Context context, MessageEntity earMessage) {
        super.render(messageEntity, userEntity, context, earMessage);
        String body = messageEntity.getMsgBody();
        if (TextUtils.isEmpty(body)) {
            // A null or empty body sets the default image without calling Picasso.
            messageImage.setImageResource(R.drawable.ic_default_big_temp_image);
        } else if (body.startsWith("/")) {
            Picasso.with(context).load(new File(body)).placeholder(R.drawable.ic_default_big_temp_image)
                    .error(R.drawable.ic_default_big_temp_image).into(messageImage);
        } else {
            Picasso.with(context).load(body).placeholder(R.drawable.ic_default_big_temp_image)
                    .error(R.drawable.ic_default_big_temp_image).into(messageImage);
        }
    }

    public PorterShapeImageView getMessageImage() {
        return messageImage;
    }
}
