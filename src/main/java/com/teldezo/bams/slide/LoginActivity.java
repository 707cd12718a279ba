/*
 * Signs a user in by posting the typed user name and password to a login script on a server. It
 * then opens one of four menu activities, chosen from the reply text, or from the typed password
 * when the reply reports plain success. The click listener checks the two fields, builds the form
 * map and starts an asynchronous post. processFinish later tests the reply with contains in a
 * fixed order. Every successful branch first calls user(), which writes the name to the biodata3
 * table for later screens, and then finishes this activity.
 */
package com.teldezo.bams.slide;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

public class LoginActivity extends AppCompatActivity  {
    /**
     * Bound in onCreate; the listeners read the current text when they run, not when they are
     * bound.
     */
    EditText  UserName, PassWord;
    Button Login;
    /**
     * Created in onCreate; user() writes through it.
     */
    DataHelper dbHelper;
    CheckBox ingat;

    /**
     * Log tag set to this class's fully qualified name.
     */
    final String TAG = getClass().getName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        dbHelper = new DataHelper(this);
        UserName = (EditText) findViewById(R.id.username);
        PassWord = (EditText) findViewById(R.id.password);
        Login = (Button) findViewById(R.id.login);
        ingat = (CheckBox) findViewById(R.id.ingat);

        // LOGIN FILTER
        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is refused, and only the first empty one gets an error mark.
                // The password is checked only once the user name has text. Text made only of
                // spaces passes both checks.
                if( UserName.getText().toString().length() == 0 )
                {
                    UserName.setError( "kosong" );
                }
                else if( PassWord.getText().toString().length() == 0 )
                {
                    PassWord.setError( "kosong" );
                }

                else
                {
                    // DATA USER
                    HashMap<String, String> postData = new HashMap<String, String>();
                    // Three form entries go in the post body: the fixed login marker and the
                    // untrimmed user name and password.
                    postData.put("login", "login");
                    postData.put("username", UserName.getText().toString());
                    postData.put("password", PassWord.getText().toString());
                    // MEMANGGIL SERVER
                    PostResponseAsyncTask loginTask = new PostResponseAsyncTask(LoginActivity.this, postData, new AsyncResponse() {
                        @Override
                        public void processFinish(String s) {
                            // Each branch uses contains, so the first match wins: a reply holding
                            // both sukses and kordes takes the sukses branch. A reply matching
                            // none of the five words leaves this screen as it is, with no message.
                            Log.d(TAG, s);
                            if(s.contains("sukses")){
                                user();
                                // on a plain success the menu is chosen by the entered password
                                if (PassWord.getText().toString().trim().equals("korcam")) {
                                    Intent x = new Intent(LoginActivity.this, KorcamMenuActivity.class);
                                    startActivity(x);
                                    finish();
                                }
                                else if (PassWord.getText().toString().trim().equals("kordes")) {
                                    Intent x = new Intent(LoginActivity.this, KordesMenuActivity.class);
                                    startActivity(x);
                                    finish();
                                }
                                else if (PassWord.getText().toString().trim().equals("kortps")) {
                                    Intent x = new Intent(LoginActivity.this, KortpsMenuActivity.class);
                                    startActivity(x);
                                    finish();
                                }
                                else {
                                    Intent x = new Intent(LoginActivity.this, menu.class);
                                    startActivity(x);
                                    finish();
                                }
                            } else if (s.contains("korcam")){
                                user();
                                Intent x = new Intent(LoginActivity.this, KorcamMenuActivity.class);
                                startActivity(x);
                                finish();

                                // tindakan kordes
                            } else if (s.contains("kordes")) {
                                user();
                                Intent x = new Intent(LoginActivity.this, KordesMenuActivity.class);
                                startActivity(x);
                                finish();

                                // tindakan kortps
                            } else if (s.contains("relawan")){
                                user();
                                Intent x = new Intent(LoginActivity.this, KortpsMenuActivity.class);
                                startActivity(x);
                                finish();

                                // gagal kondisi
                            }else if(s.contains("gagal")){
                                 // The failure dialog only dismisses itself; both fields keep
                                 // their text so the user can correct them and tap login again.
                                 AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                    builder.setTitle("Sentosa");
                                    builder.setMessage("password/username salah :( ");
                                    builder.setIcon(R.mipmap.ic_jokotrimadep);
                                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                        @Override
                                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            arg0.cancel();
                                        }
                                    });
                                    builder.show();
                            }
                        }
                    });
                    // The base address comes from the server system property, or the built-in
                    // default when that property is unset, with the login script path appended.
                    // processFinish receives the reply once the post completes.
                    loginTask.execute(System.getProperty("server", "http://203.0.113.10:82") + "/sentosa/android/loginuser.php");
                }
            }
        });
    }

    // stores the logged-in user name locally
    private void user() {
        // Inserts a row with id login and the typed user name as at1, bound as a parameter.
        // MainSaksiTps looks this row up by that id to show who is logged in. Each success branch
        // calls this before starting the next screen.
        dbHelper.getWritableDatabase().execSQL("insert into biodata3 (id, at1) values('login', ?)",
                new Object[]{UserName.getText().toString()});
        Toast.makeText(getApplicationContext(), "Selamat Datang", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing. The dialog is not cancelable, so only yes
        // (which finishes) or Tidak (which just dismisses) closes it.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage("Apakah ingin Keluar")
                .setCancelable(false)
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("Tidak",null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; returning true lets the empty options menu be shown.
        return true;
    }
}
