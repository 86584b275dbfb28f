/*
 * Stand-in for the in-house framework's jex.resource.net.http.JexHttpResult (not available): the
 * body of one answer.
 */
package jex.resource.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class JexHttpResult {

	private HttpURLConnection _conn = null;

	JexHttpResult(HttpURLConnection conn) {
		_conn = conn;
	}

	public InputStream getInputStream() throws IOException {
		return _conn.getInputStream();
	}

	public String getResultString() throws IOException {
		return new String(getInputStream().readAllBytes(), "UTF-8");
	}

	public void close() {
		_conn.disconnect();
	}
}
