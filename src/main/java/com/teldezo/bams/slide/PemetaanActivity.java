/*
 * Collects one resident's mapping record (name, status, base, aspiration, village password, phone,
 * address, coordinates and a photo) and posts it as form fields to a server script. onCreate wires
 * three controls. The photo button fetches an image, the address field opens a place picker that
 * fills the address and coordinate views, and the send button validates the form and uploads it.
 * onActivityResult is where both pickers report back, and it stores the photo path in select for
 * the later upload. The logged-in name is read from the local biodata3 table at start, and a
 * successful upload writes a row to biodata2 before the screen closes.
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

public class PemetaanActivity extends AppCompatActivity
{



    /**
     * Log tag is the runtime class name, used when logging the encoded image.
     */
    private final String TAG = this.getClass().getName();
    TextView Id_nama;
    EditText NamaWarga, Status, BasisMasa, NoHp, Aspirasi, passdesa,Alamat;
    TextView LangLitude, LongLitude;
    Button kamera, kirim;
    ImageView gambar;
    DataHelper dbHelper;

    CameraPhoto cameraPhoto;
    GalleryPhoto galleryPhoto;
    /**
     * The request codes are distinct so onActivityResult can tell which launch returned, e.g.
     * 13323 for camera versus 1000 for the place picker.
     */
    final int CAMERA_REQUEST = 13323;
    int PLACE_PICKER_REQUEST = 1000;
    final int GALLERY_REQUEST = 22131;
    Cursor cursor1;
    final int PERMISSION_REQUEST = 101;

    /**
     * Path of the most recently captured or chosen photo. It is set only in onActivityResult and
     * read again at upload time to re-encode the image, and it stays null until a photo result
     * arrives.
     */
    String select;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        dbHelper = new DataHelper(this);
        setContentView(R.layout.activity_pemetaan);

        cameraPhoto = new CameraPhoto(getApplicationContext());
        galleryPhoto = new GalleryPhoto(getApplicationContext());

        Id_nama =(TextView)findViewById(R.id.id_nama);
        NamaWarga =(EditText) findViewById(R.id.nama_warga);
        Status =(EditText) findViewById(R.id.status);
        BasisMasa =(EditText) findViewById(R.id.basis_masa);
        NoHp =(EditText) findViewById(R.id.no_hp);
        Aspirasi =(EditText) findViewById(R.id.Aspirasi);
        passdesa =(EditText) findViewById(R.id.passdesa);


        LangLitude =(TextView) findViewById(R.id.id_lalitude);
        LongLitude =(TextView) findViewById(R.id.id_longlitude);
        Alamat = (EditText) findViewById(R.id.nama_provinsi);

        gambar = (ImageView) findViewById(R.id.gambar);
        kamera = (Button) findViewById(R.id.kamera);
        kirim = (Button) findViewById(R.id.kirim);

        // Reads the row whose id is 'login'; column index 1 holds the name shown in Id_nama. If no
        // such row exists the label keeps its layout text, and when that is empty the send handler
        // stops at its first check.
        cursor1 = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM biodata3 WHERE id = 'login'",null);
        cursor1.moveToFirst();
        if (cursor1.getCount()>0) {
            // moveToFirst above already points at row 0, so this repeats that position; the count
            // check is what guards the read.
            cursor1.moveToPosition(0);

            Id_nama.setText(cursor1.getString(1).toString());
        }
        // Closed right away because the name has already been copied into the view.
        cursor1.close();


        kamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On Android 7 and up a tap opens the gallery; below that it opens the camera.
                // Both paths check only the CAMERA permission, and when it is missing they request
                // three permissions together with code 101, and that request is all this tap does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) //dari android 7 ke atas
                {
                    if (ContextCompat.checkSelfPermission(PemetaanActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        //request permission
                        String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
                        ActivityCompat.requestPermissions(PemetaanActivity.this, PERMISSION_CAMERA, PERMISSION_REQUEST);
                    } else {
                        startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_REQUEST);
                    }
                } else //di bawah android 7
                {
                    if (ContextCompat.checkSelfPermission(PemetaanActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        //request permission
                        String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
                        ActivityCompat.requestPermissions(PemetaanActivity.this, PERMISSION_CAMERA, PERMISSION_REQUEST);
                    } else {
                        try {
                            // takePhotoIntent can throw IOException while preparing the photo
                            // file; in that case a short toast is shown and nothing is launched.
                            startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_REQUEST);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        Alamat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker needs Google Play services; both exception types end in the same
                // toast and no picker opens.
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    startActivityForResult(builder.build(PemetaanActivity.this), PLACE_PICKER_REQUEST);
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
                // Checks run in a fixed order and stop at the first failure, each showing a dialog
                // and, for text fields, marking the field with an error. For example, with the
                // name filled but Status empty, only the Status dialog appears. Only the final
                // else reaches the upload.
                if (Id_nama.getText().toString().length() == 0) {
                    Id_nama.setError("Login Kembali");
                }else if (NamaWarga.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PemetaanActivity.this);
                    builder.setTitle("RelawanApp");
                    builder.setMessage("Nama diisi");
                    builder.setPositiveButton("Ok", null).show();
                    NamaWarga.setError("wajib diisi");
                }else if (Status.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PemetaanActivity.this);
                    builder.setTitle("RelawanApp");
                    builder.setMessage("Username di isi");
                    builder.setPositiveButton("Ok", null).show();
                    Status.setError("wajib diisi");
                }else if (BasisMasa.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PemetaanActivity.this);
                    builder.setTitle("RelawanApp");
                    builder.setMessage("Basis masa diisi");
                    builder.setPositiveButton("Ok", null).show();
                    BasisMasa.setError("wajib diisi");}
                else if (Aspirasi.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PemetaanActivity.this);
                    builder.setTitle("RelawanApp");
                    builder.setMessage("Username diisi");
                    builder.setPositiveButton("Ok", null).show();
                    Aspirasi.setError("wajib diisi");
                }else if (passdesa.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PemetaanActivity.this);
                    builder.setTitle("RelawanApp");
                    builder.setMessage("Password diisi");
                    builder.setPositiveButton("Ok", null).show();
                    passdesa.setError("wajib diisi");

                }

                else if (NoHp.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PemetaanActivity.this);
                    builder.setTitle("RelawanApp");
                    builder.setMessage("No Hp diisi");
                    builder.setPositiveButton("Ok", null).show();
                    NoHp.setError("wajib diisi");
                }else if (Alamat.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PemetaanActivity.this);
                    builder.setTitle("RelawanApp");
                    builder.setMessage("Alamat diisi");
                    builder.setPositiveButton("Ok", null).show();
                    Alamat.setError("wajib diisi");
                }
                else if (LangLitude.getText().toString().trim().equals("Langlitude")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PemetaanActivity.this);
                    builder.setTitle("RelawanApp");
                    builder.setMessage("Aktifkan GPS");
                    builder.setPositiveButton("Ok", null).show();
                } else if (LongLitude.getText().toString().trim().equals("Longlitude")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PemetaanActivity.this);
                    builder.setTitle("RelawanApp");
                    builder.setMessage("Aktifkan GPS");
                    builder.setPositiveButton("Ok", null).show();
                }else if (gambar.getDrawable() == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PemetaanActivity.this);
                    builder.setTitle("RelawanApp");
                    builder.setMessage("Gambar Kosong");
                    builder.setPositiveButton("Ok", null).show();
                }else{
                    // The upload starts only after the user confirms with "Ya"; "Tidak" just
                    // dismisses the dialog.
                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(PemetaanActivity.this);
                    alertDialogBuilder.setTitle("RelawanApp");
                    alertDialogBuilder.setMessage("Apakah Pengisisan sudah Benar ");
                    alertDialogBuilder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int arg1) {

                            try {
                                // Re-reads the photo from select at a requested 320x240, smaller
                                // than the 512x512 preview, and base64-encodes it. If the file
                                // cannot be found, control jumps to the catch at the end and no
                                // request is sent.
                                String image = ImageBase64.encode(ImageLoader
                                        .init().from(select)
                                        .requestSize(320, 240).getBitmap());
                                String id_nama = Id_nama.getText().toString().trim();
                                String nama_warga = NamaWarga.getText().toString().trim();
                                String status = Status.getText().toString().trim();
                                String basis_masa = BasisMasa.getText().toString().trim();
                                String aspirasi = Aspirasi.getText().toString().trim();
                                String no_hp = NoHp.getText().toString().trim();
                                String password_desa = passdesa.getText().toString().trim();
                                String nama_provinsi = Alamat.getText().toString().trim();
                                String laitude = LangLitude.getText().toString().trim();
                                String longitude = LongLitude.getText().toString().trim();

                                Log.d(TAG, image);

                                // Keys are the form field names posted to the server script,
                                // spelled as written here, including "laitude".
                                HashMap<String, String> postData = new HashMap<String, String>();
                                postData.put("id_nama", id_nama);
                                postData.put("nama_warga", nama_warga);
                                postData.put("password_desa", password_desa);
                                postData.put("status", status);
                                postData.put("basis_masa", basis_masa);
                                postData.put("aspirasi", aspirasi);
                                postData.put("no_hp", no_hp);
                                postData.put("nama_provinsi", nama_provinsi);
                                postData.put("laitude",laitude);
                                postData.put("longitude",longitude);
                                postData.put("image", image);

                                // The response body is matched by substring. "upload_succsess"
                                // means success, "upload_gagal" shows the username-taken toast,
                                // and any other text is reported as a network error.
                                PostResponseAsyncTask task = new PostResponseAsyncTask(PemetaanActivity.this, postData, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        if (s.contains("upload_succsess")) {
                                            new android.app.AlertDialog.Builder(PemetaanActivity.this)
                                                    .setTitle("Data Tim Relawan/Kortps Terkirim")
                                                    .setMessage("Kita punya keluarga baru :)")
                                                    .setIcon(R.mipmap.ic_jokotrimadep)
                                                    .setPositiveButton("Siap", new DialogInterface.OnClickListener() {
                                                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            // Writes the login row before leaving, then
                                                            // onBackPressed and finish close this screen.
                                                            user();
                                                            PemetaanActivity.this.onBackPressed();
                                                            PemetaanActivity.this.finish();
                                                            dialog.cancel();
                                                        }
                                                    }).show();
                                        } else if (s.contains("upload_gagal")) {
                                            Toast.makeText(getApplicationContext(), "username sudah ada", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Jaringan error", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                });

                                // Base URL comes from the system property "server", falling back
                                // to a built-in default, with the script path appended.
                                task.execute(System.getProperty("server", "http://203.0.113.10:82") + "/relawan/android/kordes.php");
                                // Each handler maps one exception type raised by the request to
                                // its own toast.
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
                                Toast.makeText(getApplicationContext(), "salah dina endcodingh", Toast.LENGTH_LONG).show();
                            }
                        }

                    }).setNegativeButton("Tidak", null).show();

                }
            }

        });

    }    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Kept apart from the block below. A place result carries code 1000, which matches neither
        // photo code, so it only fills the address and coordinates; e.g. a latitude of -6.2
        // becomes the text "-6.2".
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == RESULT_OK) {
            Place place = PlacePicker.getPlace(this, data);
            Alamat.setText(place.getAddress());
            Double Lalitude = place.getLatLng().latitude;
            Double Longlitude = place.getLatLng().longitude;
            String lati = String.valueOf(Lalitude);
            String longi = String.valueOf(Longlitude);
            LangLitude.setText(lati);
            LongLitude.setText(longi);
        }
        // A cancelled or failed result leaves select and the preview unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // The photo is added to the gallery, and its file path becomes select, so the
                // upload re-reads the same file.
                cameraPhoto.addToGallery();
                String photoPath = cameraPhoto.getPhotoPath();
                select = photoPath;
                try {
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(),
                            "Something Wrong while loading photos", Toast.LENGTH_SHORT)
                            .show();
                }
            }
            else if (requestCode == GALLERY_REQUEST) {
                // The gallery URI is resolved to a file path through GalleryPhoto, so both sources
                // end with a plain path in select.
                Uri uri = data.getData();
                galleryPhoto.setPhotoUri(uri);
                String photoPath = galleryPhoto.getPath();
                String path = photoPath;
                select = path;
                try {
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(),
                            "Something Wrong while choosing photos", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }
    /**
     * Inserts a row with id 'login' and the entered resident name as tgl into biodata2. It is
     * called only from the success dialog.
     */
    private void user(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("insert into biodata2 (id, tgl) values('login', ?)", new Object[]{NamaWarga.getText().toString()});
    }

}
