/*
 * Keeps a TIM client logged in from a background thread. run calls reconnectServer again and again
 * while the public static connectFlag is 0, and this class only ever sets that flag to 0. Each
 * attempt builds a fresh client from the shared static Config, registers the message and ack
 * listeners, and logs in with the member id and password. The attempt count sets the wait around
 * each attempt, and logoutServer closes the client and resets both the count and the flag.
 */
package com.evmelio.ouyu.imservice;

import android.os.Build;

import com.evmelio.libraries.log.GLog;
import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.imservice.listener.IMAckListener;
import com.evmelio.ouyu.imservice.listener.IMMessageListener;
import com.evmelio.ouyu.utils.UserUtils;
import com.tim.client.Client;
import com.tim.client.ClientFactory;
import com.tim.client.TPClient;
import com.tim.config.Config;
import com.tim.exception.TimException;
import com.tim.log.LogLevel;

public class LoginThread extends Thread {

    /**
     * Static and shared by every LoginThread; initConfig rewrites its settings before each new
     * client is made.
     */
    private static Config config = new Config();
    private Client client = null;
    private int memberId = 0;
    private String passwd = null;
    public static int connectFlag=0;
    /**
     * Attempts since construction or since the last logoutServer call; reconnectServer uses it to
     * choose the wait.
     */
    private int count=0;

    public LoginThread(int memberId, String passwd) {
        this.memberId = memberId;
        this.passwd = passwd;
    }

    public void setClient(Client client) {
    }

    public Client getClient() {
        return client;
    }


    /**
     * Closes any existing client first, so after a TimException this returns null rather than the
     * old client.
     */
    public Client getTPClient() {
        try {
            if (this.client != null) {
                this.client.close();
                this.client = null;
            }

            initConfig();
            TPClient<Client> tp = TPClient.newInstance(config);
            this.client = tp.getClient(ClientFactory.getClient(config));
            return client;
        } catch (TimException e) {
            e.printStackTrace();
        }

        return client;
    }


    /**
     * 获取链接
     */
    @Override
    public void run() {

        do {
            reconnectServer();
        } while (connectFlag == 0);
    }


    /**
     * Address and port are read from UserUtils on each call; a port that is not numeric makes
     * Integer.valueOf throw, which escapes getTPClient and is caught in reconnectServer. The
     * resource string has the form "android|<model>|<release>".
     */
    public static void initConfig() {
        if (config == null) {
            config = new Config();
        }
        Config.setLogLevel(LogLevel.OFF);
        config.setDomain("YOUR_TIM_DOMAIN");
        config.setHeartbeat(45);
        config.setIp(UserUtils.getTimAddr(OuyunApplication.getContext()));
        config.setPort(Integer.valueOf(UserUtils.getTimPort(OuyunApplication.getContext())));
        config.setReconnectionAllowed(true);
        config.setResource("android" + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE);
    }

    /**
     * The first attempt (count 0) connects and then waits 10 s; attempts with count 1 to 5 wait 3
     * s before connecting; any later attempt waits 10 minutes first, so the seventh call (count 6)
     * sleeps 600000 ms.
     */
    public void reconnectServer() {
        try {
           if(count>0) {
               if(count<=5){
                   Thread.sleep(3000);
               }else{
                   Thread.sleep(10*60*1000);
               }

               connectServer();
            }else{

               connectServer();
               Thread.sleep(10000);
           }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void connectServer() {
        getTPClient();
        try {
            // If getTPClient left client null, this call throws a NullPointerException, which the
            // catch turns into connectFlag 0 so run keeps retrying.
            client.addMessageListener(IMMessageListener.getInstance());
            client.addAckListener(IMAckListener.getInstance(this.client));
            client.login(memberId + "", passwd);

        } catch (Exception ex) {
            ex.printStackTrace();
            connectFlag = 0;
        }
        // Counted on success and failure alike, which drives the backoff in reconnectServer.
        count++;
    }


    /**
     * Reports false when no client exists, for example before the first connect or after
     * logoutServer.
     */
    public boolean isValid() {
        if (client == null) return false;
        return this.client.isValid();
    }


    /**
     * Resetting count makes the next reconnect start again with the connect-then-wait-10-s step.
     */
    public void logoutServer() {
        GLog.e("logoutServer close client");
        if (this.client != null) {
            this.client.close();
        }
        this.client = null;
        count=0;
        connectFlag = 0;
    }


}
