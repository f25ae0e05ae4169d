/*
 * Shows the activity_savoir screen with its toolbar installed as the action bar, carrying a fixed
 * title and an up arrow.
 */
package com.eldetro.covid2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class SavoirActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savoir);

        Toolbar toolbar=findViewById(R.id.coronasavoir);

        // The toolbar must be installed first so that getSupportActionBar returns it on the next
        // two lines.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("CORONA DETECT");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
