package com.eldetro.covid2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Start screen: the list of unsent triage records (ListDecesNoSendFragment, placed by the layout)
 * and one button for each of the other screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ouvrir(R.id.btnnaiss, EnregNaissActivity.class);
        ouvrir(R.id.btndeces, EnregDecesActivity.class);
        ouvrir(R.id.btnsavoir, SavoirActivity.class);
    }

    private void ouvrir(int bouton, final Class<?> ecran) {
        findViewById(bouton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras go with the intent, so each form opens blank; opening one filled with
                // a record is left to the list's edit action.
                startActivity(new Intent(MainActivity.this, ecran));
            }
        });
    }
}
