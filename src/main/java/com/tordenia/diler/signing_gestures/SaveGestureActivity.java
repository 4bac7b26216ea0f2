/*
 * Takes the action string from the "value" extra, shows its readable name, and on save adds the
 * drawn gesture to the library file. The library is loaded before adding, so gestures saved
 * earlier are kept, and a second save for the same name adds another gesture to that entry rather
 * than replacing it.
 */
package com.tordenia.diler.signing_gestures;

import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Saves a drawn gesture into gesture.txt under the action string passed as the "value" extra,
 * the name that GestureActivity and FloatingDuplicateGestureActivity parse.
 */
public class SaveGestureActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_gesture);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // AssignGestureTest shows getNaam turning "open_contacts555####Ann" into "Call Ann", while
        // getNaam1 yields the raw value that the library entry is keyed by.
        final GestureHolder holder = new GestureHolder(null, getIntent().getStringExtra("value"));
        final GestureOverlayView gestures = (GestureOverlayView) findViewById(R.id.save_gestures);
        TextView label = (TextView) findViewById(R.id.save_gesture_for);
        label.setText(holder.getNaam());

        Button save = (Button) findViewById(R.id.save_gesture_button);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gesture gesture = gestures.getGesture();
                // getGesture stays null until something is drawn; in that case only the toast
                // shows and the screen stays open.
                if (gesture == null) {
                    Toast.makeText(SaveGestureActivity.this, "Draw a gesture first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // getExternalFilesDir(null) is the app's own external files directory; the tests
                // open gesture.txt at the same path.
                GestureLibrary gLib = GestureLibraries.fromFile(getExternalFilesDir(null) + "/gesture.txt");
                // When the file does not exist yet, load returns false and the library starts
                // empty, so the first save creates it.
                gLib.load();
                gLib.addGesture(holder.getNaam1(), gesture);
                gLib.save();
                Toast.makeText(SaveGestureActivity.this, "Gesture saved for " + holder.getNaam(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up arrow behaves like back and returns to the screen that started this
        // one.
        onBackPressed();
        return true;
    }
}
