// Stand-in for the app's IM server (the TIM server cannot be had): the other end of the com.tim.client.Client stand-in,
// on a loopback TCP port, one com.tim.packet.TimPacket JSON object per line. Keeps each member's message history and
// the messages waiting for members who are offline, in memory for its run.
package com.hl.tf.standin;

import com.google.gson.Gson;
import com.tim.packet.TimAckBean;
import com.tim.packet.TimMBean;
import com.tim.packet.TimPacket;
import com.tim.packet.TimTid;
import com.tim.packet.TimTime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

public class ImServer {
    private static final Gson GSON = new Gson();
    private final ServerSocket server;
    /** (member id, password) → accepted. */
    private final BiPredicate<String, String> auth;
    private final Map<String, Conn> online = new HashMap<>();
    private final Map<String, List<TimMBean>> waiting = new HashMap<>();
    private final Map<String, List<TimMBean>> history = new HashMap<>();
    private int nextMid = 1;

    public ImServer(int port, BiPredicate<String, String> auth) throws IOException {
        this.auth = auth;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "im-standin-accept");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        List<Conn> conns;
        synchronized (this) {
            conns = new ArrayList<>(online.values());
        }
        for (Conn c : conns) {
            c.close();
        }
    }

    /** Stores a message in both members' histories and hands it to the recipient now, or at its next login. */
    public TimMBean deliver(String type, int from, int to, int msgType, String body, Map<String, String> extraMap) {
        String toName = to + "";
        TimMBean m;
        Conn c;
        synchronized (this) {
            m = new TimMBean(type, (nextMid++) + "", System.currentTimeMillis() + "", body, msgType, extraMap,
                    new TimTid(from + ""), new TimTid(toName));
            list(history, from + "").add(m);
            if (from != to) {
                list(history, toName).add(m);
            }
            c = online.get(toName);
            if (c == null) {
                list(waiting, toName).add(m);
            }
        }
        if (c != null) {
            TimPacket p = new TimPacket("msg");
            p.msg = m;
            if (!c.send(p)) {
                synchronized (this) {
                    list(waiting, toName).add(m);
                }
            }
        }
        return m;
    }

    private static List<TimMBean> list(Map<String, List<TimMBean>> map, String key) {
        List<TimMBean> l = map.get(key);
        if (l == null) {
            l = new ArrayList<>();
            map.put(key, l);
        }
        return l;
    }

    private static String peer(TimMBean m, String member) {
        return member.equals(m.getFromTid().getName()) ? m.getToTid().getName() : m.getFromTid().getName();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Conn c = new Conn(server.accept());
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        c.readLoop();
                    }
                }, "im-standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!server.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handle(Conn c, TimPacket p) {
        // The password is checked outside this server's lock: the backend takes its own lock for it.
        boolean ok = "login".equals(p.op) && p.name != null && auth.test(p.name, p.pwd);
        synchronized (this) {
            handleLocked(c, p, ok);
        }
    }

    private void handleLocked(Conn c, TimPacket p, boolean ok) {
        if ("login".equals(p.op)) {
            TimPacket ack = new TimPacket("ack");
            ack.ack = new TimAckBean("login", ok ? "200" : "400");
            c.send(ack);
            if (!ok) {
                return;
            }
            Conn old = online.put(p.name, c);
            if (old != null && old != c) {
                old.close();
            }
            c.member = p.name;
            List<TimMBean> w = waiting.remove(p.name);
            if (w != null && !w.isEmpty()) {
                TimPacket off = new TimPacket("offline");
                off.msgs = new ArrayList<>();
                TimTime now = new TimTime(System.currentTimeMillis() + "");
                for (TimMBean m : w) {
                    TimMBean copy = GSON.fromJson(GSON.toJson(m), TimMBean.class);
                    copy.setOffline(now);
                    off.msgs.add(copy);
                }
                c.send(off);
            }
            return;
        }
        if (c.member == null) {
            return;
        }
        List<TimMBean> mine = list(history, c.member);
        if ("load".equals(p.op)) {
            TimPacket out = new TimPacket("load");
            out.msgs = new ArrayList<>();
            for (String name : p.names) {
                List<TimMBean> found = new ArrayList<>();
                for (int i = mine.size() - 1; i >= 0 && (p.limit <= 0 || found.size() < p.limit); i--) {
                    TimMBean m = mine.get(i);
                    long t = Long.parseLong(m.getTimestamp());
                    if (name.equals(peer(m, c.member)) && (p.from == null || t > Long.parseLong(p.from))
                            && (p.to == null || t < Long.parseLong(p.to))) {
                        found.add(0, m);
                    }
                }
                out.msgs.addAll(found);
            }
            c.send(out);
        } else if ("del".equals(p.op) || "delall".equals(p.op)) {
            for (Iterator<TimMBean> it = mine.iterator(); it.hasNext(); ) {
                TimMBean m = it.next();
                if (p.name != null && p.name.equals(peer(m, c.member)) && ("delall".equals(p.op) || m.getMid().equals(p.mid))) {
                    it.remove();
                }
            }
        }
    }

    private synchronized void gone(Conn c) {
        if (c.member != null && online.get(c.member) == c) {
            online.remove(c.member);
        }
    }

    private class Conn {
        final Socket socket;
        final Writer out;
        String member;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        synchronized boolean send(TimPacket p) {
            try {
                out.write(GSON.toJson(p) + "\n");
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void readLoop() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    try {
                        handle(this, GSON.fromJson(line, TimPacket.class));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException ignored) {
            } finally {
                gone(this);
                close();
            }
        }
    }
}
