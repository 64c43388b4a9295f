/*
 * Integer codes for message kinds, compared with MessageEntity.getMsgType when notification text
 * is chosen and set on saved outgoing greetings.
 */
package com.evmelio.ouyu.imservice;

public class IMContants {


    /**
     * 文本
     */
    public static final int MSG_TYPE_TEXT = 0x01;

    /**
     * 图片
     */
    public static final int MSG_TYPE_IMAGE = 0x02;

    /**
     * 音频
     */
    public static final int MSG_TYPE_AUDIO = 0x03;

    /**
     * 视频
     */

    public static final int MSG_TYPE_VIDIO = 0x04;

    /**
     * 红包
     */
    public static final int MSG_TYPE_SHOPING = 0x05;

    /**
     * 位置
     */
    public static final int MSG_TYPE_LOCATION = 0x06;

    /**
     * 系统消息
     */
    public static final int MSG_TYPE_SYSTEM = 0x07;

}
