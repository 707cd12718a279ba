/*
 * Collects one constituent record on a form and posts it, with a photo, to a web endpoint.
 * onCreate finds the views, fills the login label from the local database and installs listeners:
 * the date field opens a picker, the address field opens the Places picker, the camera button gets
 * a photo, and the send button validates the form and then uploads it. Picker and photo results
 * come back through onActivityResult, which fills the address, the coordinate labels, the preview
 * image and the select path. The upload reads that shared state, so a photo and a picked place
 * must both arrive before a send can go through.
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

public class KonstituenActivity extends AppCompatActivity {
    TextView Id_nama;
    EditText NamaWarga,Status,BasisMasa,Aspirasi,NoHp,Alamat;
    TextView LangLitude,LongLitude;
    /**
     * Filesystem path of the most recent camera or gallery photo. onActivityResult sets it, and
     * the upload reads it back and decodes the file again with requestSize(320, 240) instead of
     * reusing the 512x512 preview bitmap.
     */
    String select;
    ImageView gambar;
    CameraPhoto cameraPhoto;
    GalleryPhoto galleryPhoto;
    DataHelper dbHelper;
    Cursor cursor1;
    Button kamera,kirim;
    private final String TAG = this.getClass().getName();
    private DatePickerDialog datePickerDialog;
    /**
     * Pattern yyyy-MM-dd, applied in DateDialog to whatever date the user picks for the Status
     * field.
     */
    private SimpleDateFormat dateFormat;
    private Calendar mcalendar ;
    private int year,month,day;
    /**
     * These request codes must stay distinct, because onActivityResult tells the place, camera and
     * gallery results apart only by these values.
     */
    final int CAMERA_REQUEST=13323;
    int PLACE_PICKER_REQUEST = 1000;
    final int GALLERY_REQUEST=22131;
    final int PERMISSION_REQUEST = 101;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().hide();
       dbHelper = new DataHelper(KonstituenActivity.this);
        setContentView(R.layout.activity_konstituen);
        cameraPhoto = new CameraPhoto(getApplicationContext());
        galleryPhoto = new GalleryPhoto(getApplicationContext());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Id_nama     = (TextView)findViewById(R.id.id_nama);
        NamaWarga   = (EditText)findViewById(R.id.nama_warga);
        Status      = (EditText) findViewById(R.id.id_tanggal);
        BasisMasa   = (EditText)findViewById(R.id.basis_masa);
        NoHp        = (EditText)findViewById(R.id.no_hp);
        Aspirasi    = (EditText)findViewById(R.id.Aspirasi);
        LangLitude  = (TextView)findViewById(R.id.id_lalitude);
        LongLitude  = (TextView)findViewById(R.id.id_longlitude);
        Alamat      = (EditText)findViewById(R.id.nama_provinsi);
        gambar      = (ImageView) findViewById(R.id.gambar);
        kamera      = (Button) findViewById(R.id.kamera);
        kirim       = (Button) findViewById(R.id.kirim);
        // Tapping Status opens DateDialog, which overwrites the field with the chosen date.
        Status.setOnClickListener(mClickListener);
        // Column index 1 of biodata3 is at1, so the label gets at1 from the first row whose id is
        // 'login'. If no row matches, the label keeps its layout text, and when that text is empty
        // the send button stops at its first check.
        cursor1 = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM biodata3 WHERE id = 'login'",null);
        cursor1.moveToFirst();
        if (cursor1.getCount()>0)
        {
            cursor1.moveToPosition(0);
            Id_nama.setText(cursor1.getString(1).toString());
        }
        cursor1.close();
        kamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the camera permission is granted, API 24 and above opens the gallery
                // picker, while lower levels launch the camera capture intent. Each path reports
                // back through onActivityResult under its own request code.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The grant decision rests on CAMERA alone, and storage and location are asked
                    // for in the same request. The request itself starts no photo, so the user
                    // taps again once permission is granted.
                    if (ContextCompat.checkSelfPermission(KonstituenActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(KonstituenActivity.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION},
                                PERMISSION_REQUEST);
                    } else {
                        Intent intent = galleryPhoto.openGalleryIntent();
                        startActivityForResult(intent, GALLERY_REQUEST);
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(KonstituenActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(KonstituenActivity.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION},
                                PERMISSION_REQUEST);
                    } else {
                        try {
                            // takePhotoIntent declares IOException. When it is thrown, a toast is
                            // shown and no capture activity starts.
                            Intent intent = cameraPhoto.takePhotoIntent();
                            startActivityForResult(intent,CAMERA_REQUEST);
                        }catch (IOException e){
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),"gagal",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        Alamat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Places picker result arrives in onActivityResult under PLACE_PICKER_REQUEST,
                // which fills Alamat and both coordinate labels. Both Play Services exceptions
                // show the same toast and start nothing.
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    startActivityForResult(builder.build(KonstituenActivity.this), PLACE_PICKER_REQUEST);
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
            public void onClick(View view) {
                // The checks run in this order and stop at the first failure. Each one shows a
                // dialog, and editable fields also get an inline error. The confirmation dialog
                // and the upload are reached only when every check passes.
                if (Id_nama.getText().toString().length() == 0) {
                    Id_nama.setError("Login Kembali");
                }else
                if (NamaWarga.getText().toString().length() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(KonstituenActivity.this);
                    dialog.setTitle("KonstituenApp");
                    dialog.setMessage("Nama Warga diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    NamaWarga.setError("wajib diisi");
                }
                else if(Status.getText().toString().length() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(KonstituenActivity.this);
                    dialog.setTitle("KonstituenApp");
                    dialog.setMessage("Status Warga diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    Status.setError("wajib diisi");
                }
                else if (BasisMasa.getText().toString().length()==0){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(KonstituenActivity.this);
                    dialog.setTitle("KonstituenApp");
                    dialog.setMessage("Basis masa diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    BasisMasa.setError("wajib diisi");
                }
                else
                if (Aspirasi.getText().toString().length()==0){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(KonstituenActivity.this);
                    dialog.setTitle("KonstituenApp");
                    dialog.setMessage("Aspirasi diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    Aspirasi.setError("wajib diisi");
                }
                else if (NoHp.getText().toString().length()==0){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(KonstituenActivity.this);
                    dialog.setTitle("KonstituenApp");
                    dialog.setMessage("No Hp diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    NoHp.setError("wajib diisi");
                }
                else
                if (LangLitude.getText().toString().trim().equals("Langlitude")){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(KonstituenActivity.this);
                    dialog.setTitle("KonstituenApp");
                    dialog.setMessage("Ambil Alamat Seusai GPS");
                    dialog.setPositiveButton("Ok", null).show();
                }
                else
                if (Alamat.getText().toString().length()==0){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(KonstituenActivity.this);
                    dialog.setTitle("KonstituenApp");
                    dialog.setMessage("Alamat diisi");
                    dialog.setPositiveButton("Ok", null).show();
                    Alamat.setError("wajib diisi");
                }
               else if (gambar.getDrawable()==null) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(KonstituenActivity.this);
                    dialog.setTitle("KonstituenApp");
                    dialog.setMessage("Gambar Kosong");
                    dialog.setPositiveButton("Ok", null).show();
                }
                else {
                    // The confirmation uses the framework AlertDialog rather than the support one
                    // used for the validation messages. Building and sending the request happens
                    // only when the user answers Ya.
                    final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(KonstituenActivity.this);
                    dialog.setTitle("KonstituenApp");
                    dialog.setMessage("Apakah Pengisisan sudah Benar ");
                    dialog.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String image = null;
                            try {
                                Bitmap bitmap = null;
                                // The photo is decoded again from select at the 320x240 request
                                // and then Base64-encoded. If the file is missing,
                                // FileNotFoundException jumps to the catch below, so no post data
                                // is built and nothing is sent.
                                bitmap = ImageLoader.init().from(select).requestSize(320, 240).getBitmap();
                                image = ImageBase64.encode(bitmap);
                                String name1 = Id_nama.getText().toString().trim();
                                String name = NamaWarga.getText().toString().trim();
                                String Status1 = Status.getText().toString().trim();
                                String BasisMasa1 = BasisMasa.getText().toString().trim();
                                String aspirasi1 = Aspirasi.getText().toString().trim();
                                String NoHp1 = NoHp.getText().toString().trim();
                                String Provinsi1 = Alamat.getText().toString().trim();
                                String Langitude    = LangLitude.getText().toString().trim();
                                String Longitude    = LongLitude.getText().toString().trim();
                                Log.d(TAG, image);

                                // These keys become the POST field names, so renaming one changes
                                // what the server receives. The latitude value goes under the key
                                // laitude.
                                HashMap<String, String> postData = new HashMap<String, String>();
                                postData.put("id_nama", name1);
                                postData.put("nama_warga", name);
                                postData.put("status", Status1);
                                postData.put("basis_masa", BasisMasa1);
                                postData.put("aspirasi", aspirasi1);
                                postData.put("no_hp", NoHp1);
                                postData.put("nama_provinsi", Provinsi1);
                                postData.put("laitude", Langitude);
                                postData.put("longitude", Longitude);
                                postData.put("image", image);
                                // processFinish receives the response body as a string. Success is
                                // recognised only when the marker upload_succsess appears anywhere
                                // in it, and every other response shows the gagal toast.
                                PostResponseAsyncTask task = new PostResponseAsyncTask(KonstituenActivity.this, postData, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        if (s.contains("upload_succsess")) {
                                            new android.app.AlertDialog.Builder(KonstituenActivity.this)
                                                    .setTitle(("Data Sudah Terkirim "))
                                                    .setMessage("Jangan lupa tersenyum :)")
                                                    .setIcon(R.mipmap.ic_jokotrimadep)
                                                    .setPositiveButton("Siap", new DialogInterface.OnClickListener() {
                                                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            // Closing the success dialog leaves the screen
                                                            // through onBackPressed and finish, so the filled
                                                            // form is not reused for a second record.
                                                            onBackPressed();
                                                            finish();
                                                            dialog.cancel();
                                                        }
                                                    }).show();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                // The base address is read from the system property server and
                                // falls back to the built-in default when that property is unset.
                                // The PHP path is then appended to it.
                                task.execute(System.getProperty("server", "http://203.0.113.10:82") + "/caleg/android/kelompok.php");
                                // Maps each exception type that the task reports to its own toast
                                // message, so a network, URL, protocol or encoding failure shows a
                                // different text.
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
                    }).setNegativeButton("Tidak",null).show();

                }
            }
        });

    }
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
                DateDialog();
        }
    };
    /**
     * Opens a date picker preset to today. DatePicker reports months from 0, which is what
     * Calendar.set expects, so month index 2 and day 5 are formatted as ...-03-05 in the Status
     * field.
     */
    public void DateDialog(){
        Calendar newCalendar =Calendar.getInstance();
        datePickerDialog =new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // getInstance keeps the current time of day, and set replaces only the year, month
                // and day. The yyyy-MM-dd format then drops the time.
                Calendar newDate =Calendar.getInstance();
                newDate.set(i, i1, i2);
                Status.setText(dateFormat.format(newDate.getTime()));
            }
        },newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Handles three kinds of result by request code. The place branch checks its own code first.
     * The camera and gallery branches run only on RESULT_OK, so a cancelled capture or pick leaves
     * the preview and select unchanged.
     */
    protected  void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(this,  data);
                Alamat.setText(place.getAddress());
                // The coordinates are written with String.valueOf on the doubles, so -6.9 becomes
                // "-6.9". The upload posts these label strings unchanged.
                Double first = place.getLatLng().latitude;
                Double secu = place.getLatLng().longitude;
                String fir = String.valueOf(first);
                String secon = String.valueOf(secu);
                LangLitude.setText(fir);
                LongLitude.setText(secon);
            }

        }
        if(resultCode == RESULT_OK){
            if (requestCode == CAMERA_REQUEST){
                // addToGallery registers the captured file with the gallery before its path is
                // read. select is stored before decoding, so it holds the path even if the preview
                // fails to load.
                cameraPhoto.addToGallery();
                String photoPath = cameraPhoto.getPhotoPath();
                select = photoPath;
                try {
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512,512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                }catch (FileNotFoundException e){
                    Toast.makeText(getApplicationContext(),"Something Wrong while loading photos",Toast.LENGTH_SHORT).show();
                }
            }else if (requestCode == GALLERY_REQUEST){
                // The gallery result carries a content Uri, which GalleryPhoto resolves to a file
                // path. Both the preview below and the later upload read that path.
                Uri uri = data.getData();
                galleryPhoto.setPhotoUri(uri);
                String photoPath = galleryPhoto.getPath();
                select = photoPath;
                try {
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512,512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                }catch (FileNotFoundException e){
                    Toast.makeText(getApplicationContext(),"Something Wrong while choosing photos",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
