/*
 * Lets the user choose an action to bind to a gesture, then opens SaveGestureActivity with a
 * string describing that action in the "value" extra. Simple actions send a fixed label.
 * Contact-based actions go out through startActivityForResult, and onActivityResult builds the
 * string from the picked row. The chat-contact path may need READ_CONTACTS at runtime, so the
 * phone and whatsaddress fields carry the pick across the permission prompt until
 * onRequestPermissionsResult can finish it. The options menu opens a colour picker that writes the
 * chosen RGB values to the "MyData" preferences.
 */
package com.tordenia.diler.signing_gestures;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pes.androidmaterialcolorpickerdialog.ColorPicker;

public class MainActivityNew extends AppCompatActivity {


    /**
     * Request code given to requestPermissions and matched again in onRequestPermissionsResult;
     * only READ_CONTACTS is ever requested with it.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 123;
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to decide how
     * the result is encoded, so each code must stay distinct.
     */
    private static final int PICK_CONTACT = 1000;
    private static final int PICK_WHATS_CONTACT = 2000;
    private static final int PICK_CONTACT_MSG = 3000;
    /**
     * Set in the PICK_WHATS_CONTACT branch before the permission check, so
     * onRequestPermissionsResult can reuse them after the permission dialog returns.
     */
    private String phone,whatsaddress;
    /**
     * Start at (255, 0, 255) and change only when the picker's OK button is pressed, which also
     * writes them to preferences.
     */
    private int selectedColorR = 255;
    private int selectedColorG = 0;
    private int selectedColorB = 255;
    /**
     * Passed to the ColorPicker as its starting colour. Nothing in this class assigns them, so
     * they keep Java's default of 0.
     */
    private int defaultColorR;
    private int defaultColorG;
    private int defaultColorB;


