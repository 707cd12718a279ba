/*
 * Collects one survey record per submission: the logged-in name, volunteer and resident details, a
 * gender choice, twenty answer spinners, a date, an address with coordinates and a photo. onCreate
 * binds every view, reads the logged-in name from the local table biodata3 and wires the click
 * listeners. The date, place, camera and gallery pickers report back through DateDialog's callback
 * and onActivityResult, which fill the form fields and the shared photo path `select`. Submitting
 * runs a fixed chain of checks where the first failure stops everything. A confirmed form has its
 * photo shrunk, Base64-encoded and posted with all answers, and a success marker in the reply
 * closes the screen.
 */
package com.teldezo.bams.slide;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.kosalgeek.android.photoutil.CameraPhoto;
import com.kosalgeek.android.photoutil.GalleryPhoto;
import com.kosalgeek.android.photoutil.ImageBase64;
import com.kosalgeek.android.photoutil.ImageLoader;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Single screen holding all form state in fields; nothing is saved across recreation, so the
 * filled values and `select` live only as long as this instance and its views.
 */
public class MainSurvey extends AppCompatActivity {

    /**
     * Runtime class name, used as the log tag when the encoded image is written to the debug log
     * before upload.
     */
    private final String TAG = this.getClass().getName();

    /**
     * Built in onCreate; DateDialog formats the picked day with it as four-digit year, two-digit
     * month and two-digit day joined by hyphens, and that text is what is posted as "tanggal".
     */
    private SimpleDateFormat dateFormat;
    /**
     * Replaced by a new dialog on every DateDialog call, so only the most recently opened picker
     * is referenced here.
     */
    private DatePickerDialog datePickerDialog;

    private Calendar mcalendar;
    private int day,month,year;

    /**
     * Free-text inputs; each must be non-empty (length checked without trimming) before the
     * confirmation dialog can appear.
     */
    EditText nama_relawan,nama_warga,lokasi,id_tanggal,no_hp,usia,jum_hak_pil,Atribut;
    Spinner jenis_kelamin;
    /**
     * Answer spinners; an item whose trimmed text equals "pilih" counts as unanswered and blocks
     * submission.
     */
    Spinner p1,p2,p3,p4,p5,p6,p7,p8,p9,p10,p11,p12,p13,p14,p15,p16,p17,p18,p19,p20;
    /**
     * LatiTude and LongLitude are written only by the place picker result; id_nama is filled from
     * the local database in onCreate.
     */
    TextView LatiTude,LongLitude, id_nama;
    Button kamera, kirim;
    ImageView gambar;
    /**
     * File path of the last photo taken or chosen, set in onActivityResult and read again at
     * upload time to rebuild a smaller bitmap; null until a picker returns a photo.
     */
    String select;



    /**
     * Request codes let onActivityResult tell the camera, gallery and place picker results apart,
     * so these three values must stay distinct.
     */
    final int CAMERA_REQUEST = 13323;
    final int GALLERY_REQUEST = 22131;
    CameraPhoto cameraPhoto;
    GalleryPhoto galleryPhoto;
    int PLACE_PICKER_REQUEST = 1000;
    /**
     * Permission request code; the result is not acted on here, so once the user grants, a second
     * tap on the camera button passes the check and opens the picker.
     */
    final int PERMISSION_REQUEST = 101;
    RadioGroup radioGroup;

    RadioButton radioSexButton;

    /**
     * Local SQLite helper, used for the login lookup in onCreate and the insert in user().
     */
    DataHelper dbHelper;

