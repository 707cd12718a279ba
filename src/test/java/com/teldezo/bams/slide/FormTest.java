/*
 * Runs each data-entry form end to end: log in with a test account, open the form from its menu,
 * set the date, picture and place, fill in the rest, and send it. Each test then checks the record
 * the backend stored, the rows the app added to its local tables, and the dialog or screen that
 * follows. canvass() is the shared first half of the two canvass tests, which differ only in how
 * the follow-up question is answered. The registration tests also log in with the new account
 * afterwards, to show that the backend accepted it.
 */
package com.teldezo.bams.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;

import org.junit.Test;

import java.io.File;
import java.util.Map;

public class FormTest extends AppTest {
    /** The only record the backend stored for a page, after checking that its picture decodes. */
    Map<String, String> stored(String page) throws Exception {
        // The backend names files after the request path with '/' turned into '_';
        // AjakanMemilihActivity's "/canvass/android/ajakan.php" is read back as
        // "canvass_android_ajakan.php.txt". The first picture is stored as page + "-1.jpg".
        assertEquals(1, records(page + ".txt").size());
        assertNotNull(BitmapFactory.decodeFile(new File(data, page + "-1.jpg").getPath()));
        return records(page + ".txt").get(0);
    }

    /** Fills in the kordes registration with the given username and sends it. */
    static void register(AppTest test, Activity pemetaan, String username) throws Exception {
        test.pickPicture(pemetaan);
        pickPlace(pemetaan, R.id.nama_provinsi);
        // The username and password are typed before fill() so that fill() leaves them as they
        // are.
        type(pemetaan, R.id.status, username);
        type(pemetaan, R.id.passdesa, "pw" + username);
        fill(pemetaan);
        send(pemetaan);
    }

    /** Fills in a canvass from the kortps menu and sends it. */
    Activity canvass() throws Exception {
        Activity menu = login("relawan1", "k3");
        click(menu, R.id.B_canvassing);
        Activity bukti = next(menu);
        // The month is zero-based: 0 here is stored as "2024-01-15", and in the konstituen test 1
        // with day 29 becomes "2024-02-29".
        pickDate(bukti, 2024, 0, 15);
        pickPicture(bukti);
        pickPlace(bukti, R.id.keterangan);
        fill(bukti);
        send(bukti);
        // After a successful send, the canvass form asks this follow-up question in a new dialog.
        assertEquals("Apakah warga tertarik mendukung (KTP)?", message(dialog()));
        Map<String, String> record = stored("canvass_android_canvassing.php");
        assertEquals("relawan1", record.get("id_nama"));
        assertEquals("2024-01-15", record.get("id_tanggal"));
        assertEquals("Jl. Merdeka 1", record.get("alamat"));
        assertEquals("-6.9", record.get("Lati"));
        assertEquals("laki-laki", record.get("jenis_kelamin"));
        return bukti;
    }

    @Test
    public void canvassAnsweredYesOpensAjakanWhichUploads() throws Exception {
        Activity bukti = canvass();
        // Both answers add one row to biodata4, so the count is taken before answering.
        int canvassed = count(bukti, "biodata4");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(canvassed + 1, count(bukti, "biodata4"));
        Activity ajakan = next(bukti);
        assertTrue(ajakan instanceof AjakanMemilihActivity);
        // These values come from canvass() via the intent extras: fill() put each field's own id
        // into it, and the place picker supplied the address and 107.6.
        assertEquals("relawan", text(ajakan, R.id.relawan));
        assertEquals("nama_warga", text(ajakan, R.id.nama_warga));
        assertEquals("jum_hak_pil", text(ajakan, R.id.jum_hak_pil));
        assertEquals("no_hp", text(ajakan, R.id.no_hp));
        assertEquals("Jl. Merdeka 1", text(ajakan, R.id.keterangan));
        assertEquals("107.6", text(ajakan, R.id.longlitude));
        // A successful ajakan send adds one biodata row, and logging in again shows that count in
        // TargetAjak, so the expected text is ajak + 1.
        int ajak = count(ajakan, "biodata");
        send(ajakan);
        assertTrue(ajakan.isFinishing());
        Map<String, String> record = records("canvass_android_ajakan.php.txt").get(0);
        assertEquals("nama_warga", record.get("nama_warga"));
        assertEquals("-6.9", record.get("Lati"));
        // Logging in again builds a new menu screen, so the count is read fresh.
        assertEquals(String.valueOf(ajak + 1), text(login("relawan1", "k3"), R.id.TargetAjak));
    }

    @Test
    public void canvassAnsweredNoGoesBack() throws Exception {
        Activity bukti = canvass();
        int canvassed = count(bukti, "biodata4");
        // The negative answer still records the canvass locally but closes the form without
        // opening the ajakan screen.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(bukti.isFinishing());
        assertEquals(canvassed + 1, count(bukti, "biodata4"));
    }

