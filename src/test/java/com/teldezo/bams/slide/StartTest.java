/*
 * Covers the splash screen and a bare start of SpotcekActivity. The splash must show an image and
 * then start LoginActivity. If back is pressed and the activity is destroyed before its delay
 * ends, it must start nothing.
 */
package com.teldezo.bams.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {
    @Test
    public void splashHandsOverToLogin() throws Exception {
        final PlashActivity splash = start(PlashActivity.class, null);
        ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((ImageView) layout.getChildAt(0)).getDrawable());
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backDuringTheSplashOpensNoLogin() throws Exception {
        ActivityController<PlashActivity> splash = Robolectric.buildActivity(PlashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // The wait is 4.5 seconds of real time, so a delayed hand-over would already have fired.
        // idle then runs pending main-looper work before the check that nothing was started.
        Thread.sleep(4500);
        idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void spotcekOpens() {
        assertTrue(start(SpotcekActivity.class, null).findViewById(android.R.id.content) != null);
    }
}
