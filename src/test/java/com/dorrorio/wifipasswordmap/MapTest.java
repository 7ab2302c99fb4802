/*
 * Runs the map screen, the spot screen and the HTTP helper against MapServer, a local JDK HTTP
 * server started once for the class and reached through the backend.url system property. runUntil
 * steps the main looper while the server answers on its own thread, so tests wait for the spots
 * without blocking them.
 */
package com.dorrorio.wifipasswordmap;

import static com.dorrorio.wifipasswordmap.MainActivityTest.connectivity;
import static com.dorrorio.wifipasswordmap.MainActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorio.wifipasswordmap.bean.Address;
import com.dorrorio.wifipasswordmap.http.HttpAsyncClientHelper;
import com.dorrorio.wifipasswordmap.http.MyJSONArrayHttpResponseHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.function.BooleanSupplier;

import backend.MapServer;
import cz.msebera.android.httpclient.entity.StringEntity;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private static HttpServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 lets the system choose a free port; the port actually bound is read back below.
        server = MapServer.start(0);
        // Set before any test runs, so every request in this class goes to this server.
        System.setProperty("backend.url", "http://localhost:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop(0);
    }

    /** Runs the main looper, while the backend answers, until done or 10 s have passed. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms cap the wait near 10 s; on timeout it returns quietly, and the
        // asserts after it fail instead.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // idle runs only work already due without advancing virtual time, so the real sleep is
            // what gives the server thread time to answer.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void theMapShowsTheSpotsNearItsCentreAndATappedWindowOpensTheSpot() throws Exception {
        IntroActivity activity = Robolectric.setupActivity(IntroActivity.class);
        ViewGroup map = (ViewGroup) activity.findViewById(R.id.map);
        runUntil(() -> map.getChildCount() > 0);
        // The answer for the map's starting view gives six markers, each one child view of the map
        // container.
        assertEquals(6, map.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        // Clicking the first marker adds its info window as a seventh child, at index 6.
        map.getChildAt(0).performClick();
        View window = map.getChildAt(6);
        assertEquals("WiFi: Highlands Coffee Ba Đình", text(window.findViewById(R.id.txtInfoName)));
        assertEquals("203m", text(window.findViewById(R.id.txtInfoDif)));
        assertEquals("highlands123", text(window.findViewById(R.id.txtInfoCoupon)));

        window.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarkerActivity.class.getName(), intent.getComponent().getClassName());
        // The spot reaches MarkerActivity as a Serializable extra under the key address.
        assertEquals("Highlands Coffee Ba Đình", ((Address) intent.getSerializableExtra("address")).getName());
        // Back to six: opening the spot removes the info window from the container.
        assertEquals(6, map.getChildCount());
    }

    @Test
    public void offlineTheMapSendsTheUserToNoNetwork() {
        // With no active network, setting up the map screen alone must start NoNetworkActivity.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        Robolectric.setupActivity(IntroActivity.class);
        assertEquals(NoNetworkActivity.class.getName(), nextStarted());
    }

    @Test
    public void wifinameShowsTheSsidWithoutQuotesOrInternetWhenUnknown() {
        IntroActivity activity = Robolectric.setupActivity(IntroActivity.class);
        // With Robolectric's default connection info the SSID is unknown, so the text falls back
        // to Internet.
        assertEquals("Internet đã kết nối", text(activity.findViewById(R.id.wifiname)));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        ShadowWifiInfo info = shadowOf(wifi.getConnectionInfo());
        info.setSSID("Home");
        // A fresh screen is set up after the SSID changes; the first screen's text is not expected
        // to follow it.
        activity = Robolectric.setupActivity(IntroActivity.class);
        assertEquals("Home đã kết nối", text(activity.findViewById(R.id.wifiname)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wifiname).getVisibility());
    }

    @Test
    public void reloadGoesBackToTheStart() {
        IntroActivity activity = Robolectric.setupActivity(IntroActivity.class);
        activity.findViewById(R.id.reload).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeShowsThanksAndEndsTheProcess() {
        IntroActivity activity = Robolectric.setupActivity(IntroActivity.class);
        // This security manager turns System.exit into a SecurityException carrying the status, so
        // the test JVM survives the close button; checkPermission is left empty so every other
        // check passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.findViewById(R.id.close_app).performClick();
            fail("the process did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Cleared in finally so no exit block leaks into later tests, even when an assert
            // fails.
            System.setSecurityManager(null);
        }
        assertEquals(activity.getString(R.string.str_msg_thanks), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSpotScreenShowsFreeCopiesSharesAndGoesBack() throws Exception {
        // No pass key, so the Address has a null pass, which the spot screen must show as free.
        Address address = Address.parseItem(new JSONObject("{\"id\":4,\"name\":\"Phở Thìn\",\"lat\":21.0248,\"lng\":105.8372,\"distance\":463}"));
        MarkerActivity activity = Robolectric.buildActivity(MarkerActivity.class,
                new Intent().putExtra("address", address)).setup().get();
        assertEquals("Phở Thìn", text(activity.findViewById(R.id.txtName)));
        assertEquals("Khoảng cách: 463m", text(activity.findViewById(R.id.txtCach)));
        assertEquals("free", text(activity.findViewById(R.id.txtLock)));
        // The map ready callback is posted, so the marker exists only after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.map)).getChildCount());

        activity.findViewById(R.id.coppi).performClick();
        assertEquals("free", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
        activity.findViewById(R.id.iShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aJsonPostToAPathTheBackendDoesNotServeFailsWithItsAnswer() throws Exception {
        // Array slots let the callbacks, run on the main looper, pass results out of the anonymous
        // class.
        Object[] failure = new Object[2];
        new HttpAsyncClientHelper(new MyJSONArrayHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, JSONObject response, Throwable throwable) {
                failure[0] = statusCode;
                failure[1] = response;
            }

            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                fail("answered " + response);
            }
        }).post(RuntimeEnvironment.getApplication(), System.getProperty("backend.url") + "/map/add.php",
                new StringEntity("{\"name\":\"x\"}", "UTF-8"));
        // The stub server answers 404 to anything but a GET on the map path.
        runUntil(() -> failure[0] != null);
        assertEquals(404, failure[0]);
        // The error body must reach the three-argument onFailure parsed as a JSONObject.
        assertEquals("not found", ((JSONObject) failure[1]).getString("error"));
    }
}
