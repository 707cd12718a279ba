/*
 * Shows the menu of a logged-in korcam user: the number of rows in the local biodata2 table, a
 * button to PemetaanActivity, and an exit. The count is read once in onCreate, so rows added while
 * this screen stays open only show after it is created again. Both the keluar button and the
 * system back key lead to the same confirmation dialog. Confirming opens LoginActivity and clears
 * the local biodata2 and biodata3 tables.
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

public class KorcamMenuActivity extends AppCompatActivity {
    DataHelper dbHelper;
    Button pemetaan, keluar;
    TextView textJumlahKordes;
    int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_korcam_menu);


        getSupportActionBar().hide();
        dbHelper = new DataHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        textJumlahKordes = (TextView) findViewById(R.id.TargetKordes);
        pemetaan = (Button) findViewById(R.id.B_pemetaan);
        keluar = (Button) findViewById(R.id.keluar);

        //hitung jumlah kordes pada database
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM biodata2",null);
        cursor.moveToFirst();
        count= cursor.getInt(0);
        cursor.close();
        // Concatenating with "" turns the int into text, because setText(int) would treat the
        // number as a resource id.
        textJumlahKordes.setText(count+"");

        //berpindah ke PEMETAAN KORDES
        pemetaan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent buka = new Intent(KorcamMenuActivity.this, PemetaanActivity.class);
                startActivity(buka);
            }
        });

        //keluar
        keluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Clearing biodata3 removes the 'login' row that the forms read for id_nama, so a new login is
     * needed before any form can send. The deletes still run after finish(), because finish() only
     * schedules the close.
     */
    private void hapusdatabase() {
        startActivity(new Intent(KorcamMenuActivity.this, LoginActivity.class));
        finish();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM biodata2");
        db.execSQL("DELETE FROM biodata3");

    }
    @Override
    public void onBackPressed() {
        // setCancelable(false) means only the buttons close the dialog; "Tidak" just dismisses it
        // and the menu stays open.
        final AlertDialog.Builder alert = new AlertDialog.Builder(KorcamMenuActivity.this);
        alert.setMessage("Apakah ingin Keluar").setCancelable(false)
                .setPositiveButton("yes",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        KorcamMenuActivity.this.finish();
                        hapusdatabase();

                    }
                }).setNegativeButton("Tidak",null).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu stays empty.
        return true;
    }
}
