/*
 * Collects one resident's details (name, status, base, aspiration, phone, password, picked place
 * and a photo) and posts them to a remote script with the photo as Base64. At start the id label
 * is filled from the biodata3 row keyed 'login'. Tapping the address field opens a place picker
 * whose result fills the address and both coordinate labels. The kamera button yields a photo
 * whose path is kept in select and previewed in gambar. kirim checks the fields in a fixed order,
 * asks for confirmation, then uploads in the background. A success reply adds a row to biodata and
 * closes the screen.
 */
package com.teldezo.bams.slide;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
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

public class KortpsActivity extends AppCompatActivity {
    EditText  Alamat, NamaWarga, BasisMasa, NoHp, Aspirasi, Status, PassTps;
    /**
     * onActivityResult writes the picked latitude into LangLitude and the longitude into
     * LongLitude as text, and kirim reads them back for both validation and upload.
     */
    TextView LongLitude, LangLitude, Id_nama;
    Cursor cursor1;
    DataHelper dbHelper;
    Button kamera,kirim;
    CameraPhoto cameraPhoto;
    GalleryPhoto galleryPhoto;
    /**
     * Path of the last photo taken or picked; only onActivityResult sets it, and the confirm
     * handler reloads the image from it for encoding.
     */
    String select;
    ImageView gambar;
    private final String TAG = this.getClass().getName();
    /**
     * These request codes let onActivityResult tell which launcher returned, so they must stay
     * distinct; PERMISSION_REQUEST only tags the permission prompt.
     */
    final int CAMERA_REQUEST = 13323;
    int PLACE_PICKER_REQUEST = 1000;
    final int GALLERY_REQUEST = 22131;
    final int PERMISSION_REQUEST = 101;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kortps);

        getSupportActionBar().hide();
        dbHelper = new DataHelper(this);
        cameraPhoto = new CameraPhoto(getApplicationContext());
        galleryPhoto = new GalleryPhoto(getApplicationContext());
        Id_nama = (TextView)findViewById(R.id.id_nama);
        NamaWarga = (EditText)findViewById(R.id.nama_warga);
        Status = (EditText)findViewById(R.id.status);
        BasisMasa = (EditText)findViewById(R.id.basis_masa);
        NoHp = (EditText)findViewById(R.id.no_hp);
        Aspirasi = (EditText)findViewById(R.id.Aspirasi);
        PassTps = (EditText)findViewById(R.id.passanggota);
        LangLitude = (TextView)findViewById(R.id.id_lalitude);
        LongLitude = (TextView)findViewById(R.id.id_longlitude);
        Alamat = (EditText)findViewById(R.id.nama_provinsi);
        gambar = (ImageView)findViewById(R.id.gambar);
        kamera = (Button)findViewById(R.id.kamera);
        kirim = (Button)findViewById(R.id.kirim);


        //DATABASE HASIL MEMBACA SQLITE DBHELPER DATAHELPER
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Only the row with id 'login' counts as a login; its column 1 fills the id label. The
        // getCount check below skips the read when no such row exists. The label then stays empty
        // and kirim blocks sending.
        cursor1 = db.rawQuery("SELECT * FROM biodata3 WHERE id = 'login'", null);
        cursor1.moveToFirst();
        if (cursor1.getCount() > 0){

            cursor1.moveToPosition(0);
            Id_nama.setText(cursor1.getString(1).toString());
        }
        cursor1.close();

        kamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 24 (N) and above a permitted tap opens the gallery picker; below it the
                // camera starts. Both branches check only the CAMERA permission, even before
                // opening the gallery.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    int permissionCheck = ContextCompat.checkSelfPermission(KortpsActivity.this,
                            Manifest.permission.CAMERA);
                    if(permissionCheck !=PackageManager.PERMISSION_GRANTED){
                        // When CAMERA is missing, this only asks for camera, storage and fine
                        // location and launches nothing. The user must tap again once the
                        // permission is granted.
                        ActivityCompat.requestPermissions(KortpsActivity.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);
                    }else {
                        startActivityForResult(galleryPhoto.openGalleryIntent(),GALLERY_REQUEST);
                    }
                }else{
                    int permissionCheck = ContextCompat.checkSelfPermission(KortpsActivity.this,
                            Manifest.permission.CAMERA);
                    if(permissionCheck !=PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(KortpsActivity.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);
                    }else {
                        try {
                            // takePhotoIntent can throw IOException while preparing the photo
                            // file; the user then sees "gagal" and no camera opens.
                            startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_REQUEST);
                        }catch (IOException e){
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });



        //GOOGLE MAPS

        Alamat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    // build throws if Google Play services is missing or needs repair; both cases
                    // show the same toast and no picker opens.
                    startActivityForResult(builder.build(KortpsActivity.this),PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Google Play Services tidak tersedia", Toast.LENGTH_SHORT).show();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Google Play Services tidak tersedia", Toast.LENGTH_SHORT).show();
                }
            }
        });

        kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom and only the first failure is reported: id label, name,
                // status, password, base, aspiration, phone, address, latitude, longitude, photo.
                // Empty text fields get an alert plus an inline error; the id label gets only the
                // inline error.
                if (Id_nama.getText().toString().length() == 0) {
                    Id_nama.setError(("Login Kembali"));
                } else if (NamaWarga.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KortpsActivity.this);
                    alert.setTitle("AppSuara");
                    alert.setMessage("Nama Warga diisi");
                    alert.setPositiveButton("Ok", null).show();
                    NamaWarga.setError("wajib diisi");
                } else if (Status.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KortpsActivity.this);
                    alert.setTitle("AppSuara");
                    alert.setMessage("Status Warga diisi");
                    alert.setPositiveButton("Ok", null).show();
                    Status.setError("wajib diisi");
                        }else if (PassTps.getText().toString().length() == 0) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(KortpsActivity.this);
                        alert.setTitle("AppSuara");
                        alert.setMessage("Password aplikasi");
                        alert.setPositiveButton("Ok", null).show();
                        PassTps.setError("wajib diisi");
                    }else if (BasisMasa.getText().toString().length() == 0) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(KortpsActivity.this);
                        alert.setTitle("AppSuara");
                        alert.setMessage("Basis masa diisi");
                        alert.setPositiveButton("Ok", null).show();
                        BasisMasa.setError("wajib diisi");
                }else if (Aspirasi.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KortpsActivity.this);
                    alert.setTitle("AppSuara");
                    alert.setMessage("Aspirasi diisi");
                    alert.setPositiveButton("Ok", null).show();
                    Aspirasi.setError("wajib diisi");
                } else if (NoHp.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KortpsActivity.this);
                    alert.setTitle("AppSuara");
                    alert.setMessage("No Hp diisi");
                    alert.setPositiveButton("Ok", null).show();
                    NoHp.setError("wajib diisi");
                }else if (Alamat.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KortpsActivity.this);
                    alert.setTitle("AppSuara");
                    alert.setMessage("Alamat diisi");
                    alert.setPositiveButton("Ok", null).show();
                    Alamat.setError("wajib diisi");
                }else if (LangLitude.getText().toString().trim().equals("Langlitude")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KortpsActivity.this);
                    alert.setTitle("AppSuara");
                    alert.setMessage("Aktifkan GPS");
                    alert.setPositiveButton("Ok", null).show();
                }else if (LongLitude.getText().toString().trim().equals("Longlitude")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KortpsActivity.this);
                    alert.setTitle("AppSuara");
                    alert.setMessage("Aktifkan GPS");
                    alert.setPositiveButton("Ok", null).show();
                }else if (gambar.getDrawable() == null) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KortpsActivity.this);
                    alert.setTitle("AppSuara");
                    alert.setMessage("Gambar Kosong");
                    alert.setPositiveButton("Ok", null).show();

                }else {

                // This confirmation and the success dialog use the framework AlertDialog, unlike
                // the support-library alerts used for validation.
                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(KortpsActivity.this);
                alert.setTitle("AppSuara");
                alert.setMessage("Apakah Pengisisan sudah Benar ");

                    //APAKA BENAR
                    alert.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The photo is reloaded from select at a requested 320x240,
                                // smaller than the 512x512 preview, and this smaller bitmap is
                                // what gets encoded. An unreadable file throws
                                // FileNotFoundException, handled at the end of this block.
                                Bitmap bitmap = ImageLoader.init().from(select).requestSize(320,240).getBitmap();

                                String encodedImage = ImageBase64.encode(bitmap);

                                final String id = Id_nama.getText().toString().trim();
                                String nama_warga = NamaWarga.getText().toString().trim();
                                String status = Status.getText().toString().trim();
                                String basismasa = BasisMasa.getText().toString().trim();
                                String aspirasi = Aspirasi.getText().toString().trim();
                                String nohp = NoHp.getText().toString().trim();
                                String passtps = PassTps.getText().toString().trim();
                                // langlitude holds the address text and is posted as
                                // nama_provinsi; langlitude2 holds the latitude and is posted as
                                // laitude.
                                String langlitude = Alamat.getText().toString().trim();
                                String langlitude2 = LangLitude.getText().toString().trim();
                                String longlitude = LongLitude.getText().toString().trim();

                                Log.d(TAG, encodedImage);

                                // Keys become the POST field names, so renaming any key changes
                                // what the receiving script gets. Every text value is trimmed
                                // first, so surrounding spaces are never sent.
                                HashMap<String, String> postData = new HashMap<String, String>();
                                postData.put("id_nama",id);
                                postData.put("nama_warga",nama_warga);
                                postData.put("status",status);
                                postData.put("basis_masa",basismasa);
                                postData.put("aspirasi",aspirasi);
                                postData.put("pass_tps",passtps);
                                postData.put("no_hp",nohp);
                                postData.put("nama_provinsi",langlitude);
                                postData.put("laitude",langlitude2);
                                postData.put("longitude",longlitude);
                                postData.put("image",encodedImage);

                                // The task posts postData in the background and hands the reply
                                // text to processFinish, which shows dialogs and so relies on
                                // running on the UI thread.
                                PostResponseAsyncTask task = new PostResponseAsyncTask(KortpsActivity.this, postData, new AsyncResponse() {

                                    @Override
                                    public void processFinish(String s) {
                                        // Success is detected only by the reply containing
                                        // "upload_succsess" spelled exactly so. Any other reply,
                                        // including an empty one, shows "gagal" and keeps the form
                                        // open.
                                        if(s.contains("upload_succsess")){
                                            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(KortpsActivity.this);
                                            alert
                                                    .setTitle("Data Tim Relawan/Kortps Terkirim")
                                                    .setMessage("Kita punya keluarga baru :)")
                                                    .setIcon(R.mipmap.ic_jokotrimadep)
                                                    .setPositiveButton("Siap", new DialogInterface.OnClickListener() {
                                                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            // user() runs before the screen closes, so the new
                                                            // biodata row is already stored; the menu screens
                                                            // count biodata rows, so the entry appears in their
                                                            // totals. onBackPressed and finish then close this
                                                            // screen.
                                                            KortpsActivity.this.user();
                                                            KortpsActivity.this.onBackPressed();
                                                            KortpsActivity.this.finish();
                                                            dialog.cancel();
                                                        }
                                                    }).show();

                                        }else {
                                            Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                });
                                // The base address is read from the "server" system property, with
                                // the built-in default used when the property is unset; the script
                                // path is appended to it.
                                task.execute(System.getProperty("server", "http://203.0.113.10:82") + "/appsuara/android/kortps.php");

                                // Each handler turns one kind of request failure into its own
                                // toast; none of them retries the send.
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
                                // Reached when the photo at select cannot be read; nothing has
                                // been sent at this point.
                                Toast.makeText(getApplicationContext(), "salah dina endcodingh", Toast.LENGTH_LONG).show();
                            }
                            }
                    }).setNegativeButton("Tidak", null).show();


                }
            }
        });
    }

    /**
     * Inserts one row with id 'login' and the resident's name in dapil. It is called once per
     * success reply, so biodata grows by one row per sent entry.
     */
    private void user () {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("insert into biodata (id, dapil) values(?, ?)", new Object[]{"login", NamaWarga.getText().toString()});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A place result fills the address field and turns the coordinates into text. Cancelling
        // the picker (no RESULT_OK) leaves all three views unchanged.
        if(requestCode == PLACE_PICKER_REQUEST){
            if(resultCode == RESULT_OK){
                Place place = PlacePicker.getPlace(this, data);
                Alamat.setText(place.getAddress());
                // String.valueOf gives the Double's decimal text; for example, -6.2 becomes
                // "-6.2". This replaces the labels' fixed text, so the GPS checks in kirim then
                // pass.
                Double langlitude = place.getLatLng().latitude;
                Double longlitude = place.getLatLng().longitude;
                String conlang = String.valueOf(langlitude);
                String conlong = String.valueOf(longlitude);
                LangLitude.setText(conlang);
                LongLitude.setText(conlong);

            }
        }
        // Runs after the place branch as well, but a place result matches neither request code
        // below, so it changes nothing there.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == CAMERA_REQUEST){
                // The new photo is added to the device gallery. Its path goes into select for the
                // upload, and a preview is loaded at a requested 512x512.
                cameraPhoto.addToGallery();
                String photoPath = cameraPhoto.getPhotoPath();
                select = photoPath;
                try {
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512,512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e){
                    Toast.makeText(getApplicationContext(),"Something Wrong while loading photos",Toast.LENGTH_SHORT).show();
                }
            } else if(requestCode == GALLERY_REQUEST){
                // data.getData gives the chosen content URI. galleryPhoto resolves it to a file
                // path so that ImageLoader, here and at upload time, can read the image by path.
                Uri uri = data.getData();
                galleryPhoto.setPhotoUri(uri);
                String photoPath = galleryPhoto.getPath();
                select = photoPath;
                try {
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512,512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e){
                    Toast.makeText(getApplicationContext(),"Something Wrong while choosing photos",Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

}
