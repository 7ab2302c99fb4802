// Stand-in for the Google Maps SDK's Marker: a visible marker is an image view of its icon, titled
// by its content description, in the map's container. Tapping it calls the map's marker click
// listener, and opens the info window where that listener does not take the tap.
package com.google.android.gms.maps.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.function.Function;
import java.util.function.Predicate;

public final class Marker {
    private final String title;
    private final ViewGroup container;
    private final Function<Marker, View> infoWindowFactory;
    private View view;
    private View infoWindow;

    public Marker(MarkerOptions options, ViewGroup container, Predicate<Marker> clickTaken,
            Function<Marker, View> infoWindowFactory) {
        // The position is ignored, unlike the SDK, which places the marker there.
        this.title = options.title;
        this.container = container;
        this.infoWindowFactory = infoWindowFactory;
        if (options.visible) {
            ImageView icon = new ImageView(container.getContext());
            if (options.icon != null) {
                icon.setImageResource(options.icon.resourceId);
            }
            icon.setContentDescription(title);
            icon.setOnClickListener(v -> {
                if (!clickTaken.test(this)) {
                    showInfoWindow();
                }
            });
            container.addView(icon);
            view = icon;
        }
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        hideInfoWindow();
        infoWindow = infoWindowFactory.apply(this);
        container.addView(infoWindow);
    }

    public void hideInfoWindow() {
        container.removeView(infoWindow);
        infoWindow = null;
    }

    public void remove() {
        hideInfoWindow();
        container.removeView(view);
    }
}
