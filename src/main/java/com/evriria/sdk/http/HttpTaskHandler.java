package com.evriria.sdk.http;

import java.util.List;
import java.util.Map;

/**
 * This is an interface that can be implemented by any class that wishes to make an HTTP request and then receive the response.
 */
public interface HttpTaskHandler {

	/**
	 * This callback is called when an HTTP request has finished with either a good or a bad response code.
	 * @param url The URL that was called.
	 * @param responseCode The integer response code.
	 * @param responseHeaders The response headers.
	 * @param response The response.
	 */
	public void httpTaskComplete(String url, int responseCode, Map<String, List<String>> responseHeaders, String response);

	/**
	 * This callback is called when an HTTP requests fails due to an exception.
	 * @param url The URL that was called.
	 * @param responseCode The response code passed in.
	 */
	public void httpTaskFailure(String url, int responseCode);
}
