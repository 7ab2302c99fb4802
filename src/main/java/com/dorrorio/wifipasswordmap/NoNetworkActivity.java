/*
 * Fallback screen shown when no connection is found; the retry button restarts the app flow at
 * MainActivity only if the network is now connected, and otherwise does nothing.
 */
package com.dorrorio.wifipasswordmap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorrorio.wifipasswordmap.utils.InternetUtils;

public class NoNetworkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_network);
        findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkNetwork();
            }
        });
    }

    private void checkNetwork() {
        if (InternetUtils.isNetworkConnected(NoNetworkActivity.this)) {
            startActivity(new Intent(NoNetworkActivity.this, MainActivity.class));
            this.finish();
        }

    }
}
