/*
 * Matches a drawn gesture against a gesture library read from the app's external files directory
 * and runs the action encoded in the best match's name. That action can open a link, a chat, the
 * dialer, contacts, a call or SMS, the home screen, the lock screen, a settings toggle, the recent
 * apps panel or another app. The stroke color comes from three preference strings, and a broadcast
 * receiver lets other components close the activity. While the CALL_PHONE permission is being
 * requested, FloatingViewService is stopped, and it is started again whether the permission is
 * granted or refused.
 */
package com.tordenia.diler.signing_gestures;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class FloatingDuplicateGestureActivity extends AppCompatActivity {
    private static final String TAG = "GestureActivity";
    private GestureLibrary gLib;
    /**
     * Color channels are kept as the strings stored in preferences and are parsed only when the
     * stroke color is set.
     */
    private String red,green,blue;
    private boolean pgrant=false;
    private static final int REQUEST_V=1;
    /**
     * The contact number is held in a field so onRequestPermissionsResult can still place the call
     * after the asynchronous permission dialog returns.
     */
    private String no;
    /**
     * Finishes the activity when a broadcast with the action registered in onCreate arrives, so
     * other components can dismiss the gesture pad.
     */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            FloatingDuplicateGestureActivity.this.finish();

        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duplicate_floating_gesture_activity);
        openOptionsMenu();
        // Recognition only sees the gestures that load read from this file.
        gLib = GestureLibraries.fromFile(getExternalFilesDir(null)+"/gesture.txt");
        gLib.load();
        GestureOverlayView gestures = (GestureOverlayView) findViewById(R.id.gestures_for_duplicate);
        gestures.addOnGesturePerformedListener(handleGestureListener);
        gestures.setGestureStrokeAngleThreshold(90.0f);
        SharedPreferences sp=this.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        // The defaults 46, 172 and 168 apply when no color was saved. Integer.valueOf below throws
        // NumberFormatException if a stored value is not a plain decimal number.
        red= sp.getString("color1","46");
        green =sp.getString("color2","172");
        blue = sp.getString("color3","168");
       gestures.addOnGesturePerformedListener(new GestureOverlayView.OnGesturePerformedListener()  {
                public void onGesturePerformed(  final GestureOverlayView gestureOverlayView,  final Gesture gesture) {

                }

            });
        gestures.setGestureColor(Color.rgb(Integer.valueOf(red), Integer.valueOf(green), Integer.valueOf(blue)));
        this.registerReceiver(this.closeReceiver, new IntentFilter("xyz"));
    }
    protected void onDestroy()
    {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. The
        // catch ignores any failure so that super.onDestroy is still reached.
        try {
            if (this.closeReceiver != null)
                this.unregisterReceiver(this.closeReceiver);
        }
        catch (Exception e) {
        }
        super.onDestroy();
    }
    private GestureOverlayView.OnGesturePerformedListener handleGestureListener = new GestureOverlayView.OnGesturePerformedListener() {
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
            // recognize returns predictions sorted from best to worst score, so index 0 is the
            // closest stored gesture.
            ArrayList<Prediction> predictions = gLib.recognize(gesture);
            Log.d(TAG, "recog thayu");
            if(predictions.size() > 0)
            {
                Prediction prediction = predictions.get(0);
                // A top score of 1.0 or less counts as no match, and only a stronger match has its
                // name read as an action. The checks below run in order and the first that fits
                // wins.
                if(prediction.score <= 1.0) {
                    Toast.makeText(FloatingDuplicateGestureActivity.this, "Gesture Not Found,Please Try Again", Toast.LENGTH_SHORT).show();
                }
                else{
                    String ss=prediction.name;
                    if(ss.startsWith("https://") || ss.startsWith("http://")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(ss));
                        startActivity(browserIntent);
                    } else if(ss.endsWith("whatsapp.net"))
                    {
                        String p[]=ss.split("!@#");
                        ss=p[1];


                        Uri sms_uri = Uri.parse("smsto:"+ss);
                        Intent sms_intent = new Intent(Intent.ACTION_SENDTO, sms_uri);
                        sms_intent.setPackage("com.whatsapp");

                        startActivity(sms_intent);
                    }
                    else if(ss.equals("Open Dialer"))
                    {
                        Intent sendIntent = new Intent(Intent.ACTION_DIAL);
                        // An empty tel: URI opens the dialer with no number filled in.
                        sendIntent.setData(Uri.parse("tel:"));
                        startActivity(sendIntent);
                    }



                    else if(ss.equals("Open Contacts"))
                    {
                        Intent intent=new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(ContactsContract.Contacts.CONTENT_URI);
                        startActivity(intent);

                    }

                    else if(ss.startsWith("open_contacts")) {
                        // Names look like "open_contacts" + number + "####" + rest. Splitting on
                        // the prefix leaves an empty first element, so s[1] is the remainder, and
                        // splitting that on "####" keeps only the number. For example,
                        // "open_contacts123####Ann" gives s[1] = "123####Ann" and no = "123".
                        String s[] = ss.split("open_contacts");
                        no = s[1];
                        String ko[]=no.split("####");
                        no=ko[0];
                        // If CALL_PHONE is already granted, the call starts at once. Otherwise the
                        // floating service is stopped while the dialog is up, and
                        // onRequestPermissionsResult finishes the work with the saved number.
                        if (ActivityCompat.checkSelfPermission(FloatingDuplicateGestureActivity.this,
                                Manifest.permission.CALL_PHONE) ==
                                PackageManager.PERMISSION_GRANTED) {
                            callMakeCall(no);

                        }
                        else {
                            stopService(new Intent(FloatingDuplicateGestureActivity.this, FloatingViewService.class));
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                    REQUEST_V);
                        }
                    }
                    else if(ss.startsWith("open_message_for_contacts")) {
                        // This is the same parsing as the call branch. The earlier "open_contacts"
                        // test does not catch these names because the two prefixes differ after
                        // "open_".
                        String s[] = ss.split("open_message_for_contacts");
                        no = s[1];
                        String ko[]=no.split("####");
                        no=ko[0];


                          Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
                        smsIntent.setData(Uri.parse("smsto:" + no));
                        // Only this branch finishes the activity after launching. A missing SMS
                        // app is reported with a toast rather than an exception.
                        try {
                            startActivity(smsIntent);
                            finish();
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(FloatingDuplicateGestureActivity.this,
                                    "SMS faild, please try again later.", Toast.LENGTH_SHORT).show();

                        }
                    }

                    else if(ss.startsWith("Home Screen"))
                    {
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        i.addCategory(Intent.CATEGORY_HOME);
                        startActivity(i);
                    }
                    else if(ss.equals("Lock Screen"))
                    {
                        // lockNow works only while MyAdminReceiver is an active device
                        // administrator; otherwise the user is told where to activate it.
                        ComponentName cn=new ComponentName(FloatingDuplicateGestureActivity.this,MyAdminReceiver.class);
                        DevicePolicyManager mgr=(DevicePolicyManager)getSystemService(DEVICE_POLICY_SERVICE);
                        if(mgr.isAdminActive(cn))
                        {
                            mgr.lockNow();
                        }
                        else
                        {
                            Toast.makeText(FloatingDuplicateGestureActivity.this, "To use lock screen feature go to advance setting and Activate Device Administrator ", Toast.LENGTH_LONG).show();
                        }
                    }
                    else if(ss.equals("Toggle GPS"))
                    {
                        // This only opens the location settings screen; the GPS state itself is
                        // not changed here.
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                    else if(ss.equals("Toggle WiFi"))
                    {
                        WifiManager wifiManager = (WifiManager) FloatingDuplicateGestureActivity.this.getSystemService(Context.WIFI_SERVICE);
                        if (wifiManager.isWifiEnabled())
                        {
                            wifiManager.setWifiEnabled(false);
                        }
                        else
                        {
                            wifiManager.setWifiEnabled(true);
                        }
                    }
                    else if(ss.equals("Toggle Bluetooth"))
                    {
                        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
                        if(ba.isEnabled()) {
                            ba.disable();
                        }
                        else
                        {
                            ba.enable();
                        }

                    } else if(ss.equals("Screen Rotation")) {
                        // Before M nothing happens. From M on, writing ACCELEROMETER_ROTATION
                        // needs the grant checked by canWrite; without it, the user is sent to
                        // this app's write-settings page and nothing is toggled. A stored 1 means
                        // auto-rotate is on, so the opposite value is written and the new state is
                        // shown.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.System.canWrite(FloatingDuplicateGestureActivity.this)) {

                                int rotate = android.provider.Settings.System.getInt(FloatingDuplicateGestureActivity.this.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0);
                                if (rotate == 1) {
                                    android.provider.Settings.System.putInt(FloatingDuplicateGestureActivity.this.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0);
                                    Toast.makeText(FloatingDuplicateGestureActivity.this, "Rotation OFF", Toast.LENGTH_SHORT).show();
                                } else {
                                    android.provider.Settings.System.putInt(FloatingDuplicateGestureActivity.this.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 1);
                                    Toast.makeText(FloatingDuplicateGestureActivity.this, "Rotation ON", Toast.LENGTH_SHORT).show();
                                }
                              } else {
                                  Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                  intent.setData(Uri.parse("package:" + getPackageName()));
                                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                  startActivity(intent);
                              }


                          }

                    }
                    else if(ss.equals("Open Recent Tasks"))
                    {
                        // Opens the recent apps panel through the hidden status bar service
                        try {
                            // getService returns the status bar binder, and its interface
                            // descriptor names the interface class. The first nested class of that
                            // interface supplies asInterface, which wraps the binder into a
                            // callable object. preloadRecentApps runs before toggleRecentApps on
                            // Jelly Bean and later. Any reflective failure is only printed, so the
                            // gesture then does nothing.
                            Class serviceManagerClass = Class.forName("android.os.ServiceManager");
                            Method getService = serviceManagerClass.getMethod("getService", String.class);
                            Class statusBarClass = Class.forName(((IBinder) getService.invoke(serviceManagerClass, "statusbar")).getInterfaceDescriptor());
                            Object statusBarObject = statusBarClass.getClasses()[0].getMethod("asInterface", IBinder.class).invoke(null, getService.invoke(null, "statusbar"));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                Method preloadRecentAppsMethod = statusBarClass.getMethod("preloadRecentApps");
                                preloadRecentAppsMethod.setAccessible(true);
                                preloadRecentAppsMethod.invoke(statusBarObject);
                            }
                            Method toggleRecentAppsMethod = statusBarClass.getMethod("toggleRecentApps");
                            toggleRecentAppsMethod.setAccessible(true);
                            toggleRecentAppsMethod.invoke(statusBarObject);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    else{
                        // Any other name is read as a label and a package name joined by "@@@@".
                        // For "Maps@@@@a.b.c", ko[1] is "a.b.c", and that package's launcher
                        // activity is started.
                        String ko[]=ss.split("@@@@");

                        // getLaunchIntentForPackage returns null when the package has no launcher
                        // entry or is not installed; then nothing is started.
                        Intent i=getPackageManager().getLaunchIntentForPackage(ko[1]);
                        if (i != null)
                            startActivity(i);

                    }

                }
            }
        }


    };
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only REQUEST_V is handled here; other codes go to the superclass. An empty grantResults,
        // as happens when the request is interrupted, counts as a refusal.
        if (requestCode == REQUEST_V) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                callMakeCall(no);
            }
            else {
                Toast.makeText(FloatingDuplicateGestureActivity.this, "permission is not granted", Toast.LENGTH_SHORT).show();
                // Restarts the service stopped before the request, so the floating view returns
                // even when no call is made.
                startService(new Intent(FloatingDuplicateGestureActivity.this, FloatingViewService.class));
            }
        }
        else
        {

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Calls directly with ACTION_CALL, which requires CALL_PHONE, then starts FloatingViewService.
     * On the already-granted path the service was never stopped, so that start reaches a service
     * that may already be running.
     */
    public void callMakeCall(String phoneNumber)
    {
        Intent i = new Intent(Intent.ACTION_CALL);
        i.setData(Uri.parse("tel:" + phoneNumber));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        startService(new Intent( FloatingDuplicateGestureActivity.this, FloatingViewService.class));
    }
}
