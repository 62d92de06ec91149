/*
 * Prints what the launch path produces and asserts nothing. It asks the package manager which
 * activity answers the launcher intent, runs that activity through setup, and polls until it
 * starts another one. It then builds that activity from the intent it was sent, walks the home
 * window's views printing each button label, and prints the count in HomeActivity.row.
 */
package com.mivedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, as Android does it (run with -Dtest=StartApp, see README): the launcher
 * activity from the manifest, its own hand-over, then the home screen it started.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Screens.twitter();
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Throws NullPointerException if no activity in this package answers the launcher intent.
        String launcherName = app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        final Activity first = Robolectric.buildActivity(Class.forName(launcherName).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("Started " + launcherName + ", waiting for its hand-over...");

        final Intent[] next = new Intent[1];
        // A one-slot array lets the lambda hand the started intent out, since a captured local
        // must be effectively final.
        Screens.await(() -> (next[0] = shadowOf(first).getNextStartedActivity()) != null);
        Class<? extends Activity> home = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        // Built with the sent intent, so the home screen sees whatever extras the launcher put in
        // it.
        Activity screen = Robolectric.buildActivity(home, next[0]).setup().get();

        System.out.println("Home screen (" + home.getSimpleName() + "):");
        print(screen.getWindow().getDecorView());
        System.out.println("Buses loaded: " + HomeActivity.row);
    }

    /**
     * Depth-first over the view tree, so labels print in layout order; subclasses of Button print
     * too.
     */
    private static void print(View view) {
        if (view instanceof Button)
            System.out.println("  [" + ((Button) view).getText() + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
