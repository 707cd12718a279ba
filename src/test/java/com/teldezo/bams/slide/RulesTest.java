/*
 * Checks the order in which a form reports missing input, the camera permission request, and how
 * upload outcomes are shown. canvassForm and filledForm reach a form through login and a menu
 * button. filledForm completes every required part, so only the server's answer varies between the
 * sending tests. The refusal test sends the app's requests to a local server of its own by setting
 * the "server" system property.
 */
package com.teldezo.bams.slide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;

public class RulesTest extends AppTest {
    static Activity canvassForm() throws Exception {
        Activity menu = login("relawan1", "k3");
        click(menu, R.id.B_canvassing);
        return next(menu);
    }

    @Test
    public void formChecksComeInTheirOrder() throws Exception {
        Activity bukti = canvassForm();
        // Each check shows its message only once the earlier ones pass, so the form is made valid
        // one step at a time: name, question 4, GPS address, then picture.
        click(bukti, R.id.kirim);
        assertEquals("Nama relawan diisi", message(dialog()));
        // An empty name also puts an inline error on the field, besides the dialog.
        assertEquals("wajib diisi", ((EditText) bukti.findViewById(R.id.relawan)).getError().toString());

        fill(bukti);
        ((Spinner) bukti.findViewById(R.id.p3)).setSelection(0);
        click(bukti, R.id.kirim);
        // Selection 0 on p3 counts as unanswered and gives the question-4 message; selection 2
        // passes that check.
        assertEquals("isi pertanyaan 4", message(dialog()));

        ((Spinner) bukti.findViewById(R.id.p3)).setSelection(2);
        click(bukti, R.id.kirim);
        assertEquals("Ambil Alamat Seusai GPS", message(dialog()));

        pickPlace(bukti, R.id.keterangan);
        click(bukti, R.id.kirim);
        assertEquals("Gambar Kosong", message(dialog()));
    }

    @Test
    public void kameraWithoutCameraPermissionAsksForIt() throws Exception {
        Activity bukti = canvassForm();
        click(bukti, R.id.kamera);
        // Robolectric grants no permission by default, so all three are asked in a single request,
        // in exactly this order.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION}, shadowOf(bukti).getLastRequestedPermission().requestedPermissions);
    }

    /** Opens a form from the main menu and fills it in, date, picture and place included. */
    Activity filledForm(int button, int addressId) throws Exception {
        Activity menu = login("admin", "admin");
        click(menu, button);
        Activity form = next(menu);
        pickDate(form, 2024, 0, 15);
        pickPicture(form);
        // The place goes into a different field per form: nama_provinsi for konstituen, keterangan
        // for survey.
        pickPlace(form, addressId);
        fill(form);
        return form;
    }

    @Test
    public void backendDownIsToldInAToast() throws Exception {
        Activity konstituen = filledForm(R.id.B_konstituen, R.id.nama_provinsi);
        // With the shared backend stopped, the POST cannot connect, so the failure reaches the
        // exception handler instead of processFinish.
        backend.stop();
        send(konstituen);
        assertEquals("Tidak ada respon di web", toast());
    }

    @Test
    public void refusedUploadKeepsTheFormOpen() throws Exception {
        Activity konstituen = filledForm(R.id.B_konstituen, R.id.nama_provinsi);
        Activity survey = filledForm(R.id.B_survey, R.id.keterangan);
        // Port 0 lets the system pick a free port, which is read back when the property is set.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            // The request body is read before replying; the declared length 5 equals the five
            // bytes of "gagal".
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, 5);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("gagal".getBytes());
            }
        });
        refusing.start();
        // The property is set only after both forms are filled, so only the two sends reach the
        // refusing server.
        System.setProperty("server", "http://127.0.0.1:" + refusing.getAddress().getPort());
        try {
            for (Activity form : new Activity[]{konstituen, survey}) {
                send(form);
                assertEquals("gagal", toast());
                // A refused upload must show the reply text and leave the form open for another
                // try.
                assertFalse(form.isFinishing());
            }
        } finally {
            // Inside finally, the server is stopped even when an assertion fails.
            refusing.stop(0);
        }
    }
}
