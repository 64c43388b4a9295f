/*
 * Abstract base for chat message rows, holding the child views that every row layout shares.
 * Subclasses call super.onFinishInflate to find the avatar, timestamp, status icon and progress
 * bar, then call super.render to fill them. render picks the avatar image, hides the timestamp
 * when this message is within five minutes of the earlier one, makes the avatar open the user's
 * details, and shows the send status from the entity's Extended1 value. The four msg methods only
 * switch the visibility of the status icon and the progress bar.
 */
package com.evmelio.ouyu.activity.message.messgeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evmelio.libraries.utils.DateUtils;
import com.evmelio.libraries.widget.CircleImageView;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.message.MessageActivity;
import com.evmelio.ouyu.activity.users.UserDetailsActivity;
import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.imservice.db.entity.MessageEntity;
import com.evmelio.ouyu.imservice.db.entity.UserInfoEntity;
import com.evmelio.ouyu.utils.UserUtils;
import com.squareup.picasso.Picasso;

public abstract class BaseMessageRenderView extends LinearLayout {


    /**
     * These three values are compared with getExtended1 in render; any other value, empty
     * included, leaves both status views as they were.
     */
    public static String SEND_ING = "sending";
    public static String SEND_SEC = "sendSec";
    public static String SEND_FAIL = "sendFail";


    protected BaseMessageRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否是自己的
     */
    protected boolean isMine;

    protected CircleImageView ivUserhead;
    protected TextView timestamp;
    /**
     * 消息的状态
     */
    protected ImageView msgStatus;
    protected ProgressBar pbSending;
    protected MessageActivity messageActivity;
    protected MessageEntity messageEntity;
    protected ViewGroup parentView;



    public void setMessageActivity(MessageActivity messageActivity) {
        this.messageActivity = messageActivity;
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every row layout needs these ids, since render uses all four views without null checks.
        timestamp = (TextView) findViewById(R.id.timestamp);
        ivUserhead = (CircleImageView) findViewById(R.id.iv_userhead);
        msgStatus = (ImageView) findViewById(R.id.msg_status);
        pbSending = (ProgressBar) findViewById(R.id.pb_sending);

    }

    public void render(MessageEntity entity, UserInfoEntity userEntity, Context ctx, MessageEntity earMessage) {
        messageEntity = entity;
        // A placeholder user stands in for a missing one, so the code below can always read an
        // avatar from userEntity.
        if (userEntity == null) {
            userEntity = new UserInfoEntity();
            userEntity.setNiceName("未知");
            userEntity.setRemarkName("未知");
            userEntity.setAvatar("");
        }
        String headimage = "";
        String extra = entity.getTimNode();
        // With no extra, the avatar is shown only when fromId is not -1; with an extra, the
        // headImage from the JSON is used unless fromId is not -1, in which case the user's avatar
        // wins.
        if (isMine) {
            headimage = UserUtils.getUserInfo(OuyunApplication.getContext()).getHeadimage();
        } else if (extra == null || extra.equals("")) {
            if (entity.getFromId() != -1) {
                headimage = userEntity.getAvatar();
            }

        } else {
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(extra).getAsJsonObject();
            if (object.has("headImage")) {
                headimage = object.get("headImage").getAsString();
            }
            if (userEntity != null && entity.getFromId() != -1) {
                headimage = userEntity.getAvatar();
            }
        }


        // Both an empty URL and a failed load fall back to the same default drawable.
        if (TextUtils.isEmpty(headimage)) {
            ivUserhead.setImageResource(R.drawable.head_protrait_defult);
        } else {
            Picasso.with(ctx).load(headimage).error(R.drawable.head_protrait_defult).into(ivUserhead);

        }


        // earMessage must not be null; the 1000 * 60 * 5 limit treats dates as milliseconds, so a
        // gap of 299000 hides the timestamp and 301000 shows it.
        if (entity.getCreatDate() - earMessage.getCreatDate() <= 1000 * 60 * 5) {
            timestamp.setVisibility(GONE);
        } else {
            timestamp.setVisibility(VISIBLE);

            timestamp.setText(DateUtils.formatRimetShowTime(ctx, entity.getCreatDate(), true));
        }

        // Final so the click listener can capture it; -1 means the avatar does nothing when
        // tapped.
        final int clickUserId;
        if (isMine) {
            clickUserId = UserUtils.getMemberId(getContext());
        } else {
            clickUserId = entity.getFromId();
        }

        ivUserhead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickUserId != -1) {
                    UserDetailsActivity.startActivity(getContext(), clickUserId);
                }
            }
        });
        // The emptiness check guards the equals calls against a null Extended1.
        if (!TextUtils.isEmpty(messageEntity.getExtended1()) && messageEntity.getExtended1().equals(SEND_ING)) {
            msgSendinging(messageEntity);
        } else if (!TextUtils.isEmpty(messageEntity.getExtended1()) && messageEntity.getExtended1().equals(SEND_FAIL)) {
            msgFailure(messageEntity);
        } else if (!TextUtils.isEmpty(messageEntity.getExtended1()) && messageEntity.getExtended1().equals(SEND_SEC)) {
            msgSuccess(messageEntity);
        }

    }


    public void msgSendinging(MessageEntity messageEntity) {
        msgStatus.setVisibility(GONE);
        pbSending.setVisibility(VISIBLE);
    }

    public void msgFailure(MessageEntity messageEntity) {
        msgStatus.setVisibility(VISIBLE);
        pbSending.setVisibility(GONE);
    }

    public void msgSuccess(MessageEntity messageEntity) {
        msgStatus.setVisibility(GONE);
        pbSending.setVisibility(GONE);
    }

    /**
     * Hides both views, the same outcome as msgSuccess.
     */
    public void msgStatusError(MessageEntity messageEntity) {
        msgStatus.setVisibility(GONE);
        pbSending.setVisibility(GONE);
    }

    public ImageView getMsgStatus() {
        return msgStatus;
    }

    public ProgressBar getPbSending() {
        return pbSending;
    }
}
