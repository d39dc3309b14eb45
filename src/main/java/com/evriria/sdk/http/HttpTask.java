package com.evriria.sdk.http;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * GETs a URL on a background thread and calls the handler back on the looper of the thread that
 * created the task (which must have one).
 */
public class HttpTask {
	private Handler handler = new Handler();
	private String url;
	private HttpTaskHandler httpTaskHandler;

	public HttpTask(String url, HttpTaskHandler httpTaskHandler) {
		this.url = url;
		this.httpTaskHandler = httpTaskHandler;
	}

	public void execute() {
		new Thread(() -> {
			int responseCode = -1;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				responseCode = connection.getResponseCode();
				int code = responseCode;
				// Error answers carry their body, if any, in the error stream.
				InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; in != null && (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
				String response = in == null ? null : out.toString("UTF-8");
				Map<String, List<String>> headers = connection.getHeaderFields();
				handler.post(() -> httpTaskHandler.httpTaskComplete(url, code, headers, response));
			} catch (IOException e) {
				int code = responseCode;
				handler.post(() -> httpTaskHandler.httpTaskFailure(url, code));
			}
		}).start();
	}
}
