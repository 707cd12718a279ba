/*
 * Collects one canvassing survey record from a form, checks it, and posts it with a photo to a
 * server script. onCreate binds the views and installs the click handlers. The photo and place
 * pickers report back through onActivityResult, which fills the preview image, the address and the
 * coordinate views, and stores the chosen photo path in select. The send button runs a fixed chain
 * of checks, asks for confirmation, then reads every field into a map together with a Base64 copy
 * of the photo at select and posts it asynchronously. On a success response the user either
 * continues to AjakanMemilihActivity with part of the data or goes back, and both paths write the
 * volunteer name to the local biodata4 table.
 */
package com.teldezo.bams.slide;

import android.Manifest;
import android.annotation.TargetApi;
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
 * Holds the form views, the two photo helpers and the selected photo path, which are shared
 * between onCreate's handlers and onActivityResult.
 */
public class BuktiActivity extends AppCompatActivity {
    /**
     * These request codes let onActivityResult tell which launched activity has returned; the two
     * photo codes are compared only when the result is RESULT_OK.
     */
    final int CAMERA_REQUEST = 13323;
    final int GALLERY_REQUEST = 22131;
    /**
     * Unlike the other codes this field is not final, but it is only read: it is passed to
     * startActivityForResult for the place picker and matched again in onActivityResult.
     */
    int PLACE_PICKER_REQUEST = 1000;
    /**
     * The tag is the runtime class name and is used when the encoded image is logged before
     * upload.
     */
    private final String TAG = this.getClass().getName();
    /**
     * Sent with the three-permission request that the photo button makes.
     */
    final int PERMISSION_REQUEST = 101;
    ImageView gambar;

    RadioGroup radioGroup;
    RadioButton radioSexButton;

    Button kamera, kirim;
    /**
     * lokasi shows the picked address and is also the view whose tap opens the place picker.
     */
    EditText nama_warga, no_hp, usia, id_tanggal, jum_hak_pil, lokasi, Atribut, nama_relawan;

    /**
     * LatiTude and LongLitude receive the picked coordinates as text, and the send handler reads
     * them back as strings; id_nama shows the name loaded from the login row of biodata3.
     */
    TextView LatiTude, LongLitude, id_nama;

    Spinner jenis_kelamin;
    /**
     * Each answer spinner, like jenis_kelamin, counts as unanswered while its selected item reads
     * "pilih".
     */
    Spinner p1, p2, p3, p4;
    EditText p5;
    /**
     * Holds the path of the last photo taken or picked. It is set in onActivityResult and decoded
     * again at confirmation time, so it must still name a readable file when the send is
     * confirmed.
     */
    String select;

    /**
     * The yyyy-MM-dd pattern set in onCreate decides the text that DateDialog writes into
     * id_tanggal and that is later sent as id_tanggal.
     */
    private SimpleDateFormat dateFormat;
    private Calendar mcalendar;
    private int year;
    private int month;
    private int day;
    private DatePickerDialog datePickerDialog;
    Cursor cursor1;
    DataHelper dbHelper;

