/*
 * Shows a form for inviting a resident to vote, prefilled from the extras of the Intent that
 * opened it. In onCreate it also puts the logged-in name into id_nama, taken from the 'login' row
 * of the local table biodata3. Pressing kirim runs the checks, then a confirmation dialog, then an
 * HTTP POST of all the fields to the ajakan.php page on the configured server. When the reply
 * reports success, user() records a row in the local biodata table and the screen closes. Any
 * other reply, or a network error, only shows a toast, and the form stays open.
 */
package com.teldezo.bams.slide;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.HashMap;

public class AjakanMemilihActivity extends AppCompatActivity {
    /**
     * The form fields are kept as fields so that the kirim listener and user() can read their
     * current text after onCreate has finished.
     */
    EditText nama_relawan, nama_warga, jum_hak_pil, no_hp, lokasi;
    TextView LatiTude, LongLitude, id_nama;
    Button kirim;
    Cursor cursor1;
    DataHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajakan_memilih);

        getSupportActionBar().hide();
        dbHelper = new DataHelper(this);

        id_nama = (TextView) findViewById(R.id.id_nama);
        nama_relawan = (EditText) findViewById(R.id.relawan);
        nama_warga = (EditText) findViewById(R.id.nama_warga);
        jum_hak_pil = (EditText) findViewById(R.id.jum_hak_pil);
        no_hp = (EditText) findViewById(R.id.no_hp);
        lokasi = (EditText) findViewById(R.id.keterangan);
        LatiTude = (TextView) findViewById(R.id.lalitude);
        LongLitude = (TextView) findViewById(R.id.longlitude);
        kirim = (Button) findViewById(R.id.kirim);

        //mengambil KeyText dari Intent
        Intent intent = getIntent();
        // A missing extra gives null, and TextView shows null as empty text, so the screen can
        // also be opened with no extras.
        nama_relawan.setText(intent.getStringExtra("keyRelawan"));
        nama_warga.setText(intent.getStringExtra("keyWarga"));
        jum_hak_pil.setText(intent.getStringExtra("keyHakPil"));
        no_hp.setText(intent.getStringExtra("keyHp"));
        lokasi.setText(intent.getStringExtra("keyAlamat"));
        LatiTude.setText(intent.getStringExtra("keyLati"));
        LongLitude.setText(intent.getStringExtra("keyLong"));

        // Reads the user name from column index 1 of the row whose id is 'login'; LoginTest
        // expects it to equal the username typed at login, for example "kordes1".
        cursor1 = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM biodata3 WHERE id = 'login'", null);
        cursor1.moveToFirst();
        // If no 'login' row exists, id_nama stays empty, and kirim then refuses to send and asks
        // for a new login.
        if (cursor1.getCount() > 0) {
            cursor1.moveToPosition(0);
            id_nama.setText(cursor1.getString(1).toString());
        }
        cursor1.close();

        kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (user, relawan, warga) and only the first failure is
                // reported; jum_hak_pil, no_hp and lokasi are not checked and may be sent empty.
                if (id_nama.getText().toString().length() == 0) {
                    id_nama.setError("Login Kembali");
                } else if (nama_relawan.getText().toString().length() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(AjakanMemilihActivity.this);
                    dialog.setTitle("SuaraKita");
                    dialog.setMessage("Nama relawan diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    nama_relawan.setError("wajib diisi");
                } else if (nama_warga.getText().toString().length() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(AjakanMemilihActivity.this);
                    dialog.setTitle("SuaraKita");
                    dialog.setMessage("Nama warga diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    nama_warga.setError("wajib diisi");
                } else {
                    // The confirmation uses the framework AlertDialog rather than the support one
                    // used above; the test helper press() handles both kinds.
                    android.app.AlertDialog.Builder a_builder = new android.app.AlertDialog.Builder(AjakanMemilihActivity.this);
                    a_builder.setTitle("SuaraKita");
                    a_builder.setMessage("Apakah Pengisisan sudah Benar ");
                    a_builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The keys are the POST field names the server reads. Each value is
                            // trimmed, and lokasi (view keterangan) is sent as "alamat".
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("id_nama", id_nama.getText().toString().trim());
                            postData.put("nama_relawan", nama_relawan.getText().toString().trim());
                            postData.put("nama_warga", nama_warga.getText().toString().trim());
                            postData.put("jum_hak_pil", jum_hak_pil.getText().toString().trim());
                            postData.put("no_hp", no_hp.getText().toString().trim());
                            postData.put("alamat", lokasi.getText().toString().trim());
                            postData.put("Lati", LatiTude.getText().toString().trim());
                            postData.put("Long", LongLitude.getText().toString().trim());

                            PostResponseAsyncTask task = new PostResponseAsyncTask(AjakanMemilihActivity.this, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    // Success is found by a substring match on the reply body. Any
                                    // other text, an empty reply included, counts as failure and
                                    // leaves the form open.
                                    if (s.contains("upload_succsess")) {
                                        // The local row is written before leaving. onBackPressed
                                        // is not overridden here, so it finishes the activity,
                                        // which the ajakan test checks with isFinishing().
                                        user();
                                        onBackPressed();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            // The base URL comes from the "server" system property when it is set
                            // (the tests point it at their local backend), otherwise from the
                            // built-in default; the path is appended to it.
                            task.execute(System.getProperty("server", "http://203.0.113.10:82") + "/canvass/android/ajakan.php");
                            // Each kind of failure in the request ends in its own short toast;
                            // none of them changes the form or the local database.
                            task.setEachExceptionsHandler(new EachExceptionsHandler() {
                                @Override
                                public void handleIOException(IOException e) {
                                    Toast.makeText(getApplicationContext(), "Tidak ada respon di web", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void handleMalformedURLException(MalformedURLException e) {
                                    Toast.makeText(getApplicationContext(), "URL Error", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void handleProtocolException(ProtocolException e) {
                                    Toast.makeText(getApplicationContext(), "Protokol Error", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                                    Toast.makeText(getApplicationContext(), "Encoding Error", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }).setNegativeButton("Tidak", null).show();
                }
            }
        });
    }

    /**
     * Inserts a row with id 'login' and the resident's name as dapil, passing the name as a bound
     * argument. Each successful send adds one row to biodata, and the ajakan test counts that as
     * one more invitation.
     */
    private void user() {
        dbHelper.getWritableDatabase().execSQL("insert into biodata (id, dapil) values('login', ?)",
                new Object[]{nama_warga.getText().toString()});
    }
}
