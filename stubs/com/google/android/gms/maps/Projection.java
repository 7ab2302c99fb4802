// Stand-in for the Google Maps SDK's Projection: only the visible region.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion visibleRegion;

    Projection(LatLngBounds bounds) {
        visibleRegion = new VisibleRegion(bounds);
    }

    /**
     * Only the visible region, whereas the SDK's Projection also converts between screen points
     * and LatLng.
     */
    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
