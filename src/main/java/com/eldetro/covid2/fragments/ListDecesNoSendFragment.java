/*
 * Shows the records returned by ControleurDeces.getAllDecesNonEnvoyer in a ListView, or an
 * empty-list message when there are none. A tap shows a toast. A long press opens a popup menu
 * whose entries delete the record after confirmation, open EnregDecesActivity with the record for
 * editing, or send the record by SMS after confirmation. A deletion goes to the database first,
 * and the row leaves the adapter only when that succeeds. Sending builds one text from the
 * record's getters and sends it through the first active SIM subscription to each number in a
 * fixed list.
 */
package com.eldetro.covid2.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.eldetro.covid2.EnregDecesActivity;
import com.eldetro.covid2.R;
import com.eldetro.covid2.adapter.DecesListAdapter;
import com.eldetro.covid2.database.ControleurDeces;
import com.eldetro.covid2.models.Deces;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class ListDecesNoSendFragment extends Fragment {


    /**
     * Log tag for the list-size debug message written in onCreateView.
     */
    private static final String TAG = "ListDecesNoSendFrag";
    /**
     * Set in onCreateView; the delete handler uses it to drop the row once the database delete has
     * succeeded.
     */
    DecesListAdapter adapter = null;
    ListView listView;
    TextView empty_message;

    /**
     * Name of the PopupMenu field read by reflection in showOptionMenu; the constant below names
     * the method that is then called on that field's value.
     */
    private static String POPUP_CONSTANT = "mPopup";
    private static String POPUP_FORCE_SHOW_ICON = "setForceShowIcon";

    public ListDecesNoSendFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list_deces_no_send, container, false);
        // The list is loaded once each time the view is created, so records added or changed
        // elsewhere show up only when the view is built again.
        ArrayList<Deces> decesList = new ControleurDeces(getContext()).getAllDecesNonEnvoyer();
        Log.d(TAG, "onCreateView: Taille de la liste: "+decesList.size());
        listView = view.findViewById(R.id.listDecesEnvoye);
        adapter = new DecesListAdapter(getContext(), R.layout.deces_list_item, decesList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's Deces at the tapped row, so the cast
                // matches what DecesListAdapter was given.
                final Deces deces = (Deces) listView.getItemAtPosition(position);
                Toast.makeText(getContext(), "Vous avez cliquez sur : "+deces.getNasal(), Toast.LENGTH_SHORT).show();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is passed as both arguments; the menu handlers find their
                // record through the first one.
                showOptionMenu(view, position, position);
                // Returning true consumes the long press, so the item click listener does not also
                // fire for the same gesture.
                return true;
            }
        });
        empty_message = view.findViewById(R.id.empty_message);
        // Exactly one of the list and the empty message is visible, chosen by the size of the list
        // loaded above.
        if (decesList.size()==0){
            listView.setVisibility(View.GONE);
            empty_message.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.VISIBLE);
            empty_message.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Builds the popup for one row. Each handler captures groupPos and reads the record at that
     * position when its menu entry is chosen.
     */
    private void showOptionMenu(View view, final int groupPos, final int childPos) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        // Force the popup menu to show its icons via reflection
        try {
            // Scans the fields that PopupMenu itself declares for the one named by POPUP_CONSTANT
            // and makes it accessible so its helper object can be read.
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (POPUP_CONSTANT.equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    // Class.forName on the helper's own class name gives back that same class;
                    // getMethod then finds the public method named by POPUP_FORCE_SHOW_ICON that
                    // takes one boolean.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(POPUP_FORCE_SHOW_ICON, boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            // Any reflection failure, such as the field or the method not existing, is only
            // printed; the menu below is still inflated and shown, just without forced icons.
            e.printStackTrace();
        }

        popupMenu.getMenuInflater().inflate(R.menu.menu_popup, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_delete:
                            // The record is read when the entry is chosen, before the dialog
                            // opens, so the confirm handler deletes the id of that record.
                            final Deces deces2 = (Deces) listView.getItemAtPosition(groupPos);
                            AlertDialog.Builder alertDialogBuilderDelete = new AlertDialog.Builder(getActivity());
                            alertDialogBuilderDelete.setMessage("Voulez-vous supprimer cet enregistrement ?");
                            alertDialogBuilderDelete.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (new ControleurDeces(getContext()).delete(deces2.getId())){
                                        // The adapter row is removed only after the database
                                        // reports a deleted row, so the list never drops an entry
                                        // that is still stored.
                                        adapter.deleteItem(groupPos);
                                        Toast.makeText(getContext(), "Enregistrement supprimé avec succès", Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(getContext(), "Suppression échouée", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            alertDialogBuilderDelete.setNegativeButton("NON", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Toast.makeText(getContext(), "Suppression annulée", Toast.LENGTH_SHORT).show();
                                }
                            });
                            AlertDialog alertDialogDelete = alertDialogBuilderDelete.create();
                            alertDialogDelete.show();
                        break;
                    case R.id.action_editer:
                            final Deces deces1 = (Deces) listView.getItemAtPosition(groupPos);
                            Intent intent = new Intent(getContext(), EnregDecesActivity.class);
                            // The record travels as an intent extra, which requires Deces to be
                            // Serializable or Parcelable.
                            intent.putExtra("deces", deces1);
                            startActivity(intent);
                        break;
                    case R.id.action_envoyer:
                            final Deces deces = (Deces) listView.getItemAtPosition(groupPos);

                        AlertDialog.Builder alertDialogBuilderEnvoyer = new AlertDialog.Builder(getActivity());
                        alertDialogBuilderEnvoyer.setMessage("Voulez-vous envoyer cet enregistrement ?");
                        alertDialogBuilderEnvoyer.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendSMS(deces);

                            }
                        });
                        alertDialogBuilderEnvoyer.setNegativeButton("NON", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(getContext(), "Envoi annulé", Toast.LENGTH_SHORT).show();
                            }
                        });
                        AlertDialog alertDialogEnvoyer = alertDialogBuilderEnvoyer.create();
                        alertDialogEnvoyer.show();
                        break;
                }
                return false;
            }
        });

        popupMenu.show();
    }

    /**
     * Sends one SMS per number in numbs, in as many parts as its length needs, with the record's
     * fields joined as "key=value" pairs separated by ';'.
     */
    public void sendSMS(Deces deces) {
        // Fixed recipients; each one receives the same text.
        String numbs[] = {"+22600000001", "+22600000002"};
        // Each label is followed by the value of the Deces getter written after it, in the order
        // shown; a getter that returns null appears as the text null.
        String content = "Numero = " + deces.getNasal() + "; Date=" + deces.getNausse() + "; Jour=" + deces.getDiarrhee() + ";Lieu=" + deces.getDouleurabdom() +
                ";Sexe=" + deces.getCephale() + ";Nom=" + deces.getIrritable() + ";Prenom=" + deces.getDouleurpoit() + ";Quartier=" + deces.getDouleurmuscl();
        // Holds subscription ids rather than slot indexes, in the order the active list returns
        // them.
        ArrayList<Integer> simSlotList = new ArrayList<>();
        SubscriptionManager subscriptionManager = SubscriptionManager.from(getActivity());
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            // Without permission to read the SIM subscriptions nothing is sent
            return;
        }
        List<SubscriptionInfo> sil = subscriptionManager.getActiveSubscriptionInfoList();
        // getActiveSubscriptionInfoList can return null, for example when no SIM is active, which
        // leaves simSlotList empty.
        if (sil != null) {
            for (SubscriptionInfo si : sil ){
                int sid = si.getSubscriptionId();
                simSlotList.add(sid);
            }
        }
        // Send through the first active SIM
        for (int i=0; i<numbs.length; i++){
            try {
                // With an empty simSlotList, get(0) throws IndexOutOfBoundsException, and the
                // catch turns it into the error toast once for each number.
                SmsManager sms=SmsManager.getSmsManagerForSubscriptionId(simSlotList.get(0));
                // divideMessage splits content into SMS-sized parts that sendMultipartTextMessage
                // sends as one message; no sent or delivery intents are passed, so no result is
                // reported back.
                sms.sendMultipartTextMessage(numbs[i], null, sms.divideMessage(content), null, null);
                // Shown once for each number after the send is handed to SmsManager, so two
                // success toasts appear for the two numbers.
                Toast.makeText(getActivity(), "SMS envoyé avec succès", Toast.LENGTH_SHORT).show();
            } catch (Exception e){
                Toast.makeText(getActivity(), "Erreur lors de l'envoi du SMS", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
