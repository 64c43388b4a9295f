/*
 * Sends the outcome of an asynchronous upgrade request to the client through the nonblocking
 * server's frame buffer. It keeps the process function, frame buffer and seqid of the request from
 * its constructor. onComplete places the UpgradeResult in the success field and replies, while
 * onError answers with an INTERNAL_ERROR application exception. A write that throws is logged and
 * the frame buffer is then closed.
 */
package com.hl.tf.protocol;

class UpgradeCallback implements org.apache.thrift.async.AsyncMethodCallback<UpgradeResult> {
  private org.apache.thrift.AsyncProcessFunction function;
  private int seqid;
final IServices.AsyncProcessor.upgrade owner;

UpgradeCallback(final IServices.AsyncProcessor.upgrade owner , org.apache.thrift.AsyncProcessFunction function, org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
    this.owner = owner;
    this.function = function;
    this.frameBuffer = fb;
    this.seqid = seqid;
  }

  private org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer frameBuffer;

  public void onComplete(UpgradeResult o) {
    IServices.upgrade_result result = new IServices.upgrade_result();
    result.success = o;
    try {
      function.sendResponse(frameBuffer,result, org.apache.thrift.protocol.TMessageType.REPLY,seqid);
      return;
    } catch (java.lang.Exception e) {
      IServices.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
    }
    // Reached only when sendResponse threw, so the frame buffer is closed rather than left open
    // after a failed write.
    frameBuffer.close();
  }

  public void onError(java.lang.Exception e) {
    byte msgType = org.apache.thrift.protocol.TMessageType.EXCEPTION;
    org.apache.thrift.TBase msg;
    IServices.upgrade_result result = new IServices.upgrade_result();
    msg = (org.apache.thrift.TBase)new org.apache.thrift.TApplicationException(org.apache.thrift.TApplicationException.INTERNAL_ERROR, e.getMessage());
    try {
      function.sendResponse(frameBuffer,msg,msgType,seqid);
      return;
    } catch (java.lang.Exception ex) {
      IServices.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
    }
    frameBuffer.close();
  }

}
