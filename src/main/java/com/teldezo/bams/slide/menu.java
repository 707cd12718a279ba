/*
 * Shows the main menu, with buttons that open KonstituenActivity, MainSurvey and SpotcekActivity;
 * each starts a new screen on top of this one. The keluar button and the system back key both go
 * through onBackPressed. It asks before leaving and, on "yes", returns to LoginActivity and
 * deletes every row of the local biodata2 and biodata3 tables. The tests reach this menu by
 * logging in as admin and then open the konstituen and survey forms from it.
 */
package com.teldezo.bams.slide;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

public class menu extends AppCompatActivity {
    DataHelper dbHelper;
    Button konstituen, survey, spotcek, keluar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);


        getSupportActionBar().hide();
        // The helper is kept so that hapusdatabase() can reach the same database when the user
        // leaves.
        dbHelper = new DataHelper(this);

        konstituen = (Button) findViewById(R.id.B_konstituen);
        survey = (Button) findViewById(R.id.B_survey);
        spotcek = (Button) findViewById(R.id.B_spotcek);
        keluar = (Button) findViewById(R.id.keluar);

        //berpindah ke KONSTITUEN
        konstituen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(menu.this, KonstituenActivity.class));
            }
        });

        //berpindah ke SURVEY
        survey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(menu.this, MainSurvey.class));
            }
        });

        //berpindah ke SPOTCEK
        spotcek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(menu.this, SpotcekActivity.class));
            }
        });

        //keluar
        keluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keluar button uses the overridden onBackPressed below, so it asks for
                // confirmation too.
                onBackPressed();
            }
        });
    }

    /**
     * Starts the login screen before wiping the tables, so the user lands on LoginActivity.
     * biodata3 holds the 'login' row the forms use, so after this the forms show no user until the
     * next login.
     */
    private void hapusdatabase() {
        startActivity(new Intent(menu.this, LoginActivity.class));
        finish();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM biodata2");
        db.execSQL("DELETE FROM biodata3");

    }
    @Override
    public void onBackPressed() {
        // setCancelable(false) keeps the dialog open on an outside touch, so only "yes" or "Tidak"
        // closes it; "Tidak" leaves the menu as it was.
        final AlertDialog.Builder alert = new AlertDialog.Builder(menu.this);
        alert.setMessage("Apakah ingin Keluar").setCancelable(false)
                .setPositiveButton("yes",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // finish() is also called inside hapusdatabase(), after this one.
                        menu.this.finish();
                        hapusdatabase();

                    }
                }).setNegativeButton("Tidak",null).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true but adds no items, so no options menu entries appear.
        return true;
    }
}
