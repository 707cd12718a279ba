/*
 * Collects a form of location fields, a logged-in id, sixteen count fields and one photo, then
 * posts them all to a server. onCreate fills the location and contact fields from the launching
 * Intent and reads the logged-in id from the local biodata3 table. It also wires three listeners:
 * the photo button, a tap on Alamat that opens the place picker, and the send button. Photo and
 * place results return through onActivityResult, which stores the image path in select and fills
 * the address and coordinate views. Sending validates fields in a fixed order, asks for
 * confirmation, re-reads the image from select, Base64-encodes it and posts everything in one
 * request.
 */
package com.teldezo.bams.slide;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.HashMap;

/**
 * All fields are assigned in onCreate except select, which only onActivityResult sets and only the
 * confirmation handler reads.
 */
public class QuickCount extends AppCompatActivity {
    /**
     * Built from the runtime class name and used only for the debug log of the encoded image.
     */
    private final String TAG = getClass().getName();

    TextView LangLitude, LongLitude,Id_nama;
    EditText Alamat,NoTps, NamaDesa, NamaKota, NamaKecamatan, NoHp;
    ImageView gambar;
    Button kamera, kirim;

    CameraPhoto cameraPhoto;
    GalleryPhoto galleryPhoto;
    /**
     * The request codes tell results apart in onActivityResult: camera and gallery results set
     * select and the preview, while the place picker result fills the address and coordinates.
     */
    final int CAMERA_REQUEST = 13323;
    int PLACE_PICKER_REQUEST = 1000;
    final int GALLERY_REQUEST = 22131;
    /**
     * Passed with the permission request from the photo button.
     */
    final int PERMISSION_REQUEST = 101;

    /**
     * Used only in onCreate to look up the login row.
     */
    DataHelper dbHelper;
    /**
     * Opened and closed within onCreate.
     */
    Cursor cursor1;

    /**
     * File path of the last photo taken or chosen. It stays null until a camera or gallery result
     * arrives, and the send handler reloads the image from it.
     */
    String select;


    /**
     * The sixteen count inputs map in order onto partai_1 to partai_16: SuaraPartai goes to
     * partai_1, CalegSatu to partai_2, and so on to Caleglimabelas at partai_16.
     */
    EditText SuaraPartai, CalegSatu, CalegDua, CalegTiga, CalegEmpat, CalegLima, CalegEnam, CalegTujuh,CalegDelapan,CalegSembilan,
            Calegsepuluh, Calegsebelas, CalegDuabelas, CalegTigabelas, Calegempatbelas, Caleglimabelas;

