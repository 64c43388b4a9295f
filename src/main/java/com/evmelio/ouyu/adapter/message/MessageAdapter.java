/*
 * Feeds a chat list view with message rows taken from one list of MessageEntity, which addItem
 * keeps sorted with IMMessageManager's time comparator. getItemViewType picks a RenderType from
 * the numeric message type and from whether the sender id equals the logged-in member id. getView
 * then calls a render method for that kind, which reuses or inflates a row view and binds its
 * click and long-click handlers. Audio rows share one player and the fields mAnimView, preIsMine
 * and mImageAnim, so only one voice animation runs at a time. setImService must be called before
 * any row is rendered or deleted.
 */
package com.evmelio.ouyu.adapter.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelio.libraries.utils.DeviceUtil;
import com.evmelio.libraries.widget.shapeimage.PorterShapeImageView;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.message.MessageActivity;
import com.evmelio.ouyu.activity.message.messgeview.AudioRenderView;
import com.evmelio.ouyu.activity.message.messgeview.BaseMessageRenderView;
import com.evmelio.ouyu.activity.message.messgeview.ImageRenderView;
import com.evmelio.ouyu.activity.message.messgeview.MediaPlayUtil;
import com.evmelio.ouyu.activity.message.messgeview.RenderType;
import com.evmelio.ouyu.activity.message.messgeview.SysInfoRenderView;
import com.evmelio.ouyu.activity.message.messgeview.TextRenderView;
import com.evmelio.ouyu.imservice.db.entity.MessageEntity;
import com.evmelio.ouyu.imservice.db.entity.UserInfoEntity;
import com.evmelio.ouyu.imservice.manager.IMMessageManager;
import com.evmelio.ouyu.imservice.manager.IMSessionManager;
import com.evmelio.ouyu.imservice.service.IMService;
import com.evmelio.ouyu.listener.OnDoubleClickListener;
import com.evmelio.ouyu.utils.UserUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.nereo.multi_image_selector.view.imageviewer.ImageViewActivity;

/**
 * @Description 消息接收和消息发送的适配器类
 * 消息展示分两种，一种自己发的，一种别人发给你的
 * 加载不同的布局
 */
public class MessageAdapter extends BaseAdapter {

    private String TAG = MessageAdapter.class.getSimpleName().toString();
    /**
     * Used to inflate rows, build dialogs, read the member id and start the image viewer.
     */
    private Activity context;
    private MessageActivity messageActivity;

    /**
     * The constructor replaces this default with the caller's list itself, not a copy, so adds and
     * removes here change that list too.
     */
    private List<MessageEntity> messageEntities = new ArrayList<>();
    /**
     * Null until setImService is called; every render method and every delete path dereferences
     * it.
     */
    private IMService imService;
    private Dialog dialog = null;

    /**
     * One player for every audio row of this adapter; a tap compares its current path with the
     * tapped clip to choose between stopping and switching.
     */
    private MediaPlayUtil mMediaPlayUtil = MediaPlayUtil.getInstance();
    /**
     * The animation most recently started by startAnim; the completion listener stops whichever
     * one is stored here when playback ends.
     */
    private AnimationDrawable mImageAnim;
    /**
     * Indicator view of the row whose clip was last tapped; a later tap resets it to its still
     * frame before taking over.
     */
    private View mAnimView;
    /**
     * Side of mAnimView, used to pick the mine or other still frame when that view is reset.
     */
    private boolean preIsMine;

    public MessageAdapter(Activity ctx, List<MessageEntity> _messageEntities, MessageActivity messageActivity) {
        context = ctx;
        // Keeps a reference, so the activity and this adapter see the same entries.
        messageEntities = _messageEntities;
        this.messageActivity = messageActivity;
    }

    public void setImService(IMService imService) {
        this.imService = imService;
    }

    public void addItem(MessageEntity entity) {
        messageEntities.add(entity);
        // The whole list is re-sorted on each add, so an entity that the comparator places before
        // existing ones moves to that spot instead of staying at the end.
        Collections.sort(messageEntities, new IMMessageManager.MessageTimeComparator());
        this.notifyDataSetChanged();
    }

    /**
     * Returns the first non-null entry in list order, since instanceof is false for null, or null
     * when the list is empty.
     */
    public MessageEntity getTopMsgEntity() {
        MessageEntity messageEntity = null;
        if (messageEntities.size() > 0) {
            for (MessageEntity _messageEntity : messageEntities) {
                if (_messageEntity instanceof MessageEntity) {
                    messageEntity = _messageEntity;
                    break;
                }
            }
        }
        return messageEntity;
    }


