/*
 * Shows the device's current Wi-Fi name and a map of nearby Wi-Fi points fetched from a backend;
 * the screen redirects to NoNetworkActivity whenever no network is found. onCreate checks the
 * network, reads the SSID and requests the map. onMapReady wires the listeners and moves the
 * camera, and each time the camera comes to rest getData requests points around the visible centre
 * and redraws every marker. Each marker's title is its address id as text, and markAddress maps
 * that id back to the Address. The info window adapter and the click listener use that map, and a
 * click on an info window opens MarkerActivity with the Address.
 */
package com.dorrorio.wifipasswordmap;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.loopj.android.http.RequestParams;
import com.dorrorio.wifipasswordmap.bean.Address;
import com.dorrorio.wifipasswordmap.http.HttpAsyncClientHelper;
import com.dorrorio.wifipasswordmap.http.MyJSONArrayHttpResponseHandler;
import com.dorrorio.wifipasswordmap.utils.InternetUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntroActivity extends AppCompatActivity implements OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener {

    private GoogleMap myMap;
    private ProgressDialog myProgress;
    static String txt_wifi_connect;
    private InterstitialAd mInterstitialAd;
    /**
     * Format string whose two %s slots take latitude and longitude in getData; the base comes from
     * the "backend.url" system property, with a built-in fallback.
     */
    private String url = System.getProperty("backend.url", "https://backend.example") + "/map/map_new.php?lat=%s&lng=%s";

    /**
     * Markers currently drawn, kept so the next successful response can remove them from the map.
     */
    private ArrayList<Marker> markerArrayList = new ArrayList<>();
    /**
     * Keyed by address id, the same number stored as text in each marker title; a duplicate id in
     * one response overwrites the earlier entry.
     */
    private HashMap<Integer, Address> markAddress = new HashMap<>();
    GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            View view = LayoutInflater.from(IntroActivity.this).inflate(R.layout.marker_info_windows, null, false);
            Address address = markAddress.get(Integer.parseInt(marker.getTitle()));
            ((TextView) view.findViewById(R.id.txtInfoName)).setText("WiFi: " + address.getName());
            ((TextView) view.findViewById(R.id.txtInfoDif)).setText(address.getDistance() + "m");
            ((TextView) view.findViewById(R.id.txtInfoDif)).setTypeface(null, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.txtInfoCoupon)).setText(address.getPass());
            ((TextView) view.findViewById(R.id.txtViewPass)).setText(getString(R.string.view_detail));
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener = new GoogleMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            // Same title-to-id lookup as the adapter; the Address is passed whole as the "address"
            // extra that MarkerActivity reads back.
            Address address = markAddress.get(Integer.parseInt(marker.getTitle()));
            Intent intent = new Intent(IntroActivity.this, MarkerActivity.class);
            intent.putExtra("address", address);
            startActivity(intent);
            marker.hideInfoWindow();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // The early return keeps the rest of onCreate from running on a finishing activity.
        if (!InternetUtils.isNetworkConnected(IntroActivity.this)) {
            startActivity(new Intent(IntroActivity.this, NoNetworkActivity.class));
            this.finish();
            return;
        }

        //wifi
        WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifi = wifiManager.getConnectionInfo();
        // getSSID wraps a UTF-8 name in double quotes, and the next line strips the first and last
        // character. Example: "\"Home\"" becomes Home, and the platform's "<unknown ssid>" becomes
        // "unknown ssid", which is then shown as "Internet".
        txt_wifi_connect = wifi.getSSID();
        txt_wifi_connect = txt_wifi_connect.substring(1, txt_wifi_connect.length() - 1);
        Button txtView = (Button) findViewById(R.id.wifiname);
        if (txt_wifi_connect != null) {
            if (txt_wifi_connect.equals("unknown ssid")) {
                txt_wifi_connect = "Internet";
            }
            findViewById(R.id.wifiname).setVisibility(View.VISIBLE);
        }

        txtView.setText(txt_wifi_connect + " " + getString(R.string.wifi_connected));
        myProgress = new ProgressDialog(this);
        myProgress.setMessage(getString(R.string.str_please_wait));
        myProgress.setCancelable(true);
        // Stays up until onMapLoaded dismisses it; it is cancelable, so the user can close it
        // earlier.
        myProgress.show();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, once the map is available.
        mapFragment.getMapAsync(this);

        findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload goes back through MainActivity and its ad flow rather than refreshing
                // this screen in place.
                startActivity(new Intent(IntroActivity.this, MainActivity.class));
                IntroActivity.this.finish();

            }
        });
        findViewById(R.id.close_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(IntroActivity.this, getString(R.string.str_msg_thanks), Toast.LENGTH_LONG).show();
                // Ends the whole process, not just this activity.
                System.exit(0);

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so a fresh start checks the network twice; it catches
        // connections lost while the app was in the background.
        if (!InternetUtils.isNetworkConnected(IntroActivity.this)) {
            startActivity(new Intent(IntroActivity.this, NoNetworkActivity.class));
            this.finish();
        }

    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {

        myMap = googleMap;
        // onMarkerClick consumes the click, so the map's default behaviour of centring on the
        // marker and opening its window is skipped.
        myMap.setOnMarkerClickListener(this);
        myMap.setInfoWindowAdapter(infoWindowAdapter);
        myMap.setOnInfoWindowClickListener(onInfoWindowClickListener);
        myMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {

            }
        });
        myMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Uses the centre of the visible region, so any pan or zoom, including the initial
                // moveCamera, leads to a new request.
                LatLngBounds bounds = myMap.getProjection().getVisibleRegion().latLngBounds;
                LatLng center = bounds.getCenter();
                getData(center);
            }
        });
        myMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                myProgress.dismiss();
            }
        });

        myMap.animateCamera(CameraUpdateFactory.zoomTo(16));
        myMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        myMap.getUiSettings().setZoomControlsEnabled(true);
        // Add a hidden marker in Ba Đình and move the camera there
        LatLng position = new LatLng(21.027764, 105.834160);
        // The marker is invisible and is never added to markerArrayList, so it cannot be clicked
        // and getData never removes it; its title is not a numeric id.
        myMap.addMarker(new MarkerOptions().position(position).title("Ba Đình").visible(false));
        // This instant move sets the starting view at zoom 16 over the position above; when it
        // settles, the idle listener fires the first getData.
        myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        marker.showInfoWindow();
        return true;
    }

    /**
     * Shows the spinner, then sends an asynchronous GET. On success every previous marker is
     * removed and both collections are cleared before one marker is added per array element, so an
     * empty array leaves only the hidden marker. Failure changes nothing on screen.
     */
    private void getData(LatLng center) {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        HttpAsyncClientHelper httpAsyncClientHelper = new HttpAsyncClientHelper(new MyJSONArrayHttpResponseHandler() {
            @Override
            public void onSuccess(final int statusCode, JSONArray jsonArray) {
                for (int i = 0; i < markerArrayList.size(); i++) {
                    markerArrayList.get(i).remove();
                }
                markerArrayList.clear();
                markAddress.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Address address = Address.parseItem(jsonArray.optJSONObject(i));
                    LatLng position = new LatLng(address.getLat(), address.getLng());
                    final MarkerOptions markerOptions = new MarkerOptions()
                            .position(position)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon))
                            .title(String.valueOf(address.getId()));
                    Marker addedMarker = myMap.addMarker(markerOptions);
                    markerArrayList.add(addedMarker);
                    markAddress.put(address.getId(), address);
                }
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, JSONObject jsonObject, Throwable throwable) {

            }
        });

        RequestParams params = new RequestParams();
        // Example: a centre of 21.027764, 105.83416 fills the query as
        // lat=21.027764&lng=105.83416; params is empty, so the query comes only from the formatted
        // url.
        httpAsyncClientHelper.get(String.format(url, String.valueOf(center.latitude), String.valueOf(center.longitude)), params);
    }
}
