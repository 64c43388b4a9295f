/*
 * Started service that gets one location fix and, when a user is logged in, reports it to the
 * server. It stops itself once the report succeeds, after the retry limit, or when locating fails
 * or no user is logged in. upLocation and upToken retry from their own onDataFinish callbacks and
 * share the upTimes counter and the isSucess flag.
 */
package com.evmelio.ouyu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.hl.tf.protocol.HeadBean;
import com.hl.tf.protocol.Location;
import com.evmelio.libraries.log.GLog;
import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.listener.LocationListener;
import com.evmelio.ouyu.net.thrift.BaseThriftAsyncTask;
import com.evmelio.ouyu.net.thrift.ConnectionListener;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.utils.UserUtils;

/**
 * ================================================
 * 描    述：上报服务
 * ================================================
 */
public class InitializationService extends Service {
    private static final String TAG = InitializationService.class.getSimpleName();
    /**
     * Last outcome written by onDataSuc or onDataFail; it keeps its old value if neither runs.
     */
    private boolean isSucess;
    private String umengToken;
    /**
     * Attempt counter shared by both upload paths and not reset in this class, so retries on one
     * path use up the other's limit.
     */
    private int upTimes;
    private boolean isUpLocationSucess;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        locateAndUpLocation();

        // If the process is killed after this returns, the system restarts the service and
        // redelivers the intent, which starts locating again.
        return START_REDELIVER_INTENT;
    }

    private void locateAndUpLocation() {
        OuyunApplication.ouyunApplication.startLocation(new LocationListener() {
            @Override
            public void onReceive(boolean success, AMapLocation amapLocation) {
                if (success && amapLocation != null) {
                    GLog.d(TAG, "upLocation  =" + amapLocation.getCity());

                    upLocation(amapLocation);
                } else {
                    // With no fix there is nothing to report, so the service ends.
                    stopSelf();
                }
            }
        });
    }


    /**
     * Sends the given header through upToken, retrying on failure the same way upLocation does.
     */
    public void upToken(final HeadBean headBean) {
        upTimes++;
        new BaseThriftAsyncTask(new ConnectionListener() {
            @Override
            public void onDataStart(int taskId) {

            }

            @Override
            public Object doInBackground(int taskId, Object... params) throws Exception {
                return ThriftUtils.getTFInstance().client().upToken(headBean);
            }

            @Override
            public void onDataSuc(int taskId, Object result) {
                GLog.d(TAG, "token上报成功");
                isSucess = true;

            }

            @Override
            public void onDataFail(int taskId, Object o) {
                GLog.d(TAG, "token上报失败");
                isSucess = false;
            }

            @Override
            public void onDataFinish(int taskId) {
                if (isSucess) {
                    stopSelf();

                } else {
                    // upTimes rises before each request: failures at 1, 2 and 3 retry, and the
                    // fourth failure sees 4 > 3 and stops, so at most four requests go out.
                    if (upTimes > 3) {
                        stopSelf();
                    } else {
                        upToken(headBean);
                    }

                }

            }
        }).connection();

    }


    public void upLocation(final AMapLocation location) {
        // With no logged-in user the service stops at once without counting an attempt.
        if (UserUtils.isLogin(getApplicationContext())) {
            upTimes++;

            new BaseThriftAsyncTask(new ConnectionListener() {
                @Override
                public void onDataStart(int taskId) {

                }

                @Override
                public Object doInBackground(int taskId, Object... params) throws Exception {
                    // Each getHeadBean call stamps a new time, so the logged header and the sent
                    // one differ in timestamp and signature.
                    GLog.json(TAG, new Gson().toJson(ThriftUtils.getHeadBean(getApplicationContext(), null)));
                    // Latitude and longitude are sent as the default string form of their double
                    // values.
                    return ThriftUtils.getTFInstance().client().upLocation(ThriftUtils.getHeadBean(getApplicationContext(), null), new Location().setLatitude(location.getLatitude()+"").setLongitude(location.getLongitude()+""));
                }

                @Override
                public void onDataSuc(int taskId, Object result) {
                    GLog.d(TAG, "地理位置上报成功");
                    GLog.json(TAG, new Gson().toJson(result));
                    isSucess = true;

                }

                @Override
                public void onDataFail(int taskId, Object o) {
                    GLog.d(TAG, "地理位置上报失败");
                    isSucess = false;
                }

                @Override
                public void onDataFinish(int taskId) {
                    if (isSucess) {
                        stopSelf();

                    } else {
                        // Same limit as in upToken; each retry reuses the same location fix
                        // instead of locating again.
                        if (upTimes > 3) {
                            stopSelf();
                        } else {
                            upLocation(location);
                        }

                    }

                }
            }).connection();
        } else {
            stopSelf();
        }

    }

}
