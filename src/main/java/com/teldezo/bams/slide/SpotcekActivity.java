/*
 * Shows the activity_spotcek layout and adds no fields, listeners or other behaviour.
 */
package com.teldezo.bams.slide;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SpotcekActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spotcek);
    }
}
