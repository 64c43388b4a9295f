// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.WXAPIFactory), which is not served here. Billing
// cannot be had on this host: the API it makes reports WeChat as not installed and not supported, and sends nothing.
// Only a test may change that, through installForTests (nothing in src/main calls it).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WXAPIFactory {
    private static boolean installedForTests;
    /** Tests only: the requests sent through an API made after installForTests. */
    public static final List<BaseReq> SENT_FOR_TESTS = Collections.synchronizedList(new ArrayList<BaseReq>());

    private WXAPIFactory() {
    }

    /** Tests only: the next API made reports WeChat installed and supported, and records what it sends. */
    public static void installForTests() {
        installedForTests = true;
    }

    /**
     * The context, appId and checkSignature, and registerApp's id, are all ignored here, while the
     * SDK's factory uses them.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        final boolean installed = installedForTests;
        installedForTests = false;
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return installed;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (installed) {
                    SENT_FOR_TESTS.add(req);
                }
                return installed;
            }
        };
    }
}
