package com.teldezo.bams.slide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;

public class RulesTest extends AppTest {
    static Activity canvassForm() throws Exception {
        Activity menu = login("relawan1", "k3");
        click(menu, R.id.B_canvassing);
        return next(menu);
    }

    @Test
    public void formChecksComeInTheirOrder() throws Exception {
        Activity bukti = canvassForm();
        click(bukti, R.id.kirim);
        assertEquals("Nama relawan diisi", message(dialog()));
        assertEquals("wajib diisi", ((EditText) bukti.findViewById(R.id.relawan)).getError().toString());

        fill(bukti);
        ((Spinner) bukti.findViewById(R.id.p3)).setSelection(0);
        click(bukti, R.id.kirim);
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
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION}, shadowOf(bukti).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void backendDownIsToldInAToast() throws Exception {
        Activity menu = login("admin", "admin");
        click(menu, R.id.B_konstituen);
        Activity konstituen = next(menu);
        pickDate(konstituen, 2024, 0, 15);
        pickPicture(konstituen);
        pickPlace(konstituen, R.id.nama_provinsi);
        fill(konstituen);
        backend.stop();
        send(konstituen);
        assertEquals("Tidak ada respon di web", toast());
    }
}
