/*
 * Builds chat messages (text, audio, image) for one conversation, sends them through a Thrift
 * client, and reports progress to a ProcessSendMessage callback. Each send method first checks
 * connectivity. It then fills a SendBean with the request header, message type, recipient id and
 * the sender's avatar and nickname, and fills a MessageEntity with the session and member ids
 * fixed at construction. The network call runs on an AsyncTask, and its result passes through
 * processACK, which keeps only status 200 acks. On success the entity takes the server's mid and
 * timestamp before processMessageSucess; otherwise processMessageError fires.
 */
package com.evmelio.ouyu.imservice;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hl.tf.protocol.AckBean;
import com.hl.tf.protocol.SendBean;
import com.evmelio.libraries.log.GLog;
import com.evmelio.libraries.utils.DeviceUtil;
import com.evmelio.libraries.utils.DialogToastUtils;
import com.evmelio.libraries.utils.FileUtils;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.charge.ChargeVipListActivty;
import com.evmelio.ouyu.activity.message.messgeview.BaseMessageRenderView;
import com.evmelio.ouyu.imservice.db.entity.MessageEntity;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.utils.BitmapUtils;
import com.evmelio.ouyu.utils.UserUtils;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description : 发送消息相关服务
 */
public class SendMessageController {

    public static String TAG = "SendMessageController";
    /**
     * Fixed for the controller's lifetime; every entity built here is stamped with this session
     * id, and with memberId as both sender and owner.
     */
    String sessionId;
    int toMemberId;
    int memberId;

    /**
     * The Activity serves as the context for connectivity checks, the request header, user info,
     * toasts and the subscription dialog, so all of them are tied to this one screen.
     */
    Activity context;

    /**
     * Note the argument order: the recipient id comes before the local member id.
     */
    public SendMessageController(Activity _context, String _sessionId, int _toMemberId, int _memberId) {
        this.context = _context;
        this.sessionId = _sessionId;
        this.memberId = _memberId;
        this.toMemberId = _toMemberId;
    }

