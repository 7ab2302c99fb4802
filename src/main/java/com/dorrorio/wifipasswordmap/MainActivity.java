/*
 * Splash screen that loads an interstitial ad and tries to show it four seconds after creation.
 * Closing the ad or a failed load opens IntroActivity and finishes this screen. If the ad is still
 * not loaded at the four-second mark, showInterstitial uses the static count to decide between
 * restarting this screen and moving on.
 */
package com.dorrorio.wifipasswordmap;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity 
				{
	private InterstitialAd mInterstitialAd ;
	/**
	 * Static, so its value survives the finish-and-restart that showInterstitial performs.
	 */
	private static int count;
	final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.read).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("https://policy.example/en/wifi-policy.php");
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(browserIntent);
            }
		});

		mInterstitialAd  = newInterstitialAd();
			loadInterstitial();
			runOnUiThread(new Runnable() {
			    public void run() {
			        // Fires showInterstitial once, 4000 ms after creation; onDestroy removes it if
			        // the activity ends first.
			        handler.postDelayed(new Runnable() {
                    public void run() {
		                  showInterstitial();
		               }
                     }, 4000);
			    }
			});

			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					startActivity(new Intent(MainActivity.this, IntroActivity.class));
					MainActivity.this.finish();
				}

				@Override
				public void onAdOpened() {

				}

				@Override
				public void onAdClicked() {

				}

				@Override
				public void onAdClosed() {
					loadInterstitial();
					startActivity(new Intent(MainActivity.this, IntroActivity.class));
					MainActivity.this.finish();

				}
			});

	}

	private InterstitialAd newInterstitialAd() {
		InterstitialAd interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_ad_unit_id));
		return interstitialAd;
	}

	private void showInterstitial() {
				// Worked trace from count 0. The first miss sets count to 1, shows a toast and
				// restarts this screen. The next miss sets it to 2, resets it to 0 and opens
				// IntroActivity. Both paths finish this instance.
				if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					loadInterstitial();
					count = count + 1 ;
					if( count < 2)
					{
						Toast.makeText(this, getString(R.string.str_msg_network), Toast.LENGTH_LONG).show();
						startActivity ( new Intent(MainActivity.this, MainActivity.class));

					}else if ( count >=4) {
						Toast.makeText(this, "Xin lỗi! Ứng dụng sẽ tự động thoát khi mạng của bạn quá chậm.", Toast.LENGTH_LONG).show();
						count = 0 ;
						System.exit(0);
					}
					else {
						count = 0;
						startActivity(new Intent(MainActivity.this, IntroActivity.class));
					}
					finish();
				}
	}

	@Override
	protected void onDestroy() {
		// Drops the pending delayed show and swaps in an empty listener so ad events arriving
		// after destruction do not start IntroActivity.
		handler.removeCallbacksAndMessages(null);
		mInterstitialAd.setAdListener(new AdListener() {
		});
		super.onDestroy();
	}
	private void loadInterstitial() {
		// Load an interstitial ad.

		AdRequest adRequest = new AdRequest.Builder()
				.setRequestAgent("android_studio:ad_template").build();
		mInterstitialAd.loadAd(adRequest);
	}


}