    /**
     * The camera helper remembers the file its capture intent targets, so onActivityResult can
     * recover that file later through getPhotoPath.
     */
    CameraPhoto cameraPhoto;
    GalleryPhoto galleryPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bukti);

        // getSupportActionBar returns null when the theme has no action bar, so this call needs a
        // theme that provides one.
        getSupportActionBar().hide();
        dbHelper = new DataHelper(this);


        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Both photo helpers are built with the application context rather than with the activity.
        cameraPhoto = new CameraPhoto(getApplicationContext());
        galleryPhoto = new GalleryPhoto(getApplicationContext());

        id_nama = (TextView) findViewById(R.id.id_nama);
        nama_relawan = (EditText) findViewById(R.id.relawan);
        id_tanggal = (EditText) findViewById(R.id.id_tanggal);
        nama_warga = (EditText) findViewById(R.id.nama_warga);
        no_hp = (EditText) findViewById(R.id.no_hp);
        jenis_kelamin = (Spinner) findViewById(R.id.jenis_kelamin);
        usia = (EditText) findViewById(R.id.usia);
        jum_hak_pil = (EditText) findViewById(R.id.jum_hak_pil);
        Atribut = (EditText) findViewById(R.id.Atribut);
        p1 = (Spinner) findViewById(R.id.p1);
        p2 = (Spinner) findViewById(R.id.p2);
        p3 = (Spinner) findViewById(R.id.p3);
        p4 = (Spinner) findViewById(R.id.p4);
        p5 = (EditText) findViewById(R.id.p5);

        // Tapping the date field opens DateDialog, so the date normally arrives already formatted
        // instead of being typed.
        id_tanggal.setOnClickListener(mClickListener);
        lokasi = (EditText) findViewById(R.id.keterangan);
        LatiTude = (TextView) findViewById(R.id.lalitude);
        LongLitude = (TextView) findViewById(R.id.longlitude);
        kamera = (Button) findViewById(R.id.kamera);
        kirim = (Button) findViewById(R.id.kirim);
        gambar = (ImageView) findViewById(R.id.gambar);

        // Selects the row whose id is 'login'; its second column (index 1) is the name put into
        // id_nama. When no such row exists, id_nama stays empty and the send handler stops at its
        // first check with a login error.
        cursor1 = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM biodata3 WHERE id = 'login'", null);
        // The count check keeps an empty result from being read; moveToPosition(0) repeats the
        // positioning that moveToFirst already did.
        cursor1.moveToFirst();
        if (cursor1.getCount() > 0) {
            cursor1.moveToPosition(0);
            id_nama.setText(cursor1.getString(1).toString());
        }
        // The cursor is closed at once because only this single value is needed.
        cursor1.close();

        kamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android N on, the photo is picked from the gallery instead of the camera
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    // Only the CAMERA grant is tested. When it is missing, camera, storage write
                    // and fine location are requested together and no picker or camera is started
                    // on this tap.
                    int checkPermission = ContextCompat.checkSelfPermission(BuktiActivity.this, Manifest.permission.CAMERA);

                    if (checkPermission != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(BuktiActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);
                    } else {
                        // The gallery reply comes back under GALLERY_REQUEST with the picked item
                        // as a Uri in the result data.
                        startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_REQUEST);
                    }
                } else {

                    int checkPermission = ContextCompat.checkSelfPermission(BuktiActivity.this, Manifest.permission.CAMERA);

                    if (checkPermission != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(BuktiActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);
                    } else {
                        try {
                            // takePhotoIntent declares IOException; when it is thrown, the trace
                            // is printed, a short toast is shown and no camera activity starts.
                            startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_REQUEST);

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // A picked place overwrites whatever address was typed here and also fills both coordinate
        // views.
        lokasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    // build depends on Google Play Services; both of its checked exceptions end in
                    // the same toast, and no picker opens.
                    startActivityForResult(builder.build(BuktiActivity.this), PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Google Play Services tidak tersedia", Toast.LENGTH_SHORT).show();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Google Play Services tidak tersedia", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Checks run from top to bottom and stop at the first failure, so one tap shows at most
        // one message, and their order decides which missing field is reported first.
        kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id_nama means onCreate found no login row, so no dialog is shown, only
                // an error on that view.
                if (id_nama.getText().toString().length() == 0) {
                    id_nama.setError("Login Kembali");
                } else if (nama_relawan.getText().toString().length() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BuktiActivity.this);
                    dialog.setTitle("SuaraKita");
                    dialog.setMessage("Nama relawan diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    nama_relawan.setError("wajib diisi");
                } else if (nama_warga.getText().toString().length() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BuktiActivity.this);
                    dialog.setTitle("SuaraKita");
                    dialog.setMessage("Nama warga diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    nama_warga.setError("wajib diisi");
                } else if (id_tanggal.getText().toString().length() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BuktiActivity.this);
                    dialog.setTitle("SuaraKita");
                    dialog.setMessage("Tanggal diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    id_tanggal.setError("wajib diisi");
                } else if (no_hp.getText().toString().length() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BuktiActivity.this);
                    dialog.setTitle("SuaraKita");
                    dialog.setMessage("No Hp diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    no_hp.setError("wajid diisi");
                } else if (usia.getText().toString().length() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BuktiActivity.this);
                    dialog.setTitle("SuaraKita");
                    dialog.setMessage("Usia diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    usia.setError("wajid diisi");
                } else if (jum_hak_pil.getText().toString().length() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BuktiActivity.this);
                    dialog.setTitle("SuaraKita");
                    dialog.setMessage("Hak Pilih diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    jum_hak_pil.setError("wajid diisi");
                } else if (Atribut.getText().toString().length() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BuktiActivity.this);
                    dialog.setTitle("SuaraKita");
                    dialog.setMessage("Atribut diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    Atribut.setError("wajid diisi");
                } else if (jenis_kelamin.getSelectedItem().toString().trim().equals("pilih")){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BuktiActivity.this);
                    dialog.setTitle("SuaraKita");
                    dialog.setMessage("isi Jenis Kelamin");
                    dialog.setPositiveButton("Ok", null).show();
                }else if (p1.getSelectedItem().toString().trim().equals("pilih")){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BuktiActivity.this);
                    dialog.setTitle("SuaraKita");
                    dialog.setMessage("isi pertanyaan 1");
                    dialog.setPositiveButton("Ok", null).show();
                }else if (p2.getSelectedItem().toString().trim().equals("pilih")){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BuktiActivity.this);
                    dialog.setTitle("SuaraKita");
                    dialog.setMessage("isi pertanyaan 3");
                    dialog.setPositiveButton("Ok", null).show();
                }else if (p3.getSelectedItem().toString().trim().equals("pilih")){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BuktiActivity.this);
                    dialog.setTitle("SuaraKita");
                    dialog.setMessage("isi pertanyaan 4");
                    dialog.setPositiveButton("Ok", null).show();
                }else if (p4.getSelectedItem().toString().trim().equals("pilih")){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BuktiActivity.this);
                    dialog.setTitle("SuaraKita");
                    dialog.setMessage("isi pertanyaan 2");
                    dialog.setPositiveButton("Ok", null).show();
                }else if (p5.getText().toString().length() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BuktiActivity.this);
                    dialog.setTitle("SuaraKita");
                    dialog.setMessage("isi pertanyaan 5");
                    dialog.setPositiveButton("Ok", null).show();
                    p5.setError("wajid diisi");
                }else if (lokasi.getText().toString().length() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BuktiActivity.this);
                    dialog.setTitle("SuaraKita");
                    dialog.setMessage("Alamat diiasi");
                    dialog.setPositiveButton("Ok", null).show();
                    lokasi.setError("wajid diisi");
                } else if (LatiTude.getText().toString().trim().equals("latitude")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BuktiActivity.this);
                    dialog.setTitle("SuaraKita");
                    dialog.setMessage("Ambil Alamat Seusai GPS");
                    dialog.setPositiveButton("Ok", null).show();
                    lokasi.setError("wajid diisi");
                } else if (LongLitude.getText().toString().length() == 0) {
                    LongLitude.setError("wajid diisi");
                }else if (gambar.getDrawable()==null){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BuktiActivity.this);
                    dialog.setTitle("SuaraKita");
                    dialog.setMessage("Gambar Kosong");
                    dialog.setPositiveButton("Ok", null).show();
                }else {
                    // Confirmation uses the framework AlertDialog rather than the support one used
                    // above; only "Ya" goes on to encode and send, and "Tidak" just closes.
                    android.app.AlertDialog.Builder a_builder = new android.app.AlertDialog.Builder(BuktiActivity.this);
                    a_builder.setTitle("SuaraKita");
                    a_builder.setMessage("Apakah Pengisisan sudah Benar ");
                    a_builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Decodes the photo at select again at 320x240, separately from
                                // the 512x512 preview, and Base64-encodes it. If the file cannot
                                // be opened, the FileNotFoundException skips the whole send and
                                // lands in the catch at the end.
                                String encodeImage = ImageBase64.encode(ImageLoader.init().from(select).requestSize(320,240).getBitmap());
                                // Fields are read again at confirmation time, so any edit made
                                // while the dialog was open is included. This local id_nama hides
                                // the field, hence the qualified BuktiActivity.this.id_nama. The
                                // values marked final are captured by the success dialog's
                                // listeners below.
                                String id_nama = BuktiActivity.this.id_nama.getText().toString().trim();
                                final String relawan = BuktiActivity.this.nama_relawan.getText().toString().trim();
                                final String warga = BuktiActivity.this.nama_warga.getText().toString().trim();
                                String tanggal = BuktiActivity.this.id_tanggal.getText().toString().trim();
                                final String hp = BuktiActivity.this.no_hp.getText().toString().trim();
                                // Gender is the only value taken without trim.
                                String jk = BuktiActivity.this.jenis_kelamin.getSelectedItem().toString();
                                String us = BuktiActivity.this.usia.getText().toString().trim();
                                final String jum_hakpil = BuktiActivity.this.jum_hak_pil.getText().toString().trim();
                                String atri = BuktiActivity.this.Atribut.getText().toString().trim();
                                String pr1 = BuktiActivity.this.p1.getSelectedItem().toString().trim();
                                String pr2 = BuktiActivity.this.p2.getSelectedItem().toString().trim();
                                String pr3 = BuktiActivity.this.p3.getSelectedItem().toString().trim();
                                String pr4 = BuktiActivity.this.p4.getSelectedItem().toString().trim();
                                String pr5 = BuktiActivity.this.p5.getText().toString().trim();
                                final String alamat = BuktiActivity.this.lokasi.getText().toString().trim();
                                final String Lati = BuktiActivity.this.LatiTude.getText().toString().trim();
                                final String Long = BuktiActivity.this.LongLitude.getText().toString().trim();

                                Log.d(TAG, encodeImage);
                                // Keys are the field names the server script reads. The gender and
                                // answer values are the spinners' item text, not their positions.
                                HashMap<String, String> postData = new HashMap<>();
                                postData.put("id_nama", id_nama);
                                postData.put("nama_relawan", relawan);
                                postData.put("nama_warga", warga);
                                postData.put("no_hp", hp);
                                postData.put("jenis_kelamin", jk);
                                postData.put("Atribut", atri);
                                postData.put("usia", us);
                                postData.put("jum_hak_pil", jum_hakpil);
                                postData.put("p1", pr1);
                                postData.put("p2", pr2);
                                postData.put("p3", pr3);
                                postData.put("p4", pr4);
                                postData.put("p5", pr5);
                                postData.put("id_tanggal", tanggal);
                                postData.put("Lati", Lati);
                                postData.put("Long", Long);
                                postData.put("alamat", alamat);
                                postData.put("image", encodeImage);

                                // processFinish receives the response body. Success is decided
                                // only by a substring match on the token "upload_succsess",
                                // spelled as it must appear in that body.
                                PostResponseAsyncTask task = new PostResponseAsyncTask(BuktiActivity.this, postData, new AsyncResponse() {
                                    @Override
                                    public void processFinish(final String s) {
                                        if (s.contains("upload_succsess")) {

                                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(BuktiActivity.this);
                                            // This follow-up dialog appears only after a confirmed
                                            // upload; its two buttons decide whether the flow
                                            // continues to the support form or returns.
                                            builder.setTitle("Data Canvassing terkirim")
                                                    .setMessage("Apakah warga tertarik mendukung (KTP)?")
                                                    .setIcon(R.mipmap.ic_jokotrimadep)
                                                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Forwards the volunteer, resident, eligible-voter
                                                            // count, phone, address and coordinates to
                                                            // AjakanMemilihActivity; the extra keys must match
                                                            // the ones that activity reads.
                                                            Intent intent = new Intent(BuktiActivity.this, AjakanMemilihActivity.class);
                                                            intent.putExtra("keyRelawan", relawan);
                                                            intent.putExtra("keyWarga", warga);
                                                            intent.putExtra("keyHakPil", jum_hakpil);
                                                            intent.putExtra("keyHp", hp);
                                                            intent.putExtra("keyAlamat", alamat);
                                                            intent.putExtra("keyLati", Lati);
                                                            intent.putExtra("keyLong", Long);
                                                            startActivity(intent);
                                                            // finish only schedules the activity's end, so user
                                                            // and dialog.cancel still run after it within this
                                                            // callback.
                                                            finish();
                                                            // The volunteer name is stored locally only after a
                                                            // successful upload, on both the YES and the NO
                                                            // path.
                                                            user();

                                                            dialog.cancel();
                                                        }
                                                    })

                                                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // The NO path leaves through the back action and
                                                            // records the name just as the YES path does,
                                                            // without opening another screen.
                                                            onBackPressed();
                                                            finish();
                                                            user();
                                                            dialog.cancel();
                                                        }
                                                    })
                                                    .show();

                                        } else {
                                            // Any response without the token, an error page
                                            // included, ends here and the form stays filled for
                                            // another attempt.
                                            Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                                        }


                                    }
                                });
                                // The base address comes from the "server" system property,
                                // falling back to a fixed default, and the script path is appended
                                // to it.
                                task.execute(System.getProperty("server", "http://203.0.113.10:82") + "/canvass/android/canvassing.php");
                                // Each handler turns one kind of request exception into a short
                                // toast; no retry is made.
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
                            } catch (FileNotFoundException e) {
                                // Reached only when the photo at select cannot be opened for
                                // encoding; nothing is posted.
                                Toast.makeText(getApplicationContext(), "salah dina endcodingh", Toast.LENGTH_LONG).show();
                            }
                        }
                    }).setNegativeButton("Tidak", null).show();

                }
            }
        });

    }

    /**
     * Inserts a row with id 'login' into biodata4 and binds the volunteer name as p1 through a
     * placeholder, so the name's text never becomes part of the SQL.
     */
    private void user() {
        dbHelper.getWritableDatabase().execSQL("insert into biodata4 (id, p1) values('login', ?)",
                new Object[]{nama_relawan.getText().toString()});
    }

    /**
     * A field initializer, so this listener already exists when onCreate attaches it to the date
     * field.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DateDialog();
        }
    };


    /**
     * Opens a date picker preset to today's year, month and day; the chosen date replaces any
     * earlier text in id_tanggal.
     */
    public void DateDialog() {
        Calendar calendar = Calendar.getInstance();

        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, as Calendar.set expects, so no adjustment is needed;
                // the formatter then prints it one-based, so monthOfYear 2 becomes "03".
                newDate.set(year, monthOfYear, dayOfMonth);
                id_tanggal.setText(dateFormat.format(newDate.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        datePickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Tested apart from the block below; PLACE_PICKER_REQUEST matches neither photo code, so a
        // place result is handled only once.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == RESULT_OK) {
            Place place = PlacePicker.getPlace(BuktiActivity.this, data);
            lokasi.setText(place.getAddress());
            // The coordinates become text through String.valueOf, so a latitude of -6.25 shows as
            // "-6.25", and the send handler posts that text unchanged.
            Double lali = place.getLatLng().latitude;
            Double longi = place.getLatLng().longitude;
            String lations = String.valueOf(lali);
            String longitudes = String.valueOf(longi);
            LatiTude.setText(lations);
            LongLitude.setText(longitudes);
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // addToGallery makes the new photo show up in the gallery; getPhotoPath returns
                // the file the capture intent wrote to.
                cameraPhoto.addToGallery();
                String photoPath = cameraPhoto.getPhotoPath();
                // select changes even if the preview below fails to load; in that case gambar
                // keeps its earlier image or stays empty.
                select = photoPath;
                try {
                    // The preview is requested at 512x512, while the upload decodes its own
                    // 320x240 copy from the same path.
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == GALLERY_REQUEST) {
                // The gallery returns a content Uri; galleryPhoto turns it into a file path, which
                // ImageLoader needs.
                Uri uri = data.getData();
                galleryPhoto.setPhotoUri(uri);
                String photoPath = galleryPhoto.getPath();
                select = photoPath;
                try {
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while choosing photos", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
