/*
 * Callback that receives a location result and whether locating succeeded.
 */
package com.evmelio.ouyu.listener;

import com.amap.api.location.AMapLocation;

public interface LocationListener {
    void onReceive(boolean successed,  AMapLocation location);
}
