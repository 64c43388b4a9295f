// Stand-in for the TIM IM client library's TimException (the library cannot be had); see com.hl.tf.standin.ImServer.
package com.tim.exception;

public class TimException extends Exception {
    public TimException(String message) {
        super(message);
    }

    public TimException(String message, Throwable cause) {
        super(message, cause);
    }
}
