// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.IWXAPI), which is not served here.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Holds only four of the SDK interface's methods; handleIntent and the rest are absent.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
