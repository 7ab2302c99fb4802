/*
 * Detail screen for one Wi-Fi point, taken from the "address" extra that IntroActivity sends.
 * onCreate stores the Address before calling getMapAsync, so onMapReady can read it to place a
 * single marker. The screen shows the name, the distance, the password (or "free" when none is
 * given) and a random view count. It also has back, share and copy buttons, where copy puts the
 * shown password text on the clipboard.
 */
package com.dorrorio.wifipasswordmap;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorrorio.wifipasswordmap.bean.Address;

import java.util.Random;

public class MarkerActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap myMap;
    private TextView txtName, txtCach, txtLock;
    private SupportMapFragment mapFragment ;
    private ImageView ivCoppi;
    private Address address;
    private String password;
    final Context context = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_marker);
                // Reads the Address back as a Serializable or Parcelable extra; getExtras()
                // assumes the starting intent carried extras.
                address = (Address) getIntent().getExtras().get("address");
                mapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
                mapFragment.getMapAsync(this);
            // Applies only on first creation, because a restored state already carries the
            // retained fragment.
            if (savedInstanceState == null) {
            // Keep the Fragment around when rotation occurs.
            mapFragment.setRetainInstance(true);
        }
        txtName = (TextView) findViewById(R.id.txtName);
        txtCach = (TextView) findViewById(R.id.txtCach);
        txtLock = (TextView) findViewById(R.id.txtLock);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 onBackPressed();
            }
        });
        findViewById(R.id.iShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 onClickShare();
            }
        });


        // A null password is shown as "free", and that same text is what the copy button puts on
        // the clipboard.
        if (address.getPass() != null) {
            password = address.getPass();

        } else {
            password = "free";
        }

        txtName.setText(address.getName());
        txtCach.setText(getString(R.string.str_distance) + address.getDistance() + "m");
        txtLock.setText(password);

        //random number
        int min = 1;
        int max = 300;
        Random r = new Random();
        // nextInt(300) yields 0 to 299, so adding 1 gives a display number from 1 to 300 that
        // changes on every creation.
        int randomNumber = r.nextInt(max) + min;

        ((TextView) findViewById(R.id.like_wifi)).setText(
                String.valueOf(randomNumber) + " lượt xem wifi "
        );
        ivCoppi = (ImageView) findViewById(R.id.coppi);
        ivCoppi.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies whatever txtLock currently shows, not the Address field directly.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String str = txtLock.getText().toString();
                clipboard.setText(str);
                Toast.makeText(MarkerActivity.this, getString(R.string.str_pass) + " " + str + " " + getString(R.string.is_coppi), Toast.LENGTH_LONG).show();
            }
        });



        }


    @Override
    public void onMapReady(final GoogleMap googleMap) {
        myMap = googleMap;
        myMap.animateCamera(CameraUpdateFactory.zoomTo(16));
        myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        myMap.getUiSettings().setZoomControlsEnabled(false);
        LatLng position = new LatLng(address.getLat(), address.getLng());
        myMap.addMarker(new MarkerOptions().position(position).title(address.getName()).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon)));
        // The instant move to zoom 17 on the marker sets the final view after the zoom-16
        // animation request above.
        myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 17));
    }

    /**
     * Opens a chooser to share plain text made of a separator and the store listing for this
     * package. Any exception, such as no matching app, is caught and ignored.
     */
    private void onClickShare() {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            i.putExtra(Intent.EXTRA_TEXT, "---"
                    + "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(i, "Choose one"));
        } catch (Exception e) {

        }
    }


}
