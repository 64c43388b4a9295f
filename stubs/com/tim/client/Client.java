// Stand-in for the TIM IM client library's Client (the library cannot be had): one loopback TCP connection to
// com.hl.tf.standin.ImServer, exchanging com.tim.packet.TimPacket objects as one JSON line each.
package com.tim.client;

import com.google.gson.Gson;
import com.tim.config.Config;
import com.tim.exception.TimException;
import com.tim.listener.AckListener;
import com.tim.listener.MessageListener;
import com.tim.packet.TimAckBean;
import com.tim.packet.TimMBean;
import com.tim.packet.TimPacket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Client {
    private static final Gson GSON = new Gson();
    private final Socket socket = new Socket();
    private final Writer out;
    private final List<MessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<AckListener> ackListeners = new CopyOnWriteArrayList<>();
    private volatile boolean loggedIn;
    private volatile boolean closed;

    Client(Config config) throws TimException {
        try {
            socket.connect(new InetSocketAddress(config.getIp(), config.getPort()), 10000);
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            close();
            throw new TimException("cannot reach " + config.getIp() + ":" + config.getPort(), e);
        }
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "tim-client-reader");
        reader.setDaemon(true);
        reader.start();
    }

    public void addMessageListener(MessageListener listener) {
        messageListeners.add(listener);
    }

    public void addAckListener(AckListener listener) {
        ackListeners.add(listener);
    }

    /** Sends the login; the answer reaches the AckListeners as a "login" ack with status 200 or 400. */
    public void login(String name, String pwd) throws TimException {
        TimPacket p = new TimPacket("login");
        p.name = name;
        p.pwd = pwd;
        send(p);
    }

    public boolean isValid() {
        return loggedIn && !closed;
    }

    /** Safe to call any number of times. */
    public void close() {
        closed = true;
        loggedIn = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** Asks for the stored history with each member in toNames, newest first up to limit per member, with
     * fromStamp < timestamp < toStamp (either may be null); each message reaches MessageListener.loadMessage. */
    public void loadMessage(List<String> toNames, String fromStamp, String toStamp, int limit) throws TimException {
        TimPacket p = new TimPacket("load");
        p.names = toNames;
        p.from = fromStamp;
        p.to = toStamp;
        p.limit = limit;
        send(p);
    }

    public void delMessage(String toName, String mid) throws TimException {
        TimPacket p = new TimPacket("del");
        p.name = toName;
        p.mid = mid;
        send(p);
    }

    public void delAllMessage(String toName) throws TimException {
        TimPacket p = new TimPacket("delall");
        p.name = toName;
        send(p);
    }

    private synchronized void send(TimPacket p) throws TimException {
        if (closed) {
            throw new TimException("client is closed");
        }
        try {
            out.write(GSON.toJson(p) + "\n");
            out.flush();
        } catch (IOException e) {
            close();
            throw new TimException("connection lost", e);
        }
    }

    private void readLoop() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                try {
                    dispatch(GSON.fromJson(line, TimPacket.class));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException ignored) {
        } finally {
            close();
        }
    }

    private void dispatch(TimPacket p) {
        if ("ack".equals(p.op)) {
            TimAckBean ack = p.ack;
            if (TimType.getTimType(ack.getAckType()) == TimType.LOGIN) {
                loggedIn = "200".equals(ack.getAckStatus());
            }
            for (AckListener l : ackListeners) {
                l.processAck(ack);
            }
        } else if ("msg".equals(p.op)) {
            for (MessageListener l : messageListeners) {
                l.processMessage(p.msg);
            }
        } else if ("offline".equals(p.op)) {
            for (MessageListener l : messageListeners) {
                l.processMessage(p.msgs);
            }
        } else if ("load".equals(p.op)) {
            for (TimMBean m : p.msgs) {
                for (MessageListener l : messageListeners) {
                    l.loadMessage(m);
                }
            }
        }
    }
}
