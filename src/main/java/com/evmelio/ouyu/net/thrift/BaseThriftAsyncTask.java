/*
 * Runs one remote request per connection() call on a background thread and reports the outcome to
 * a ConnectionListener, tagged with the task id. The listener's doInBackground does the blocking
 * call; onPostExecute then takes an AckBean from the result, either the result itself or its
 * public ack field, and picks success or failure by its status. A 400 status with ack code T1003
 * also starts a separate re-login request. isConnection stays true from connection() until the
 * task finishes or is cancelled.
 */
package com.evmelio.ouyu.net.thrift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.hl.tf.protocol.AckBean;
import com.hl.tf.protocol.LoginBean;
import com.hl.tf.protocol.UserResult;
import com.evmelio.libraries.utils.DeviceUtil;
import com.evmelio.libraries.utils.DialogToastUtils;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.login.RegisterStep1Activity;
import com.evmelio.ouyu.base.AppManager;
import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.utils.UserUtils;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;

/**
 * ================================================
 * 描    述：管理AsyncTask类，方便简洁的对Thrift异步请求进行处理
 * ================================================
 */
public class BaseThriftAsyncTask {

    /**
     * Id passed back to every listener callback unless a constructor or setTaskId supplies
     * another.
     */
    private static final int DEFAULT_TASK_ID = 10000;
    private ThriftAsyncTask thriftTask;
    private ConnectionListener mListener;
    private Activity activity;
    /**
     * Set by connection() and cleared when the task finishes or is cancelled.
     */
    private boolean isConnection;
    private Context context;
    // 任务注册号
    private int mTaskId;

    /**
     * Without an activity, the application context is used for the network check, toasts and the
     * re-login flow.
     */
    public BaseThriftAsyncTask(ConnectionListener connectionListener) {
        this.mListener = connectionListener;
        this.context = OuyunApplication.getContext();
        this.mTaskId = DEFAULT_TASK_ID;
    }

    public BaseThriftAsyncTask(Activity activity, ConnectionListener connectionListener) {
        this.mListener = connectionListener;
        this.context = activity;
        this.mTaskId = DEFAULT_TASK_ID;
    }

    public BaseThriftAsyncTask(Activity activity, ConnectionListener connectionListener, int taskId) {
        this.mListener = connectionListener;
        this.activity = activity;
        this.context = activity;
        this.mTaskId = taskId;
    }

    public boolean isConnection() {
        return isConnection;
    }

    /**
     * 开始请求
     *
     * @param params
     */
    public void connection(Object... params) {
        // Each call replaces thriftTask, so cancelConnection reaches only the latest request; each
        // call also runs on a newly created thread pool.
        isConnection = true;
        thriftTask = new ThriftAsyncTask();
        thriftTask.executeOnExecutor(Executors.newCachedThreadPool(), params);
    }

    /**
     * 开始请求
     */
    public void connection() {
        // Sends a single placeholder parameter 0 to the listener.
        connection(0);
    }

    public void cancelConnection() {
        // Only a running task is cancelled; cancel(true) may interrupt the background thread, and
        // onCancelled then reports finish instead of onPostExecute.
        if (thriftTask != null && thriftTask.getStatus() == AsyncTask.Status.RUNNING) {
            thriftTask.cancel(true);
        }
    }

    class ThriftAsyncTask extends AsyncTask<Object, Object, Object> {
        /**
         * Exception thrown by the listener's work; when set it outranks any result in
         * onPostExecute.
         */
        private Exception ex;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mListener.onDataStart(mTaskId);
        }

        @Override
        protected Object doInBackground(Object... params) {
            Object result = null;
            try {
                if (!isCancelled()) {
                    // Without a network the listener is not called, result stays null, and
                    // onPostExecute reports failure with a null error.
                    if (DeviceUtil.isNetworkConnected(context)) {
                        result = mListener.doInBackground(mTaskId, params);
                    } else {
                        DialogToastUtils.showToast(context, context.getResources().getString(R.string.network_connection_msg));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ex = e;
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (!isCancelled()) {
                if (ex != null) {
                    mListener.onDataFail(mTaskId, ex);
                } else {
                    AckBean ackBean = null;
                    if (result != null) {
                        if (result instanceof AckBean) {
                            ackBean = (AckBean) result;
                        } else {
                            // 通过反射读取结果中的 ack 字段
                            try {
                                // getField finds only public fields, inherited ones included; if
                                // no field named ack exists, ackBean stays null.
                                Field f = result.getClass().getField("ack");
                                if (f.getType().getName().equals(AckBean.class.getName())) {
                                    ackBean = (AckBean) f.get(result);
                                }
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                        // If no AckBean is found, or its status is neither 200 nor 400, neither
                        // onDataSuc nor onDataFail runs, though onDataFinish still does.
                        if (ackBean != null) {
                            if (ackBean.getStatus() == 200) {
                                // Success hands over the whole result, not just the ack.
                                mListener.onDataSuc(mTaskId, result);
                            } else if (ackBean.getStatus() == 400) {
                                String ackCode = ackBean.getAckCode();
                                ackBean.getAckDesc();
                                if (!TextUtils.isEmpty(ackCode) && ackCode.equals("T1002")) {

                                } else {
                                    if (!TextUtils.isEmpty(ackCode) && ackCode.equals("T1001")) {
                                    } else if (!TextUtils.isEmpty(ackCode) && ackCode.equals("T1003")) {
                                        // The re-login runs in parallel; the failure below is
                                        // still reported.
                                        login();
                                    } else if (!TextUtils.isEmpty(ackCode) && ackCode.equals("T1004")) {


                                    }
                                }
                                mListener.onDataFail(mTaskId, ackBean);
                            }
                        }
                    } else {
                        mListener.onDataFail(mTaskId, result);
                    }
                }
                // 任务结束
                mListener.onDataFinish(mTaskId);
                // 网络请求结束
                isConnection = false;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled task skips onPostExecute, so finish and the flag reset happen here
            // instead.
            mListener.onDataFinish(mTaskId);
            isConnection = false;
        }
    }


    /**
     * Logs in again with a header carrying the stored session id; on status 200 it stores the
     * returned user info and new session id, on 400 it closes all activities and opens
     * registration.
     */
    public void login() {
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                UserResult userResult = null;
                try {
                    LoginBean login = new LoginBean();
                    login.setHb(ThriftUtils.getHeadBean(context, null));
                    userResult = ThriftUtils.getTFInstance().client().login(login);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return userResult;
            }

            @Override
            protected void onPostExecute(Object result) {
                UserResult userResult = (UserResult) result;
                // A failed call returns null and is dropped without any message.
                if (userResult == null) {
                    return;
                }
                if (userResult.getAck().getStatus() == 200) {
                    UserUtils.setUserInfo(context, userResult.getUbd().getUbb());
                    UserUtils.setSessionId(context, userResult.getSessionid());
                } else if (userResult.getAck().getStatus() == 400) {
                    DialogToastUtils.showToast(context, "用户未注册，请注册！");
                    AppManager.getAppManager().finishAllActivity();
                    Intent intent = new Intent(context, RegisterStep1Activity.class);
                    // NEW_TASK is needed because context may be the application context rather
                    // than an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }.execute();
    }

    public int getTaskId() {
        return mTaskId;
    }

    /**
     * The task reads mTaskId each time a callback fires, so a change here also affects a request
     * still running.
     */
    public void setTaskId(int mTaskId) {
        this.mTaskId = mTaskId;
    }
}
