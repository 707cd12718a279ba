package com.teldezo.bams.slide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.BackendServer;

/**
 * The app's start under Robolectric (the host here), not a test: starts the backend replacement,
 * launches the manifest's launcher activity, lets the splash hand over and prints the screen that
 * shows; with -Dusername and -Dpassword it then logs in and prints the screen that login opened.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer(Integer.getInteger("port", 8082),
                new File("target/backend-data"), new File("stubs/backend/accounts.txt"));
        System.setProperty("server", "http://127.0.0.1:" + backend.getPort());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = AppTest.start(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch);
        final Activity splash = screen;
        AppTest.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        screen = AppTest.next(splash);
        System.out.println("showing: " + screen.getClass().getSimpleName());
        if (System.getProperty("username") != null) {
            AppTest.type(screen, R.id.username, System.getProperty("username"));
            AppTest.type(screen, R.id.password, System.getProperty("password", ""));
            AppTest.click(screen, R.id.login);
            final Activity login = screen;
            AppTest.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || AppTest.dialog() != null);
            System.out.println(AppTest.dialog() != null ? "dialog: " + AppTest.message(AppTest.dialog())
                    : "showing: " + AppTest.next(login).getClass().getSimpleName());
        }
        backend.stop();
    }
}
