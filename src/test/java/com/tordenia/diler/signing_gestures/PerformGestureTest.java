/*
 * Saves gestures through SaveGestureActivity and performs them on GestureActivity or
 * FloatingDuplicateGestureActivity, then checks the intent, permission request, service call or
 * device state each action string produces. Every stroke is the same left-to-right line from
 * Host.draw, so which action fires depends on what gesture.txt holds. performed deletes the file
 * first so that only one entry can match, while save alone adds to whatever is already there.
 * Results are read from Robolectric shadows of the screen, the service and the system services.
 */
package com.tordenia.diler.signing_gestures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.gesture.GestureOverlayView;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class PerformGestureTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Saves a left-to-right stroke for the value on the save screen, as the user does. */
    private void save(String value) {
        // Goes through the real save screen, so the value is stored exactly as a user's save would
        // store it.
        SaveGestureActivity save = Robolectric.buildActivity(SaveGestureActivity.class,
                new Intent(app, SaveGestureActivity.class).putExtra("value", value)).setup().get();
        Host.draw((GestureOverlayView) save.findViewById(R.id.save_gestures), 100, 400);
        // The click writes gesture.txt and finishes the save screen before this returns.
        save.findViewById(R.id.save_gesture_button).performClick();
    }

    /** Draws the saved stroke again on a fresh gesture screen. */
    private GestureActivity perform() {
        // A fresh screen for each call, so nothing from an earlier draw carries over.
        GestureActivity screen = Robolectric.buildActivity(GestureActivity.class).setup().get();
        Host.draw((GestureOverlayView) screen.findViewById(R.id.gestures), 100, 400);
        return screen;
    }

    /** Saves a gesture for the value alone, performs it and gives the screen it opens. */
    private Intent performed(String value) {
        // Deleting the file first leaves this value as the only entry, so the stroke can match
        // nothing else.
        new File(app.getExternalFilesDir(null), "gesture.txt").delete();
        save(value);
        // null when the performed action starts no activity.
        return shadowOf(perform()).getNextStartedActivity();
    }

    @Test
    public void savedGesturesOpenWhatTheyWereSavedFor() {
        // The same stroke under different stored values: a URL opens with ACTION_VIEW and its
        // data, and the dialer name opens with ACTION_DIAL.
        Intent url = performed("https://example.com");
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("https://example.com", url.getDataString());

        assertEquals(Intent.ACTION_DIAL, performed("Open Dialer").getAction());

        // Notes must be installed before its value is performed so that its launch intent
        // resolves.
        Host.installNotes(app);
        Intent notes = performed("Notes@@@@" + Host.NOTES);
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(Host.NOTES).getComponent(), notes.getComponent());
        // A package that is not installed starts nothing.
        assertNull(performed("Gone@@@@com.example.gone"));
        // The floating screen reads the same file, still holding the Gone entry, and also starts
        // nothing.
        Activity floating = Robolectric.buildActivity(FloatingDuplicateGestureActivity.class).setup().get();
        Host.draw((GestureOverlayView) floating.findViewById(R.id.gestures_for_duplicate), 100, 400);
        assertNull(shadowOf(floating).getNextStartedActivity());

        Intent sms = performed("open_message_for_contacts555####Ann");
        // The number between the message prefix and "####", here 555, becomes the smsto: target.
        assertEquals("smsto:555", sms.getDataString());

        // Everything after "!@#" is used whole as the smsto: address of an ACTION_SENDTO aimed at
        // package com.whatsapp.
        Intent whatsApp = performed("Ann!@#15551234567@s.whatsapp.net");
        assertEquals(Intent.ACTION_SENDTO, whatsApp.getAction());
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("smsto:15551234567@s.whatsapp.net", whatsApp.getDataString());
    }

    @Test
    public void callNeedsCallPhoneAndBringsTheBubbleBack() {
        save("open_contacts555####Ann");
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // With CALL_PHONE held, the call starts at once and FloatingViewService is started.
        ShadowActivity granted = shadowOf(perform());
        assertEquals(Intent.ACTION_CALL, granted.getNextStartedActivity().getAction());
        assertEquals(new ComponentName(app, FloatingViewService.class), granted.getNextStartedService().getComponent());

        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        // Without CALL_PHONE, the screen requests it and stops FloatingViewService.
        GestureActivity screen = perform();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        assertEquals(new ComponentName(app, FloatingViewService.class), shadowOf(screen).getNextStoppedService().getComponent());
        // Drops the queued permission-request activity so the next read finds the call.
        shadowOf(screen).clearNextStartedActivities();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // tel: plus the number parsed from the value, here 555.
        assertEquals("tel:555", call.getDataString());
    }

    @Test
    public void wifiTogglesAndLockNeedsAnActiveAdmin() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Starts from whatever state the shadow reports, so the check holds either way.
        boolean wasOn = wifi.isWifiEnabled();
        save("Toggle WiFi");
        // One saved Toggle WiFi gesture performed twice flips WiFi and then flips it back.
        perform();
        assertEquals(!wasOn, wifi.isWifiEnabled());
        perform();
        assertEquals(wasOn, wifi.isWifiEnabled());

        // Lock Screen becomes the only entry, so the later perform hits it as well.
        performed("Lock Screen");
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // With no active device admin nothing locks, and a toast is shown instead.
        assertFalse(keyguard.isKeyguardLocked());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("To use lock screen feature"));
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Making MyAdminReceiver the active admin lets the same gesture lock the device.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, MyAdminReceiver.class));
        perform();
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void aDrawingThatMatchesNothingIsNotFound() {
        save("Open Dialer");
        GestureActivity screen = Robolectric.buildActivity(GestureActivity.class).setup().get();
        // The same line drawn right to left does not match the saved left-to-right stroke, so only
        // the not-found toast appears and no activity starts.
        Host.draw((GestureOverlayView) screen.findViewById(R.id.gestures), 400, 100);
        assertEquals("Gesture Not Found,Please Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void floatingBubbleOpensTheGestureScreenAndClosesItWhenStopped() {
        // Saves a gesture for the bubble's screen to act on, and allows overlays so the button
        // starts the service.
        save("Open Dialer");
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.floating_button).performClick();
        ServiceController<FloatingViewService> service =
                Robolectric.buildService(FloatingViewService.class, shadowOf(main).getNextStartedService()).create();
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> windows = windowManager.getViews();
        // The bubble is the most recently added window, which is why the last view is taken.
        View bubble = windows.get(windows.size() - 1);
        assertTrue(bubble instanceof ImageView);

        bubble.performClick();
        // The service starts the floating screen, so the intent is read from the service's shadow
        // rather than the activity's.
        Intent open = shadowOf(service.get()).getNextStartedActivity();
        assertEquals(FloatingDuplicateGestureActivity.class.getName(), open.getComponent().getClassName());
        Activity floating = Robolectric.buildActivity(FloatingDuplicateGestureActivity.class, open).setup().get();
        Host.draw((GestureOverlayView) floating.findViewById(R.id.gestures_for_duplicate), 100, 400);
        assertEquals(Intent.ACTION_DIAL, shadowOf(floating).getNextStartedActivity().getAction());

        // The long press calls stopSelf, which Robolectric only records; destroy() has to be
        // called to run onDestroy.
        bubble.performLongClick();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // Idling the main looper delivers the "xyz" broadcast, after which the floating screen is
        // finishing and the bubble is gone from the window manager.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(windowManager.getViews().contains(bubble));
        assertTrue(floating.isFinishing());
    }
}