    @Test
    public void kortpsRegistrationAddsAMemberWhoCanLogIn() throws Exception {
        Activity menu = login("kordes1", "k2");
        click(menu, R.id.B_lapor);
        Activity kortps = next(menu);
        pickPicture(kortps);
        pickPlace(kortps, R.id.nama_provinsi);
        type(kortps, R.id.nama_warga, "Budi Santoso");
        type(kortps, R.id.passanggota, "rahasia1");
        fill(kortps);
        // Counted before sending, because confirming the success dialog adds one member row.
        int members = count(kortps, "biodata");
        send(kortps);
        assertEquals("Kita punya keluarga baru :)", message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(members + 1, count(kortps, "biodata"));
        assertEquals("-6.9", stored("appsuara_android_kortps.php").get("laitude"));
        // Logging in with the new name and password proves the backend turned the record into an
        // account.
        assertTrue(login("Budi Santoso", "rahasia1") instanceof KortpsMenuActivity);
    }

    @Test
    public void pemetaanRegistersAKordesOnce() throws Exception {
        Activity menu = login("korcam1", "k1");
        click(menu, R.id.B_pemetaan);
        Activity pemetaan = next(menu);
        // The korcam menu shows this count; registering a kordes is expected to add exactly one
        // row.
        int kordes = count(pemetaan, "biodata2");
        register(this, pemetaan, "desa1");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(kordes + 1, count(pemetaan, "biodata2"));
        assertEquals("Jl. Merdeka 1", stored("relawan_android_kordes.php").get("nama_provinsi"));
        assertTrue(login("desa1", "pwdesa1") instanceof KordesMenuActivity);

        // The same menu is reused to register the same username a second time, which the backend
        // rejects.
        click(menu, R.id.B_pemetaan);
        register(this, next(menu), "desa1");
        assertEquals("username sudah ada", toast());
    }

    @Test
    public void saksiTpsOpensQuickCountWhichUploads() throws Exception {
        Activity menu = login("kordes1", "k2");
        click(menu, R.id.button2);
        Activity saksi = next(menu);
        pickPicture(saksi);
        pickPlace(saksi, R.id.nama_provinsi);
        fill(saksi);
        send(saksi);
        // fill() gave each field its own id as text, so caleg_satu carries "caleg_1".
        assertEquals("caleg_1", stored("sentosa_hasil_tps.php").get("caleg_satu"));
        press(DialogInterface.BUTTON_POSITIVE);
        Activity quick = next(saksi);
        assertTrue(quick instanceof QuickCount);
        assertEquals("nama_warga", text(quick, R.id.nama_warga));
        // The quick count screen receives these values from the saksi form through the intent
        // extras.
        assertEquals("Aspirasi", text(quick, R.id.Aspirasi));
        assertEquals("-6.9", text(quick, R.id.id_lalitude));

        pickPicture(quick);
        fill(quick);
        send(quick);
        // The success notice is a framework AlertDialog with a title, so the title is read through
        // its shadow.
        assertEquals("Data Rekap TPS Terkirim :)", shadowOf((android.app.AlertDialog) dialog()).getTitle());
        // This page has no ".php" in its name, so its files are calegku_android.txt and
        // calegku_android-1.jpg.
        Map<String, String> record = stored("calegku_android");
        assertEquals("status", record.get("nama_desa"));
        assertEquals("caleg_15", record.get("partai_16"));
    }

    @Test
    public void konstituenUploadsWithItsDate() throws Exception {
        Activity menu = login("admin", "admin");
        click(menu, R.id.B_konstituen);
        Activity konstituen = next(menu);
        pickDate(konstituen, 2024, 1, 29);
        pickPicture(konstituen);
        pickPlace(konstituen, R.id.nama_provinsi);
        fill(konstituen);
        send(konstituen);
        // The konstituen form stays open until its success dialog is confirmed.
        assertFalse(konstituen.isFinishing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(konstituen.isFinishing());
        Map<String, String> record = stored("caleg_android_kelompok.php");
        assertEquals("2024-02-29", record.get("status"));
        assertEquals("admin", record.get("id_nama"));
    }

    @Test
    public void surveyUploadsItsTwentyAnswers() throws Exception {
        Activity menu = login("admin", "admin");
        click(menu, R.id.B_survey);
        Activity survey = next(menu);
        pickDate(survey, 2024, 0, 15);
        pickPicture(survey);
        pickPlace(survey, R.id.keterangan);
        fill(survey);
        send(survey);
        // The survey reports success with a toast rather than a dialog.
        assertEquals("Dikirim", toast());
        Map<String, String> record = stored("survey_hasil_survei.php");
        // Spinner index 1 is "Ya" for each of the questions p1 to p20.
        for (int i = 1; i <= 20; i++) assertEquals("Ya", record.get("p" + i));
        assertEquals("2024-01-15", record.get("tanggal"));
    }
}
