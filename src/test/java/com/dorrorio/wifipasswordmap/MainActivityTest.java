/*
 * Drives the start screen and the no-network screen on Robolectric's paused main looper, where
 * virtual time moves only when a test idles it. With the stub ad SDK, a connected device gets the
 * map after four seconds, and offline the map opens at once. connectivity and nextStarted are
 * shared with MapTest.
 */
package com.dorrorio.wifipasswordmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null when nothing was started; an implicit intent would throw here, as it has no
        // component.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void onlineTheAdIsShownAtFourSecondsAndClosingItOpensTheMap() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        // 3.9 s then 0.2 s straddle the four-second mark: nothing may start before it, and the map
        // must start just after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(IntroActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineTheFailedLoadOpensTheMapAndNothingRunsAfterDestroy() {
        // A null active network makes InternetUtils and the stub ad load both see the device as
        // offline.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IntroActivity.class.getName(), nextStarted());
        assertTrue(controller.get().isFinishing());
        // Four more seconds after destroy must start nothing, so no delayed start may outlive the
        // activity.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(nextStarted());
    }

    @Test
    public void readOpensThePolicyPage() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.read).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://policy.example/en/wifi-policy.php", intent.getDataString());
    }

    @Test
    public void retryStaysOfflineAndGoesBackToTheStartOnline() {
        // The default online network is kept so it can be restored before the second click.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        Activity activity = Robolectric.setupActivity(NoNetworkActivity.class);
        activity.findViewById(R.id.retry).performClick();
        // Offline, a retry must neither start a screen nor finish this one.
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        activity.findViewById(R.id.retry).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }
}
