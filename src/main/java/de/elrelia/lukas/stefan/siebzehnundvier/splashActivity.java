/*
 * Starts the main game activity once this activity is created, then finishes itself, so pressing
 * back in the game does not return here.
 */
package de.elrelia.lukas.stefan.siebzehnundvier;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class splashActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent openMainActivity = new Intent(this,siebzehnundvierActivity.class);
        startActivity(openMainActivity);
        finish();
    }
}
