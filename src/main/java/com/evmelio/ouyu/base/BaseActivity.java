/*
 * Base activity that registers itself with AppManager from onCreate to onDestroy. It starts
 * BaseThriftAsyncTask jobs with itself as both the context and the ConnectionListener. The
 * listener callbacks are empty by default, so subclasses override only the steps they need for
 * each taskId. One progress dialog is created the first time it is needed and reused after that;
 * it is dismissed in onDestroy.
 */
package com.evmelio.ouyu.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.evmelio.ouyu.net.thrift.BaseThriftAsyncTask;
import com.evmelio.ouyu.net.thrift.ConnectionListener;

/**
 * Base of the app's activities: registers with AppManager, runs Thrift tasks with itself as the
 * listener, and shows a progress dialog and toasts.
 */
public class BaseActivity extends AppCompatActivity implements ConnectionListener {
    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    protected String TAG = getClass().getSimpleName();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is destroyed so it does not outlive its
        // window.
        showProgressBar(false);
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Starts a task with the default task id.
     */
    public void run() {
        new BaseThriftAsyncTask(this, this).connection();
    }

    public void run(int taskId) {
        new BaseThriftAsyncTask(this, this, taskId).connection();
    }

    /**
     * The params reach doInBackground(taskId, params).
     */
    public void run(int taskId, Object... params) {
        new BaseThriftAsyncTask(this, this, taskId).connection(params);
    }

    public void showProgressBar(boolean show) {
        showProgressBar(show, null);
    }

    public void showProgressBar(boolean show, String msg) {
        if (show) {
            // Showing a dialog on a finishing activity can fail because its window may already be
            // gone, so the request is dropped.
            if (isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                // Touches outside the dialog do not close it; the back key can still cancel it.
                progressDialog.setCanceledOnTouchOutside(false);
            }
            // The message is set on every call, so show with a null message clears the text of an
            // earlier call.
            progressDialog.setMessage(msg);
            // Repeated show calls only update the text; they do not stack dialogs.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDataStart(int taskId) {
    }

    @Override
    public Object doInBackground(int taskId, Object... params) throws Exception {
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
