package com.teldezo.bams.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;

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
    public void spotcekOpens() {
        assertTrue(start(SpotcekActivity.class, null).findViewById(android.R.id.content) != null);
    }
}
