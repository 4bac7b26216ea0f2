/*
 * Fills list rows from ApplicationInfo entries. Each row shows the app's label, package name and
 * icon, resolved through the context's PackageManager.
 */
package com.tordenia.diler.signing_gestures;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class MyAdapter extends ArrayAdapter<ApplicationInfo> {

    /**
     * The same list given to ArrayAdapter; getView reads entries from it by position.
     */
    private List<ApplicationInfo> app=null;
    private PackageManager pmm=null;
    public MyAdapter(Context context, int resource, List objects) {
        super(context, resource,  objects);

        this.app=objects;
        this.pmm=context.getPackageManager();
    }

    @Override
    public View getView(int poss, View cnvt, ViewGroup parent){//parent is nothing but listview

        View row=cnvt;
        ApplicationInfo an=app.get(poss);
        // A recycled row is reused, and a new one is inflated only when none is given.
        // attachToRoot is false because the ListView adds the row itself.
        if(row==null){
            LayoutInflater in=LayoutInflater.from(getContext());
            row=in.inflate(R.layout.row_layout, parent, false);
        }
        // A null entry leaves the row untouched, so a recycled row keeps its previous contents.
        if(an!=null){

            TextView t=(TextView)row.findViewById(R.id.txxx);
            TextView t1=(TextView)row.findViewById(R.id.txxx1);
            ImageView i1=(ImageView)row.findViewById(R.id.imageView);

            t.setText(an.loadLabel(pmm));
            t1.setText(an.packageName);
            i1.setImageDrawable(an.loadIcon(pmm));



        }
        return row;
    }


}
