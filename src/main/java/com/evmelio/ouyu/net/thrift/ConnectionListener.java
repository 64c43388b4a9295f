/*
 * Callbacks for one request: start, the blocking call run off the main thread, its success or
 * failure, and finish.
 */
package com.evmelio.ouyu.net.thrift;

public interface ConnectionListener {

    public void onDataStart(int taskId);

    public Object doInBackground(int taskId, Object... params) throws Exception;

    public void onDataSuc(int taskId, Object  result);

    public void onDataFail(int taskId, Object  error);

    public void onDataFinish(int taskId);
}