    /**
     * Each handled branch ends by starting SaveGestureActivity with an encoded string. Other
     * request codes, and any result other than RESULT_OK, do nothing.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        super.onActivityResult(reqCode, resultCode, data);


        switch (reqCode) {
            case (PICK_CONTACT) : {
                if (resultCode == Activity.RESULT_OK) {

                    // URI of the picked phone data row. Querying it with a null projection returns
                    // every column, so both NUMBER and DISPLAY_NAME can be read from it.
                    Uri contactData = data.getData();
                    Cursor c =  getContentResolver().query(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String contactNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // The prefix, the number, four '#' characters, then the name; for example,
                        // number "555" and name "Ann" give "open_contacts555####Ann".
                        String value = "open_contacts"+contactNumber+"#"+"#"+"#"+"#"+name;
                        Intent i = new Intent(MainActivityNew.this, SaveGestureActivity.class);
                        i.putExtra("value",value);
                        startActivity(i);

                    }
                    c.close();
                }
                break;}

            case PICK_WHATS_CONTACT:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns its choice in the "contact" extra, and the text before
                    // the first '@' is kept as the phone number; for example, "123@x" gives "123".
                    // If there is no '@', the whole string is kept.
                    whatsaddress = data.getStringExtra("contact");
                    String[] numberparts = whatsaddress.split("@");
                    phone = numberparts[0];
                    int permissionCheck;
                    // Runtime permission checks exist only from API 23; on older versions
                    // READ_CONTACTS is granted at install, so the lookup runs straight away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        permissionCheck = checkSelfPermission(android.Manifest.permission.READ_CONTACTS);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // Ask for the permission on Android 6 and higher; the result arrives in onRequestPermissionsResult
                            requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS},
                                    PERMISSIONS_REQUEST_READ_CONTACTS);
                            // Leaves the switch without starting SaveGestureActivity;
                            // onRequestPermissionsResult finishes the job using the stored phone
                            // and whatsaddress.
                            break;

                        }
                    }
                    // The name is null when no contact matches the number, and string
                    // concatenation then writes "null". For example, "Ann" and "123@x" give
                    // "Ann!@#123@x".
                    String name = showContactName(phone);
                    String value = name+"!@#"+whatsaddress;
                    Intent i = new Intent(MainActivityNew.this, SaveGestureActivity.class);
                    i.putExtra("value",value);
                    startActivity(i);
                }
                break;

            case (PICK_CONTACT_MSG) : {
                if (resultCode == Activity.RESULT_OK) {

                    Uri contactData = data.getData();
                    Cursor c =  getContentResolver().query(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String contactNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // The same encoding as PICK_CONTACT, with a different prefix so the
                        // message action can be told apart from the call action.
                        String value = "open_message_for_contacts"+contactNumber+"#"+"#"+"#"+"#"+name;
                        Intent i = new Intent(MainActivityNew.this, SaveGestureActivity.class);
                        i.putExtra("value",value);
                        startActivity(i);

                    }
                    c.close();
                }
                break;}


        }

    }
    /**
     * Repeats the tail of the PICK_WHATS_CONTACT branch once the user answers the permission
     * prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS: {

                // Only one permission was requested, so index 0 holds its result.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {

                    String name = showContactName(phone);
                    String value = name+"!@#"+whatsaddress;
                    Intent i = new Intent(MainActivityNew.this, SaveGestureActivity.class);
                    i.putExtra("value",value);
                    startActivity(i);

                }

                else{
                    // On denial, nothing is saved, and the pick is abandoned until the user tries
                    // again.
                    Toast.makeText(this, "Until you grant the permission, we cannot assign gesture to whatsapp conversation", Toast.LENGTH_SHORT).show();

                }
            }
        }

    }


    /**
     * Looks up the display name of the contact owning a phone number through PhoneLookup. Returns
     * null when no contact matches.
     */
    private String showContactName(String phone) {
        String contactName = null;

        ContentResolver cr = getContentResolver();
        // Uri.encode escapes characters such as '+' and spaces, so the number forms a single path
        // segment of the filter URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phone));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.
                PhoneLookup.DISPLAY_NAME}, null, null, null);
        // Only the first matching contact's name is used.
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.
                    getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return contactName;
    }



    /**
     * The action bar's up arrow behaves like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Wires up the eight buttons. The lock screen, home and recent-tasks buttons send fixed labels
     * directly, while the call, URL and settings buttons open popups with further choices.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Button openCallButton = (Button)findViewById(R.id.open_call);
        Button openApplicationButton = (Button)findViewById(R.id.open_application_button);
        Button openUrlButton = (Button)findViewById(R.id.open_url_button);
        Button openWhatsappButton = (Button)findViewById(R.id.open_whatsapp_button);
        Button lockScreenButton = (Button)findViewById(R.id.lock_screen);
        Button homeButton = (Button)findViewById(R.id.home_button);
        Button systemSettingButton = (Button)findViewById(R.id.system_setting_on_off);
        Button recentAppsButton = (Button)findViewById(R.id.recent_apps_button);


        // Shows a dialog with four call-related choices: dialer, contacts, call a picked contact
        // and message a picked contact.
        openCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder adb = new AlertDialog.Builder(MainActivityNew.this);

                // Passing a null parent means the layout's root parameters are not applied; the
                // dialog hosts the view through setView.
                View popupView = getLayoutInflater().inflate(R.layout.popup_call, null);

                Button dialerButton = (Button)popupView.findViewById(R.id.call_dialer);
                Button contactsButton = (Button)popupView.findViewById(R.id.call_contacts);
                Button someoneButton = (Button)popupView.findViewById(R.id.call_someone);
                Button messageButton = (Button)popupView.findViewById(R.id.send_message);


                dialerButton.setOnClickListener(new View.OnClickListener() {
                    String s = "Open Dialer";
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(MainActivityNew.this, SaveGestureActivity.class);
                        i.putExtra("value",s);
                        startActivity(i);
                    }
                });


                contactsButton.setOnClickListener(new View.OnClickListener() {
                    String s = "Open Contacts";
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(MainActivityNew.this, SaveGestureActivity.class);
                        i.putExtra("value",s);
                        startActivity(i);
                    }
                });

                // Setting the phone content type makes the picker return a phone data row, which
                // carries the NUMBER column read in onActivityResult.
                someoneButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    ContactsContract.Contacts.CONTENT_URI);
                            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                            startActivityForResult(intent, PICK_CONTACT);

                    }
                });

                messageButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        startActivityForResult(intent, PICK_CONTACT_MSG);

                    }
                });



                // The dialog is not dismissed by any choice, so it stays open under
                // SaveGestureActivity.
                adb.setView(popupView);

                AlertDialog dialog = adb.create();
                dialog.show();
            }
        });

        openApplicationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is built on each click, because an AsyncTask instance can be executed
                // only once.
                new Diaglog().execute();
            }
        });

        openUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder adb = new AlertDialog.Builder(MainActivityNew.this);

                View popupView = getLayoutInflater().inflate(R.layout.url_layout, null);

                TextView view = (TextView)popupView.findViewById(R.id.urltext);
                final EditText et = (EditText)popupView.findViewById(R.id.urledit);
                Button ub = (Button)popupView.findViewById(R.id.urlbutton);

                ub.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent urlIntent = new Intent(MainActivityNew.this, SaveGestureActivity.class);
                        String value = et.getText().toString();
                        if (!value.startsWith("http://") && !value.startsWith("https://"))
                            value = "https://" + value;
                        urlIntent.putExtra("value", value);
                        startActivity(urlIntent);
                    }
                });


                adb.setView(popupView);

                AlertDialog dialog = adb.create();
                dialog.show();

            }
        });
        openWhatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops FloatingViewService before the chat picker opens.
                stopService(new Intent(MainActivityNew.this, FloatingViewService.class));

                // ACTION_PICK is limited to one package, and its result returns through
                // PICK_WHATS_CONTACT.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setPackage("com.whatsapp");
                startActivityForResult(intent, PICK_WHATS_CONTACT);

            }
        });

        lockScreenButton.setOnClickListener(new View.OnClickListener() {
            String s = "Lock Screen";
            @Override
            public void onClick(View v) {

                Intent i = new Intent(MainActivityNew.this, SaveGestureActivity.class);
                i.putExtra("value",s);
                startActivity(i);

            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            String s = "Home Screen";
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivityNew.this, SaveGestureActivity.class);
                i.putExtra("value",s);
                startActivity(i);
            }
        });

        // Shows a dialog whose four buttons each send a fixed toggle label to SaveGestureActivity.
        systemSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder adb = new AlertDialog.Builder(MainActivityNew.this);

                View popupView = getLayoutInflater().inflate(R.layout.popup_setting_on_off, null);

                Button gpsButton = (Button)popupView.findViewById(R.id.gps_on_off);
                Button wifiButton = (Button)popupView.findViewById(R.id.wifi_on_off);
                Button bluetoothButton = (Button) popupView.findViewById(R.id.bluetooth_on_off);
                Button orientationButton = (Button)popupView.findViewById(R.id.screen_orientation_on_off);


                gpsButton.setOnClickListener(new View.OnClickListener() {
                    String s = "Toggle GPS";
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(MainActivityNew.this, SaveGestureActivity.class);
                        i.putExtra("value",s);
                        startActivity(i);
                    }
                });

                wifiButton.setOnClickListener(new View.OnClickListener() {
                    String s = "Toggle WiFi";
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(MainActivityNew.this, SaveGestureActivity.class);
                        i.putExtra("value",s);
                        startActivity(i);
                    }
                });

                bluetoothButton.setOnClickListener(new View.OnClickListener() {
                    String s = "Toggle Bluetooth";
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(MainActivityNew.this, SaveGestureActivity.class);
                        i.putExtra("value",s);
                        startActivity(i);
                    }
                });

                orientationButton.setOnClickListener(new View.OnClickListener() {

                    String s = "Screen Rotation";
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(MainActivityNew.this, SaveGestureActivity.class);
                        i.putExtra("value",s);
                        startActivity(i);
                    }
                });

                adb.setView(popupView);

                AlertDialog dialog = adb.create();
                dialog.show();
            }
        });

        recentAppsButton.setOnClickListener(new View.OnClickListener() {
            String s = "Open Recent Tasks";
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivityNew.this, SaveGestureActivity.class);
                i.putExtra("value",s);
                startActivity(i);
            }
        });


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // A new picker is built on every menu selection, even for items other than settings.
        final ColorPicker cp = new ColorPicker(this, defaultColorR, defaultColorG, defaultColorB);

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {

            cp.show();
            // Looked up after show(), once the dialog has created its layout.
            Button okColor = (Button) cp.findViewById(R.id.okColorButton);

            // Store the picked color in the preferences
            okColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColorR = cp.getRed();
                    selectedColorG = cp.getGreen();
                    selectedColorB = cp.getBlue();
                    // Colours are stored as strings under color1 to color3, so readers must parse
                    // them back to integers. commit() writes synchronously before the picker
                    // closes.
                    SharedPreferences sp = getSharedPreferences("MyData",MODE_PRIVATE);
                    SharedPreferences.Editor ep = sp.edit();
                    ep.putString("color1", String.valueOf(selectedColorR));
                    ep.putString("color2", String.valueOf(selectedColorG));
                    ep.putString("color3", String.valueOf(selectedColorB));
                    ep.commit();
                    cp.dismiss();
                }
            });

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows a progress dialog while ListMainActivity is started. onPreExecute shows the dialog on
     * the UI thread, doInBackground starts the activity, and onPostExecute dismisses the dialog.
     */
    class Diaglog extends AsyncTask<Void,Void,Void>{
        ProgressDialog pd;
        public Diaglog()
        {
            // Created in the constructor, so the dialog already exists when onPreExecute runs.
            pd = new ProgressDialog(MainActivityNew.this);
        }

        @Override
        protected Void doInBackground(Void... params) {

            Intent i1 = new Intent(MainActivityNew.this, ListMainActivity.class);

            startActivity(i1);

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading....");
            pd.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            pd.dismiss();
        }
    }
}
