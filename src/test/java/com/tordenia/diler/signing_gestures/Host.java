/*
 * Contacts serves every contacts query from a MatrixCursor built on each call, installNotes writes
 * one launchable package into Robolectric's package manager, and draw feeds a synthetic stroke
 * into a GestureOverlayView and then runs the main looper. Contacts only answers once a test has
 * registered it with Robolectric.setupContentProvider under the contacts authority. Apart from
 * what installNotes writes into the package manager, nothing here keeps state between calls.
 */
package com.tordenia.diler.signing_gestures;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.gesture.GestureOverlayView;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;

import java.time.Duration;

/** What the tests need of the device: a contacts app, an installed app, a finger. */
final class Host {

    /** The phone's contacts: one contact, Ann, number 555, WhatsApp number 15551234567. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are always number then name, whatever projection the caller asks for.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.Contacts.DISPLAY_NAME});
            // Phone lookups are told apart by the PhoneLookup filter URI prefix; their last path
            // segment is the number being looked up.
            boolean lookup = uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString());
            // Every other query gets the row; a lookup gets it only for 15551234567, so any other
            // number yields an empty cursor.
            if (!lookup || uri.getLastPathSegment().equals("15551234567"))
                c.addRow(new Object[]{"555", "Ann"});
            return c;
        }

        /**
         * Returning true reports the provider as ready; the write methods change nothing and
         * report no rows affected.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static final String NOTES = "org.example.notes";

    /** Installs a launchable app labelled "Notes". */
    static void installNotes(Context context) {
        // Registers the package, then a main activity and a MAIN/LAUNCHER filter for it; without
        // the filter getLaunchIntentForPackage returns null and ListMainActivity skips the app.
        PackageInfo info = new PackageInfo();
        info.packageName = NOTES;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = NOTES;
        info.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(NOTES, NOTES + ".Main");
        // Makes the component resolvable so the filter added below can attach to it.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Draws a straight horizontal stroke from fromX to toX, then lets the overlay act on it. */
    static void draw(GestureOverlayView overlay, int fromX, int toX) {
        long t = SystemClock.uptimeMillis();
        // Fifteen moves 10 ms apart; for 100 to 400 step i lands at 100 + 300 * i / 15, so x goes
        // 120, 140 and on to 400 at a fixed y of 200. Integer division means widths that are not
        // multiples of 15 step unevenly but still end on toX.
        int steps = 15;
        // Every event shares down time t, so the overlay sees a single stroke; meta state is 0.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        for (int i = 1; i <= steps; i++)
            overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / steps, 200, 0));
        // The up event at toX ends the stroke 150 ms after the down.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * steps, MotionEvent.ACTION_UP, toX, 200, 0));
        // Advances the main looper by a second so callbacks the overlay posted with a delay after
        // the up run before the caller checks results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
