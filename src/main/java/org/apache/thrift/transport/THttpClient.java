/*
 * Carries each Thrift call as one HTTP round trip: the protocol writes into requestBuffer, flush
 * posts those bytes and installs the response as inputStream, and reads then drain that stream.
 * Calls must run write, flush, read in that order, and a read before the first flush throws. open
 * and isOpen do nothing, so no connection outlives a flush, and close only drops the current
 * response.
 */
package org.apache.thrift.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.apache.thrift.TConfiguration;
import org.apache.thrift.TFClient;

/**
 * Thrift transport over HTTP through a given HttpClient: writes are buffered and each flush sends
 * them as one POST, whose response body is what the following reads return. With gzip or zlib
 * the request body is compressed (Content-Encoding gzip or deflate) and the response body is
 * decompressed the same way.
 */
public class THttpClient extends TEndpointTransport {

	private final String url;
	private final HttpClient client;
	/**
	 * When both flags are set, gzip wins, because the compression and decompression branches both
	 * test isGzip first.
	 */
	private final boolean isGzip;
	private final boolean isZlib;
	/**
	 * Holds only the bytes written since the last flush, because flush empties it before sending.
	 */
	private final ByteArrayOutputStream requestBuffer = new ByteArrayOutputStream();
	private InputStream inputStream;

	public THttpClient(String url, HttpClient client, boolean isGzip, boolean isZlib) throws TTransportException {
		super(new TConfiguration());
		this.url = url;
		this.client = client;
		this.isGzip = isGzip;
		this.isZlib = isZlib;
	}

	@Override
	public boolean isOpen() {
		// Reports open at all times, so a caller that opens only closed transports, as ClientProxy
		// does, never calls open.
		return true;
	}

	@Override
	public void open() {
	}

	@Override
	public void close() {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException ignored) {
			}
			inputStream = null;
		}
	}

	@Override
	public int read(byte[] buf, int off, int len) throws TTransportException {
		if (inputStream == null) {
			throw new TTransportException("Response buffer is empty, no request.");
		}
		// Counts len against the remaining message size from the transport's configuration, and
		// throws if the read would go past it.
		checkReadBytesAvailable(len);
		try {
			int ret = inputStream.read(buf, off, len);
			// The end of the response is an error rather than -1, so a protocol that asks for more
			// bytes than the body holds fails instead of spinning.
			if (ret == -1) {
				throw new TTransportException("No more data available.");
			}
			countConsumedMessageBytes(ret);
			return ret;
		} catch (IOException e) {
			throw new TTransportException(e);
		}
	}

	@Override
	public void write(byte[] buf, int off, int len) {
		requestBuffer.write(buf, off, len);
	}

	@Override
	public void flush() throws TTransportException {
		byte[] data = requestBuffer.toByteArray();
		// The buffer is emptied before the request runs, so a failed POST loses these bytes and
		// the next flush sends only newer writes.
		requestBuffer.reset();
		HttpPost post = new HttpPost(url);
		try {
			if (isGzip || isZlib) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				OutputStream out = isGzip ? new GZIPOutputStream(bytes) : new DeflaterOutputStream(bytes);
				out.write(data);
				// Closing writes the end of the compressed stream; reading the bytes before this
				// would give a truncated body.
				out.close();
				data = bytes.toByteArray();
				post.setHeader("Content-Encoding", isGzip ? "gzip" : "deflate");
			}
			post.setHeader("Content-Type", TFClient.CONTENT_TYPE);
			post.setHeader("Accept", TFClient.ACCEPT);
			post.setHeader("User-Agent", TFClient.USER_AGENT);
			post.setEntity(new ByteArrayEntity(data));
			HttpResponse response = client.execute(post);
			int code = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			byte[] body = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
			if (code != 200) {
				throw new TTransportException("HTTP Response code: " + code);
			}
			InputStream in = new ByteArrayInputStream(body);
			// GZIPInputStream reads the gzip header in its constructor, so an empty or non-gzip
			// body fails here with an IOException, rethrown as TTransportException.
			if (isGzip) {
				in = new GZIPInputStream(in);
			} else if (isZlib) {
				in = new InflaterInputStream(in);
			}
			inputStream = in;
			// A negative size resets the byte budget to the configuration's maximum message size,
			// so each response is counted from zero.
			resetConsumedMessageSize(-1);
		} catch (IOException e) {
			throw new TTransportException(e);
		} finally {
			// Runs on success and failure alike; the body is already in memory, so the reads do
			// not need the connection.
			post.releaseConnection();
		}
	}
}
