/*
 * Drives the app by hand the way a device would. Each pass of the loop handles the intent started
 * last: an implicit one is only printed, and an explicit one has its activity built and set up
 * after the screen being left is printed. With no new intent, it stops once the map shows markers.
 * Between passes it sleeps and steps the virtual clock, then picks up the next started intent.
 */
package com.dorrorio.wifipasswordmap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start (not a test): on the Robolectric host, launches MainActivity, runs the main looper,
 * starts each activity that the app asks for and prints each screen, until the map's spots have
 * arrived and nothing more is asked for, or a minute has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Intent next = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        Activity screen = null;
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            // No component means an implicit request, such as a browser or a share chooser, which
            // nothing here can start.
            if (next != null && next.getComponent() == null) {
                System.out.println("The app asks the device for " + next);
            } else if (next != null) {
                print(screen);
                screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            } else if (screen instanceof IntroActivity && markers(screen) > 0) {
                break;
            }
            Thread.sleep(50);
            // Both are needed: the real sleep gives network threads time to answer, and idleFor
            // runs posted work and timers due within 50 virtual ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        print(screen);
    }

    private static int markers(Activity screen) {
        return ((ViewGroup) screen.findViewById(R.id.map)).getChildCount();
    }

    private static void print(Activity screen) {
        if (screen != null) {
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView(), screen.findViewById(R.id.map));
        }
    }

    private static void print(View view, View map) {
        // A hidden view's whole subtree is skipped, whether invisible or gone.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            // An image whose parent is the map container is printed as a marker.
            System.out.println((view.getParent() == map ? "  marker " : "  image ") + view.getContentDescription());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), map);
            }
        }
    }
}
