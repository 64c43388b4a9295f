/*
 * Answers an asynchronous verifyCode request by writing its outcome to the nonblocking server's
 * frame buffer. The process function, frame buffer and seqid are fixed when the callback is built
 * for a request. A completed AckBean is sent as a REPLY, and an error is sent as an INTERNAL_ERROR
 * application exception. When a write fails, the failure is logged and the frame buffer is closed.
 */
package com.hl.tf.protocol;

class VerifyCodeCallback implements org.apache.thrift.async.AsyncMethodCallback<AckBean> {
  private org.apache.thrift.AsyncProcessFunction function;
  private int seqid;
final IServices.AsyncProcessor.verifyCode owner;

VerifyCodeCallback(final IServices.AsyncProcessor.verifyCode owner , org.apache.thrift.AsyncProcessFunction function, org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
    this.owner = owner;
    this.function = function;
    this.frameBuffer = fb;
    this.seqid = seqid;
  }

  private org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer frameBuffer;

  public void onComplete(AckBean o) {
    IServices.verifyCode_result result = new IServices.verifyCode_result();
    result.success = o;
    try {
      function.sendResponse(frameBuffer,result, org.apache.thrift.protocol.TMessageType.REPLY,seqid);
      return;
    } catch (java.lang.Exception e) {
      IServices.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
    }
    frameBuffer.close();
  }

  public void onError(java.lang.Exception e) {
    byte msgType = org.apache.thrift.protocol.TMessageType.EXCEPTION;
    org.apache.thrift.TBase msg;
    IServices.verifyCode_result result = new IServices.verifyCode_result();
    msg = (org.apache.thrift.TBase)new org.apache.thrift.TApplicationException(org.apache.thrift.TApplicationException.INTERNAL_ERROR, e.getMessage());
    try {
      // Sent with message type EXCEPTION instead of REPLY, but under the same seqid as the
      // request, so the client still matches it to its call.
      function.sendResponse(frameBuffer,msg,msgType,seqid);
      return;
    } catch (java.lang.Exception ex) {
      IServices.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
    }
    frameBuffer.close();
  }

}
