// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelbase.BaseReq), which is not served here.
package com.tencent.mm.opensdk.modelbase;

/**
 * Unlike the SDK's BaseReq, this declares no getType or checkArgs.
 */
public abstract class BaseReq {
    public String transaction;
}
