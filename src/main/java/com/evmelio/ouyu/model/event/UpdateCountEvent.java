package com.evmelio.ouyu.model.event;

/**
 * ================================================
 * 描    述：更新数量消息
 * ================================================
 */
public class UpdateCountEvent {
}
