/*
 * Gives each Robolectric test its own backend: an accounts file, an empty data folder, and a
 * BackendServer whose address is put into the "server" system property that the activities use.
 * startBackend runs before each test and stopBackend after it, so no test sees records from
 * another. The static helpers act the way a user would: start screens, type, click, press dialog
 * buttons, pick a date, a picture or a place, fill and send forms. Network replies arrive on a
 * real thread, so the helpers that wait idle the main looper to run the callbacks. Further helpers
 * count rows in the app's SQLite tables and decode the records the backend wrote to disk.
 */
package com.teldezo.bams.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Runs the app against the backend replacement, started on a free port; helpers act as a user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The temporary folder is created and deleted around each test, so the accounts file and the
     * stored records start empty every time.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    BackendServer backend;
    File data;

    @Before
    public void startBackend() throws Exception {
        File accounts = folder.newFile("accounts.txt");
        // One account per line, with tab-separated username and password; three lines carry a
        // third field and biasa1 and biasa2 have only two, which LoginTest relies on when it
        // checks that the password picks the menu.
        Files.write(accounts.toPath(), ("admin\tadmin\nkorcam1\tk1\tkorcam\nkordes1\tk2\tkordes\n"
                + "relawan1\tk3\trelawan\nbiasa1\tkordes\nbiasa2\tkortps\n").getBytes());
        data = folder.newFolder("data");
        // Port 0 lets the server take any free port; getPort() then gives the real one.
        backend = new BackendServer(0, data, accounts);
        // Must be set before any activity sends a request, because the activities read the
        // property when they build each URL.
        System.setProperty("server", "http://127.0.0.1:" + backend.getPort());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Idles the main looper until the condition holds (replies arrive on a real thread). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 passes of 10 ms each, about 10 seconds, with the looper idled after every
        // sleep so that posted reply callbacks can run.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a timeout fails the test instead
        // of silently continuing.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, as a launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen an activity started, opened as the system would open it. */
    static Activity next(Activity from) {
        // Taking the intent removes it from the queue, so the same start cannot be opened twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        try {
            // The original intent is passed on, so the new screen receives its extras;
            // AjakanMemilihActivity's prefilled fields depend on this.
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        // Idling after the click lets work posted by the listener, such as showing a dialog,
        // happen before the next assertion.
        activity.findViewById(id).performClick();
        idle();
    }

    /** Logs in through LoginActivity and returns the menu it opened. */
    static Activity login(String username, String password) throws InterruptedException {
        final LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.username, username);
        type(login, R.id.password, password);
        click(login, R.id.login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    static Dialog dialog() {
        // Returns the most recently shown dialog, which may already be dismissed; send() uses this
        // to tell whether a new dialog appeared.
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the latest dialog (framework or support AlertDialog). */
    static void press(int which) {
        Dialog dialog = dialog();
        // A DatePickerDialog is a framework AlertDialog, so pickDate also goes through the first
        // branch.
        Button button = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static int count(Activity activity, String table) {
        // A fresh DataHelper on the activity's context opens the app's own database file, so the
        // count includes the rows the screen wrote.
        try (Cursor cursor = new DataHelper(activity).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /** Sets the date through the form's date dialog. */
    static void pickDate(Activity form, int year, int month, int day) {
        click(form, R.id.id_tanggal);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(year, month, day);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Grants the camera, presses kamera and returns a picture from the gallery. */
    File pickPicture(Activity form) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(form, R.id.kamera);
        // The gallery start is taken from both the for-result queue and the plain started-activity
        // queue, so a later next() does not open it.
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picture = File.createTempFile("picture", ".jpg", folder.getRoot());
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 64 by 48 JPEG at quality 90 is enough for FormTest.stored() to check that the
            // uploaded copy still decodes.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertNotNull(((ImageView) form.findViewById(R.id.gambar)).getDrawable());
        return picture;
    }

    /** Presses the address field and returns a place from the picker. */
    static void pickPlace(Activity form, int addressId) {
        click(form, addressId);
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).getNextStartedActivity();
        // These coordinates and this address are the values FormTest later expects in the stored
        // records and on the forms, for example "-6.9" for Lati and "107.6" for longlitude.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("address", "Jl. Merdeka 1").putExtra("latitude", -6.9).putExtra("longitude", 107.6));
    }

    /** Fills every empty field with its own name and picks the first answer of every spinner. */
    static void fill(Activity form) {
        fill(form.findViewById(android.R.id.content));
    }

    private static void fill(View view) {
        // Only empty fields are filled, so text typed earlier, such as a username, is kept; a
        // field with id nama_warga gets the text "nama_warga".
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            ((EditText) view).setText(view.getResources().getResourceEntryName(view.getId()));
        } else if (view instanceof Spinner) {
            ((Spinner) view).setSelection(1);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) fill(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Presses kirim, then "Ya", and waits for the reply to be handled. */
    static void send(Activity form) throws InterruptedException {
        click(form, R.id.kirim);
        // The confirmation text, trailing space included, is the same on every form that goes
        // through this helper.
        assertEquals("Apakah Pengisisan sudah Benar ", message(dialog()));
        final Dialog confirm = dialog();
        // The toast count is taken before pressing, so a toast shown by an earlier step does not
        // end the wait.
        final int served = ShadowToast.shownToastCount();
        press(DialogInterface.BUTTON_POSITIVE);
        // Any one of these outcomes counts as the reply being handled: a new dialog, a new toast,
        // a new screen, or the form closing.
        waitFor(() -> dialog() != confirm || ShadowToast.shownToastCount() > served
                || shadowOf(form).peekNextStartedActivity() != null || form.isFinishing());
    }

    /** The records the backend stored for a page, each as its fields. */
    List<Map<String, String>> records(String file) throws Exception {
        List<Map<String, String>> records = new java.util.ArrayList<>();
        // Each line of the page's file is one record of URL-encoded key=value pairs joined by '&';
        // a missing file makes readAllLines throw.
        for (String line : Files.readAllLines(new File(data, file).toPath())) {
            Map<String, String> fields = new HashMap<>();
            for (String pair : line.split("&")) {
                // The limit of 2 keeps any '=' inside the value; a pair without '=' would make
                // kv[1] throw.
                String[] kv = pair.split("=", 2);
                fields.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            records.add(fields);
        }
        return records;
    }
}
