/*
 * Checks two helpers alone: MyJSONArrayHttpResponseHandler must hand its answers to the
 * two-argument callbacks as JSON, and count.count_plus must give 1, then 2.
 */
package com.dorrorio.wifipasswordmap;

import static org.junit.Assert.assertEquals;

import com.dorrorio.wifipasswordmap.http.MyJSONArrayHttpResponseHandler;
import com.dorrorio.wifipasswordmap.utils.count;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void answersReachTheSubclassAsJsonNeverNull() {
        List<String> seen = new ArrayList<>();
        MyJSONArrayHttpResponseHandler handler = new MyJSONArrayHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, JSONObject response, Throwable throwable) {
                seen.add(statusCode + " " + response);
            }

            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                seen.add(statusCode + " " + response);
            }
        };
        // A 204 with no body must still reach onSuccess, as an empty array.
        handler.onSuccess(204, null, null);
        // An HTML body is not JSON, so the failure must arrive as an empty object rather than
        // null.
        handler.onFailure(500, null, "<html>".getBytes(), null);
        assertEquals(List.of("204 []", "500 {}"), seen);
    }

    @Test
    public void countPlusCountsUpFromOne() {
        assertEquals(1, count.count_plus());
        assertEquals(2, count.count_plus());
    }
}
