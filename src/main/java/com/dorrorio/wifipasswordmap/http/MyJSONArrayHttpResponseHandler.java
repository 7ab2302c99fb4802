/*
 * Turns the raw byte callbacks of AsyncHttpResponseHandler into JSON callbacks: a JSONArray on
 * success and a JSONObject on failure, which subclasses implement. Both overrides decode the body
 * with the platform charset and parse it. A null or non-JSON body yields an empty container, so
 * the abstract methods never get null.
 */
package com.dorrorio.wifipasswordmap.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class MyJSONArrayHttpResponseHandler extends AsyncHttpResponseHandler {
    String url = "";
    RequestParams params = new RequestParams();

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        JSONObject json = new JSONObject(); //not null
        try {
            // A null responseBody makes this constructor throw, and the catch then keeps the empty
            // object.
            String stringData = new String(responseBody);
            json = new JSONObject(stringData);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        onFailure(statusCode, json, throwable);
    }

    public abstract void onFailure(int statusCode, JSONObject response, Throwable throwable);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        JSONArray json = new JSONArray(); //not null
        try {
            String stringData = new String(responseBody);
            json = new JSONArray(stringData);
        } catch (Throwable ex) {
            // an unparseable body leaves the empty array
        }
        onSuccess(statusCode, json);
    }

    public abstract void onSuccess(int statusCode, JSONArray response);

}
