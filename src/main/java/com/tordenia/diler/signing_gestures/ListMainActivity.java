/*
 * Builds the app list once in onCreate and keeps it in apps, and MyAdapter shows that same list,
 * so a tapped row position indexes straight into it.
 */
package com.tordenia.diler.signing_gestures;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed apps that can be launched; tapping one assigns a gesture to it as
 * "label@@@@package".
 */
public class ListMainActivity extends ListActivity {

    /**
     * Filled only in onCreate and never reordered afterwards, which keeps list positions valid for
     * clicks.
     */
    private final List<ApplicationInfo> apps = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            // Apps with no launch intent are left out; Host.installNotes adds a MAIN/LAUNCHER
            // filter so its package passes this check.
            if (pm.getLaunchIntentForPackage(app.packageName) != null)
                apps.add(app);
        }
        setListAdapter(new MyAdapter(this, R.layout.row_layout, apps));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        ApplicationInfo app = apps.get(position);
        Intent i = new Intent(ListMainActivity.this, SaveGestureActivity.class);
        // For the app labelled Notes in org.example.notes this gives "Notes@@@@org.example.notes";
        // performing that gesture starts the package's launch intent, as PerformGestureTest
        // checks.
        i.putExtra("value", app.loadLabel(getPackageManager()) + "@@@@" + app.packageName);
        startActivity(i);
    }
}
