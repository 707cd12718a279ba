/*
 * Drives each role's menu screen after logging in with that role's account. It checks that the
 * counter texts match count(...) for the named tables, that each button starts the expected
 * activity, and that leaving through the confirm dialog ends on the login screen. assertOpens and
 * assertLogsOut are the shared steps used by all four tests. Some tests log in a second time after
 * a direct database insert, so a newly built menu shows the changed figure.
 */
package com.teldezo.bams.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import org.junit.Test;

public class MenuTest extends AppTest {
    static void assertOpens(Activity menu, int button, Class<?> screen) {
        click(menu, button);
        // getNextStartedActivity removes the intent it returns, so each call sees only what its
        // own click started. A button that starts nothing gives null here and fails on
        // getComponent.
        assertEquals(screen.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    /** keluar, then yes: the login and registrations are emptied and LoginActivity shows. */
    static void assertLogsOut(Activity menu, int keluar) {
        click(menu, keluar);
        assertEquals("Apakah ingin Keluar", message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        // Both tables must be empty after confirming, whichever role's menu logged out.
        assertEquals(0, count(menu, "biodata2"));
        assertEquals(0, count(menu, "biodata3"));
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // Besides starting LoginActivity, the menu must have called finish on itself.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void kordesMenu() throws Exception {
        Activity menu = login("kordes1", "k2");
        assertEquals(String.valueOf(count(menu, "biodata4")), text(menu, R.id.TargetCanvasDes));
        // The row is written straight through DataHelper, outside the app's own screens. Only the
        // login that follows builds a new menu, which must then show "2".
        new DataHelper(menu).getWritableDatabase().execSQL("insert into biodata (id, dapil) values('login', 'x')");
        menu = login("kordes1", "k2");
        assertEquals("2", text(menu, R.id.TargetKortps));
        assertOpens(menu, R.id.B_canvassing, BuktiActivity.class);
        assertOpens(menu, R.id.B_lapor, KortpsActivity.class);
        // The id button2 differs by layout: here it opens MainSaksiTps, while in the kortps menu
        // it is the logout button.
        assertOpens(menu, R.id.button2, MainSaksiTps.class);
        assertOpens(menu, R.id.button7, AjakanMemilihActivity.class);
        assertLogsOut(menu, R.id.keluar);
    }

    @Test
    public void kortpsMenu() throws Exception {
        Activity menu = login("relawan1", "k3");
        new DataHelper(menu).getWritableDatabase().execSQL("insert into biodata4 (id, p1) values('login', 'x')");
        menu = login("relawan1", "k3");
        assertEquals("2", text(menu, R.id.TargetCanvas3));
        assertEquals(String.valueOf(count(menu, "biodata")), text(menu, R.id.TargetAjak));
        assertOpens(menu, R.id.B_canvassing, BuktiActivity.class);
        assertOpens(menu, R.id.B_lapor, AjakanMemilihActivity.class);
        assertLogsOut(menu, R.id.button2);
    }

    @Test
    public void korcamMenuOpensPemetaanAndCountsItsKordes() throws Exception {
        Activity menu = login("korcam1", "k1");
        assertTrue(menu instanceof KorcamMenuActivity);
        // The count is read before registering, so the expected text is the old value plus one.
        // For example, 3 before must show "4" on the menu opened by the next login.
        int kordes = count(menu, "biodata2");
        assertEquals(String.valueOf(kordes), text(menu, R.id.TargetKordes));
        click(menu, R.id.B_pemetaan);
        Activity pemetaan = next(menu);
        assertTrue(pemetaan instanceof PemetaanActivity);
        FormTest.register(this, pemetaan, "kordesbaru");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(String.valueOf(kordes + 1), text(login("korcam1", "k1"), R.id.TargetKordes));
        assertLogsOut(menu, R.id.keluar);
    }

    @Test
    public void mainMenuOpensTheOtherScreens() throws Exception {
        Activity menu = login("admin", "admin");
        // The right-hand menu is the app's main-menu activity class; instanceof reads its right
        // side as a type, not as the local variable of the same name.
        assertTrue(menu instanceof menu);
        assertOpens(menu, R.id.B_konstituen, KonstituenActivity.class);
        assertOpens(menu, R.id.B_survey, MainSurvey.class);
        assertOpens(menu, R.id.B_spotcek, SpotcekActivity.class);
        assertLogsOut(menu, R.id.keluar);
    }
}
