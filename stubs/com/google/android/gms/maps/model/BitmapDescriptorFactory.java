// Stand-in for the Google Maps SDK's BitmapDescriptorFactory: only what the activities call.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
