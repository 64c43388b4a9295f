// Stand-in for the TIM IM client library's Config (the library cannot be had): where the IM server is.
package com.tim.config;

import com.tim.log.LogLevel;

public class Config {
    private static LogLevel logLevel = LogLevel.OFF;
    private String domain;
    private int heartbeat;
    private String ip;
    private int port;
    private boolean reconnectionAllowed;
    private String resource;

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static LogLevel getLogLevel() {
        return logLevel;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    public void setReconnectionAllowed(boolean reconnectionAllowed) {
        this.reconnectionAllowed = reconnectionAllowed;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getResource() {
        return resource;
    }
}
