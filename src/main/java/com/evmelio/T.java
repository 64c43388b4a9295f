/*
 * Holds two public, non-final static strings named as a password key and an AES key.
 */
package com.evmelio;

public class T {

    public static String PASS_WORD_KEY="YOUR_PASSWORD_KEY";
    public static String AES_KEY="YOUR_AES_KEY";
}
