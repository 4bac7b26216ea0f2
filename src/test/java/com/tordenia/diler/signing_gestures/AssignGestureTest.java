/*
 * Drives MainActivityNew, the assign screen, as a user would and checks the action string each
 * path hands to SaveGestureActivity in the "value" extra. Fixed actions come from popup dialogs, a
 * URL from a text dialog, contacts from pick results answered by Host.Contacts, and apps from
 * ListMainActivity. The last two tests follow a value into SaveGestureActivity and the colour
 * picked in the settings dialog into GestureActivity. Each test gets a freshly set-up screen, and
 * savedValue takes one started activity off the shadow's queue, so reads must follow the order the
 * screen starts activities.
 */
package com.tordenia.diler.signing_gestures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssignGestureTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivityNew screen;

    @Before
    public void openAssignScreen() {
        // setup() runs create, start, post-create, resume and visible, so views, menus and dialogs
        // can be used right away.
        screen = Robolectric.buildActivity(MainActivityNew.class).setup().get();
    }

    /** The value the screen handed to SaveGestureActivity. */
    private String savedValue(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start;
        // checks that expect no save screen look for null instead of calling this.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(SaveGestureActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("value");
    }

    private void clickInPopup(int button, int popupButton) {
        screen.findViewById(button).performClick();
        // Looks the second button up in the dialog the first click opened, which ShadowDialog
        // keeps as the latest one.
        ShadowDialog.getLatestDialog().findViewById(popupButton).performClick();
    }

    @Test
    public void fixedActionsAreSavedUnderTheirNames() {
        clickInPopup(R.id.open_call, R.id.call_dialer);
        assertEquals("Open Dialer", savedValue(screen));
        // Same screen again; the first savedValue already took the dialer start off the queue, so
        // this one reads the WiFi start.
        clickInPopup(R.id.system_setting_on_off, R.id.wifi_on_off);
        assertEquals("Toggle WiFi", savedValue(screen));
    }

    @Test
    public void urlGetsHttpsUnlessItHasAScheme() {
        screen.findViewById(R.id.open_url_button).performClick();
        EditText url = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.urledit);
        url.setText("example.com");
        ShadowDialog.getLatestDialog().findViewById(R.id.urlbutton).performClick();
        assertEquals("https://example.com", savedValue(screen));
        // url still points at the EditText found in the first dialog, so this relies on that
        // dialog still being the latest one after the first OK.
        url.setText("http://a.org");
        ShadowDialog.getLatestDialog().findViewById(R.id.urlbutton).performClick();
        assertEquals("http://a.org", savedValue(screen));
    }

    @Test
    public void pickedContactIsSavedForCallAndMessage() {
        // Registers Host.Contacts under the contacts authority so the screen's queries for the
        // picked entry return the row Ann, 555.
        Robolectric.setupContentProvider(Host.Contacts.class, ContactsContract.AUTHORITY);
        // Any data URI will do, since Host.Contacts returns its one row for every query that is
        // not a phone lookup.
        Intent picked = new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "1"));

        clickInPopup(R.id.open_call, R.id.call_someone);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // This MIME type limits the picker to phone number entries.
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.intent.getType());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // Built as "open_contacts" + number 555 + "####" + name Ann, both taken from the one
        // provider row.
        assertEquals("open_contacts555####Ann", savedValue(screen));

        clickInPopup(R.id.open_call, R.id.send_message);
        pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // Same row and separator, with the message prefix in place of the call one.
        assertEquals("open_message_for_contacts555####Ann", savedValue(screen));
    }

    @Test
    public void whatsAppContactIsNamedOnceContactsMayBeRead() {
        Robolectric.setupContentProvider(Host.Contacts.class, ContactsContract.AUTHORITY);
        // The result names the chat by its id in the "contact" extra; Host.Contacts answers a
        // phone lookup for 15551234567 with Ann.
        Intent picked = new Intent().putExtra("contact", "15551234567@s.whatsapp.net");
        // Contact name, then "!@#", then the id unchanged.
        String expected = "Ann!@#15551234567@s.whatsapp.net";

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        screen.findViewById(R.id.open_whatsapp_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.whatsapp", pick.intent.getPackage());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertEquals(expected, savedValue(screen));
        // Empties the started-activity queue so the reads below see only what the denied case
        // starts.
        shadowOf(screen).clearNextStartedActivities();

        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        // The same result delivered again, now without READ_CONTACTS, makes the screen ask for the
        // permission instead of saving.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        // requestPermissions goes through startActivityForResult with ACTION_REQUEST_PERMISSIONS,
        // so it shows up in the queue; after it nothing else is queued, so no save screen opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        // Granting completes the pending save with the earlier result, giving the same value as
        // the granted path.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(expected, savedValue(screen));
        // Denying starts nothing; only a toast with the text checked below is shown.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Until you grant the permission"));
    }

    @Test
    public void installedAppIsListedAndSavedWithItsPackage() {
        Host.installNotes(app);
        // Makes AsyncTasks run inline on the calling thread, so any work the list screen starts
        // that way has finished before its rows are read.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        screen.findViewById(R.id.open_application_button).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(ListMainActivity.class.getName(), list.getComponent().getClassName());

        // The list screen is built from the intent the assign screen started, as a real launch
        // would use.
        ListMainActivity apps = Robolectric.buildActivity(ListMainActivity.class, list).setup().get();
        ListView view = apps.getListView();
        for (int i = 0; i < view.getCount(); i++) {
            // getView with a null convertView inflates each row; txxx1 holds the package name,
            // which finds the Notes row wherever it sorts.
            TextView pkg = (TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.txxx1);
            if (pkg.getText().toString().equals(Host.NOTES))
                view.performItemClick(view, i, i);
        }
        // loadLabel returns the nonLocalizedLabel set by installNotes, joined to the package by
        // "@@@@".
        assertEquals("Notes@@@@" + Host.NOTES, savedValue(apps));
    }

    @Test
    public void saveStoresTheDrawnGestureUnderTheRawValue() {
        String value = "open_contacts555####Ann";
        SaveGestureActivity save = Robolectric.buildActivity(SaveGestureActivity.class,
                new Intent(app, SaveGestureActivity.class).putExtra("value", value)).setup().get();
        // The label shows the readable name derived from the value, not the raw value itself.
        assertEquals("Call Ann", ((TextView) save.findViewById(R.id.save_gesture_for)).getText().toString());

        save.findViewById(R.id.save_gesture_button).performClick();
        assertEquals("Draw a gesture first", ShadowToast.getTextOfLatestToast());
        assertFalse(save.isFinishing());
        GestureLibrary lib = GestureLibraries.fromFile(app.getExternalFilesDir(null) + "/gesture.txt");
        // load returns false here because nothing has written gesture.txt yet.
        assertFalse(lib.load());

        // A horizontal stroke from x 100 to x 400.
        Host.draw((GestureOverlayView) save.findViewById(R.id.save_gestures), 100, 400);
        save.findViewById(R.id.save_gesture_button).performClick();
        assertTrue(save.isFinishing());
        assertEquals("Gesture saved for Call Ann", ShadowToast.getTextOfLatestToast());
        assertTrue(lib.load());
        // The entry is keyed by the raw value, not by the label, which is the form the performing
        // screens read back.
        assertEquals(1, lib.getGestures(value).size());
    }

    @Test
    public void pickedColourIsStoredAndDrawnWith() {
        // The colour picker opens from the options menu item action_settings.
        shadowOf(screen).clickMenuItem(R.id.action_settings);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.redSeekBar)).setProgress(10);
        ((SeekBar) picker.findViewById(R.id.greenSeekBar)).setProgress(20);
        ((SeekBar) picker.findViewById(R.id.blueSeekBar)).setProgress(30);
        // Progress is stored as text, so 10, 20 and 30 come back as the strings "10", "20" and
        // "30".
        picker.findViewById(R.id.okColorButton).performClick();

        SharedPreferences sp = app.getSharedPreferences("MyData", Activity.MODE_PRIVATE);
        assertEquals("10", sp.getString("color1", null));
        assertEquals("20", sp.getString("color2", null));
        assertEquals("30", sp.getString("color3", null));
        GestureActivity draw = Robolectric.buildActivity(GestureActivity.class).setup().get();
        // A new GestureActivity reads those preferences and draws its strokes in rgb(10, 20, 30).
        assertEquals(Color.rgb(10, 20, 30), ((GestureOverlayView) draw.findViewById(R.id.gestures)).getGestureColor());
    }
}