    /**
     * Binds views, prefills them from the Intent and the database, and installs the listeners.
     * Nothing is sent until the send button is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_count);
        getSupportActionBar().hide();

        // The same cameraPhoto instance that builds the capture intent is later asked for
        // getPhotoPath, so it is created once here and reused.
        dbHelper = new DataHelper(this);
        cameraPhoto = new CameraPhoto(getApplicationContext());
        galleryPhoto = new GalleryPhoto(getApplicationContext());

        // Each field is bound to the view id shown, and several ids differ from the field names.
        // When changing a field, check the layout by id.
        Id_nama = (TextView) findViewById(R.id.id_nama);
        NoTps = (EditText) findViewById(R.id.nama_warga);
        NamaDesa = (EditText) findViewById(R.id.status);
        NamaKota = (EditText) findViewById(R.id.basis_masa);
        NoHp = (EditText) findViewById(R.id.no_hp);
        NamaKecamatan = (EditText) findViewById(R.id.Aspirasi);
        LangLitude = (TextView) findViewById(R.id.id_lalitude);
        LongLitude = (TextView) findViewById(R.id.id_longlitude);
        Alamat = (EditText) findViewById(R.id.nama_provinsi);

        //mengambil KeyText dari Intent
        Intent intent = getIntent();
        // A missing extra gives null, which setText shows as empty text. For the EditTexts, the
        // matching empty check in the send handler then stops the send.
        String ITPSText = intent.getStringExtra("keyTPS");
        String IDesaText = intent.getStringExtra("keyDesa");
        String IKotaText = intent.getStringExtra("keyKota");
        String IHpText = intent.getStringExtra("keyHp");
        String IKecText = intent.getStringExtra("keyKec");
        String IProvText = intent.getStringExtra("keyProv");
        String ILaText = intent.getStringExtra("keyLati");
        String ILOText = intent.getStringExtra("keyLong");


        //Meletakan nilai dari Intent ke TextView
        NoTps.setText(ITPSText);
        NamaDesa.setText(IDesaText);
        NamaKota.setText(IKotaText);
        NoHp.setText(IHpText);
        NamaKecamatan.setText(IKecText);
        Alamat.setText(IProvText);
        // These two views can later be overwritten by the place picker result, which the send
        // handler posts as latitude and longitude.
        LangLitude.setText(ILaText);
        LongLitude.setText(ILOText);


        // The count fields have no checks before sending, so an empty one is posted as an empty
        // string.
        SuaraPartai = (EditText) findViewById(R.id.partai_1);
        CalegSatu = (EditText) findViewById(R.id.caleg_1);
        CalegDua = (EditText) findViewById(R.id.caleg_2);
        CalegTiga = (EditText) findViewById(R.id.caleg_3);
        CalegEmpat = (EditText) findViewById(R.id.caleg_4);
        CalegLima = (EditText) findViewById(R.id.caleg_5);
        CalegEnam = (EditText) findViewById(R.id.caleg_6);
        CalegTujuh = (EditText) findViewById(R.id.caleg_7);
        CalegDelapan = (EditText) findViewById(R.id.caleg_8);
        CalegSembilan = (EditText) findViewById(R.id.caleg_9);
        Calegsepuluh = (EditText) findViewById(R.id.caleg_10);
        Calegsebelas = (EditText) findViewById(R.id.caleg_11);
        CalegDuabelas = (EditText) findViewById(R.id.caleg_12);
        CalegTigabelas = (EditText) findViewById(R.id.caleg_13);
        Calegempatbelas = (EditText) findViewById(R.id.caleg_14);
        Caleglimabelas = (EditText) findViewById(R.id.caleg_15);


        gambar = (ImageView) findViewById(R.id.gambar);

        kamera = (Button) findViewById(R.id.kamera);
        kirim = (Button) findViewById(R.id.kirim);


        //membuaat select untuk cek yg login
        SQLiteDatabase sqlite = dbHelper.getReadableDatabase();
        // Selects rows whose id column equals the literal login. Column index 1 of the first such
        // row becomes Id_nama's text, and the send handler requires that text to be non-empty.
        cursor1 = sqlite.rawQuery("SELECT * FROM biodata3 WHERE id = '" + "login" + "'", null);
        cursor1.moveToFirst();
        // With no matching row, Id_nama keeps its layout text.
        if (cursor1.getCount() > 0) {
            cursor1.moveToPosition(0);
            Id_nama.setText(cursor1.getString(1).toString());
        }
        // Closing right after reading means the cursor is not kept beyond onCreate.
        cursor1.close();

        // proses kamera
        kamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android N and later, a granted camera permission opens the gallery picker,
                // whose result comes back as GALLERY_REQUEST. Earlier versions launch the camera
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (ContextCompat.checkSelfPermission(QuickCount.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Asks for camera, storage and fine location together. This tap does
                        // nothing more, so once the user grants the permissions, a further tap
                        // takes the other branch.
                        ActivityCompat.requestPermissions(QuickCount.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        , Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);

                    } else {
                        startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_REQUEST);
                    }
                } else if (ContextCompat.checkSelfPermission(QuickCount.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(QuickCount.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    , Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);

                } else {
                    try {
                        // takePhotoIntent declares IOException. On failure a short toast appears
                        // and select keeps its previous value.
                        startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_REQUEST);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        //proses lokasi
             Alamat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picked place returns through onActivityResult as PLACE_PICKER_REQUEST
                    // and replaces Alamat and both coordinate views.
                    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                    try {
                        startActivityForResult(builder.build(QuickCount.this), PLACE_PICKER_REQUEST);
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                        // Both Play Services exceptions show the same toast and open nothing.
                        Toast.makeText(getApplicationContext(), "Google Play Services tidak tersedia", Toast.LENGTH_SHORT).show();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Google Play Services tidak tersedia", Toast.LENGTH_SHORT).show();
                    }

                }
            });


        //kirim gambar
        kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom, and only the first failing one reports. For example,
                // with NoTps and NoHp both empty, only the NoTps alert and error marker appear.
                if(Id_nama.getText().toString().length() == 0) {
                    Id_nama.setError("Login Kembali");}

                else if(NoTps.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(QuickCount.this);
                    builder.setTitle("CalegKu");
                    builder.setMessage("Nama Warga diisi");
                    builder.setPositiveButton("Ok",null).show();
                    NoTps.setError("wajib diisi");
                }

                else if(NamaDesa.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(QuickCount.this);
                    builder.setTitle("CalegKu");
                    builder.setMessage("Status Warga diisi");
                    builder.setPositiveButton("Ok",null).show();
                    NamaDesa.setError("wajib diisi");
                }

                else if (NamaKota.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(QuickCount.this);
                    builder.setTitle("CalegKu");
                    builder.setMessage("Basis masa diisi");
                    builder.setPositiveButton("Ok",null).show();
                    NamaKota.setError("wajib diisi");
                }

                else if (NamaKecamatan.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(QuickCount.this);
                    builder.setTitle("CalegKu");
                    builder.setMessage("Aspirasi diisi");
                    builder.setPositiveButton("Ok",null).show();
                    NamaKecamatan.setError("wajib diisi");
                }

                else if (NoHp.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(QuickCount.this);
                    builder.setTitle("CalegKu");
                    builder.setMessage("No Hp diisi");
                    builder.setPositiveButton("Ok",null).show();
                    NoHp.setError("wajib diisi");
                }

                else if (Alamat.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(QuickCount.this);
                    builder.setTitle("CalegKu");
                    builder.setMessage("Alamat diisi");
                    builder.setPositiveButton("Ok",null).show();
                    Alamat.setError("wajib diisi");
                } else if (LangLitude.getText().toString().trim().equals("Langlitude")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(QuickCount.this);
                    builder.setTitle("CalegKu");
                    builder.setMessage("Aktifkan GPS");
                    builder.setPositiveButton("Ok",null).show();
                    Alamat.setError("wajib diisi");
                }

                else if (gambar.getDrawable() == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(QuickCount.this);
                    builder.setTitle("CalegKu");
                    builder.setMessage("Gambar Kosong");
                    builder.setPositiveButton("Ok",null).show();
                }

                else {
                    // Nothing is posted unless the user picks Ya. Picking Tidak just closes the
                    // dialog.
                    android.app.AlertDialog.Builder mDialog = new android.app.AlertDialog.Builder(QuickCount.this);
                    mDialog.setTitle("CalegKu");
                    mDialog.setMessage("Apakah Pengisisan sudah Benar ");
                    mDialog.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                //mengubah bitmap menjadi string
                                Bitmap bitmap = ImageLoader.init().from(select).requestSize(320, 240).getBitmap();
                                // The Base64 text is sent under the image key.
                                String encodedImage = ImageBase64.encode(bitmap);

                                // Every value is trimmed, so a field holding only spaces is posted
                                // as an empty string.
                                String id_nama = Id_nama.getText().toString().trim();
                                String nomortps = NoTps.getText().toString().trim();
                                String desa = NamaDesa.getText().toString().trim();
                                String kota = NamaKota.getText().toString().trim();
                                String kec = NamaKecamatan.getText().toString().trim();
                                String hp= NoHp.getText().toString().trim();
                                String alamat = Alamat.getText().toString().trim();
                                String lati = LangLitude.getText().toString().trim();
                                String lito = LongLitude.getText().toString().trim();



                                // Names shift by one here: SuaraPartai becomes partai_1 and each
                                // CalegX goes to the next number, for example CalegSatu to
                                // partai_2.
                                String partai_1 = SuaraPartai.getText().toString().trim();
                                String partai_2 = CalegSatu.getText().toString().trim();
                                String partai_3 = CalegDua.getText().toString().trim();
                                String partai_4 = CalegTiga.getText().toString().trim();
                                String partai_5= CalegEmpat.getText().toString().trim();
                                String partai_6 = CalegLima.getText().toString().trim();
                                String partai_7 = CalegEnam.getText().toString().trim();
                                String partai_8 = CalegTujuh.getText().toString().trim();
                                String partai_9= CalegDelapan.getText().toString().trim();
                                String partai_10 = CalegSembilan.getText().toString().trim();
                                String partai_11 = Calegsepuluh.getText().toString().trim();
                                String partai_12 = Calegsebelas.getText().toString().trim();
                                String partai_13= CalegDuabelas.getText().toString().trim();
                                String partai_14 = CalegTigabelas.getText().toString().trim();
                                String partai_15 = Calegempatbelas.getText().toString().trim();
                                String partai_16 = Caleglimabelas.getText().toString().trim();


                                // Logs the whole encoded image at debug level.
                                Log.d(TAG, encodedImage);
                                // The keys are the form parameter names the server receives, so
                                // renaming one changes what the server sees.
                                HashMap<String, String> postData6 = new HashMap<String, String>();
                                postData6.put("id_nama", id_nama);
                                postData6.put("no_tps", nomortps);
                                postData6.put("no_hp", hp);
                                postData6.put("nama_desa", desa);
                                postData6.put("nama_kota", kota);
                                postData6.put("nama_kecamatan", kec);
                                postData6.put("nama_provinsi", alamat);
                                postData6.put("latitude", lati);
                                postData6.put("longitude", lito);

                                postData6.put("partai_1", partai_1);
                                postData6.put("partai_2", partai_2);
                                postData6.put("partai_3", partai_3);
                                postData6.put("partai_4", partai_4);
                                postData6.put("partai_5", partai_5);
                                postData6.put("partai_6", partai_6);
                                postData6.put("partai_7", partai_7);
                                postData6.put("partai_8", partai_8);
                                postData6.put("partai_9", partai_9);
                                postData6.put("partai_10", partai_10);
                                postData6.put("partai_11", partai_11);
                                postData6.put("partai_12", partai_12);
                                postData6.put("partai_13", partai_13);
                                postData6.put("partai_14", partai_14);
                                postData6.put("partai_15", partai_15);
                                postData6.put("partai_16", partai_16);


                                postData6.put("image", encodedImage);

                                PostResponseAsyncTask taskRead = new PostResponseAsyncTask(QuickCount.this, postData6, new AsyncResponse() {

                                    @Override
                                    public void processFinish(String s) {

                                        // Success is judged by the substring upload_succsess
                                        // appearing anywhere in the response body. Any other reply
                                        // shows the failure dialog.
                                        if (s.contains("upload_succsess")) {
                                            android.app.AlertDialog.Builder mDialog = new android.app.AlertDialog.Builder(QuickCount.this);
                                            mDialog.setTitle("Data Rekap TPS Terkirim :)");
                                            mDialog.setMessage("SUARA PARTAI");
                                            mDialog.setIcon(R.mipmap.ic_jokotrimadep);
                                            mDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // In both dialogs, OK closes the screen, so a failed
                                                    // send discards what was entered.
                                                    onBackPressed();
                                                    finish();
                                                    dialog.cancel();
                                                }
                                            }).show();
                                        } else {
                                            android.app.AlertDialog.Builder mDialog = new android.app.AlertDialog.Builder(QuickCount.this);
                                            mDialog.setTitle("Data Rekap TPS Gagal :(");
                                            mDialog.setMessage("SUARA PARTAI");
                                            mDialog.setIcon(R.mipmap.ic_jokotrimadep);
                                            mDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    onBackPressed();
                                                    finish();
                                                    dialog.cancel();
                                                }
                                            }).show();
                                        }
                                    }

                                });
                                // The base address comes from the system property named server
                                // when set, otherwise from the built-in default. The path
                                // /calegku/android/ is appended to it.
                                taskRead.execute(System.getProperty("server", "http://203.0.113.10:82") + "/calegku/android/");
                                // Each network or encoding exception type gets its own short
                                // toast. No dialog opens, and the screen stays open.
                                taskRead.setEachExceptionsHandler(new EachExceptionsHandler() {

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
                                // Reached when the image at select cannot be opened for encoding.
                                Toast.makeText(getApplicationContext(), "salah dina endcodingh", Toast.LENGTH_LONG).show();
                            }
                        }
                    }).setNegativeButton("Tidak", null).show();
                }
            }
        });
    }

     /**
      * The place check and the photo check are separate ifs. A place result is handled first, and
      * the second block then ignores it because its request code matches neither photo branch.
      */
     @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == PLACE_PICKER_REQUEST && resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(this, data);
                Alamat.setText(place.getAddress());