    public void loadHistoryList(List<MessageEntity> historyList) {
        if (historyList != null && historyList.size() > 0) {
            // Only the history batch is sorted; it is then inserted at the front without
            // re-sorting the whole list, so it must order before every entry already shown. A null
            // or empty batch changes nothing and triggers no refresh.
            Collections.sort(historyList, new IMMessageManager.MessageTimeComparator());
            messageEntities.addAll(0, historyList);
            this.notifyDataSetChanged();
        }
    }

    public void clearItem() {
        // No notifyDataSetChanged here, so the list view keeps its old rows until something else
        // triggers a refresh.
        messageEntities.clear();
    }

    @Override
    public int getCount() {
        return messageEntities == null ? 0 : messageEntities.size();
    }

    @Override
    public int getViewTypeCount() {
        // One view type per RenderType constant, because getItemViewType returns the constant's
        // ordinal; ListView then hands each render method only recycled views of its own class.
        return RenderType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        int resultType = 0;
        try {
            // Starts as invalid, so a msgType outside 1 to 7 leaves the row invalid and it renders
            // as an empty view.
            RenderType type = RenderType.MESSAGE_TYPE_INVALID;
            MessageEntity entity = messageEntities.get(position);
            boolean isMine = false;
            // A sender id equal to the logged-in member id puts the row on the mine side; any
            // other id gives the other side.
            if (entity.getFromId() == UserUtils.getMemberId(context)) {
                isMine = true;
            }
            int msgType = entity.getMsgType();
            switch (msgType) {
                case 1: {
                    if (isMine) type = RenderType.MESSAGE_TYPE_MINE_TETX;
                    else type = RenderType.MESSAGE_TYPE_OTHER_TEXT;
                }
                break;
                case 2: {
                    if (isMine) type = RenderType.MESSAGE_TYPE_MINE_IMAGE;
                    else type = RenderType.MESSAGE_TYPE_OTHER_IMAGE;
                }
                break;
                case 3: {
                    if (isMine) type = RenderType.MESSAGE_TYPE_MINE_AUDIO;
                    else type = RenderType.MESSAGE_TYPE_OTHER_AUDIO;
                }
                break;
                case 4: {
                    if (isMine) type = RenderType.MESSAGE_TYPE_MINE_VIDIO;
                    else type = RenderType.MESSAGE_TYPE_OTHER_VIDIO;
                }
                break;
                case 5:
                    if (isMine) type = RenderType.MESSAGE_TYPE_MINE_SHOP;
                    else type = RenderType.MESSAGE_TYPE_OTHER_SHOP;
                    break;
                case 6: {
                    if (isMine) type = RenderType.MESSAGE_TYPE_MINE_LOCATION;
                    else type = RenderType.MESSAGE_TYPE_OTHER_LOCATION;
                }
                break;
                case 7: {
                    // Type 7 is a notice row with no sender side, so isMine is ignored.
                    type = RenderType.MESSAGE_TYPE_TITLESYS;
                }
                break;
            }
            resultType = type.ordinal();
        } catch (Exception e) {
            e.printStackTrace();
            resultType = RenderType.MESSAGE_TYPE_INVALID.ordinal();
        }
        return resultType;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null rather than an exception.
        return (position < getCount() && position >= 0) ? messageEntities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever history is inserted at the front.
        return position;
    }

