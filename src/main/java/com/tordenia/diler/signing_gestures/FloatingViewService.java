/*
 * Puts a tappable image over other apps for as long as the service runs. onCreate builds the
 * bubble, wires its tap and long press, and adds it to the WindowManager. onDestroy later removes
 * that same view through the same manager, so the two fields carry the bubble from creation to
 * teardown, and onDestroy expects onCreate to have added it. A long press leads to onDestroy
 * through stopSelf, which also sends the closing broadcast.
 */
package com.tordenia.diler.signing_gestures;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Floating bubble over other apps: a tap opens FloatingDuplicateGestureActivity, a long press
 * stops the service, which removes the bubble and closes that screen with the "xyz" broadcast.
 */
public class FloatingViewService extends Service {

    /**
     * Set in onCreate and reused in onDestroy, so removeView goes to the same manager that added
     * the bubble.
     */
    private WindowManager windowManager;
    private ImageView bubble;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bubble = new ImageView(this);
        bubble.setImageResource(R.drawable.floating_bubble);
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FloatingViewService.this, FloatingDuplicateGestureActivity.class);
                // A service is not an activity and has no task of its own, so starting an activity
                // from it needs FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                stopSelf();
                // Returning true consumes the long press, so the tap listener does not also fire
                // and open the gesture screen on release.
                return true;
            }
        });
        // TYPE_APPLICATION_OVERLAY is the overlay window type from API 26 on; older releases use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE keeps key focus away from the bubble, so keys and back go to the app
        // underneath while the bubble still gets touches.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Anchors the bubble at the top-left corner (top-right in right-to-left layouts), since x
        // and y stay 0.
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(bubble, params);
    }

    @Override
    public void onDestroy() {
        windowManager.removeView(bubble);
        // The broadcast carries only the bare action "xyz" and no extras, so receivers must
        // register for exactly that action.
        sendBroadcast(new Intent("xyz"));
        super.onDestroy();
    }
}
