/*
 * Defines and seeds the app's local SQLite database through SQLiteOpenHelper. The first time a
 * caller opens the database, onCreate builds five tables of nullable text columns (biodata,
 * biodata2, biodata3, biodata4 and caleg) and inserts one sample row into each. Callers such as
 * KonstituenActivity then read these tables with raw queries on the id column.
 */
package com.teldezo.bams.slide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper runs onCreate only when this database file does not exist yet. Edits to the
     * statements below therefore reach an existing install only if this version number also
     * changes.
     */
    private static final String DATABASE_NAME = "biodatadiri.db";
    private static final int DATABASE_VERSION = 1;

    public DataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Every column is nullable text with no key or constraint, so duplicate ids are accepted,
        // and values that look numeric, such as phone numbers or ages, are stored as strings.
        String sql = "create table biodata(id text null, dapil text null, nama text null, kota text null, kec text null, desa text null);";
        Log.d("Data", "onCreate: " + sql);
        sqLiteDatabase.execSQL(sql);

        String sql2 = "create table biodata2(id text null, tgl text null, nama text null, hp text null, sex text null, usia text null, hakpil text null);";
        Log.d("Data", "onCreate: " + sql2);
        sqLiteDatabase.execSQL(sql2);

        String sql3 = "create table biodata3(id text null, at1 text null, at2 text null, at3 text null, at4 text null, at5 text null, at6 text nul);";
        Log.d("Data", "onCreate: " + sql3);
        sqLiteDatabase.execSQL(sql3);

        String sql4 = "create table biodata4(id text null, p1 text null, p2 text null, p3 text null);";
        Log.d("Data", "onCreate: " + sql4);
        sqLiteDatabase.execSQL(sql4);

        String sql6 = "create table caleg (id text null, user text null);";
        Log.d("Data", "onCreate: " + sql6);
        sqLiteDatabase.execSQL(sql6);

        String sql5 = "INSERT INTO biodata (id, dapil, nama, kota, kec, desa) VALUES ('WILAYAH','satu', 'Contoh', 'bandung', 'rancaekek','cangkuang');";
        String sql7 = "INSERT INTO biodata2 (id, tgl, nama, hp, sex,usia, hakpil) VALUES ('PROFILE WARGA','satu', 'Contoh', '080000000000', 'laki-laki','30','4');";
        String sql8 = "INSERT INTO biodata3 (id, at1,at2,at3,at4,at5,at6)VALUES('ATRIBUT','Stiker','Leafleat','kalender','Kasos','Kartu Nama','Gantungan kunci');";
        String sql9 = "INSERT INTO biodata4 (id, p1,p2,p3)VALUES('SURVEY','Ya','Suka','Tidak');";
        String sql10 = "INSERT INTO caleg (id,user)VALUES('admin','admin');";
        // The inserts run only after all five CREATE statements have succeeded. The helper runs
        // onCreate inside a transaction, so an exception from any execSQL here rolls back every
        // table and row created so far.
        sqLiteDatabase.execSQL(sql5);
        sqLiteDatabase.execSQL(sql7);
        sqLiteDatabase.execSQL(sql8);
        sqLiteDatabase.execSQL(sql9);
        sqLiteDatabase.execSQL(sql10);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
