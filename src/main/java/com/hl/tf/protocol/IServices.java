/*
 * Puts the OuyuServices Thrift types under the IServices name. Iface, Client, Processor and the
 * six *_result classes do nothing beyond extending their OuyuServices counterparts. AsyncProcessor
 * passes a new map to the OuyuServices constructor, which fills it, and then puts its own entries
 * under six method names. Each of those entries changes only getResultHandler, which returns an
 * app callback class, so those six methods reply through the callbacks and every other method
 * through the OuyuServices handlers.
 */
package com.hl.tf.protocol;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TBase;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The app's backend service. The wire code is generated from src/main/thrift/ouyu.thrift as
 * OuyuServices; this facade is what the app and the committed *Callback classes use.
 */
public class IServices {

  /**
   * This interface is empty; implementing it means implementing OuyuServices.Iface, so app code
   * can use IServices.Iface as the type.
   */
  public interface Iface extends OuyuServices.Iface {
  }

  public static class Client extends OuyuServices.Client implements Iface {
    public Client(TProtocol prot) {
      super(prot);
    }
  }

  public static class Processor<I extends OuyuServices.Iface> extends OuyuServices.Processor<I> {
    public Processor(I iface) {
      super(iface);
    }
  }

  /** Async server side; six of its functions answer through the committed *Callback classes. */
  public static class AsyncProcessor<I extends OuyuServices.AsyncIface> extends OuyuServices.AsyncProcessor<I> {
    static final Logger LOGGER = LoggerFactory.getLogger(AsyncProcessor.class.getName());

    public AsyncProcessor(I iface) {
      // The public constructor creates the map itself so that the private constructor keeps a
      // reference to it after super() has filled it. Callers cannot supply their own map.
      this(iface, new HashMap<String, AsyncProcessFunction<I, ? extends TBase, ?>>());
    }

    private AsyncProcessor(I iface, Map<String, AsyncProcessFunction<I, ? extends TBase, ?>> processMap) {
      super(iface, processMap);
      // The generated functions were put into this same map by super(); these replace six of them.
      processMap.put("upLocation", new upLocation<I>());
      // Keys must be the method names exactly as they arrive in a Thrift message. A key that
      // matches no method would only add an unused entry and would replace nothing.
      processMap.put("upToken", new upToken<I>());
      processMap.put("upgrade", new upgrade<I>());
      processMap.put("userinfo", new userinfo<I>());
      processMap.put("verifyCode", new verifyCode<I>());
      processMap.put("visit", new visit<I>());
    }

    /**
     * Argument reading and the interface call are inherited; the only change is that replies for
     * this method go through UpLocationCallback.
     */
    public static class upLocation<I extends OuyuServices.AsyncIface> extends OuyuServices.AsyncProcessor.upLocation<I> {
      @Override
      public AsyncMethodCallback<AckBean> getResultHandler(AsyncFrameBuffer fb, int seqid) {
        // A new callback is created for every request and is given that request's frame buffer and
        // seqid.
        return new UpLocationCallback(this, this, fb, seqid);
      }
    }

    public static class upToken<I extends OuyuServices.AsyncIface> extends OuyuServices.AsyncProcessor.upToken<I> {
      @Override
      public AsyncMethodCallback<AckBean> getResultHandler(AsyncFrameBuffer fb, int seqid) {
        return new UpTokenCallback(this, this, fb, seqid);
      }
    }

    public static class upgrade<I extends OuyuServices.AsyncIface> extends OuyuServices.AsyncProcessor.upgrade<I> {
      @Override
      public AsyncMethodCallback<UpgradeResult> getResultHandler(AsyncFrameBuffer fb, int seqid) {
        // The handler's type parameter follows the method's result type: AckBean for upLocation,
        // upToken and verifyCode, and UpgradeResult, UserResult and VisitResult for the other
        // three.
        return new UpgradeCallback(this, this, fb, seqid);
      }
    }

    public static class userinfo<I extends OuyuServices.AsyncIface> extends OuyuServices.AsyncProcessor.userinfo<I> {
      @Override
      public AsyncMethodCallback<UserResult> getResultHandler(AsyncFrameBuffer fb, int seqid) {
        return new UserinfoCallback(this, this, fb, seqid);
      }
    }

    public static class verifyCode<I extends OuyuServices.AsyncIface> extends OuyuServices.AsyncProcessor.verifyCode<I> {
      @Override
      public AsyncMethodCallback<AckBean> getResultHandler(AsyncFrameBuffer fb, int seqid) {
        return new VerifyCodeCallback(this, this, fb, seqid);
      }
    }

    public static class visit<I extends OuyuServices.AsyncIface> extends OuyuServices.AsyncProcessor.visit<I> {
      @Override
      public AsyncMethodCallback<VisitResult> getResultHandler(AsyncFrameBuffer fb, int seqid) {
        return new VisitCallback(this, this, fb, seqid);
      }
    }
  }

  /**
   * These result classes add no members; they only give the OuyuServices result structs names
   * under IServices.
   */
  public static class upLocation_result extends OuyuServices.upLocation_result {
  }

  public static class upToken_result extends OuyuServices.upToken_result {
  }

  public static class upgrade_result extends OuyuServices.upgrade_result {
  }

  public static class userinfo_result extends OuyuServices.userinfo_result {
  }

  public static class verifyCode_result extends OuyuServices.verifyCode_result {
  }

  public static class visit_result extends OuyuServices.visit_result {
  }
}
