/*
 * Shows a menu screen with two row counts from the local SQLite database and three buttons, which
 * open BuktiActivity, open AjakanMemilihActivity, or start logout. Counting and wiring happen once
 * in onCreate. Logout is reached from the button or the back key, confirms in a dialog, then opens
 * the login screen and empties biodata2 and biodata3.
 */
package com.teldezo.bams.slide;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class KortpsMenuActivity extends AppCompatActivity {
    DataHelper dbHelper;
    Button ajakan, keluar, canvassing;
    TextView textJumlahCanvas, getTextJumlahAjak;
    /**
     * Scratch value for both queries; after onCreate it holds the biodata count.
     */
    int count;
    final int PERMISSION_REQUEST = 101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kortps_menu);


        getSupportActionBar().hide();
        dbHelper = new DataHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        textJumlahCanvas = (TextView) findViewById(R.id.TargetCanvas3);
        getTextJumlahAjak = (TextView)findViewById(R.id.TargetAjak);

        canvassing = (Button) findViewById(R.id.B_canvassing);
        ajakan = (Button) findViewById(R.id.B_lapor);

        keluar = (Button) findViewById(R.id.button2);

        //hitung jumlah auto pada database
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM biodata4",null);
        // COUNT(*) always yields one row, even for an empty table, so moveToFirst lands on it and
        // column 0 is the total.
        cursor.moveToFirst();
        count= cursor.getInt(0);
        cursor.close();
        // The int is turned into text first, because setText with a bare int would look it up as a
        // string resource id. For example, 0 rows shows "0".
        textJumlahCanvas.setText(count+"");

        //hitung jumlah auto pada database TAMBAHAN
        Cursor cursor1 = db.rawQuery("SELECT COUNT(*) FROM biodata",null);
        cursor1.moveToFirst();
        count= cursor1.getInt(0);
        cursor1.close();
        // biodata gets one row per successful KortpsActivity submission, so this label grows with
        // sent entries. Logout leaves biodata untouched.
        getTextJumlahAjak.setText(count+"");



    //berpindah ke BUKTI CANVASSING
    canvassing.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent buka = new Intent(KortpsMenuActivity.this, BuktiActivity.class);
            startActivity(buka);
        }
    });

        //berpindah ke AJAKAN MEMILIH
        ajakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent buka = new Intent(KortpsMenuActivity.this, AjakanMemilihActivity.class);
                startActivity(buka);
            }
        });

        //keluar
        keluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder alert = new AlertDialog.Builder(KortpsMenuActivity.this);
                // setCancelable(false) keeps back presses and outside taps from dismissing the
                // dialog, so yes or Tidak must be chosen.
                alert.setMessage("Apakah ingin Keluar").setCancelable(false)
                        .setPositiveButton("yes",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // finish() returns at once and only schedules teardown, so
                                // hapusdatabase still runs completely.
                                KortpsMenuActivity.this.finish();
                                hapusdatabase();

                            }
                        }).setNegativeButton("Tidak",null).show();

            }
        });

    }

    /**
     * Opens LoginActivity, closes this screen, then empties biodata2 and biodata3. This removes
     * the 'login' row KortpsActivity needs, while biodata and biodata4, and so both counts,
     * remain.
     */
    private void hapusdatabase() {
        startActivity(new Intent(KortpsMenuActivity.this, LoginActivity.class));
        finish();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM biodata2");
        db.execSQL("DELETE FROM biodata3");

    }
    /**
     * Back does not leave directly; it shows the same confirmation and logout path as the keluar
     * button.
     */
    @Override
    public void onBackPressed() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(KortpsMenuActivity.this);
        alert.setMessage("Apakah ingin Keluar").setCancelable(false)
                .setPositiveButton("yes",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        KortpsMenuActivity.this.finish();
                        hapusdatabase();

                    }
                }).setNegativeButton("Tidak",null).show();
    }

    /**
     * Returns true but adds no items, leaving the options menu empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
