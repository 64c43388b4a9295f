package com.evmelio.ouyu.imservice.event;

// 瞬态
public enum LoginEvent {
    NONE,// 从来没登录过
    LOGINING,// 登陆中
    LOGIN_OK,// 登陆成功
    LOGIN_INNER_FAILED,
    LOGIN_AUTH_FAILED,// 密码错误

    LOGIN_OUT,// 已经退出登陆state完全重置
    LOCAL_LOGIN_SUCCESS,
    LOCAL_LOGIN_MSG_SERVICE,// ui 销毁， 但是service 还在。
    PC_ONLINE,// PC端上线
    PC_OFFLINE,// PC端下线
    KICK_PC_SUCCESS,// 踢PC成功
    KICK_PC_FAILED,// 踢PC失败
}
