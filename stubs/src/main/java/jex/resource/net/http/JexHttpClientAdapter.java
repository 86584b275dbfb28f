/*
 * Stand-in for the in-house framework's jex.resource.net.http.JexHttpClientAdapter (not
 * available): posts the parameters as a UTF-8 form on java.net.HttpURLConnection.
 */
package jex.resource.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class JexHttpClientAdapter {

	public JexHttpResult execute(JexHttpParameter param) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : param.getParameters().entrySet()) {
			if (e.getValue() == null) continue;
			if (sb.length() > 0) sb.append('&');
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(param.getURL()).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		try {
			out.write(sb.toString().getBytes("UTF-8"));
		} finally {
			out.close();
		}
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + conn.getResponseCode() + " : " + param.getURL());
		}
		return new JexHttpResult(conn);
	}
}