    Cursor cursor1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_survey);

        getSupportActionBar().hide();

        // The helper is created before the query below, which depends on it.
        dbHelper = new DataHelper(this);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Both photo helpers get the application context rather than the activity.
        cameraPhoto = new CameraPhoto(getApplicationContext());
        galleryPhoto = new GalleryPhoto(getApplicationContext());

        id_nama = (TextView) findViewById(R.id.id_nama);
        nama_relawan = (EditText) findViewById(R.id.relawan);
        id_tanggal = (EditText) findViewById(R.id.id_tanggal);

        nama_warga =(EditText) findViewById(R.id.nama_warga);
        no_hp=(EditText) findViewById(R.id.no_hp);
        jenis_kelamin = (Spinner) findViewById(R.id.jenis_kelamin);
        usia=(EditText) findViewById(R.id.usia);
        jum_hak_pil = (EditText) findViewById(R.id.jum_hak_pil);
        Atribut = (EditText) findViewById(R.id.Atribut);
        p1 =(Spinner) findViewById(R.id.p1);
        p2 =(Spinner) findViewById(R.id.p2);
        p3 =(Spinner) findViewById(R.id.p3);
        p4 =(Spinner) findViewById(R.id.p4);
        p5 =(Spinner) findViewById(R.id.p5);
        p6 =(Spinner) findViewById(R.id.p6);
        p7 =(Spinner) findViewById(R.id.p7);
        p8 =(Spinner) findViewById(R.id.p8);
        p9 =(Spinner) findViewById(R.id.p9);
        p10 =(Spinner) findViewById(R.id.p10);
        p11 =(Spinner) findViewById(R.id.p11);
        p12 =(Spinner) findViewById(R.id.p12);
        p13 =(Spinner) findViewById(R.id.p13);
        p14 =(Spinner) findViewById(R.id.p14);
        p15 =(Spinner) findViewById(R.id.p15);
        p16 =(Spinner) findViewById(R.id.p16);
        p17 =(Spinner) findViewById(R.id.p17);
        p18 =(Spinner) findViewById(R.id.p18);
        p19 =(Spinner) findViewById(R.id.p19);
        p20 =(Spinner) findViewById(R.id.p20);

        // Tapping the date field calls DateDialog, which writes the chosen day back into this same
        // field.
        id_tanggal.setOnClickListener(mClickListener);



        lokasi = (EditText) findViewById(R.id.keterangan);
        LatiTude = (TextView)findViewById(R.id.lalitude);
        LongLitude=(TextView)findViewById(R.id.longlitude);
        kamera=(Button)findViewById(R.id.kamera);
        kirim=(Button)findViewById(R.id.kirim);
        gambar=(ImageView)findViewById(R.id.gambar);

        // Looks up the row whose id is 'login'; column index 1 of that row is shown as the user
        // name, and an empty name later blocks submission with "Login Kembali".
        cursor1 = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM biodata3 WHERE id = 'login'", null);
        cursor1.moveToFirst();
        // With no matching row nothing is read, so id_nama keeps its layout text and the cursor is
        // simply closed.
        if (cursor1.getCount()>0){
            cursor1.moveToPosition(0);

            id_nama.setText(cursor1.getString(1).toString());
        }
        // Closed right away because only this one value is needed for the screen's lifetime.
        cursor1.close();


        // Photo button: the same permission gate is used on every version, but the branch decides
        // which picker is launched once the camera permission is held.
        kamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android N on, the photo is picked from the gallery instead of the camera
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Only the camera permission is checked, yet storage and fine location are
                    // requested together with it; whether the picker opens depends on the camera
                    // grant alone.
                    if (ContextCompat.checkSelfPermission(MainSurvey.this, Manifest.permission.CAMERA) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainSurvey.this, new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);

                    } else {
                        // The chosen image returns to onActivityResult under GALLERY_REQUEST,
                        // where its content URI becomes a file path.
                        startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_REQUEST);
                    }
                } else {

                    if (ContextCompat.checkSelfPermission(MainSurvey.this, Manifest.permission.CAMERA) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainSurvey.this, new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);

                    } else {
                        try {
                            // takePhotoIntent can throw IOException; in that case no activity is
                            // started and only a short toast is shown.
                            startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_REQUEST);
                        } catch (IOException e) {
                            e.printStackTrace();
                           Toast.makeText(getApplicationContext(),
                                    "gagal", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });


        // Tapping the address field opens the Places picker; onActivityResult then fills the
        // address text and both coordinate labels from the chosen place.
        lokasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    // Both Play Services exceptions lead to the same toast, and no picker is
                    // opened.
                    startActivityForResult(builder.build(MainSurvey.this),
                            PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Google Play Services tidak tersedia", Toast.LENGTH_SHORT).show();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Google Play Services tidak tersedia", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Submit button: an if/else-if chain checks the fields in a fixed order and reports only
        // the first failure, so a user fixes problems one at a time.
        kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing login name only gets an inline error on the label, with no dialog,
                // unlike most of the checks below.
                if (id_nama.getText().toString().length() == 0) {
                    id_nama.setError("Login Kembali");
                }else if (nama_relawan.getText().toString().length() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Nama relawan diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    nama_relawan.setError("wajib diisi");
                } else if (nama_warga .getText().toString().length() == 0 ) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Nama warga diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    nama_warga.setError("wajib diisi");
                }else if (id_tanggal.getText().toString().length() == 0 ) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Tanggal diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    id_tanggal.setError("wajib diisi");
                }else if (no_hp .getText().toString().length() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("No Hp diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    no_hp.setError("wajid diisi");
                }
                else if (usia .getText().toString().length() == 0 ) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Usia diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    usia.setError("wajid diisi");
                }
                else if (jum_hak_pil .getText().toString().length() == 0 ) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Hak Pilih diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    jum_hak_pil.setError("wajid diisi");
                }
                else if (Atribut .getText().toString().length() == 0 ) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Atribut diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    Atribut.setError("wajid diisi");
                }
                else if (jenis_kelamin .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("isi Jenis Kelamin");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p1 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("isi pertanyaan 1");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p2 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("isi pertanyaan 3");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p3 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("isi pertanyaan 4");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p4 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("isi pertanyaan 2");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p5 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Isi pertanyaan 5");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p6 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Isi pertanyaan 6");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p7 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Isi pertanyaan 7");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p8 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Isi pertanyaan 8");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p9 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Isi pertanyaan 9");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p10 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Isi pertanyaan 10");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p11 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Isi pertanyaan 11");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p12 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Isi pertanyaan 12");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p13 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Isi pertanyaan 13");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p14 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Isi pertanyaan 14");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p15 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Isi pertanyaan 15");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p16 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Isi pertanyaan 16");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p17 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Isi pertanyaan 17");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p18 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Isi pertanyaan 18");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p19 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Isi pertanyaan 19");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (p20 .getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Isi pertanyaan 20");
                    dialog.setPositiveButton("Ok", null).show();
                } else if (lokasi .getText().toString().length() == 0 ) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Alamat diiasi");
                    dialog.setPositiveButton("Ok", null).show();
                    lokasi.setError("wajid diisi");
                }
                else if (LatiTude.getText().toString().trim().equals("latitude")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Ambil Alamat Seusai GPS");
                    dialog.setPositiveButton("Ok", null).show();
                    lokasi.setError("wajid diisi");
                }
                else if (LongLitude
                        .getText().toString().trim().equals("")) {
                    LongLitude.setError("wajid diisi");
                }
                else if (gambar.getDrawable() == null) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainSurvey.this);
                    dialog.setTitle("GO-Survei");
                    dialog.setMessage("Gambar Kosong");
                    dialog.setPositiveButton("Ok", null).show();
                } else {

                    // Only after every check passes is the confirmation shown; "Ya" builds and
                    // sends the request, while "Tidak" just closes the dialog with the form
                    // unchanged.
                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(MainSurvey.this);
                    alert.setTitle("GO-Survei");
                    alert.setMessage("Apakah Pengisisan sudah Benar ");
                    alert.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The photo is decoded again from the saved path at a requested
                                // 320 by 240 instead of reusing the 512 by 512 preview, keeping
                                // the Base64 payload smaller; a FileNotFoundException here skips
                                // the whole upload.
                                Bitmap bitmap = ImageLoader.init().from(select).requestSize(320, 240).getBitmap();
                                String encodedImage = ImageBase64.encode(bitmap);


                                // Every value is trimmed except the gender spinner's text, which
                                // is sent exactly as shown.
                                String id_z = id_nama.getText().toString().trim();
                                String nama_relawan_z = nama_relawan.getText().toString().trim();
                                String nama_warga_z = nama_warga.getText().toString().trim();
                                String id_tanggal_z = id_tanggal.getText().toString().trim();
                                String no_hp_z = no_hp.getText().toString().trim();
                                String jenis_kelamin_z = jenis_kelamin.getSelectedItem().toString();
                                String usia_z = usia.getText().toString().trim();
                                String jum_hak_pil_z = jum_hak_pil.getText().toString().trim();
                                String diskripsi_z = Atribut.getText().toString().trim();
                                String p1_z = p1.getSelectedItem().toString().trim();
                                String p2_z = p2.getSelectedItem().toString().trim();
                                String p3_z = p3.getSelectedItem().toString().trim();
                                String p4_z = p4.getSelectedItem().toString().trim();
                                String p5_z = p5.getSelectedItem().toString().trim();
                                String p6_z = p6.getSelectedItem().toString().trim();
                                String p7_z = p7.getSelectedItem().toString().trim();
                                String p8_z = p8.getSelectedItem().toString().trim();
                                String p9_z = p9.getSelectedItem().toString().trim();
                                String p10_z = p10.getSelectedItem().toString().trim();
                                String p11_z = p11.getSelectedItem().toString().trim();
                                String p12_z = p12.getSelectedItem().toString().trim();
                                String p13_z = p13.getSelectedItem().toString().trim();
                                String p14_z = p14.getSelectedItem().toString().trim();
                                String p15_z = p15.getSelectedItem().toString().trim();
                                String p16_z = p16.getSelectedItem().toString().trim();
                                String p17_z = p17.getSelectedItem().toString().trim();
                                String p18_z = p18.getSelectedItem().toString().trim();
                                String p19_z = p19.getSelectedItem().toString().trim();
                                String p20_z = p20.getSelectedItem().toString().trim();
                                String lokasi_z = lokasi.getText().toString().trim();
                                String lit_z = LatiTude.getText().toString().trim();
                                String lo_z = LongLitude.getText().toString().trim();


                                Log.d(TAG, encodedImage);
                                // Keys are the POST field names; several differ from the view
                                // names, for example nama_relawan is sent as nama_surveyor,
                                // Atribut as keterangan, lokasi as alamat and id_tanggal as
                                // tanggal.
                                HashMap<String, String> postData = new HashMap<>();

                                postData.put("id_nama", id_z);
                                postData.put("nama_surveyor", nama_relawan_z);
                                postData.put("nama_warga", nama_warga_z);
                                postData.put("no_hp", no_hp_z);
                                postData.put("jenis_kelamin", jenis_kelamin_z);
                                postData.put("keterangan", diskripsi_z);
                                postData.put("usia", usia_z);
                                postData.put("jum_hak_pil", jum_hak_pil_z);
                                postData.put("p1", p1_z);
                                postData.put("p2", p2_z);
                                postData.put("p3", p3_z);
                                postData.put("p4", p4_z);
                                postData.put("p5", p5_z);
                                postData.put("p6", p6_z);
                                postData.put("p7", p7_z);
                                postData.put("p8", p8_z);
                                postData.put("p9", p9_z);
                                postData.put("p10", p10_z);
                                postData.put("p11", p11_z);
                                postData.put("p12", p12_z);
                                postData.put("p13", p13_z);
                                postData.put("p14", p14_z);
                                postData.put("p15", p15_z);
                                postData.put("p16", p16_z);
                                postData.put("p17", p17_z);
                                postData.put("p18", p18_z);
                                postData.put("p19", p19_z);
                                postData.put("p20", p20_z);
                                postData.put("tanggal", id_tanggal_z);
                                postData.put("Lati", lit_z);
                                postData.put("Long", lo_z);
                                postData.put("alamat", lokasi_z);
                                // The image travels as a Base64 text field inside the same form
                                // post, not as a multipart file.
                                postData.put("image", encodedImage);



                                // The async task posts postData and calls processFinish with the
                                // response body as a string; success is decided only by whether
                                // that body contains "upload_succsess", spelled exactly like that.
                                PostResponseAsyncTask taskRead = new PostResponseAsyncTask(MainSurvey.this, postData, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        if (s.contains("upload_succsess")){
                                            Toast.makeText(getApplicationContext(), "Dikirim", Toast.LENGTH_SHORT).show();
                                            // On success the screen is left through both
                                            // onBackPressed and finish; on any other reply the
                                            // form stays filled so it can be sent again.
                                            onBackPressed();
                                            finish();
                                        }
                                        else{
                                            Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                // The base address comes from the "server" system property when
                                // set, otherwise from the built-in default, and the script path is
                                // appended to it.
                                taskRead.execute(System.getProperty("server", "http://203.0.113.10:82") + "/survey/hasil_survei.php");
                                // Each network exception type the task reports gets its own short
                                // toast; none of them clears the form.
                                taskRead.setEachExceptionsHandler(new EachExceptionsHandler() {
                                    @Override
                                    public void handleIOException(IOException e) {
                                        Toast.makeText(getApplicationContext(),
                                                "Tidak ada respon di web", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void handleMalformedURLException(MalformedURLException e) {
                                        Toast.makeText(getApplicationContext(),
                                                "URL Error", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void handleProtocolException(ProtocolException e) {
                                        Toast.makeText(getApplicationContext(),
                                                "Protokol Error", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                                        Toast.makeText(getApplicationContext(),
                                                "Encoding Error", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (FileNotFoundException e) {
                                Toast toast = Toast.makeText(getApplicationContext(),
                                        "salah dina endcodingh", Toast.LENGTH_LONG);
                                toast.show();
                        }}
                    }).setNegativeButton("Tidak", null).show();

            }
            }
        });
    }
    /**
     * Writes the volunteer name into table biodata4 under id 'login' and column p1, binding the
     * text through the ? placeholder rather than joining it into the SQL string.
     */
    private void user(){
        dbHelper.getWritableDatabase().execSQL("insert into biodata4 (id, p1) " +
                "values('login', ?)", new Object[]{nama_relawan.getText().toString()});
    }


    /**
     * Opens a date picker preset to today; the callback builds a Calendar from the chosen year,
     * zero-based month and day, matching what Calendar.set expects, and writes the formatted text
     * into id_tanggal.
     */
    public void DateDialog(){

        Calendar calendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Taking a fresh Calendar keeps the current time of day, but only the date part
                // reaches the output because of the pattern.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                id_tanggal.setText(dateFormat.format(newDate.getTime()));

            }

        },calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
         datePickerDialog.show();
    }

    /**
     * Field initialised when the object is constructed, before onCreate runs, so it already exists
     * when onCreate attaches it to the date field.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DateDialog();
        }
    };

    /**
     * Handles the results of all three pickers; the place branch is tested on its own, and the
     * photo branches only run when the result is OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed place pick leaves the address and the coordinate placeholders
        // untouched, so validation still reports the missing location.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == RESULT_OK) {
            Place place = PlacePicker.getPlace(this, data);
            lokasi.setText(place.getAddress());
            // Coordinates are turned into text with String.valueOf, so a latitude of -6.2 shows as
            // "-6.2"; replacing the placeholder text is what lets the submit check pass.
            Double Lati = place.getLatLng().latitude;
            Double Long = place.getLatLng().longitude;
            String Lati2 = String.valueOf(Lati);
            String Long1 = String.valueOf(Long);
            LatiTude.setText(Lati2);
            LongLitude.setText(Long1);

        }
        // Non-OK photo results are ignored, leaving any earlier preview and `select` in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // The photo is added to the gallery before its path is read, and the path is
                // stored in `select` for the later upload.
                cameraPhoto.addToGallery();
                String photoPath = cameraPhoto.getPhotoPath();
                select = photoPath;
                try {
                    // The preview is requested at 512 by 512; if loading fails the path is still
                    // stored while the ImageView keeps its previous content.
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);

                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(),
                            "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == GALLERY_REQUEST) {
                // The gallery returns a content URI, which galleryPhoto turns into a file path so
                // ImageLoader can read it like a camera photo.
                Uri uri = data.getData();

                galleryPhoto.setPhotoUri(uri);
                String photoPath = galleryPhoto.getPath();
                select=photoPath;
                try {
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(),
                            "Something Wrong while choosing photos", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
