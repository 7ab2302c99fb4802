// Stand-in for the Google Maps SDK's GoogleMap: it keeps the camera and runs the app's callbacks as
// the real map does; a visible marker is a clickable view of its icon in the fragment's container,
// and an info window is a clickable view there too.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_TERRAIN = 3;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }
    public interface OnCameraMoveListener {
        void onCameraMove();
    }
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final ViewGroup container;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean idlePending;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnMapLoadedCallback mapLoadedCallback;

    GoogleMap(ViewGroup container) {
        this.container = container;
    }

    void ready(OnMapReadyCallback callback) {
        callback.onMapReady(this);
        handler.post(() -> {
            if (mapLoadedCallback != null) {
                mapLoadedCallback.onMapLoaded();
            }
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
    }

    public void setMapType(int type) {
        // Only stored; no map type changes anything here, unlike the real SDK, which draws the
        // chosen tiles.
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Moves at once; one idle call follows, on the main thread, for the moves made until then. */
    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        zoom = update.zoom;
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
        if (!idlePending) {
            idlePending = true;
            handler.post(() -> {
                idlePending = false;
                if (cameraIdleListener != null) {
                    cameraIdleListener.onCameraIdle();
                }
            });
        }
    }

    /**
     * Moves at once and calls the move listener once, unlike the real SDK, which animates the
     * camera over time and calls it repeatedly.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The region around the target: the whole world wide at zoom 0, half as wide a level up. */
    public Projection getProjection() {
        // A square of degrees around the target, unlike the real SDK, whose visible region follows
        // the view's size and the Mercator projection.
        double half = 180 / Math.pow(2, zoom);
        return new Projection(new LatLngBounds(
                new LatLng(target.latitude - half, target.longitude - half),
                new LatLng(target.latitude + half, target.longitude + half)));
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, container,
                marker -> markerClickListener != null && markerClickListener.onMarkerClick(marker),
                this::infoWindow);
    }

    private View infoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            // Only the title shows by default here; the real SDK's default window shows the
            // snippet as well.
            TextView title = new TextView(container.getContext());
            title.setText(marker.getTitle());
            window = title;
        }
        window.setOnClickListener(v -> {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        return window;
    }
}
