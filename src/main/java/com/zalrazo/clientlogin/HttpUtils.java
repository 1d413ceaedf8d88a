/*
 * Sends one form-encoded POST and returns the response body as UTF-8 text, reporting failures in
 * two kinds: IO problems become NetException, and an answer that is not status 200 becomes
 * ServerException. Connect and read timeouts are both 15 seconds.
 */
package com.zalrazo.clientlogin;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
	private static final int TIMEOUT = 15000;

	/**
	 * Posts the params form-encoded in UTF-8 and returns the body. A null value is sent empty.
	 */
	public static String postReturnText(Context ctx, String url, Map<String, String> params) throws NetException, ServerException {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// A null value still sends its key, as "key=" with nothing after it.
				String value = entry.getValue() == null ? "" : entry.getValue();
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			byte[] body = form.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int status = conn.getResponseCode();
			// Any status other than 200 is an error, including another 2xx. It is thrown inside
			// the try but is not an IOException, so it passes through unwrapped.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new ServerException("http status " + status + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				text.write(buf, 0, n);
			}
			in.close();
			return text.toString("UTF-8");
		} catch (IOException e) {
			throw new NetException("request to " + url + " failed", e);
		} finally {
			// Runs on every path, including thrown exceptions, so the connection is always
			// released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
