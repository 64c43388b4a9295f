/*
 * Runs a local Thrift HTTP server for each test, backed by a reflection proxy that answers from
 * the request itself, and sends the app's client calls to it. Calls pass from the client over HTTP
 * into IServices.Processor, which dispatches to the proxy; results and server errors come back to
 * the caller. setUp fills url and tearDown stops the server, so every test gets a fresh one.
 */
package org.apache.thrift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.evmelio.ouyu.common.Constans;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.utils.UserUtils;
import com.hl.tf.protocol.AckBean;
import com.hl.tf.protocol.HeadBean;
import com.hl.tf.protocol.IServices;
import com.hl.tf.protocol.SendBean;
import com.hl.tf.protocol.UserBeanBase;
import com.hl.tf.protocol.UserBeanDetails;
import com.hl.tf.protocol.UserResult;
import com.hl.tf.standin.ThriftHttpServer;

import org.apache.thrift.transport.TTransportException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TFClientTest {
    private ThriftHttpServer server;
    private String url;

    /** Answers userinfo and sendmsg from what the request carried; every other call fails on the server. */
    @Before
    public void setUp() throws Exception {
        // Echoes inputs so each call can be checked as a round trip. userinfo gives status 200,
        // the head's session id and the requested id (7 in, 7 out). sendmsg maps toName to msgByte
        // decoded as UTF-8, so "12" with "hello" gives {"12": "hello"}.
        IServices.Iface backend = (IServices.Iface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IServices.Iface.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "userinfo":
                            HeadBean hb = (HeadBean) args[0];
                            return new UserResult().setAck(new AckBean().setStatus(200)).setSessionid(hb.getSessionId())
                                    .setUbd(new UserBeanDetails().setUbb(new UserBeanBase().setId((Integer) args[1])));
                        case "sendmsg":
                            SendBean sb = (SendBean) args[0];
                            return new AckBean().setStatus(200).setExtramap(Collections.singletonMap(sb.getToName(),
                                    new String(sb.getMsgByte(), StandardCharsets.UTF_8)));
                        default:
                            // The pushme test relies on this throw reaching the caller as a
                            // TApplicationException of type INTERNAL_ERROR.
                            throw new IllegalStateException("not served: " + method.getName());
                    }
                });
        // Port 0 is passed and the real port is read back with port(); only the /ouyu path is
        // served.
        server = new ThriftHttpServer(new IServices.Processor<>(backend), 0, "/ouyu").start();
        url = "http://127.0.0.1:" + server.port() + "/ouyu";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void callGoesThroughTheProxyAndHttpAndBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserUtils.setSessionId(context, "session-1");
        // This static is shared, and it is assigned before getTFInstance so that the client under
        // test targets this server.
        Constans.URL = url;
        IServices.Iface client = ThriftUtils.getTFInstance().client();
        UserResult result = client.userinfo(ThriftUtils.getHeadBean(context, null), 7);
        assertEquals(200, result.getAck().getStatus());
        assertEquals(7, result.getUbd().getUbb().getId());
        // The session id set on the context travels through getHeadBean into the request, and the
        // proxy echoes it back.
        assertEquals("session-1", result.getSessionid());
        // A second call on the same proxy needs the first request's connection released.
        assertEquals(8, client.userinfo(new HeadBean(), 8).getUbd().getUbb().getId());
    }

    @Test
    public void gzipAndZlibRoundTrip() throws Exception {
        // Both variants use the Compact protocol, so the same sendmsg round trip checks the gzip
        // and the zlib paths in turn.
        for (TFClient<IServices.Iface> tf : new TFClient[]{
                TFClient.newInstanceZip(url, IServices.Client.class, TFClient.tfType.Compact),
                TFClient.newInstanceZLib(url, IServices.Client.class, TFClient.tfType.Compact)}) {
            SendBean sb = new SendBean().setToName("12").setMsgByte("hello".getBytes(StandardCharsets.UTF_8));
            assertEquals("hello", tf.client().sendmsg(sb).getExtramap().get("12"));
        }
    }

    @Test
    public void serverErrorsReachTheCaller() throws Exception {
        IServices.Iface client = (IServices.Iface) TFClient.newInstance(url, IServices.Client.class, TFClient.tfType.Compact).client();
        try {
            client.pushme(new HeadBean());
            fail();
        } catch (TApplicationException e) {
            assertEquals(TApplicationException.INTERNAL_ERROR, e.getType());
        }
        // A request to /none therefore fails at the HTTP level, as a TTransportException rather
        // than an application error.
        IServices.Iface wrongPath = (IServices.Iface) TFClient.newInstance(url.replace("/ouyu", "/none"), IServices.Client.class,
                TFClient.tfType.Compact).client();
        try {
            wrongPath.pushme(new HeadBean());
            fail();
        } catch (TTransportException e) {
            assertEquals("HTTP Response code: 404", e.getMessage());
        }
    }
}
