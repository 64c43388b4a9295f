/*
 * Turns server acknowledgements into login outcomes. processAck maps the ack type through TimType
 * and reacts only to LOGIN acks: status "400" posts LOGIN_AUTH_FAILED and closes the client, and
 * "200" posts LOGIN_OK. Both cases set LoginThread.connectFlag to 1, and any other status or type
 * is ignored. triggerEvent records the event in loginStatus before broadcasting it on the default
 * EventBus.
 */
package com.evmelio.ouyu.imservice.listener;

import com.evmelio.libraries.log.GLog;
import com.evmelio.ouyu.imservice.LoginThread;
import com.evmelio.ouyu.imservice.event.LoginEvent;
import com.tim.client.Client;
import com.tim.client.TimType;
import com.tim.listener.AckListener;
import com.tim.packet.TimAckBean;

import de.greenrobot.event.EventBus;

public class IMAckListener implements AckListener {


    private static final String TAG = IMAckListener.class.getName().toString();
    private static IMAckListener imAckListener = null;
    private LoginEvent loginStatus = LoginEvent.NONE;
    Client client = null;

    /**
     * The first vararg must be a Client; an empty array or another type fails here with an
     * exception.
     */
    public IMAckListener(Object... object) {
        this.client = (Client) object[0];
    }

    /**
     * Only the first call creates the instance, so a later call with a different Client still gets
     * the listener bound to the first one.
     */
    public static IMAckListener getInstance(Client client) {
        if (imAckListener == null) {
            imAckListener = new IMAckListener(client);
        }
        return imAckListener;
    }

    @Override
    public void processAck(TimAckBean timAckBean) {
        TimType type = TimType.getTimType(timAckBean.getAckType());
        String ackStatus = timAckBean.getAckStatus();
        if (type != null) {
            switch (type) {
                case LOGIN:
                    if ("400".equals(ackStatus)) {
                        GLog.d("用户名或密码错误");
                        triggerEvent(LoginEvent.LOGIN_AUTH_FAILED);
                        // The failure event is posted before the client is closed, so subscribers
                        // hear about it first.
                        client.close();
                        LoginThread.connectFlag = 1;

                    } else if ("200".equals(ackStatus)) {
                        GLog.e("登陆成功");
                        triggerEvent(LoginEvent.LOGIN_OK);
                        LoginThread.connectFlag = 1;

                    }
                    break;
                default:
                    break;
            }
        }

    }


    public void triggerEvent(LoginEvent event) {
        loginStatus = event;
        EventBus.getDefault().post(event);
    }
}