    /**
     * Video, location, shop and invalid rows get an empty view, as does a row whose rendering
     * throws.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            int resultType = getItemViewType(position);
            // Turns the ordinal back into its constant; this works only while getItemViewType
            // returns ordinals of RenderType.
            RenderType type = RenderType.values()[resultType];
            switch (type) {
                case MESSAGE_TYPE_INVALID:
                    convertView = null;
                    break;
                case MESSAGE_TYPE_MINE_TETX:
                    convertView = textMsgRender(position, convertView, parent, true);
                    break;
                case MESSAGE_TYPE_MINE_IMAGE:
                    convertView = imageMsgRender(position, convertView, parent, true);
                    break;
                case MESSAGE_TYPE_MINE_AUDIO:
                    convertView = auduiRender(position, convertView, parent, true);
                    break;
                case MESSAGE_TYPE_MINE_VIDIO:
                    convertView = null;
                    break;
                case MESSAGE_TYPE_MINE_LOCATION:
                    convertView = null;
                    break;
                case MESSAGE_TYPE_OTHER_TEXT:
                    convertView = textMsgRender(position, convertView, parent, false);
                    break;
                case MESSAGE_TYPE_OTHER_IMAGE:
                    convertView = imageMsgRender(position, convertView, parent, false);
                    break;
                case MESSAGE_TYPE_OTHER_AUDIO:
                    convertView = auduiRender(position, convertView, parent, false);
                    break;
                case MESSAGE_TYPE_OTHER_VIDIO:
                    convertView = null;
                    break;
                case MESSAGE_TYPE_OTHER_LOCATION:
                    convertView = null;
                    break;
                case MESSAGE_TYPE_TITLESYS:
                    convertView = remindRender(position, convertView, parent);
                    break;

            }
            // Gives render views a back-reference to the activity; the instanceof check also skips
            // null.
            if (convertView != null && convertView instanceof BaseMessageRenderView)
                ((BaseMessageRenderView) convertView).setMessageActivity(messageActivity);
        } catch (Exception e) {
            e.printStackTrace();
            // A row that throws while rendering still gets a view, so the list keeps drawing the
            // other rows.
            return new View(context);
        }
        // ListView must never receive null, so invalid and unsupported rows become an empty View.
        return convertView != null ? convertView : new View(context);
    }

    private View textMsgRender(int position, View convertView, ViewGroup viewGroup, boolean isMine) {
        // The entity is final so that the listeners below capture this row's message.
        final MessageEntity textMessage = messageEntities.get(position);
        // Sender profile is looked up by fromId through the IM service, for render to show.
        UserInfoEntity userInfoEntity = imService.getImUserInfoManager().getUserInfoByMemberId(textMessage.getFromId());
        MessageEntity eartextMessage = textMessage;
        // render gets the preceding entry, or the message itself for the first row, together with
        // the current one.
        if (messageEntities.size() > 1 && position != 0)
            eartextMessage = messageEntities.get(position - 1);
        TextRenderView textRenderView = null;
        if (convertView == null) {
            textRenderView = TextRenderView.inflater(context, viewGroup, isMine);
        } else {
            // The cast holds because the view type makes ListView recycle only text views here.
            textRenderView = (TextRenderView) convertView;
        }
        TextView textView = textRenderView.getMessageContent();
        // Handlers are set again on every bind, because a recycled view still holds listeners that
        // captured the message of the row it showed before.
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showTextSendViewHolderOptions(textMessage);
                return true;
            }
        });
        textMessage.getMsgBody();
        textView.setOnTouchListener(new OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {

            }

            @Override
            public void onClick(View view) {

            }
        });
        // Tapping the status indicator hands this same entity back to sendTextMessage.
        textRenderView.getMsgStatus().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageActivity.sendTextMessage(textMessage);
            }
        });

        // Binding comes after the listeners are attached, and the same view is returned for
        // ListView to show and later recycle.
        textRenderView.render(textMessage, userInfoEntity, context, eartextMessage);
        return textRenderView;
    }

    private View imageMsgRender(int position, View convertView, ViewGroup parent, boolean isMine) {
        final MessageEntity imageMessage = messageEntities.get(position);
        // Same sender lookup and preceding-entry choice as the text rows.
        UserInfoEntity userInfoEntity = imService.getImUserInfoManager().getUserInfoByMemberId(imageMessage.getFromId());
        MessageEntity earImageMessage = imageMessage;
        if (messageEntities.size() > 1 && position != 0)
            earImageMessage = messageEntities.get(position - 1);
        ImageRenderView imageRenderView = null;
        if (convertView == null) {
            imageRenderView = ImageRenderView.inflater(context, parent, isMine);
        } else {
            // Safe cast for the same reason as in the text rows: the view type decides which views
            // are recycled here.
            imageRenderView = (ImageRenderView) convertView;
        }
        PorterShapeImageView imageView = imageRenderView.getMessageImage();
        // A tap opens the full-screen viewer positioned on this image.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toImageGalleryActivity(imageMessage);
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPictureSendViewHolderOptions(imageMessage);
                // Consumed, so lifting the finger does not also open the image viewer.
                return true;
            }
        });


        imageRenderView.render(imageMessage, userInfoEntity, context, earImageMessage);
        return imageRenderView;
    }

    private View auduiRender(int position, View convertView, ViewGroup parent, final boolean isMine) {
        // Final so the click handler plays this row's clip; the message body is used as the
        // playback path.
        final MessageEntity messageEntity = messageEntities.get(position);
        UserInfoEntity userInfoEntity = imService.getImUserInfoManager().getUserInfoByMemberId(messageEntity.getFromId());

        MessageEntity earmessageEntity = messageEntity;
        if (messageEntities.size() > 1 && position != 0)
            earmessageEntity = messageEntities.get(position - 1);

        AudioRenderView audioRenderView = null;
        if (convertView == null) {
            audioRenderView = AudioRenderView.inflater(context, parent, isMine);
        } else {
            audioRenderView = (AudioRenderView) convertView;
        }

        // The picture view takes the taps, and the animation view shows playback progress.
        final View imageView = audioRenderView.getIv_sendPicture();
        final View audioAnttView = audioRenderView.getAudioAnttView();


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps within 800 ms of the last accepted tap are ignored, which keeps double taps
                // from starting and stopping at once.
                if (!isFastClick()) {

                    // Returns the previous row's indicator to its still frame, using the side
                    // stored when that row was tapped.
                    if (mAnimView != null) {
                        if (preIsMine)
                            mAnimView.setBackgroundResource(R.drawable.im_voice_node_mine3);
                        else
                            mAnimView.setBackgroundResource(R.drawable.im_voice_node_other3);
                        mAnimView = null;
                    }

                    // The new side and view are stored before playback starts, so the next tap can
                    // reset this row.
                    preIsMine = isMine;

                    mAnimView = audioAnttView;

                    // Three cases: this clip is playing, so it stops and the indicator stays
                    // still; another clip is playing, so it stops and this one animates and plays;
                    // nothing is playing, so this one animates and plays.
                    if (mMediaPlayUtil.getCurrentPlayPath() != null && mMediaPlayUtil.isPlaying()) {
                        if (mMediaPlayUtil.getCurrentPlayPath().equals(messageEntity.getMsgBody())) {
                            mMediaPlayUtil.stop();
                        } else {
                            mMediaPlayUtil.stop();
                            startAnim(mAnimView, isMine);
                            mMediaPlayUtil.play(messageEntity.getMsgBody());
                        }
                    } else {
                        startAnim(mAnimView, isMine);
                        mMediaPlayUtil.play(messageEntity.getMsgBody());
                    }

                }
            }
        });
        // Long press on audio opens the delete-only menu shared with image rows.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPictureSendViewHolderOptions(messageEntity);
                return true;
            }
        });
        audioRenderView.render(messageEntity, userInfoEntity, context, earmessageEntity);

        return audioRenderView;
    }

    /**
     * Swaps the view's background for the playing drawable of the given side, starts it, and
     * registers a completion callback on the player that stops it and puts back the still frame.
     */
    public void startAnim(final View view, final boolean isMine) {
        if (isMine)
            view.setBackgroundResource(R.drawable.im_voice_play_mine);
        else
            view.setBackgroundResource(R.drawable.im_voice_play_other);

        // The cast assumes both playing drawables are animation lists; any other drawable throws
        // ClassCastException here.
        mImageAnim = (AnimationDrawable) view.getBackground();
        view.setVisibility(View.VISIBLE);
        mImageAnim.start();
        mMediaPlayUtil.setPlayOnCompleteListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reads the field when playback completes, so it stops the animation that was
                // started last.
                mImageAnim.stop();
                if (isMine)
                    view.setBackgroundResource(R.drawable.im_voice_node_mine3);
                else
                    view.setBackgroundResource(R.drawable.im_voice_node_other3);
            }
        });
    }

    /**
     * 提示消息
     */
    private View remindRender(int position, View convertView, ViewGroup parent) {
        // Notice rows show the message body as plain text, with no sender or listeners.
        MessageEntity messageEntity = messageEntities.get(position);
        SysInfoRenderView sysInfoRenderView = null;
        if (convertView == null) {
            sysInfoRenderView = SysInfoRenderView.inflater(context, parent);
        } else {
            sysInfoRenderView = (SysInfoRenderView) convertView;
        }
        sysInfoRenderView.setReminMessage(messageEntity.getMsgBody());
        return sysInfoRenderView;
    }

    /**
     * Collects every type 2 entry in list order, uses their bodies as image paths and starts at
     * the tapped one. Example: types 1, 2, 3, 2 with the last one tapped give two paths and
     * showIndex 1.
     */
    private void toImageGalleryActivity(MessageEntity messageEntity) {
        ArrayList<String> mImagePathList = new ArrayList<>();
        ArrayList<MessageEntity> imageMessageEntityList = new ArrayList<>();
        int showIndex = 0;
        for (int i = 0; i < messageEntities.size(); i++) {
            if (messageEntities.get(i).getMsgType() == 2) {
                imageMessageEntityList.add(messageEntities.get(i));
            }
        }
        for (int j = 0; j < imageMessageEntityList.size(); j++) {
            MessageEntity currentMessageEntity = imageMessageEntityList.get(j);
            mImagePathList.add(imageMessageEntityList.get(j).getMsgBody());
            // Matched by msgId rather than by reference; with no match the viewer opens at the
            // first image.
            if (messageEntity.getMsgId() == currentMessageEntity.getMsgId()) {
                showIndex = j;
            }

        }
        //跳转到图片展示页面
        ImageViewActivity.toImageViewActivity(context, mImagePathList, mImagePathList.get(showIndex));
    }

    /**
     * One-item menu; choosing it opens a confirmation, and confirming removes the entry from the
     * list, refreshes, deletes it from local storage by message id, then passes the second element
     * of the split session id and the message id to delectMsgBymsgId.
     */
    private void showPictureSendViewHolderOptions(final MessageEntity mMessage) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        new AlertDialog.Builder(context)
                                .setMessage(R.string.text_delete_message_confirmr)
                                .setPositiveButton(R.string.text_enter,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface _dialog,
                                                                int which) {
                                                _dialog.dismiss();
                                                // The row is removed and the view refreshed before
                                                // the storage calls, so it disappears even if those
                                                // calls throw afterwards.
                                                messageEntities.remove(mMessage);
                                                notifyDataSetChanged();
                                                imService.getImMessageManager().delectByMsgId(mMessage.getMsgId());
                                                delectMsgBymsgId(IMSessionManager.splitSessionId(mMessage.getSessionId())[1], mMessage.getMsgId() + "");
                                            }
                                        })
                                .setNegativeButton(R.string.text_cancel,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface _dialog,
                                                                int which) {
                                                _dialog.dismiss();
                                            }
                                        }).show();
                    }
                }).show();
    }


    /**
     * Menu from R.array.message_op: item 0 copies the body to the clipboard and shows a toast,
     * item 1 runs the same confirmed delete as image rows, and any other item does nothing.
     */
    public void showTextSendViewHolderOptions(final MessageEntity mMessage) {
        new AlertDialog.Builder(context)
                .setItems(R.array.message_op, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (position == 0) {
                            DeviceUtil.copy(context, mMessage.getMsgBody());
                            Toast.makeText(context, context.getResources().getString(R.string.text_copy_success), Toast.LENGTH_LONG).show();
                        } else if (position == 1) {
                            new AlertDialog.Builder(context)
                                    .setMessage(R.string.text_delete_message_confirmr)
                                    .setPositiveButton(R.string.text_enter,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface _dialog,
                                                                    int which) {
                                                    _dialog.dismiss();
                                                    messageEntities.remove(mMessage);
                                                    notifyDataSetChanged();
                                                    imService.getImMessageManager().delectByMsgId(mMessage.getMsgId());
                                                    delectMsgBymsgId(IMSessionManager.splitSessionId(mMessage.getSessionId())[1], mMessage.getMsgId() + "");

                                                }
                                            })
                                    .setNegativeButton(R.string.text_cancel,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface _dialog,
                                                                    int which) {
                                                    _dialog.dismiss();
                                                }
                                            }).show();
                        }
                    }
                }).show();
    }

    public void delectMsgBymsgId(String toId, String msgId) {
        // Passes the id pair to the login manager; the message id arrives as a string.
        imService.getImLoginManager().delectMessageByMsgId(toId, msgId);
    }

    /**
     * Static, so the tap window is shared by every adapter instance.
     */
    private static long lastClickTime;

    /**
     * Example: a tap at 1000 ms is accepted, one at 1500 ms is rejected without moving
     * lastClickTime, so the next accepted tap is at 1800 ms or later.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public MediaPlayUtil getmMediaPlayUtil() {
        return mMediaPlayUtil;
    }

    public void setmMediaPlayUtil(MediaPlayUtil mMediaPlayUtil) {
        // Replaces the player that later audio taps consult; a clip already playing on the old
        // player is not stopped here.
        this.mMediaPlayUtil = mMediaPlayUtil;
    }

    public AnimationDrawable getmImageAnim() {
        return mImageAnim;
    }

    public void setmImageAnim(AnimationDrawable mImageAnim) {
        this.mImageAnim = mImageAnim;
    }
}