                // String.valueOf gives Java's double text. For example, a latitude of 12.5 shows
                // as "12.5", which the send handler posts as is.
                Double langitude = place.getLatLng().latitude;
                Double Lilongitude = place.getLatLng().longitude;

                String la = String.valueOf(langitude);
                String lo = String.valueOf(Lilongitude);
                LangLitude.setText(la);
                LongLitude.setText(lo);
            }

            // A cancelled or failed result leaves select and the preview unchanged.
            if (resultCode == RESULT_OK) {
                if (requestCode == CAMERA_REQUEST) {
                    // addToGallery runs before the path is read, and getPhotoPath returns the file
                    // the capture intent wrote to.
                    cameraPhoto.addToGallery();
                    select = cameraPhoto.getPhotoPath();
                    try {
                        // The preview is loaded at 512x512, and the send handler reloads the same
                        // file at 320x240.
                        Bitmap bitmap = ImageLoader.init().from(select).requestSize(512, 512).getBitmap();
                        gambar.setImageBitmap(bitmap);
                    } catch (FileNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
                    }
                } else if (requestCode == GALLERY_REQUEST) {
                    // The chosen item's Uri is resolved to a file path, because ImageLoader reads
                    // from a path.
                    Uri uri = data.getData();
                    galleryPhoto.setPhotoUri(uri);
                    select = galleryPhoto.getPath();
                    try {
                        Bitmap bitmap = ImageLoader.init().from(select).requestSize(512, 512).getBitmap();
                        gambar.setImageBitmap(bitmap);
                    } catch (FileNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Something Wrong while choosing photos", Toast.LENGTH_SHORT).show();
                    }

                }

            }


        }


    }
