/*
 * Turns one JSON object of the backend's answer into a read-only, serializable spot; only
 * parseItem sets the fields.
 */
package com.dorrorio.wifipasswordmap.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One WiFi spot of the backend's JSON array; a spot with no password has a null pass.
 */
public class Address implements Serializable {

    private int id;
    private String name;
    private String pass;
    private int distance;
    private double lat;
    private double lng;

    public static Address parseItem(JSONObject item) {
        Address address = new Address();
        address.id = item.optInt("id");
        address.name = item.optString("name");
        // isNull is also true for a missing key, so a spot without a password keeps pass null
        // rather than any text from optString.
        address.pass = item.isNull("pass") ? null : item.optString("pass");
        address.distance = item.optInt("distance");
        // A missing or non-numeric lat or lng gives NaN here, while a missing id or distance gives
        // 0.
        address.lat = item.optDouble("lat");
        address.lng = item.optDouble("lng");
        return address;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPass() {
        return pass;
    }

    public int getDistance() {
        return distance;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
