/*
 * Shared log constants: level codes 1 to 6, plus 7 for JSON, a JSON indent of 4, default message
 * texts and the platform line separator.
 */
package com.evmelio.libraries.log;

public interface Constant {
    String DEFAULT_MESSAGE = "execute";
    String NULL_TIPS = "Log with null object";

    int V = 0x1;
    int D = 0x2;
    int I = 0x3;
    int W = 0x4;
    int E = 0x5;
    int A = 0x6;
    int JSON = 0x7;

    int JSON_INDENT = 4;

    String LINE_SEPARATOR = System.getProperty("line.separator");
}
