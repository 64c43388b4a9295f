/*
 * Builds Apache Thrift service clients that talk over HTTP. The factory methods fix the protocol
 * encoding, the gzip or zlib flags and TLS at construction time. client() then picks the plain or
 * the TLS path. Both paths wrap a THttpClient transport in the chosen protocol, build the
 * generated client class through its TProtocol constructor, and bind it to the transport through
 * ClientProxy. The header strings are static, so init changes them for the whole process.
 */
package org.apache.thrift;

import java.lang.reflect.Constructor;
import java.net.URL;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TJSONProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.THttpClient;
import org.apache.thrift.transport.TTransport;

public class TFClient<T> {
	
	public static String CONTENT_TYPE = 
			"application/x-thrift"; 
	public static String ACCEPT = "application/x-thrift";
	public static String USER_AGENT = "Java/THttpClient";
	
	public static void init(String CONTENT_TYPE,String ACCEPT,String USER_AGENT){
		TFClient.CONTENT_TYPE = CONTENT_TYPE;
		TFClient.ACCEPT = ACCEPT;
		TFClient.USER_AGENT = USER_AGENT;
	}
	
	public static enum tfType{
		Binary,Compact,Json;
	}
	/**
	 * The constructor is private, so instances come only from the factories. The isSSL argument
	 * becomes isTLS.
	 */
	private TFClient(String url,Class<?> cl,tfType type,boolean isGzip,boolean isZLib,boolean isSSL ){
		this.url = url;
		this.cl = cl;
		this.type = type;
		this.isGzip = isGzip;
		this.isZlib = isZLib;
		this.isTLS = isSSL;
	}
	
	/**
	 * The defaults are the Binary protocol, no compression and no TLS.
	 */
	public static TFClient  newInstance(String url,Class<?> cl){
		return new TFClient(url,cl,tfType.Binary,false,false,false);
	}
	public static TFClient  newZLibInstance(String url,Class<?> cl){
		return new TFClient(url,cl,tfType.Binary,false,true,false);
	}
	public static TFClient  newZipInstance(String url,Class<?> cl){
		return new TFClient(url,cl,tfType.Binary,true,false,false);
	}
	public static TFClient  newInstanceZip(String url,Class<?> cl,tfType type){
		return new TFClient(url,cl,type,true,false,false);
	}
	public static TFClient  newInstanceZLib(String url,Class<?> cl,tfType type){
		return new TFClient(url,cl,type,false,true,false);
	}
	public static TFClient  newInstance(String url,Class<?> cl,tfType type){
		return new TFClient(url,cl,type,false,false,false);
	}
	public static TFClient  newTLSInstance(String url,Class<?> cl,tfType type){
		return new TFClient(url,cl,type,false,false,true);
	}
	
	/**
	 * These overloads fill in whichever of url or type is not given from the fields chosen at
	 * construction.
	 */
	public T client() throws Exception{
		return isTLS?clientTls(url,type):client(url,type);
	}
	public T client(String url) throws Exception{
		return isTLS?clientTls(url,type):client(url,type);
	}
	public T client(tfType type) throws Exception{
		return isTLS?clientTls(url,type):client(url,type);
	}
	@SuppressWarnings("unchecked")
	public T client(String url,tfType type) throws Exception{
		 // Each call creates a new HttpClient with 30-second connect and read timeouts.
		 HttpParams params = new BasicHttpParams();
		 HttpConnectionParams.setConnectionTimeout(params, 30*1000);
		 HttpConnectionParams.setSoTimeout(params, 30*1000);
		 HttpClient hc = new DefaultHttpClient(params);

		 TTransport transport = new THttpClient(url,hc,isGzip,isZlib);
		 TProtocol protocol = getProtocol(type, transport);
		 Constructor<?> con;
		 // cl must have a public constructor taking a TProtocol. Otherwise the reflection
		 // exception propagates to the caller.
		 con = cl.getConstructor(TProtocol.class);
		 return (T)ClientProxy.newInstance().bind(con.newInstance(protocol),transport);
	}
	
	public T clientTls(String url,tfType type) throws Exception{
		// Unlike client(url, type), this path sets no timeouts. The HttpClient comes from
		// getNewHttpClient instead.
		TTransport transport = new THttpClient(url,getNewHttpClient(url),isGzip,isZlib);
		 TProtocol protocol = getProtocol(type, transport);
		 Constructor<?> con;
		 con = cl.getConstructor(TProtocol.class);
		 return (T)ClientProxy.newInstance().bind(con.newInstance(protocol),transport);
	}
	 public HttpClient getNewHttpClient(String urlstr) {
	        DefaultHttpClient client = null;
	        try {
	            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
	            HttpParams params = new BasicHttpParams();
	            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	            HttpProtocolParams.setContentCharset(params, "UTF-8");

				URL url = new URL(urlstr);
	            SchemeRegistry registry = new SchemeRegistry();
	            registry.register(new Scheme(url.getProtocol(), sf, url.getPort()));
	            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
	            client = new DefaultHttpClient(ccm, params);
	        } catch (Exception e) {
	            // Any failure, such as a malformed URL, falls back to a plain default client
	            // without the UTF-8 and HTTP/1.1 settings.
	            client = new DefaultHttpClient();
	        }
	        return client;
	    }
	 
	 static TProtocol getProtocol(tfType type,TTransport transport){
		 TProtocol protocol ;
		 switch(type){
		 // The default label falls through into Binary, so any unmatched type gets the binary
		 // protocol.
		 default:
		 case Binary:{
			 protocol = new TBinaryProtocol(transport);
			 break;
		 }
		 case Compact:{
			 protocol = new TCompactProtocol(transport);
			 break;
		 }
		 case Json:{
			 protocol = new TJSONProtocol(transport);
			 break;
		 }
		 }
		 return protocol;
	 }
	 /**
	  * These fields are set once by the constructor and supply the values that the client
	  * overloads leave out.
	  */
	 String url = "";
	 tfType type = tfType.Binary;
	 Class<?> cl = null;
	 private boolean isGzip = false;
	 private boolean isZlib = false;
	 private boolean isTLS = false;
}
