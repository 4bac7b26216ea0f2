/*
 * Loads saved gestures from the app's external files directory, shows a drawing overlay tinted
 * with a color kept in preferences, and turns each recognized gesture's stored name into an
 * action. The name is the command: URLs open in a browser, fixed names drive system features,
 * prefixed names carry a phone number to call or message, and any other name is read as a label
 * and package to launch. Calling needs CALL_PHONE; when it is missing, the number is kept in a
 * field, the floating service is stopped and the permission requested, and the result callback
 * then dials or restarts the service.
 */
package com.tordenia.diler.signing_gestures;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GestureOverlayView.OnGesturePerformedListener;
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
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class GestureActivity extends AppCompatActivity{

	private static final String TAG = "GestureActivity";
    /**
     * Read once in onCreate; the listener matches every drawn stroke against it, so it must be
     * loaded before any gesture arrives.
     */
    private GestureLibrary gLib;
    /**
     * RGB parts kept as strings and parsed with Integer.valueOf in onCreate, so a stored value
     * that is not a whole number throws there.
     */
    private String rgbRed,rgbGreen,rgbBlue;
    /**
     * Number from the last call gesture, kept so onRequestPermissionsResult can still dial it
     * after the permission dialog returns.
     */
    private String no;

    private boolean pgrant = false;
    /**
     * Request code for CALL_PHONE; a grant under this code dials the number in no.
     */
    private static final int REQUEST_V = 1;
    /**
     * Request code whose grant turns auto-rotation on in onRequestPermissionsResult.
     */
    private static final int REQUEST_K = 2;
        
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);



        openOptionsMenu();

        // load() fills the library from this file; gestures saved elsewhere are not recognized
        // here.
        gLib = GestureLibraries.fromFile(this.getExternalFilesDir(null) + "/gesture.txt");
		gLib.load();

		GestureOverlayView gestures = (GestureOverlayView) findViewById(R.id.gestures);
		gestures.addOnGesturePerformedListener(handleGestureListener);

		gestures.setGestureStrokeAngleThreshold(90.0f);

        SharedPreferences sp = getSharedPreferences("MyData", MODE_PRIVATE);

        // Defaults apply when no color is saved, giving Color.rgb(46, 172, 168) below.
        rgbRed = sp.getString("color1", "46");
        rgbGreen = sp.getString("color2", "172");
        rgbBlue = sp.getString("color3", "168");

        gestures.addOnGesturePerformedListener(new OnGesturePerformedListener() {
			@Override
			public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
				
			}
        });

		
        gestures.setGestureColor(Color.rgb(Integer.valueOf(rgbRed),Integer.valueOf(rgbGreen),Integer.valueOf(rgbBlue)));
        
	}


    private final OnGesturePerformedListener handleGestureListener = new OnGesturePerformedListener()
    {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onGesturePerformed(GestureOverlayView gestureView, Gesture gesture)
        {
            // handle the gesture here. you can get a list of candidates using the code
            // that follows
        	ArrayList<Prediction> predictions = gLib.recognize(gesture);

            // recognize returns candidates best first, so only the top prediction is considered.
            if (predictions.size() > 0 ) {

                    Prediction prediction = predictions.get(0);
                // A top score of 1.0 or lower counts as no match, e.g. 0.8 shows the retry toast
                // and 3.2 runs the action.
                if (prediction.score <=1.0){

					Toast.makeText(GestureActivity.this, "Gesture Not Found,Please Try Again", Toast.LENGTH_SHORT).show();
				}
				else {
					String ss = prediction.name;

					if (ss.startsWith("https://") || ss.startsWith("http://")){

						Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(ss));
						startActivity(browserIntent);
					}
					else if ((ss.endsWith("whatsapp.net"))){
						// The text after the first "!@#" becomes the smsto recipient, and the
						// intent is limited to the com.whatsapp package.
						String[] p = ss.split("!@#");
						String cc = p[1];

						Uri sms_uri = Uri.parse("smsto:" + cc);
						Intent sms_intent = new Intent(Intent.ACTION_SENDTO, sms_uri);
						sms_intent.setPackage("com.whatsapp");

						startActivity(sms_intent);
					}
					else if (ss.equals("Open Dialer")){
						Intent i = new Intent(Intent.ACTION_DIAL);
						i.setData(Uri.parse("tel:"));
						startActivity(i);
					}
					else if (ss.equals("Open Contacts")){
						Intent openContacts = new Intent();
						openContacts.setAction(android.content.Intent.ACTION_VIEW);
						openContacts.setData(ContactsContract.Contacts.CONTENT_URI);
						startActivity(openContacts);
					}
					else if (ss.startsWith("open_contacts")){
						// Splitting on the prefix leaves an empty first element, so x[1] holds the
						// rest; the number is the part before "####", e.g.
						// "open_contacts5551234####Ann" gives "5551234".
						String[] x = ss.split("open_contacts");
						no = x[1];
						String[] x1 = no.split("####");
						no = x1[0];
						if (ActivityCompat.checkSelfPermission(GestureActivity.this, Manifest.permission.CALL_PHONE)
								== PackageManager.PERMISSION_GRANTED) {

							callMakeCall(no);

						}
						else {
							// The floating service is stopped while the dialog shows; both the
							// grant path (via callMakeCall) and the denial path start it again.
							stopService(new Intent(GestureActivity.this, FloatingViewService.class));
							requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_V);

						}
					}
					else if (ss.startsWith("open_message_for_contacts")){
						// Same layout as the call gesture: the number sits before "####".
						String[] x = ss.split("open_message_for_contacts");
						no = x[1];
						String[] x1 = no.split("####");
						no = x1[0];
						Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
						smsIntent.setData(Uri.parse("smsto:"+ no));
						try {
							startActivity(smsIntent);
							// The activity closes only when a messaging app was started; otherwise
							// the toast below shows and it stays open.
							finish();
						}
						catch (ActivityNotFoundException e){
							Toast.makeText(GestureActivity.this, "SMS faild, please try again later.", Toast.LENGTH_SHORT).show();
						}
					}
					else if (ss.startsWith("Home Screen")){
						Intent i = new Intent(Intent.ACTION_MAIN);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.addFlags( Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
						i.addCategory(Intent.CATEGORY_HOME);
						startActivity(i);
					}
					else if (ss.equals("Lock Screen")){
						// lockNow works only while MyAdminReceiver is an active device admin,
						// otherwise the user is pointed to the settings.
						ComponentName cn = new ComponentName(GestureActivity.this, MyAdminReceiver.class);
						DevicePolicyManager mgr =
								(DevicePolicyManager)
										getSystemService(Context.DEVICE_POLICY_SERVICE);
						if (mgr.isAdminActive(cn)) {
							mgr.lockNow();
						}
						else {
							Toast.makeText(GestureActivity.this, "To use lock screen feature go to advance setting and Activate Device Administrator ", Toast.LENGTH_LONG).show();
						}
					}
					else if (ss.equals("Toggle GPS")){
						startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
					else if (ss.equals("Toggle WiFi")){
						WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
						if (wifiManager.isWifiEnabled())
							wifiManager.setWifiEnabled(false);
						else
							wifiManager.setWifiEnabled(true);
					}
					else if (ss.equals("Screen Rotation")){
						// Below API M this gesture does nothing; above it, writing needs the
						// WRITE_SETTINGS grant, else the grant screen for this package opens.
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
							if (Settings.System.canWrite(GestureActivity.this)) {
								// 1 means auto-rotate is on and the missing setting reads as 0, so
								// each gesture flips between the two.
								int rotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
								if (rotate == 1) {
									Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
									Toast.makeText(GestureActivity.this, "Rotation OFF", Toast.LENGTH_SHORT).show();
								} else {
									Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
									Toast.makeText(GestureActivity.this, "Rotation ON", Toast.LENGTH_SHORT).show();
								}
							} else {
								Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
								intent.setData(Uri.parse("package:" + getPackageName()));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						}
					}
					else if (ss.equals("Toggle Bluetooth")){
						// The adapter is flipped from whatever state it reports now.
						BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
						if (ba.isEnabled())
							ba.disable();
						else
							ba.enable();
					}
					else if (ss.equals("Open Recent Tasks")) {
						// Reaches the status bar service by reflection; any failure along the way
						// is caught and only printed, so the gesture then does nothing.
						try {
							@SuppressWarnings("rawtypes")
							Class ServiceManager = Class
									.forName("android.os.ServiceManager");

							// The status bar interface class is taken from the service binder's descriptor
							@SuppressWarnings("unchecked")
							Class<?> cStub = Class.forName(((IBinder) ServiceManager.getMethod(
									"getService", String.class).invoke(ServiceManager, "statusbar"))
									.getInterfaceDescriptor());

							// getService is static, so it is invoked with a null receiver to fetch
							// the "statusbar" binder.
							@SuppressWarnings("unchecked")
							Method getService = ServiceManager.getMethod(
									"getService", String.class);

							IBinder oRemoteService = (IBinder) getService.invoke(null,
									"statusbar");

							// The first nested class of the interface is used as the stub whose
							// static asInterface wraps the binder into a callable object.
							Class<?>[] classes = cStub.getClasses();

							Method asInterface = classes[0].getMethod(
									"asInterface", IBinder.class);

							Object IStatusBarServiceobj = asInterface.invoke(
									null, oRemoteService);

							// On Jelly Bean and later the recents list is preloaded before
							// toggleRecentApps opens it.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								Method preloadRecentAppsMethod = cStub.getMethod("preloadRecentApps");
								preloadRecentAppsMethod.setAccessible(true);
								preloadRecentAppsMethod.invoke(IStatusBarServiceobj);
							}
							Method toggleRecentAppsMethod = cStub.getMethod("toggleRecentApps");
							toggleRecentAppsMethod.setAccessible(true);
							toggleRecentAppsMethod.invoke(IStatusBarServiceobj);


						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else {
						// Any other name is taken as "label@@@@package"; a missing separator
						// throws on p[1], and an uninstalled package starts nothing.
						String[] p = ss.split("@@@@");
						Intent intent = getPackageManager().getLaunchIntentForPackage(p[1]);
						if (intent != null)
							startActivity(intent);
					}

				}
            }
        }

    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant dials the stored number; a denial shows a toast and restarts the floating
        // service stopped before the request.
        if (requestCode == REQUEST_V) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				callMakeCall(no);
			}
            else {
                Toast.makeText(this, "permission is not granted", Toast.LENGTH_SHORT).show();
				startService(new Intent(GestureActivity.this, FloatingViewService.class));
            }
        }
        else if (requestCode == REQUEST_K){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            }
            else {
                Toast.makeText(this, "permission is not granted", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // Unknown request codes fall through to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * ACTION_CALL places the call without a confirmation step and needs CALL_PHONE; afterwards the
     * floating service is started again.
     */
    public void callMakeCall(String s) {
        Intent i = new Intent(Intent.ACTION_CALL);
        i.setData(Uri.parse("tel:"+s));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
		startService(new Intent(GestureActivity.this, FloatingViewService.class));
    }

	@Override
	public boolean onSupportNavigateUp() {
		// The action bar's up arrow behaves like the back button.
		onBackPressed();
		return true;
	}
}
