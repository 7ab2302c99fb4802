/*
 * Wraps one AsyncHttpClient with a five-minute timeout and a Vietnamese Accept-Language header,
 * and sends every request's outcome to the single response handler given at construction. Callers
 * build it with a handler, may call setDefaultUserAgent, then issue get, put or post. Each call
 * returns at once, and its result arrives only through that shared handler.
 */
package com.dorrorio.wifipasswordmap.http;

import android.content.Context;
import android.webkit.WebView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.entity.StringEntity;

public class HttpAsyncClientHelper {

    private AsyncHttpClient client;
    private AsyncHttpResponseHandler responseHandler;

    private static int TIME_OUT_REQUEST = 5 * 60 * 1000; //5 minutes

    public HttpAsyncClientHelper(AsyncHttpResponseHandler responseHandler) {
        this.client = new AsyncHttpClient();
        this.responseHandler = responseHandler;

        client.setTimeout(TIME_OUT_REQUEST);
        client.addHeader("Accept-Language", "vi");
    }

    public void setDefaultUserAgent(Context context) {
        try {
            // Creating a WebView needs a Context and is used here only to read the device's
            // browser user-agent string. If anything here throws, the client keeps its own default
            // agent.
            WebView webview = new WebView(context);
            client.setUserAgent(webview.getSettings().getUserAgentString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void get(String url, RequestParams params) {
        this.client.get(url, params, this.responseHandler);
    }

    public void put(String url, RequestParams params) {
        this.client.put(url, params, this.responseHandler);
    }

    public void post(String url, RequestParams params) {
        this.client.post(url, params, this.responseHandler);
    }

    public void post(Context context, String url, StringEntity jsonbodyparams) {
        this.client.post(context, url, jsonbodyparams, null, this.responseHandler);
    }
}
