/*
 * Chat row kinds: an invalid marker, six message kinds each for your own and others' messages, and
 * one system title row.
 */
package com.evmelio.ouyu.activity.message.messgeview;

public enum RenderType {
    MESSAGE_TYPE_INVALID,

    MESSAGE_TYPE_MINE_TETX,
    MESSAGE_TYPE_MINE_IMAGE,
    MESSAGE_TYPE_MINE_AUDIO,
    MESSAGE_TYPE_MINE_VIDIO,
    MESSAGE_TYPE_MINE_SHOP,
    MESSAGE_TYPE_MINE_LOCATION,

    MESSAGE_TYPE_OTHER_TEXT,
    MESSAGE_TYPE_OTHER_IMAGE,
    MESSAGE_TYPE_OTHER_AUDIO,
    MESSAGE_TYPE_OTHER_VIDIO,
    MESSAGE_TYPE_OTHER_SHOP,
    MESSAGE_TYPE_OTHER_LOCATION,

    MESSAGE_TYPE_TITLESYS
}
