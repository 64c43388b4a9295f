/*
 * Event object carrying a payment outcome as a nullable Boolean success flag.
 */
package com.evmelio.ouyu.model.event;

/**
 * ================================================
 * 描    述：微信
 * ================================================
 */
public class WXPayInfoEvent {
    Boolean isSucess;


    public WXPayInfoEvent(Boolean isSucess) {
        this.isSucess = isSucess;
    }
}
