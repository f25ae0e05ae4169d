/*
 * Turns a list of Deces records into list rows, each showing the nasal value, a date line and a
 * coloured marker chosen from etat. The list passed in is the same one ArrayAdapter displays, so
 * deleteItem edits it directly and then tells the list view to redraw.
 */
package com.eldetro.covid2.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldetro.covid2.R;
import com.eldetro.covid2.models.Deces;

import java.util.ArrayList;

public class DecesListAdapter extends ArrayAdapter<Deces> {

    private static final String TAG = "DecesListAdapter";

    Context context;
    int ressource;
    ArrayList<Deces> decesArrayList;

    public DecesListAdapter(Context context, int ressource, ArrayList<Deces> decesList) {
        super(context, ressource, decesList);
        this.context = context;
        this.ressource = ressource;
        this.decesArrayList = decesList;

        // The check keeps get(0) from being called on an empty list, where it would throw
        // IndexOutOfBoundsException.
        if (!decesList.isEmpty()) {
            Log.d(TAG, "DecesListAdapter: DecesList : "+decesList.get(0).getNasal());
        }
    }

    /**
     * Removes the record only from the in-memory list and leaves the database untouched; a
     * position outside the list throws IndexOutOfBoundsException.
     */
    public void deleteItem(int position) {
        decesArrayList.remove(position);
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "getView: Je rentre");

        String num = decesArrayList.get(position).getNasal();
        String dn = decesArrayList.get(position).getNausse();
        String create = decesArrayList.get(position).getNausse();
        int et = decesArrayList.get(position).getEtat();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A new row is inflated on every call, and attachToRoot false leaves attaching it to the
        // list view; the layout given as ressource must contain the four ids looked up below.
        View view = layoutInflater.inflate(ressource, parent, false);

        TextView numerodeces = view.findViewById(R.id.tv_numerodeces);
        TextView dateDeces = view.findViewById(R.id.tv_datedeces);
        TextView createdatdeces = view.findViewById(R.id.tv_createdatdeces);
        View etat = view.findViewById(R.id.etat);

        numerodeces.setText(num);
        dateDeces.setText("Date de deces: "+dn);
        createdatdeces.setText(create);

        // An etat of 0 paints the marker with colorPrimary, and any other value, such as 1, uses
        // colorAccent.
        if (et==0){
            etat.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            etat.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        }
        return view;
    }
}
