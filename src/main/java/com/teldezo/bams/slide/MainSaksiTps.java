/*
 * Collects a form of text fields, a photo and a picked place, checks it, and posts it with the
 * photo as a Base64 string to a server script. onCreate binds the views and shows the logged-in
 * name from the biodata3 row with id login. It wires three listeners: kamera opens the camera or
 * gallery, Alamat opens a place picker, and kirim runs the checks and the send. Results come back
 * through onActivityResult, which fills select, the preview and the coordinate views that the send
 * later reads. After a reply containing upload_succsess the user goes on to QuickCount, with the
 * form's identifying values as extras.
 */
package com.teldezo.bams.slide;

import android.Manifest;
import android.annotation.TargetApi;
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

public class MainSaksiTps extends AppCompatActivity {
    /**
     * Bound in onCreate to view ids that differ from the field names; for example NoTps uses
     * nama_warga, NamaKota uses basis_masa and Alamat uses nama_provinsi. The post keys follow the
     * field names, not the view ids.
     */
    EditText NoTps,NamaDesa, NamaKota, NamaKecamatan, NoHp, Alamat,SuaraPartai,CalegSatu,CalegDua,CalegTiga,CalegEmpat,CalegLima,CalegEnam,CalegTujuh,CalegDelapan,CalegSembilan,Calegsepuluh;
    Button kamera, kirim;
    /**
     * File path of the photo last chosen, set in onActivityResult and read again at send time to
     * build the upload image. It stays null until a camera or gallery result arrives.
     */
    String select;
    /**
     * Id_nama shows the logged-in name. LangLitude and LongLitude hold the picked coordinates as
     * text and are the only source of the latitude and longitude that are posted.
     */
    TextView Id_nama,LangLitude,LongLitude;
    private final String TAG = getClass().getName();
    ImageView gambar;
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells results apart by
     * them. CAMERA_REQUEST, GALLERY_REQUEST and PLACE_PICKER_REQUEST must therefore stay distinct
     * from each other.
     */
    final int CAMERA_REQUEST = 13323;
    int PLACE_PICKER_REQUEST = 1000;
    DataHelper dbHelper;
    /**
     * Used only in onCreate and closed there.
     */
    Cursor cursor1;
    /**
     * Photo helpers built on the application context. cameraPhoto keeps the path of the picture it
     * asked the camera to write, and onActivityResult reads that path back.
     */
    CameraPhoto cameraPhoto;
    GalleryPhoto galleryPhoto;
    final int GALLERY_REQUEST = 22131;
    /**
     * Tags the runtime permission request made from the kamera listener.
     */
    final int PERMISSION_REQUEST = 101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_saksi_tps);
        getSupportActionBar().hide();

        dbHelper = new DataHelper(this);
        cameraPhoto = new CameraPhoto(getApplicationContext());
        galleryPhoto = new GalleryPhoto(getApplicationContext());

        Id_nama     = (TextView)findViewById(R.id.id_nama);
        NoTps      = (EditText) findViewById(R.id.nama_warga);

        NamaDesa           = (EditText) findViewById(R.id.status);
        NamaKota         = (EditText) findViewById(R.id.basis_masa);
        NoHp           = (EditText)findViewById(R.id.no_hp);
        NamaKecamatan   = (EditText)findViewById(R.id.Aspirasi);

        LangLitude = (TextView)findViewById(R.id.id_lalitude);
        LongLitude = (TextView)findViewById(R.id.id_longlitude);

        Alamat        = (EditText)findViewById(R.id.nama_provinsi);


        SuaraPartai      = (EditText)findViewById(R.id.partai_1);
        CalegSatu       = (EditText)findViewById(R.id.caleg_1);
        CalegDua        = (EditText)findViewById(R.id.caleg_2);
        CalegTiga       = (EditText)findViewById(R.id.caleg_3);
        CalegEmpat       = (EditText)findViewById(R.id.caleg_4);
        CalegLima        = (EditText)findViewById(R.id.caleg_5);
        CalegEnam       = (EditText)findViewById(R.id.caleg_6);
        CalegTujuh       = (EditText)findViewById(R.id.caleg_7);
        CalegDelapan       = (EditText)findViewById(R.id.caleg_8);
        CalegSembilan       = (EditText)findViewById(R.id.caleg_9);
        Calegsepuluh       = (EditText)findViewById(R.id.caleg_10);

        gambar      = (ImageView) findViewById(R.id.gambar);
        kamera      = (Button) findViewById(R.id.kamera);
        kirim      = (Button) findViewById(R.id.kirim);

        // logged-in user name stored at login
        cursor1 = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM biodata3 WHERE id = 'login'",null);
        // If no row has id login, Id_nama keeps its laid-out text, and the send refuses with an
        // error when that text is empty. Otherwise column index 1 of the first matching row is
        // shown.
        cursor1.moveToFirst();
        if (cursor1.getCount()>0)
        {
            cursor1.moveToPosition(0);
            Id_nama.setText(cursor1.getString(1).toString());
        }
        // Closed right after the single read; the name is kept only in the Id_nama view.
        cursor1.close();

        // BUKA KAMERA
        kamera.setOnClickListener(new View.OnClickListener() {

            // from API 24 on a photo is picked from the gallery instead of the camera
            @Override
            public void onClick(View view) {
                // Both branches check only the CAMERA permission, but they request camera, storage
                // and fine location together. When a request is made, no picker opens on this tap,
                // so the user taps again after granting.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                    if (ContextCompat.checkSelfPermission(MainSaksiTps.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            ) {

                        ActivityCompat.requestPermissions(MainSaksiTps.this, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION

                        }, PERMISSION_REQUEST);
                    } else {
                        // The picked image comes back under GALLERY_REQUEST and is handled in
                        // onActivityResult.
                        startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_REQUEST);
                    }
                }
                else {
                    if (ContextCompat.checkSelfPermission(MainSaksiTps.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            ) {

                        ActivityCompat.requestPermissions(MainSaksiTps.this, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION

                        }, PERMISSION_REQUEST);
                    } else {
                        try {

                            // takePhotoIntent can throw IOException. That is caught below with a
                            // toast, leaving select and the preview as they were.
                            startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_REQUEST);
                        } catch (IOException e) {

                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "gagal",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                }


            }
        });

        // Tapping the address field opens a place picker rather than just editing text. Its result
        // fills Alamat and both coordinate views.
        Alamat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the picker needs Google Play services. Both failure types end in the
                // same toast, and no result comes back.
                PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
                try {
                    // BUKA MAPS LOKASI

                  startActivityForResult(intentBuilder.build(MainSaksiTps.this), PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Google Play Services tidak tersedia", Toast.LENGTH_SHORT).show();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Google Play Services tidak tersedia", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // KIRIM HASIL

        kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The checks run in a fixed order and stop at the first failure. Each failure
                // shows a dialog, and all except the photo check also put an error mark on a
                // field. The confirmation dialog appears only when every check passes. Only
                // emptiness is tested, so text made of spaces passes, and the eleven vote fields
                // are not checked at all and may be sent empty.
                if (Id_nama.getText().toString().length() == 0) {

                    // Id_nama is filled only from the login row in onCreate, so empty text means
                    // no stored login name.
                    Id_nama.setError("Login Kembali");
                } else {

                    if (NoTps.getText().toString().length() == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainSaksiTps.this);
                        builder.setTitle("Sentosa");
                        builder.setMessage("Nama Warga diisi");
                        builder.setPositiveButton("Ok", null).show();

                        NoTps.setError("wajib diisi");
                    } else {
                        if (NamaDesa.getText().toString().length() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainSaksiTps.this);
                            builder.setTitle("Sentosa");
                            builder.setMessage("Status Warga diisi");
                            builder.setPositiveButton("Ok", null).show();
                            NamaDesa.setError("wajib diisi");
                        } else {
                            if (NamaKota.getText().toString().length() == 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainSaksiTps.this);
                                builder.setTitle("Sentosa");
                                builder.setMessage("Basis masa diisi");
                                builder.setPositiveButton("Ok", null).show();
                                NamaKota.setError("wajib diisi");
                            } else {
                                if (NamaKecamatan.getText().toString().length() == 0) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainSaksiTps.this);
                                    builder.setTitle("Sentosa");
                                    builder.setMessage("Aspirasi diisi");
                                    builder.setPositiveButton("Ok", null).show();
                                    NamaKecamatan.setError("wajib diisi");
                                } else {
                                    if (NoHp.getText().toString().length() == 0) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(MainSaksiTps.this);
                                        builder.setTitle("Sentosa");
                                        builder.setMessage("No Hp diisi");
                                        builder.setPositiveButton("Ok", null).show();

                                        NoHp.setError("wajib diisi");
                                    } else {

                                        if (Alamat.getText().toString().length() == 0) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(MainSaksiTps.this);
                                            builder.setTitle("Sentosa");
                                            builder.setMessage("Alamat diisi");
                                            builder.setPositiveButton("Ok", null).show();

                                            Alamat.setError("wajib diisi");

                                        } else if(LangLitude.getText().toString().trim().equals("Langlitude")){
                                          AlertDialog.Builder builder = new AlertDialog.Builder(MainSaksiTps.this);
                                            builder.setTitle("Sentosa");
                                            builder.setMessage("Aktifkan GPS");
                                            builder.setPositiveButton("Ok", null).show();

                                           Alamat.setError("wajib diisi");
                                        } else {
                                            // A null drawable means onActivityResult has not
                                            // loaded a photo into gambar.
                                            if (gambar.getDrawable() == null) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(MainSaksiTps.this);
                                                builder.setTitle("Sentosa");
                                                builder.setMessage("Gambar Kosong");
                                                builder.setPositiveButton("Ok", null).show();

                                            } else {
                                                // Only Ya goes on to encode and send; Tidak just
                                                // closes the dialog and keeps the form as it is.
                                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainSaksiTps.this);
                                                builder.setTitle("Sentosa");
                                                builder.setMessage("Apakah Pengisisan sudah Benar ");
                                                builder.setPositiveButton("Ya", new
                                                        DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                try {
                                                                    // The upload image is read again from the file at
                                                                    // select, using a 320 by 240 size request instead of
                                                                    // the 512 by 512 used for the preview, and then
                                                                    // Base64 encoded. If the file can no longer be read,
                                                                    // FileNotFoundException skips the whole send and
                                                                    // shows a toast.
                                                                    String imgString = ImageBase64.encode(ImageLoader.init().from(select).requestSize(320, 240).getBitmap());


                                                                    // Values are trimmed and kept in final locals, so
                                                                    // the response callback and the QuickCount intent
                                                                    // below use this same snapshot even if the fields
                                                                    // change while the post is running.
                                                                    final String id_nama       = Id_nama.getText().toString().trim();
                                                                    final String no_tps       = NoTps.getText().toString().trim();
                                                                    final String nama_desa      = NamaDesa.getText().toString().trim();
                                                                    final String nama_kota    = NamaKota.getText().toString().trim();
                                                                    final String nama_kecamatan   = NamaKecamatan.getText().toString().trim();
                                                                    final String no_hp    = NoHp.getText().toString().trim();
                                                                    final String nama_provinsi   = Alamat.getText().toString().trim();
                                                                    final String Lati   = LangLitude.getText().toString().trim();
                                                                    final String Long   = LongLitude.getText().toString().trim();

                                                                    // KEY CALEG
                                                                    final String suara_partai = SuaraPartai.getText().toString().trim();
                                                                    final String caleg_satu = CalegSatu.getText().toString().trim();
                                                                    final String caleg_dua = CalegDua.getText().toString().trim();
                                                                    final String caleg_tiga = CalegTiga.getText().toString().trim();
                                                                    final String caleg_empat = CalegEmpat.getText().toString().trim();
                                                                    final String caleg_lima = CalegLima.getText().toString().trim();
                                                                    final String caleg_enam = CalegEnam.getText().toString().trim();
                                                                    final String caleg_tujuh = CalegTujuh.getText().toString().trim();
                                                                    final String caleg_delapan = CalegDelapan.getText().toString().trim();
                                                                    final String caleg_sembilan = CalegSembilan.getText().toString().trim();
                                                                    final String caleg_sepuluh = Calegsepuluh.getText().toString().trim();


                                                                    // KONEKSI POST
                                                                    Log.d(TAG, imgString);
                                                                    // Form body keyed by the names the server script
                                                                    // reads; the photo goes as its Base64 string under
                                                                    // image.
                                                                    HashMap<String, String> postData = new HashMap<String, String>();
                                                                    postData.put("id_nama",  id_nama );
                                                                    postData.put("no_tps", no_tps );
                                                                    postData.put("no_hp", no_hp );
                                                                    postData.put("nama_desa", nama_desa );
                                                                    postData.put("nama_kota", nama_kota );
                                                                    postData.put("nama_kecamatan", nama_kecamatan );
                                                                    postData.put("nama_provinsi", nama_provinsi );
                                                                    postData.put("latitude", Lati);
                                                                    postData.put("longitude", Long);

                                                                    postData.put("suara_partai", suara_partai);
                                                                    postData.put("caleg_satu", caleg_satu);
                                                                    postData.put("caleg_dua", caleg_dua);
                                                                    postData.put("caleg_tiga", caleg_tiga);
                                                                    postData.put("caleg_empat", caleg_empat);
                                                                    postData.put("caleg_lima", caleg_lima);
                                                                    postData.put("caleg_enam", caleg_enam);
                                                                    postData.put("caleg_tujuh", caleg_tujuh);
                                                                    postData.put("caleg_delapan", caleg_delapan);
                                                                    postData.put("caleg_sembilan", caleg_sembilan);
                                                                    postData.put("caleg_sepuluh", caleg_sepuluh);


                                                                    postData.put("image", imgString);

                                                                    PostResponseAsyncTask task = new PostResponseAsyncTask(MainSaksiTps.this, postData, new AsyncResponse() {

                                                                        @Override
                                                                        public void processFinish(String s) {
                                                                            // Success is recognised only by the substring
                                                                            // upload_succsess in the reply, spelled exactly this
                                                                            // way. Any other reply, including an empty one,
                                                                            // shows the failure toast and keeps the form filled.
                                                                            if(s.contains("upload_succsess")){
                                                                                Toast.makeText(getApplicationContext(), "Dikirim",
                                                                                        Toast.LENGTH_SHORT).show();


                                                                                // The follow-up dialog has only an Ok button, which
                                                                                // moves on to QuickCount.
                                                                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainSaksiTps.this);
                                                                                builder.setTitle("Data Rekap TPS Terkirim :)");
                                                                                builder.setMessage("ISI SUARA PARTAI SEKARANG");
                                                                                builder.setIcon(R.mipmap.ic_jokotrimadep);
                                                                                builder.setPositiveButton("Ok", new
                                                                                        DialogInterface.OnClickListener() {



                                                                                            @Override
                                                                                            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                                                                            public void onClick(DialogInterface arg0, int arg1) {
                                                                                                // QUICK COUNT
                                                                                                Intent i = new Intent(getApplicationContext(),QuickCount.class);
                                                                                                // Only the identifying values go to QuickCount,
                                                                                                // under these key names; the vote counts are not
                                                                                                // passed. The receiving screen must read the same
                                                                                                // keys.
                                                                                                i.putExtra("keyLokasi", id_nama);
                                                                                                i.putExtra("keyTPS",no_tps);
                                                                                                i.putExtra("keyDesa",nama_desa);
                                                                                                i.putExtra("keyKota", nama_kota);
                                                                                                i.putExtra("keyKec",nama_kecamatan);
                                                                                                i.putExtra("keyHp", no_hp);
                                                                                                i.putExtra("keyProv",nama_provinsi);
                                                                                                i.putExtra("keyLati",Lati);
                                                                                                i.putExtra("keyLong",Long);


                                                                                                startActivity(i);
                                                                                                // Finishing closes the form, so going back from
                                                                                                // QuickCount does not return to the already sent
                                                                                                // form.
                                                                                                finish();

                                                                                                arg0.cancel();
                                                                                            }
                                                                                        });
                                                                                builder.show();


                                                                            }else{
                                                                                Toast.makeText(getApplicationContext(), "gagal",
                                                                                        Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        }
                                                                    });
                                                                    // The base address comes from the server system
                                                                    // property, or the built-in default when that
                                                                    // property is unset, with the results script path
                                                                    // appended.
                                                                    task.execute(System.getProperty("server", "http://203.0.113.10:82") + "/sentosa/hasil_tps.php");

                                                                    // GAGAL KONEKSI
                                                                    task.setEachExceptionsHandler(new EachExceptionsHandler() {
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
                                                                    // A photo file that cannot be read ends here, before
                                                                    // any request is built or sent.
                                                                    Toast.makeText(getApplicationContext(), "salah dina endcodingh", Toast.LENGTH_LONG).show();
                                                                }


                                                            }
                                                        }).setNegativeButton("Tidak", null)
                                                        .show();
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }

                }
            }
        });



    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A place result sets the address text and both coordinates through String.valueOf; for
        // example, a latitude of -6.2 becomes the text -6.2. The generic block below then matches
        // neither the camera code nor the gallery code for this request.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == RESULT_OK) {
            final Place place = PlacePicker.getPlace(this, data);
            Alamat.setText(place.getAddress());
            Double lati1 = place.getLatLng().latitude;
            Double long1 = place.getLatLng().longitude;
            String lati = String.valueOf(lati1);
            String long2 = String.valueOf(long1);
            LangLitude.setText(lati);
            LongLitude.setText(long2);
        }

        // Cancelled results leave select and the preview unchanged.
        if (resultCode==RESULT_OK){
            if (requestCode==CAMERA_REQUEST){
                // The photo is added to the gallery, and select becomes the path cameraPhoto chose
                // when it built the capture intent.
                cameraPhoto.addToGallery();
                select = cameraPhoto.getPhotoPath();

                try {
                    // The preview uses a 512 by 512 size request. A missing file shows a toast and
                    // keeps the previous preview, although select already points at the new path.
                    Bitmap bitmap = ImageLoader.init().from(select).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
                }
            }
            else if (requestCode==GALLERY_REQUEST) {
                // The picked content Uri is turned into a file path, so ImageLoader can read it
                // now for the preview and again at send time.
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
