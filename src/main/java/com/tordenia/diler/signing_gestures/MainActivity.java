/*
 * Wires its buttons in onCreate. The four plain buttons share one helper that captures the target
 * class. The floating button checks the overlay permission on every click, so after granting it on
 * the settings page the user taps again to get the bubble.
 */
package com.tordenia.diler.signing_gestures;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The app's start: one button for each screen, and one for the floating gesture bubble.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        opens(R.id.assign_gesture_button, MainActivityNew.class);
        opens(R.id.draw_gesture_button, GestureActivity.class);
        opens(R.id.feedback_button, Feedback.class);
        opens(R.id.tutorial_button, Utube.class);

        Button floatingButton = (Button) findViewById(R.id.floating_button);
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bubble needs the overlay permission, which the user grants on a system page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(MainActivity.this)) {
                    // The package: URI opens the permission page for this app directly; nothing is
                    // started on this click, so a second tap is needed after granting.
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())));
                } else {
                    // Below API 23 there is no runtime overlay check, so the service starts at
                    // once.
                    startService(new Intent(MainActivity.this, FloatingViewService.class));
                }
            }
        });
    }

    /**
     * Must run after setContentView, since findViewById reads the inflated layout; screen is final
     * so the anonymous listener can capture it.
     */
    private void opens(int buttonId, final Class<?> screen) {
        Button button = (Button) findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
