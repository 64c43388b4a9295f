/*
 * Base fragment that starts BaseThriftAsyncTask jobs using the host activity as the context and
 * itself as the ConnectionListener. Unlike BaseActivity, it does not register with AppManager, and
 * its progress dialog has no message. getActivity() is read at each call, so starting a task while
 * the fragment is detached passes a null context. The listener callbacks are empty defaults;
 * subclasses override them for each taskId. The dialog is dismissed in onDestroy.
 */
package com.evmelio.ouyu.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.evmelio.ouyu.net.thrift.BaseThriftAsyncTask;
import com.evmelio.ouyu.net.thrift.ConnectionListener;

/**
 * Base of the app's fragments: runs Thrift tasks with itself as the listener and shows a progress
 * dialog.
 */
public class BaseFragment extends Fragment implements ConnectionListener {
    protected String TAG = getClass().getSimpleName();
    /**
     * The host activity, set when the fragment is attached.
     */
    protected Activity activity;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached so subclasses have the host without calling getActivity each time.
        activity = getActivity();
    }

    @Override
    public void onDestroy() {
        // Dismisses any dialog still showing before the fragment goes away.
        showProgressBar(false);
        super.onDestroy();
    }

    /**
     * Starts a task with the default task id.
     */
    public void run() {
        // getActivity() is null before attach and after detach, so tasks should start only while
        // the fragment is attached.
        new BaseThriftAsyncTask(getActivity(), this).connection();
    }

    public void run(int taskId) {
        new BaseThriftAsyncTask(getActivity(), this, taskId).connection();
    }

    /**
     * The params reach doInBackground(taskId, params).
     */
    public void run(int taskId, Object... params) {
        new BaseThriftAsyncTask(getActivity(), this, taskId).connection(params);
    }

    public void showProgressBar(boolean show) {
        if (show) {
            // Returns without showing when the fragment is detached or its activity is finishing,
            // because there is no usable window.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                // The dialog stays tied to the activity that was current when it was first
                // created, and it is reused on later calls.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setCanceledOnTouchOutside(false);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDataStart(int taskId) {
    }

    @Override
    public Object doInBackground(int taskId, Object... params) throws Exception {
        // Subclasses override this to do the background work for taskId. The default returns null.
        return null;
    }

    @Override
    public void onDataSuc(int taskId, Object result) {
    }

    @Override
    public void onDataFail(int taskId, Object error) {
    }

    @Override
    public void onDataFinish(int taskId) {
    }
}