    /**
     * 外部调用必须加上processSendMessage 解耦
     *
     * @param text
     */
    public synchronized void sendTextMessage(final String text, final ProcessSendMessage processSendMessage) {
        // 网络状态
        if (!DeviceUtil.isNetworkConnected(context)) {
            DialogToastUtils.showToast(context, "网络连接异常，无法发送信息");
            // Returning here calls no callback at all, so when offline the listener sees no pre,
            // success or error event.
            return;
        }
        // Null or empty text is dropped without a callback; because this check follows the network
        // check, an offline empty send still shows the toast.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final SendBean sendBean = new SendBean();
        sendBean.setHb(ThriftUtils.getHeadBean(context, null));
        sendBean.setMsgType((short) IMContants.MSG_TYPE_TEXT);
        // getBytes encodes with the platform default charset.
        sendBean.setMsgByte(text.getBytes());
        // The recipient goes as a decimal string, e.g. toMemberId 42 becomes "42".
        sendBean.setToName(toMemberId + "");
        final MessageEntity sendMesageEntity = new MessageEntity();
        sendMesageEntity.setMsgBody(text.toString());
        Map<String, ByteBuffer> extraMap = new HashMap<>();
        // Avatar and nickname are read from the stored user info on every send and wrapped as byte
        // buffers; a null head image or name throws here, before any task starts, and the
        // exception reaches the caller.
        extraMap.put("headImage", ByteBuffer.wrap(UserUtils.getUserInfo(context).getHeadimage().getBytes()));
        extraMap.put("nickName", ByteBuffer.wrap(UserUtils.getUserInfo(context).getName().getBytes()));
        sendBean.setExtraMap(extraMap);

        sendMesageEntity.setFromId(memberId);
        sendMesageEntity.setToId(toMemberId);
        sendMesageEntity.setMsgType(IMContants.MSG_TYPE_TEXT);
        sendMesageEntity.setSessionId(sessionId);
        sendMesageEntity.setOwnId(memberId);
        sendMesageEntity.setIsRead(0);
        // -1 marks the entity as not yet acknowledged; the server id replaces it only on success.
        sendMesageEntity.setMsgId(-1);
        // Local send time; the server timestamp overwrites it on success, and it is kept on
        // failure.
        sendMesageEntity.setCreatDate(System.currentTimeMillis());
        sendMesageEntity.setExtended1(BaseMessageRenderView.SEND_ING);
        // Only this overload stores the creation time in milliseconds as a string in extended2.
        sendMesageEntity.setExtended2(System.currentTimeMillis() + "");
        // The task captures sendBean and the entity. The synchronized lock is released once
        // execute() returns, so it orders only the building of requests, not the network calls
        // themselves.
        new AsyncTask<Object, Object, AckBean>() {

            @Override
            protected void onPostExecute(AckBean ack) {
                // onPostExecute runs on the UI thread, so the callbacks and toasts below happen
                // there.
                try {
                    if (ack != null) {
                        ack = processACK(ack);
                        if (ack != null) {
                            // mid and timestamp arrive as strings in the ack's extra map, e.g. mid
                            // "123" becomes 123; a missing or non-numeric value throws and falls
                            // into the catch below, which marks the message failed.
                            sendMesageEntity.setMsgId(Integer.valueOf(ack.getExtramap().get("mid")));
                            sendMesageEntity.setCreatDate(Long.valueOf(ack.getExtramap().get("timestamp")));
                            sendMesageEntity.setExtended1(BaseMessageRenderView.SEND_SEC);
                            processSendMessage.processMessageSucess(sendMesageEntity);
                        } else {
                            // A rejected ack (any non-200 status) reaches the error callback
                            // without the generic toast; processACK may already have shown its own
                            // dialog and toast.
                            sendMesageEntity.setExtended1(BaseMessageRenderView.SEND_FAIL);
                            processSendMessage.processMessageError(sendMesageEntity);
                        }
                    } else {
                        // A null ack means the background call threw; only this path shows the
                        // generic failure toast.
                        sendMesageEntity.setExtended1(BaseMessageRenderView.SEND_FAIL);
                        processSendMessage.processMessageError(sendMesageEntity);
                        DialogToastUtils.showToast(context, "发送信息失败");
                    }
                } catch (Exception e) {
                    sendMesageEntity.setExtended1(BaseMessageRenderView.SEND_FAIL);
                    processSendMessage.processMessageError(sendMesageEntity);
                    e.printStackTrace();
                }
            }

            @Override
            protected AckBean doInBackground(Object... params) {
                try {
                    // processMessagePre runs on the worker thread before the network call, so the
                    // listener's pre hook executes off the UI thread.
                    processSendMessage.processMessagePre(sendMesageEntity);
                    // sendmsg blocks until the server replies; any exception is printed and turned
                    // into a null ack.
                    AckBean ackBean = ThriftUtils.getTFInstance().client().sendmsg(sendBean);
                    GLog.e(ackBean);
                    return ackBean;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * 外部调用必须加上processSendMessage 解耦
     *
     * @param sendMesageEntity
     */
    public synchronized void sendTextMessage(MessageEntity sendMesageEntity, final ProcessSendMessage processSendMessage) {
        // 网络状态
        if (!DeviceUtil.isNetworkConnected(context)) {
            DialogToastUtils.showToast(context, "网络连接异常，无法发送信息");

            return;
        }
        // This overload reuses an entity supplied by the caller, taking its body as the text; its
        // id, type, session, read flag, date and status fields are all overwritten below.
        if (TextUtils.isEmpty(sendMesageEntity.getMsgBody())) {
            return;
        }
        final SendBean sendBean = new SendBean();
        sendBean.setHb(ThriftUtils.getHeadBean(context, null));
        sendBean.setMsgType((short) IMContants.MSG_TYPE_TEXT);
        sendBean.setMsgByte(sendMesageEntity.getMsgBody().getBytes());
        sendBean.setToName(toMemberId + "");
        Map<String, ByteBuffer> extraMap = new HashMap<>();
        extraMap.put("headImage", ByteBuffer.wrap(UserUtils.getUserInfo(context).getHeadimage().getBytes()));
        extraMap.put("nickName", ByteBuffer.wrap(UserUtils.getUserInfo(context).getName().getBytes()));
        sendBean.setExtraMap(extraMap);
        // The entity is changed in place, so the caller's object shows SEND_ING and later the
        // final status; its extended2 is left as the caller set it.
        final MessageEntity finalSendMesageEntity = sendMesageEntity;
        finalSendMesageEntity.setFromId(memberId);
        finalSendMesageEntity.setToId(toMemberId);
        finalSendMesageEntity.setMsgType(IMContants.MSG_TYPE_TEXT);
        finalSendMesageEntity.setSessionId(sessionId);
        finalSendMesageEntity.setOwnId(memberId);
        finalSendMesageEntity.setIsRead(0);
        finalSendMesageEntity.setMsgId(-1);
        finalSendMesageEntity.setCreatDate(System.currentTimeMillis());
        finalSendMesageEntity.setExtended1(BaseMessageRenderView.SEND_ING);
        new AsyncTask<Object, Object, AckBean>() {

            @Override
            protected void onPostExecute(AckBean ack) {
                try {
                    if (ack != null) {
                        ack = processACK(ack);
                        if (ack != null) {
                            finalSendMesageEntity.setMsgId(Integer.valueOf(ack.getExtramap().get("mid")));
                            finalSendMesageEntity.setCreatDate(Long.valueOf(ack.getExtramap().get("timestamp")));
                            finalSendMesageEntity.setExtended1(BaseMessageRenderView.SEND_SEC);
                            processSendMessage.processMessageSucess(finalSendMesageEntity);
                        } else {
                            finalSendMesageEntity.setExtended1(BaseMessageRenderView.SEND_FAIL);
                            processSendMessage.processMessageError(finalSendMesageEntity);
                        }
                    } else {
                        finalSendMesageEntity.setExtended1(BaseMessageRenderView.SEND_FAIL);
                        processSendMessage.processMessageError(finalSendMesageEntity);
                        DialogToastUtils.showToast(context, "发送信息失败");
                    }
                } catch (Exception e) {
                    finalSendMesageEntity.setExtended1(BaseMessageRenderView.SEND_FAIL);
                    processSendMessage.processMessageError(finalSendMesageEntity);
                    e.printStackTrace();
                }
            }

            @Override
            protected AckBean doInBackground(Object... params) {
                try {
                    processSendMessage.processMessagePre(finalSendMesageEntity);
                    AckBean ackBean = ThriftUtils.getTFInstance().client().sendmsg(sendBean);
                    GLog.e(ackBean);
                    return ackBean;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * 外部调用必须加上processSendMessage 解耦
     * 发送音频
     *
     * @param url
     */
    public synchronized void sendAudio(final String url, final int duration, final ProcessSendMessage processSendMessage) {
        // The outer try only catches exceptions raised while building the request, such as a null
        // user name; these are printed, and no callback fires.
        try {


            // 网络状态
            if (!DeviceUtil.isNetworkConnected(context)) {
                DialogToastUtils.showToast(context, "网络连接异常，无法发送信息");
                return;
            }
            // Unlike the text sends, there is no empty check, and no msgId, creation date or
            // SEND_ING status is set before the task runs.
            final SendBean sendBean = new SendBean();
            final MessageEntity sendMesageEntity = new MessageEntity();
            sendBean.setMsgType((short) IMContants.MSG_TYPE_AUDIO);
            sendBean.setHb(ThriftUtils.getHeadBean(context, null));
            sendBean.setToName(toMemberId + "");
            Map<String, ByteBuffer> extraMap = new HashMap<>();
            extraMap.put("headImage", ByteBuffer.wrap(UserUtils.getUserInfo(context).getHeadimage().getBytes()));
            extraMap.put("nickName", ByteBuffer.wrap(UserUtils.getUserInfo(context).getName().getBytes()));
            // Duration travels as the bytes of its decimal string, e.g. 5 becomes "5".
            extraMap.put("duration", ByteBuffer.wrap((duration + "").getBytes()));
            sendBean.setExtraMap(extraMap);
            sendMesageEntity.setFromId(memberId);
            sendMesageEntity.setToId(toMemberId);
            sendMesageEntity.setMsgType(IMContants.MSG_TYPE_AUDIO);
            sendMesageEntity.setSessionId(sessionId);
            sendMesageEntity.setOwnId(memberId);
            sendMesageEntity.setIsRead(0);
            new AsyncTask<Object, Object, AckBean>() {

                @Override
                protected void onPostExecute(AckBean ack) {
                    try {
                        if (ack != null) {
                            // When processACK returns null, the error callback gets that null ack,
                            // and the UI sees the dialog or toast from processACK, if any.
                            ack = processACK(ack);
                            if (ack != null) {
                                sendMesageEntity.setMsgId(Integer.valueOf(ack.getExtramap().get("mid")));
                                sendMesageEntity.setCreatDate(Long.valueOf(ack.getExtramap().get("timestamp")));
                                // The entity's body becomes the URL returned in the ack rather
                                // than the local file path.
                                sendMesageEntity.setMsgBody(ack.getExtramap().get("url"));
                                //发送音频特殊处理的地方
                                Map<String, String> timNode = new HashMap<>();
                                // timNode stores the duration as JSON, e.g. 5 gives
                                // {"duration":"5"}.
                                timNode.put("duration", duration + "");
                                sendMesageEntity.setTimNode(new Gson().toJson(timNode));
                                processSendMessage.processMessageSucess(sendMesageEntity);
                            } else {
                                processSendMessage.processMessageError(ack);
                            }
                        } else {
                            // On this path the error callback receives the AckBean (null here),
                            // not the entity.
                            processSendMessage.processMessageError(ack);
                            DialogToastUtils.showToast(context, "发送信息失败");
                        }
                    } catch (Exception e) {
                        // Here ack is either the original bean or the one returned by processACK,
                        // depending on where the exception was thrown; either way it is passed to
                        // the error callback.
                        processSendMessage.processMessageError(ack);
                        e.printStackTrace();
                    }
                }

                @Override
                protected AckBean doInBackground(Object... params) {
                    try {
                        // Audio sends never call processMessagePre, so the listener gets only
                        // success or error. The file is read here on the worker thread; an empty
                        // path leaves msgByte unset, but the request is still sent.
                        String audioPath = url;
                        if (!TextUtils.isEmpty(audioPath)) {
                            sendBean.setMsgByte(FileUtils.readLocalFile(audioPath));
                        }
                        AckBean ackBean = ThriftUtils.getTFInstance().client().sendmsg(sendBean);
                        GLog.e(ackBean);
                        return ackBean;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送相册
     *
     * @param url
     */
    public synchronized void sendAlbumImage(final String url, final boolean isNeedCompress, final ProcessSendMessage processSendMessage) {
        try {
            // 网络状态
            if (!DeviceUtil.isNetworkConnected(context)) {
                DialogToastUtils.showToast(context, "网络连接异常，无法发送信息");

                return;
            }
            final SendBean sendBean = new SendBean();
            final MessageEntity sendMesageEntity = new MessageEntity();
            sendBean.setMsgType((short) IMContants.MSG_TYPE_IMAGE);
            // Like audio, image sends set no msgId, creation date or status before the task and
            // never call processMessagePre.
            sendBean.setHb(ThriftUtils.getHeadBean(context, null));
            sendBean.setToName(toMemberId + "");
            Map<String, ByteBuffer> extraMap = new HashMap<>();
            extraMap.put("headImage", ByteBuffer.wrap(UserUtils.getUserInfo(context).getHeadimage().getBytes()));
            extraMap.put("nickName", ByteBuffer.wrap(UserUtils.getUserInfo(context).getName().getBytes()));
            sendBean.setExtraMap(extraMap);
            sendMesageEntity.setFromId(memberId);
            sendMesageEntity.setToId(toMemberId);
            sendMesageEntity.setMsgType(IMContants.MSG_TYPE_IMAGE);
            sendMesageEntity.setSessionId(sessionId);
            sendMesageEntity.setOwnId(memberId);
            sendMesageEntity.setIsRead(0);
            new AsyncTask<Object, Object, AckBean>() {

                @Override
                protected void onPostExecute(AckBean ack) {
                    try {
                        if (ack != null) {
                            ack = processACK(ack);
                            if (ack != null) {
                                sendMesageEntity.setMsgId(Integer.valueOf(ack.getExtramap().get("mid")));
                                sendMesageEntity.setCreatDate(Long.valueOf(ack.getExtramap().get("timestamp")));
                                // As with audio, the body becomes the URL from the ack; images get
                                // no timNode.
                                sendMesageEntity.setMsgBody(ack.getExtramap().get("url"));
                                processSendMessage.processMessageSucess(sendMesageEntity);
                            } else {
                                processSendMessage.processMessageError(ack);
                            }
                        } else {
                            processSendMessage.processMessageError(ack);
                            DialogToastUtils.showToast(context, "发送信息失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The error callback receives the ack as it stood when the exception was
                        // thrown, or null if none arrived.
                        processSendMessage.processMessageError(ack);
                    }
                }

                @Override
                protected AckBean doInBackground(Object... params) {
                    try {
                        String imgPath = url;
                        if (isNeedCompress) {
                            // Compression runs on the worker thread; if it returns an empty path,
                            // msgByte is left unset but sendmsg is still called.
                            imgPath = BitmapUtils.compressAndRotateToThumbFile(context, url);
                        }
                        if (!TextUtils.isEmpty(imgPath)) {//没有压缩传原本，压缩了传压缩后的（压缩后无图片方向信息）
                            sendBean.setMsgByte(FileUtils.readLocalFile(imgPath));
                        }
                        AckBean ackBean = ThriftUtils.getTFInstance().client().sendmsg(sendBean);
                        GLog.e(ackBean);
                        return ackBean;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the ack only when its status is 200, and null otherwise. For example, 200 returns
     * the bean; 400 with code T1002 shows a dialog and a toast, then returns null; 400 with any
     * other code returns null with no UI; 500 returns null. Callers run it inside onPostExecute,
     * so the dialog is built on the UI thread.
     */
    private AckBean processACK(AckBean ackBean) {
        if (ackBean.getStatus() == 200) {
            return ackBean;
        } else if (ackBean.getStatus() == 400) {
            // equals is called on the ack code, so a 400 ack with a null code throws; the caller's
            // catch then treats the send as failed.
            if (ackBean.getAckCode().equals("T1002")) {
                // The positive button opens ChargeVipListActivty on its MESSAGE_VIP list; the
                // negative button only closes the dialog.
                new AlertDialog.Builder(context).setMessage("开通回信包月可立即回复TA的信息").setPositiveButton("开通", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ChargeVipListActivty.startActivty(context, ChargeVipListActivty.MESSAGE_VIP);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                // The server's description is shown as a toast together with the dialog, not
                // instead of it.
                DialogToastUtils.showToast(context, ackBean.getAckDesc());
            }
            return null;
        }
        return null;
    }
}
