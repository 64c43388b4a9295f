/*
 * Owns the LoginThread that connects the current member to the IM server, and sends history and
 * delete requests through that thread's client. isLoginThreadNULL decides whether to log in. With
 * no thread, or a thread that reports itself invalid, it builds a new one from the stored member
 * id and token and starts it. With a valid thread it does nothing. reset clears credentials,
 * status and thread and closes the shared database. The message methods call getClient on the
 * thread, so a thread must exist first.
 */
package com.evmelio.ouyu.imservice.manager;

import com.evmelio.libraries.log.GLog;
import com.evmelio.ouyu.imservice.LoginThread;
import com.evmelio.ouyu.imservice.db.DBInterface;
import com.evmelio.ouyu.imservice.event.LoginEvent;
import com.evmelio.ouyu.utils.UserUtils;
import com.tim.exception.TimException;

import java.util.ArrayList;
import java.util.List;

public class IMLoginManager extends IMManager {
    private static IMLoginManager imLoginManager = null;
    private int memberId;
    private String passwd;

    private int loginFLag;

    private LoginEvent loginStatus = LoginEvent.NONE;

    private LoginThread loginThread;
    private DBInterface dbInterface = DBInterface.getInstance();


    public static IMLoginManager getInstance() {
        if (imLoginManager == null) {
            imLoginManager = new IMLoginManager();
        }

        return imLoginManager;
    }

    /**
     * This only builds the thread; it connects once loginServerBypw calls start.
     */
    public void initLoginThread(int memberId, String passwd) {
        loginThread = null;
        loginThread = new LoginThread(memberId, passwd);
        GLog.e("memberId = " + memberId);

    }


    public void isLoginThreadNULL() {
        if (loginThread == null) {
            GLog.e("loginThread is null");
            loginServerBypw();
        } else {
            GLog.e("loginThread is  not null");
            if (isValid()) {
                GLog.e("已登录。不需要重新登陆");
            } else {
                loginThread = null;
                GLog.e("通过用户名和密码登陆");
                loginServerBypw();
            }

        }
    }

    /**
     * 密码登陆
     */
    public void loginServerBypw() {
        // The stored token is passed in the password position of the LoginThread constructor.
        initLoginThread(UserUtils.getMemberId(ctx), UserUtils.getToken());
        loginThread.start();
    }

    /**
     * This does nothing when no thread has been created.
     */
    public void logoutServer() {
        if (loginThread != null) {
            loginThread.logoutServer();

        }
    }

    /**
     * loginThread must be non-null here; isLoginThreadNULL checks for that before calling.
     */
    public boolean isValid() {

        return loginThread.isValid();
    }

    @Override
    public void doOnStart() {


    }

    @Override
    public void reset() {
        this.memberId = 0;
        this.passwd = null;
        this.loginStatus = LoginEvent.NONE;
        this.loginThread = null;
        // This closes the same DBInterface singleton that the other managers hold.
        DBInterface.getInstance().close();
    }


    public int getLoginFLag() {
        return loginFLag;
    }

    public void setLoginFLag(int loginFLag) {
        this.loginFLag = loginFLag;
    }


    public LoginThread getLoginThread() {
        return loginThread;
    }

    public void setLoginThread(LoginThread loginThread) {
        this.loginThread = loginThread;
    }

    /**
     * The peer id is sent as a one-element string list and the timestamp as a string; a
     * TimException is printed and the request is dropped.
     */
    public void getMessageFromServer(int peerId, int size, long timestamp) {
        try {
            List list = new ArrayList<String>();
            list.add(peerId + "");
            loginThread.getClient().loadMessage(list, null, timestamp + "", size);
        } catch (TimException e) {
            e.printStackTrace();
        }

    }

    /**
     * Any exception, including one from a missing thread, is printed and swallowed, so callers get
     * no failure signal.
     */
    public void delectMessageByMsgId(String sessionId, String mid) {
        try {
            loginThread.getClient().delMessage(sessionId, mid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delectAllMessageByMsgId(String friendId) {
        try {
            loginThread.getClient().delAllMessage(friendId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
