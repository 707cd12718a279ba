/*
 * Tests LoginActivity against the accounts written by AppTest. Accounts with a third field open
 * the menu for that role, and accounts without one open a menu chosen by the password. A missing
 * username or password is not sent, a wrong password shows a dialog, and back asks before leaving.
 * It also checks that forms show the logged-in username.
 */
package com.teldezo.bams.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;

public class LoginTest extends AppTest {
    @Test
    public void kordesReplyOpensKordesMenuAndFormsShowTheUser() throws Exception {
        Activity menu = login("kordes1", "k2");
        assertTrue(menu instanceof KordesMenuActivity);
        click(menu, R.id.B_lapor);
        // Forms read the name from the local 'login' row, so the kortps form's id_nama shows the
        // typed username.
        assertEquals("kordes1", text(next(menu), R.id.id_nama));
    }

    @Test
    public void relawanReplyOpensKortpsMenu() throws Exception {
        // The relawan1 account opens the kortps menu, not a screen of its own.
        assertTrue(login("relawan1", "k3") instanceof KortpsMenuActivity);
    }

    @Test
    public void plainSuccessChoosesTheMenuByPassword() throws Exception {
        // biasa1 and biasa2 have no third field, and their passwords "kordes" and "kortps" decide
        // which menu opens.
        assertTrue(login("biasa1", "kordes") instanceof KordesMenuActivity);
        assertTrue(login("biasa2", "kortps") instanceof KortpsMenuActivity);
    }

    @Test
    public void emptyUsernameOrPasswordIsNotSent() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.password, "admin");
        click(login, R.id.login);
        // The empty field gets the error "kosong" and nothing is sent.
        assertEquals("kosong", ((EditText) login.findViewById(R.id.username)).getError().toString());
        type(login, R.id.username, "admin");
        type(login, R.id.password, "");
        click(login, R.id.login);
        assertEquals("kosong", ((EditText) login.findViewById(R.id.password)).getError().toString());
        // Waits 300 ms and idles, so a reply to any request that had been sent would have arrived
        // before the checks below.
        Thread.sleep(300);
        idle();
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(dialog());
    }

    @Test
    public void wrongPasswordShowsDialog() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.username, "kordes1");
        type(login, R.id.password, "salah");
        click(login, R.id.login);
        waitFor(() -> dialog() != null);
        // The message ends with a trailing space, so it has to match exactly.
        assertEquals("password/username salah :( ", message(dialog()));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void backAsksBeforeLeaving() {
        LoginActivity login = start(LoginActivity.class, null);
        login.onBackPressed();
        // The back key only shows the question; nothing is cleared until it is answered.
        assertEquals("Apakah ingin Keluar", message(dialog()));
    }
}
