/*
 * Sends GET and POST requests through one shared asynchronous client and hands each response to
 * the caller's handler. Because the client is shared, the timeout and header set in one call stay
 * in force for every later request.
 */
package com.selravan.drpd.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class SimpleHttpClient {
    // Instantiate the client
    private static final  AsyncHttpClient  client = new AsyncHttpClient();

    public static final void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler){
        client.setTimeout(10);
        client.addHeader("Cache-Control", "max-age=0");
        client.get(url, params, responseHandler);
    }

    public static final void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler){
        client.setTimeout(10);
        client.post(url, params, responseHandler);
    }
}
