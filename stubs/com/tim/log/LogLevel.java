// Stand-in for the TIM IM client library's LogLevel (the library cannot be had).
package com.tim.log;

public enum LogLevel {
    OFF, ERROR, INFO, DEBUG
}
