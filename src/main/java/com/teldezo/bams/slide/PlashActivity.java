/*
 * Shows a full-screen splash layout while a background thread waits SPLASH milliseconds, then
 * opens LoginActivity and finishes. Leaving early triggers onDestroy, which interrupts the thread,
 * so the sleep throws and run returns without opening the login screen.
 */
package com.teldezo.bams.slide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

public class PlashActivity extends AppCompatActivity {
    /**
     * Splash delay in milliseconds, 4000 = four seconds.
     */
    private static int SPLASH = 4000;
    private Thread splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_plash);
        getSupportActionBar().hide();
        splash = new logo();
        splash.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        splash.interrupt();
    }

    private class logo extends Thread {
        public void run() {
            try {
                sleep(SPLASH);
            } catch (InterruptedException e) {
                return;
            }
            // Reached only when the full delay passed without interruption.
            Intent intent = new Intent(PlashActivity.this, LoginActivity.class);
            startActivity(intent);
            PlashActivity.this.finish();
        }
    }
}
