/*
 * Collects a temperature and yes/no answers for sixteen symptoms from a form, checks them, and
 * after a confirmation dialog sends them as one "+"-separated SMS through the first active SIM.
 * Two buttons share the form: one only clears it, while the other runs verifSaisie and opens a
 * confirmation dialog. That dialog's positive button rebuilds a Deces from the form and hands it
 * to enregistrer, which calls sendSMS and clears the form only if the send went out. The field
 * operation carries the chosen mode from the click paths to enregistrer. onCreate prefills the
 * form when a Deces arrives in the launching Intent. SMS and phone-state permissions are requested
 * on creation and again on each button press.
 */
package com.eldetro.covid2;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.eldetro.covid2.models.Deces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnregDecesActivity extends AppCompatActivity {
    /**
     * Shared mode flag. It is written by onCreate, by the clear button and by SendOnClickListener,
     * and it is read only by enregistrer to pick its branch.
     */
    String operation= null;
    /**
     * Request codes passed to showDialog and matched in onCreateDialog, where each is tested in
     * its own if statement, so every code must stay distinct.
     */
    private static final int DIALOG_ALERT = 10;
    private static final int DIALOG_ALERT1 = 8;
    private static final int DIALOG_ALERT2 = 9;
    private static final int DIALOG_ALERT3 = 11;
    /**
     * Temperature bounds, written as text and compared to the input as numbers.
     */
    String max = "42";
    String min = "35";
    /**
     * Free-text temperature field. Its raw text goes into Deces unchanged and is checked only by
     * verifSaisie, on the send path.
     */
    EditText temperature;
    /**
     * Clears the form without checking or sending anything.
     */
    Button btnenregistrerdeces;
    /**
     * Starts the send path: validation first, then the confirmation dialog, then the SMS once the
     * user confirms.
     */
    Button btnenregistrerenvoyerdeces;
    /**
     * Each symptom is a yes/no pair of radio buttons. The oui button maps to "1" and the non
     * button to "2". A pair with neither button checked leaves that Deces field unset when the
     * object is built, and verifSaisie blocks the send.
     */
    RadioButton ouiFievre;
    RadioButton nonFievre;
    RadioButton ouiToux;
    RadioButton nonToux;
    RadioButton ouiEssouflement;
    RadioButton nonEssouflement;
    RadioButton ouiNasal;
    RadioButton nonNasal;
    RadioButton ouiFaiblesse;
    RadioButton nonFaiblesse;
    RadioButton ouiGorge;
    RadioButton nonGorge;
    RadioButton ouiNausse;
    RadioButton nonNausse;
    RadioButton ouiCephale;
    RadioButton nonCephale;
    RadioButton ouiIrritable;
    RadioButton nonIrritable;
    RadioButton ouiDiarrhee;
    RadioButton nonDiarrhee;
    RadioButton ouiDouleurAbdom;
    RadioButton nonDouleurAbdom;
    RadioButton ouiDouleurArtic;
    RadioButton nonDouleurArtic;
    RadioButton ouiDouleurMuscl;
    RadioButton nonDouleurMuscl;
    RadioButton ouiDouleurPoit;
    RadioButton nonDouleurPoit;
    RadioButton ouiodorat;
    RadioButton nonodorat;
    RadioButton ouigout;
    RadioButton nongout;
    /**
     * Log tag used by enregistrer to trace the value of operation.
     */
    private static final String TAG = "EnregDecesActivity";

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls below; without the layout in
        // place, every lookup would return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enreg_deces);
        Toolbar toolbar= (Toolbar)findViewById(R.id.toolbardeces);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setTitle("CORONA DETECT");
        // The answer to this request arrives later in onRequestPermissionsResult, so the lookups
        // below run while the request may still be pending.
        checkPerms();

        //récuperation des champs de saisie du formulaire

        temperature = (EditText) findViewById(R.id.temperature);
        // If an id is missing from the layout, findViewById returns null and the first isChecked
        // or setChecked call on that field throws.
        ouiFievre = (RadioButton) findViewById(R.id.ouiFievre);
        nonFievre = (RadioButton) findViewById(R.id.nonFievre);
        ouiToux = (RadioButton) findViewById(R.id.ouiToux);
        nonToux = (RadioButton) findViewById(R.id.nonToux );
        ouiEssouflement = (RadioButton) findViewById(R.id.ouiEssouflement);
        nonEssouflement = (RadioButton) findViewById(R.id.nonEssouflement);
        ouiNasal = (RadioButton) findViewById(R.id.ouiNasal);
        nonNasal = (RadioButton) findViewById(R.id.nonNasal);
        ouiFaiblesse = (RadioButton) findViewById(R.id.ouiFaiblesse);
        nonFaiblesse= (RadioButton) findViewById(R.id.nonFaiblesse);
        ouiGorge = (RadioButton) findViewById(R.id.ouiGorge);
        nonGorge = (RadioButton) findViewById(R.id.nonGorge);
        ouiDiarrhee = (RadioButton) findViewById(R.id.ouiDiarrhee);
        nonDiarrhee = (RadioButton) findViewById(R.id.nonDiarrhee);
        ouiNausse = (RadioButton) findViewById(R.id.ouiNausse);
        nonNausse= (RadioButton) findViewById(R.id.nonNausse);
        ouiCephale = (RadioButton) findViewById(R.id.ouiCephale);
        nonCephale = (RadioButton) findViewById(R.id.nonCephale);
        ouiIrritable = (RadioButton) findViewById(R.id.ouiIrritable);
        nonIrritable = (RadioButton) findViewById(R.id.nonIrritable);
        ouiDouleurAbdom = (RadioButton) findViewById(R.id.ouiDouleurAbdom);
        nonDouleurAbdom = (RadioButton) findViewById(R.id.nonDouleurAbdom);
        ouiDouleurArtic = (RadioButton) findViewById(R.id.ouiDouleurArtic);
        nonDouleurArtic = (RadioButton) findViewById(R.id.nonDouleurArtic);
        ouiDouleurMuscl = (RadioButton) findViewById(R.id.ouiDouleurMuscl);
        nonDouleurMuscl= (RadioButton) findViewById(R.id.nonDouleurMuscl);
        ouiDouleurPoit = (RadioButton) findViewById(R.id.ouiDouleurPoit);
        nonDouleurPoit = (RadioButton) findViewById(R.id.nonDouleurPoit);
        ouiodorat = (RadioButton) findViewById(R.id.ouiodorat);
        nonodorat = (RadioButton) findViewById(R.id.nonodorat);
        ouigout = (RadioButton) findViewById(R.id.ouigout);
        nongout = (RadioButton) findViewById(R.id.nongout);
        // The buttons are looked up last, and their listeners read the radio fields, which must
        // already be assigned when a click arrives.
        btnenregistrerdeces= (Button) findViewById(R.id.btnenregistrerdeces);
        btnenregistrerenvoyerdeces= (Button) findViewById(R.id.btnenregistrerenvoyerdeces);


        //bouton pour annuler la sélection et vider le formulaire
        btnenregistrerdeces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //vérifie que les permissions android sont activées
                checkPerms();
                // With operation "modif", enregistrer shows msg and clears the form without
                // calling verifSaisie or sendSMS. This path therefore works even with empty or
                // out-of-range answers.
                Deces deces = new Deces();  //instanciation d'un objet Deces
                /*Les conditions suivantes envoient à l'objet deces les valeurs des différents champs de touche*/
                deces.setTemperature(temperature.getText().toString());
                // Each pair is tested oui first, so the oui button decides the value if it is
                // checked. With neither button checked, the setter is not called for that symptom.
                if(ouiFievre.isChecked()) {
                    deces.setFievre("1");
                }else if(nonFievre.isChecked()){
                    deces.setFievre("2");
                 } if(ouiToux.isChecked()){
                    deces.setToux("1");
                }else if(nonToux.isChecked()){
                    deces.setToux("2");
                } if(ouiEssouflement.isChecked()){
                    deces.setEssoufle("1");
                }else if(nonEssouflement.isChecked()){
                    deces.setEssoufle("2");
                } if(ouiNasal.isChecked()){
                    deces.setNasal("1");
                }else if(nonNasal.isChecked()){
                    deces.setNasal("2");
                } if(ouiNausse.isChecked()){
                    deces.setNausse("1");
                }else if(nonNausse.isChecked()){
                    deces.setNausse("2");
                } if(ouiFaiblesse.isChecked()){
                    deces.setFaiblesse("1");
                }else if(nonFaiblesse.isChecked()){
                    deces.setFaiblesse("2");
                } if(ouiGorge.isChecked()){
                    deces.setGorge("1");
                }else if(nonGorge.isChecked()){
                    deces.setGorge("2");
                } if(ouiCephale.isChecked()){
                    deces.setCephale("1");
                }else if(nonCephale.isChecked()){
                    deces.setCephale("2");
                } if(ouiIrritable.isChecked()){
                    deces.setIrritable("1");
                }else if(nonIrritable.isChecked()){
                    deces.setIrritable("2");
                } if(ouiDiarrhee.isChecked()){
                    deces.setDiarrhee("1");
                }else if(nonDiarrhee.isChecked()){
                    deces.setDiarrhee("2");
                } if(ouiDouleurAbdom.isChecked()){
                    deces.setDouleurabdom("1");
                }else if(nonDouleurAbdom.isChecked()){
                    deces.setDouleurabdom("2");
                } if(ouiDouleurArtic.isChecked()){
                    deces.setDouleurartic("1");
                }else if(nonDouleurArtic.isChecked()){
                    deces.setDouleurartic("2");
                } if(ouiDouleurMuscl.isChecked()){
                    deces.setDouleurmuscl("1");
                }else if(nonDouleurMuscl.isChecked()){
                    deces.setDouleurmuscl("2");
                } if(ouiDouleurPoit.isChecked()){
                    deces.setDouleurpoit("1");
                }else if(nonDouleurPoit.isChecked()){
                    deces.setDouleurpoit("2");
                } if(ouiodorat.isChecked()){
                    deces.setOdorat("1");
                }else if(nonodorat.isChecked()){
                    deces.setOdorat("2");
                } if(ouigout.isChecked()){
                    deces.setGout("1");
                }else if(nongout.isChecked()){
                    deces.setGout("2");
                }

                deces.setEtat(0);  //état à 0: pas d'envoi
                operation="modif";   //opération sans envoi: le formulaire est seulement vidé
                enregistrer(deces,"Selection annulée!");

            }
        });



        //bouton pour envoyer les données de triage par SMS après confirmation
        btnenregistrerenvoyerdeces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //vérifie si les permissions android sont activées
                checkPerms();
                // The send that follows the dialog builds its own Deces in SendOnClickListener.
                // What is sent is therefore the form as it stands when Oui is tapped, not this
                // object.
                Deces deces = new Deces(); //instanciation de l'objet Deces

                    /*Les conditions suivantes envoient à l'objet deces les valeurs des différents champs de touche*/
                deces.setTemperature(temperature.getText().toString());
                if(ouiFievre.isChecked()) {
                    deces.setFievre("1");
                }else if(nonFievre.isChecked()){
                    deces.setFievre("2");
                } if(ouiToux.isChecked()){
                    deces.setToux("1");
                }else if(nonToux.isChecked()){
                    deces.setToux("2");
                } if(ouiEssouflement.isChecked()){
                    deces.setEssoufle("1");
                }else if(nonEssouflement.isChecked()){
                    deces.setEssoufle("2");
                } if(ouiNasal.isChecked()){
                    deces.setNasal("1");
                }else if(nonNasal.isChecked()){
                    deces.setNasal("2");
                } if(ouiNausse.isChecked()){
                    deces.setNausse("1");
                }else if(nonNausse.isChecked()){
                    deces.setNausse("2");
                } if(ouiFaiblesse.isChecked()){
                    deces.setFaiblesse("1");
                }else if(nonFaiblesse.isChecked()){
                    deces.setFaiblesse("2");
                } if(ouiGorge.isChecked()){
                    deces.setGorge("1");
                }else if(nonGorge.isChecked()){
                    deces.setGorge("2");
                } if(ouiCephale.isChecked()){
                    deces.setCephale("1");
                }else if(nonCephale.isChecked()){
                    deces.setCephale("2");
                } if(ouiIrritable.isChecked()){
                    deces.setIrritable("1");
                }else if(nonIrritable.isChecked()){
                    deces.setIrritable("2");
                } if(ouiDiarrhee.isChecked()){
                    deces.setDiarrhee("1");
                }else if(nonDiarrhee.isChecked()){
                    deces.setDiarrhee("2");
                } if(ouiDouleurAbdom.isChecked()){
                    deces.setDouleurabdom("1");
                }else if(nonDouleurAbdom.isChecked()){
                    deces.setDouleurabdom("2");
                } if(ouiDouleurArtic.isChecked()){
                    deces.setDouleurartic("1");
                }else if(nonDouleurArtic.isChecked()){
                    deces.setDouleurartic("2");
                } if(ouiDouleurMuscl.isChecked()){
                    deces.setDouleurmuscl("1");
                }else if(nonDouleurMuscl.isChecked()){
                    deces.setDouleurmuscl("2");
                } if(ouiDouleurPoit.isChecked()){
                    deces.setDouleurpoit("1");
                }else if(nonDouleurPoit.isChecked()){
                    deces.setDouleurpoit("2");
                } if(ouiodorat.isChecked()){
                    deces.setOdorat("1");
                }else if(nonodorat.isChecked()){
                    deces.setOdorat("2");
                }

                deces.setEtat(1);

                //vérification de la saisie puis demande de confirmation de l'envoi
                if(verifSaisie()) {
                    // showDialog returns at once, and the SMS goes out later only if the user taps
                    // the positive button. A failed check has already shown its toast inside
                    // verifSaisie, so nothing else happens here.
                    showDialog(DIALOG_ALERT2);
                }
            }
        });





        /* contrôle du passage des données pour l'édition
        * */
        Intent intent= getIntent();
        if(intent!=null){
            // getParcelableExtra returns null when the key "deces" is absent, so a plain launch
            // skips the prefill and leaves operation null.
            Deces deces=intent.getParcelableExtra("deces");
            if(deces!=null){
                // Both call sites of enregistrer assign operation just before calling it, so this
                // value lasts only until a button path replaces it.
                operation="modifier";
                //initialisation des champs du formulaire avec les données du décès reçu
                temperature.setText(deces.getTemperature());
                // Each answer is stored as "1" for yes and "2" for no. Any other value leaves both
                // buttons of the pair unchecked. The getters are called on the value, so each must
                // be non-null except smell and taste, which the deces table does not keep and are
                // compared from the literal side.
                if(deces.getFievre().equals("1")) {
                    ouiFievre.setChecked(true);
                }else if(deces.getFievre().equals("2")){
                    nonFievre.setChecked(true);
                } if(deces.getToux().equals("1")) {
                    ouiToux.setChecked(true);
                }else if(deces.getToux().equals("2")){
                    nonToux.setChecked(true);
                } if(deces.getEssoufle().equals("1")) {
                    ouiEssouflement.setChecked(true);
                }else if(deces.getEssoufle().equals("2")){
                    nonEssouflement.setChecked(true);
                } if(deces.getNasal().equals("1")) {
                    ouiNasal.setChecked(true);
                }else if(deces.getNasal().equals("2")){
                    nonNasal.setChecked(true);
                } if(deces.getNausse().equals("1")) {
                    ouiNausse.setChecked(true);
                }else if(deces.getNausse().equals("2")){
                    nonNausse.setChecked(true);
                } if(deces.getFaiblesse().equals("1")) {
                    ouiFaiblesse.setChecked(true);
                }else if(deces.getFaiblesse().equals("2")){
                    nonFaiblesse.setChecked(true);
                } if(deces.getGorge().equals("1")) {
                    ouiGorge.setChecked(true);
                }else if(deces.getGorge().equals("2")){
                    nonGorge.setChecked(true);
                } if(deces.getCephale().equals("1")) {
                    ouiCephale.setChecked(true);
                }else if(deces.getCephale().equals("2")){
                    nonCephale.setChecked(true);
                } if(deces.getIrritable().equals("1")) {
                    ouiIrritable.setChecked(true);
                }else if(deces.getIrritable().equals("2")){
                    nonIrritable.setChecked(true);
                } if(deces.getDouleurpoit().equals("1")) {
                    ouiDouleurPoit.setChecked(true);
                }else if(deces.getDouleurpoit().equals("2")){
                    nonDouleurPoit.setChecked(true);
                } if(deces.getDouleurmuscl().equals("1")) {
                    ouiDouleurMuscl.setChecked(true);
                }else if(deces.getDouleurmuscl().equals("2")){
                    nonDouleurMuscl.setChecked(true);
                } if(deces.getDouleurartic().equals("1")) {
                    ouiDouleurArtic.setChecked(true);
                }else if(deces.getDouleurartic().equals("2")){
                    nonDouleurArtic.setChecked(true);
                } if(deces.getDouleurabdom().equals("1")) {
                    ouiDouleurAbdom.setChecked(true);
                }else if(deces.getDouleurabdom().equals("2")){
                    nonDouleurAbdom.setChecked(true);
                } if(deces.getDiarrhee().equals("1")) {
                    ouiDiarrhee.setChecked(true);
                }else if(deces.getDiarrhee().equals("2")){
                    nonDiarrhee.setChecked(true);
                } if("1".equals(deces.getOdorat())) {
                    ouiodorat.setChecked(true);
                }else if("2".equals(deces.getOdorat())){
                    nonodorat.setChecked(true);
                } if("1".equals(deces.getGout())){
                    ouigout.setChecked(true);
                }else if("2".equals(deces.getGout())){
                    nongout.setChecked(true);
                }

            }
        }
    }

    //envoie le SMS s'il s'agit d'un envoi, affiche le message puis vide le formulaire
    public void enregistrer(Deces deces,String msg){
        // Logs the mode on every call, which shows which of the branches below will run.
        Log.d(TAG,"enregistrer: Opération est égal à: "+operation);



        // operation is only ever set to the literals "modifier" or "modif" in this class, and each
        // branch matches only the value it was set to. "modifier" sends the SMS and, once it went
        // out, shows the success dialog and clears the form. "modif" only clears the form.
        if(operation=="modifier") {
            // A failed send shows no success and keeps the form, so the data can be sent again.
            if(!sendSMS(deces)) {
                return;
            }
            // The success dialog's OK button finishes this activity through OkOnClickListener.
            // showDialog does not block, so the toast and the form reset below still run first.
            showDialog(DIALOG_ALERT1);
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

            //vidage des champs du formulaire après l'enregistrement
            temperature.setText("");
            ouiFievre.setChecked(false);
            nonFievre.setChecked(false);
            ouiToux.setChecked(false);
            nonToux.setChecked(false);
            ouiEssouflement.setChecked(false);
            nonEssouflement.setChecked(false);
            ouiNasal.setChecked(false);
            nonNasal.setChecked(false);
            ouiNausse.setChecked(false);
            nonNausse.setChecked(false);
            ouiFaiblesse.setChecked(false);
            nonFaiblesse.setChecked(false);
            ouiGorge.setChecked(false);
            nonGorge.setChecked(false);
            ouiCephale.setChecked(false);
            nonCephale.setChecked(false);
            ouiIrritable.setChecked(false);
            nonIrritable.setChecked(false);
            ouiDiarrhee.setChecked(false);
            nonDiarrhee.setChecked(false);
            ouiDouleurAbdom.setChecked(false);
            nonDouleurAbdom.setChecked(false);
            ouiDouleurArtic.setChecked(false);
            nonDouleurArtic.setChecked(false);
            ouiDouleurMuscl.setChecked(false);
            nonDouleurMuscl.setChecked(false);
            ouiDouleurPoit.setChecked(false);
            nonDouleurPoit.setChecked(false);
            ouiodorat.setChecked(false );
            nonodorat.setChecked(false);
            ouigout.setChecked(false);
            nongout.setChecked(false);
        }
        // This is a separate if, not an else-if. After the "modifier" branch has run, operation
        // still holds "modifier", so this block does not also run.
        if(operation=="modif") {
            // Same reset as the branch above, but with no send and no dialog, so the activity
            // stays open for a new entry.
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            //vidage des champs du formulaire après l'enregistrement
            temperature.setText("");
            ouiFievre.setChecked(false);
            nonFievre.setChecked(false);
            ouiToux.setChecked(false);
            nonToux.setChecked(false);
            ouiEssouflement.setChecked(false);
            nonEssouflement.setChecked(false);
            ouiNasal.setChecked(false);
            nonNasal.setChecked(false);
            ouiNausse.setChecked(false);
            nonNausse.setChecked(false);
            ouiFaiblesse.setChecked(false);
            nonFaiblesse.setChecked(false);
            ouiGorge.setChecked(false);
            nonGorge.setChecked(false);
            ouiCephale.setChecked(false);
            nonCephale.setChecked(false);
            ouiIrritable.setChecked(false);
            nonIrritable.setChecked(false);
            ouiDiarrhee.setChecked(false);
            nonDiarrhee.setChecked(false);
            ouiDouleurAbdom.setChecked(false);
            nonDouleurAbdom.setChecked(false);
            ouiDouleurArtic.setChecked(false);
            nonDouleurArtic.setChecked(false);
            ouiDouleurMuscl.setChecked(false);
            nonDouleurMuscl.setChecked(false);
            ouiDouleurPoit.setChecked(false);
            nonDouleurPoit.setChecked(false);
            ouiodorat.setChecked(false );
            nonodorat.setChecked(false);
            ouigout.setChecked(false);
            nongout.setChecked(false);
        }


    }


    //methode de vérification de saisie
    public boolean verifSaisie(){

       // The temperature passes when it is a number (digits, with an optional decimal part) from
       // 35 to 42, or "99" exactly. For example, "38.5" passes, and "4", "400", "38abc" and an
       // empty field fail.
       String temp = temperature.getText().toString();
       // The digit pattern is tested first, so through && short-circuiting Double.parseDouble only
       // sees text it can parse and cannot throw NumberFormatException. Because && binds tighter
       // than ||, the range test applies only to the number branch and "99" skips it. For example,
       // "35" and "42.0" pass, "42.1" fails the range, and "-36" and "36." fail the pattern.
       if(temp.matches("\\d+(\\.\\d+)?") && Double.parseDouble(temp)>=Double.parseDouble(min) && Double.parseDouble(temp)<=Double.parseDouble(max) || temp.compareTo("99")==0){

           //vérification du groupe faiblesse
           if(!(ouiFaiblesse.isChecked() || nonFaiblesse.isChecked())) {
               // Groups are checked in a fixed order, and the first unanswered one returns false
               // with the same toast. The user learns that an answer is missing, not which pair.
               Toast.makeText(this, "Erreur: Tous les symptomes listés doivent être renseignés!", Toast.LENGTH_SHORT).show();
               return false;
           }else if(!(ouiDiarrhee.isChecked() || nonDiarrhee.isChecked())){
               //vérification du groupe diarrhée
               Toast.makeText(this, "Erreur: Tous les symptomes listés doivent être renseignés!", Toast.LENGTH_SHORT).show();
               return false;
           }else if(!(ouiToux.isChecked() || nonToux.isChecked()) ){
               //vérification du groupe Toux
               Toast.makeText(this, "Erreur: Tous les symptomes listés doivent être renseignés!", Toast.LENGTH_SHORT).show();
               return false;
           }else if(!(ouiFievre.isChecked() || nonFievre.isChecked())){
               //vérification du groupe Fièvre
               Toast.makeText(this, "Erreur: Tous les symptomes listés doivent être renseignés!", Toast.LENGTH_SHORT).show();
               return false;
           }else if(!(ouiEssouflement.isChecked() || nonEssouflement.isChecked())){
               //vérification du groupe Essouflement
               Toast.makeText(this, "Erreur: Tous les symptomes listés doivent être renseignés!", Toast.LENGTH_SHORT).show();
               return false;
           }else if(!(ouiNasal.isChecked() || nonNasal.isChecked())){
               //vérification du groupe Ecoulement
               Toast.makeText(this, "Erreur: Tous les symptomes listés doivent être renseignés!", Toast.LENGTH_SHORT).show();
               return false;
           }else if(!(ouiGorge.isChecked() || nonGorge.isChecked())){
               //vérification du groupe mal de gorge
               Toast.makeText(this, "Erreur: Tous les symptomes listés doivent être renseignés!", Toast.LENGTH_SHORT).show();
               return false;
           }else if(!(ouiNausse.isChecked() || nonNausse.isChecked())){
               //vérification du groupe Nausse et Vomissement
               Toast.makeText(this, "Erreur: Tous les symptomes listés doivent être renseignés!", Toast.LENGTH_SHORT).show();
               return false;
           }else if(!(ouiCephale.isChecked() || nonCephale.isChecked())){
               //vérification du groupe Céphalée
               Toast.makeText(this, "Erreur: Tous les symptomes listés doivent être renseignés!", Toast.LENGTH_SHORT).show();
               return false;
           }else if(!(ouiIrritable.isChecked() || nonIrritable.isChecked())){
               //vérification du groupe irritabilité/confusion
               Toast.makeText(this, "Erreur: Tous les symptomes listés doivent être renseignés!", Toast.LENGTH_SHORT).show();
               return false;
           }else if(!(ouiDouleurMuscl.isChecked() || nonDouleurMuscl.isChecked())){
               //vérification du groupe musculaire
               Toast.makeText(this, "Erreur: Tous les symptomes listés doivent être renseignés!", Toast.LENGTH_SHORT).show();
               return false;
           }else if(!(ouiDouleurPoit.isChecked() || nonDouleurPoit.isChecked())){
               //vérification du groupe Poitrine
               Toast.makeText(this, "Erreur: Tous les symptomes listés doivent être renseignés!", Toast.LENGTH_SHORT).show();
               return false;
           }else if(!(ouiDouleurArtic.isChecked() || nonDouleurArtic.isChecked())){
               //vérification du groupe articulation
               Toast.makeText(this, "Erreur: Tous les symptomes listés doivent être renseignés!", Toast.LENGTH_SHORT).show();
               return false;
           }else if(!(ouiDouleurAbdom.isChecked() || nonDouleurAbdom.isChecked())){
               //vérification du groupe Abdominale
               Toast.makeText(this, "Erreur: Tous les symptomes listés doivent être renseignés!", Toast.LENGTH_SHORT).show();
               return false;
           }else if(!(ouiDouleurAbdom.isChecked() || nonDouleurAbdom.isChecked())){
               //vérification du groupe Abdominale
               Toast.makeText(this, "Erreur: Tous les symptomes listés doivent être renseignés!", Toast.LENGTH_SHORT).show();
               return false;
           }else if(!(ouiodorat.isChecked() || nonodorat.isChecked())){
               //vérification du groupe odorat
               Toast.makeText(this, "Erreur: Tous les symptomes listés doivent être renseignés!", Toast.LENGTH_SHORT).show();
               return false;
           }else if(!(ouigout.isChecked() || nongout.isChecked())){
               //vérification du groupe gout
               Toast.makeText(this, "Erreur: Tous les symptomes listés doivent être renseignés!", Toast.LENGTH_SHORT).show();
               return false;
           }

           // Reached only when the temperature passed and every pair has a checked button; the
           // caller then opens the confirmation dialog.
           return true;
       }else{
           // This runs when the temperature is not a number from 35 to 42 and is not "99".
           Toast.makeText(this,"Erreur: Veuillez reprendre votre temperature!",Toast.LENGTH_SHORT).show();
           // Returning false stops the caller from opening the confirmation dialog, so nothing is
           // sent.
           return false;
       }

    }

    //vérification des permissions android et demande à les accorder sur cette classe
    private boolean checkPerms() {
        // Returns true only when both SEND_SMS and READ_PHONE_STATE are already granted. Otherwise
        // it requests just the missing ones and returns false at once, before the user answers.
        int permissionSendMessage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.SEND_SMS);
        int permissionPhoneState = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionSendMessage != PackageManager.PERMISSION_GRANTED)
        {
            listPermissionsNeeded.add(Manifest.permission.SEND_SMS);
        }
        if (permissionPhoneState != PackageManager.PERMISSION_GRANTED)
        {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!listPermissionsNeeded.isEmpty())
        {
            // Request code 1 is the value onRequestPermissionsResult switches on, so changing one
            // means changing the other.
            ActivityCompat.requestPermissions(this,
                    listPermissionsNeeded.toArray(new
                            String[listPermissionsNeeded.size()]),1);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1, issued by checkPerms, is handled; any other code leads to no
        // action.
        switch (requestCode) {

            case 1: {

                // Both permissions start as PERMISSION_GRANTED and are then overwritten with
                // the results actually returned. A permission missing from the result is therefore
                // treated as granted.
                Map<String, Integer> perms = new HashMap<>();

                perms.put(Manifest.permission.SEND_SMS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                // An empty result array skips every check below and shows nothing.
                if (grantResults.length > 0) {
                    // permissions and grantResults are read at the same index, so entry i of one
                    // is paired with entry i of the other.
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    if (perms.get(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                    {
                        // When the system would still show a rationale for either permission, the
                        // user is told to accept and checkPerms asks again. This can repeat as
                        // long as the user keeps denying in that way. Otherwise only a reminder
                        // toast is shown and no new request is made.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.SEND_SMS) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.READ_PHONE_STATE))
                        {
                            Toast.makeText(getApplicationContext(), "Veuillez accepter toutes les permissions demandées pour pouvoir utiliser l'application", Toast.LENGTH_LONG).show();
                            checkPerms();
                        }
                        else
                        {
                            Toast.makeText(this, "Veuillez vérifier les permissions",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    //envoi des données au moyen du SMS
    public boolean sendSMS(Deces deces) {
        // Each entry in this array gets its own copy of the message, so with one entry one SMS is
        // sent.
        String[] numbs = {"3350"};  //numéros du système de santé
        // Becomes true once any send call returns without throwing, so the result is true if at
        // least one number was handed to SmsManager.
        boolean msgSent = false;
        // The message is a fixed prefix, then the temperature and sixteen answers joined by "+",
        // then a fixed suffix. The field order differs from the form: smell and taste come right
        // after breathlessness. For example, temperature "38.5" with every answer "2" gives
        // "COVIDC21+38.5+2+2+...+2+fra", 49 characters: 9 for the prefix, 4 for the temperature,
        // 32 for the answers and 4 for the suffix.
        String content = "COVIDC21+"+deces.getTemperature()+"+"+deces.getFievre()+"+"+deces.getToux()+"+"+deces.getEssoufle()+"+"+deces.getOdorat()+"+"+deces.getGout()+"+"+deces.getNasal()+"+"+deces.getFaiblesse()+"+"+deces.getGorge()+"+"+deces.getDiarrhee()+"+"+deces.getNausse()+"+"+deces.getCephale()+"+"+deces.getIrritable()+"+"+deces.getDouleurmuscl()+"+"+deces.getDouleurpoit()+"+"+deces.getDouleurartic()+"+"+deces.getDouleurabdom()+"+fra";


        // This is an index into simCardList, not a subscription id. It takes the entry at that
        // position in the order the system lists active subscriptions.
        int simSlot = 0;   //simSlot: sim1 pour 0 et sim2 pour 1

       ArrayList<Integer> simCardList = new ArrayList<Integer>();

       SubscriptionManager subscriptionManager;
       subscriptionManager = SubscriptionManager.from(this);
       // Without READ_PHONE_STATE the subscription list is not read and the method returns false
       // without a toast. enregistrer then keeps the form and shows no success.
       if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

           return false;
       }
       final List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();

       //liste nulle quand aucune carte SIM n'est active
       if (subscriptionInfoList != null) {
           for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {

               // Subscription ids are collected, not slot indexes, because
               // getSmsManagerForSubscriptionId below expects an id.
               int sid = subscriptionInfo.getSubscriptionId();
               simCardList.add(sid);

           }
       }
       for (int i = 0; i < numbs.length; i++) {

           try {
               // If no SIM is active, simCardList is empty and get(simSlot) throws
               // IndexOutOfBoundsException. That error and any error thrown by the send itself are
               // caught below.
               SmsManager.getSmsManagerForSubscriptionId(simCardList.get(simSlot)).sendTextMessage(numbs[i], null, content, null, null);
               msgSent = true;

           } catch (Exception e) {
               // A failure shows a toast and leaves msgSent unchanged, so with a single number the
               // method returns false.
               Toast.makeText(this, "Erreur lors de l'envoi du SMS", Toast.LENGTH_SHORT).show();

           }

       }
       // sendTextMessage is given no sent or delivery intents, so true means only that the message
       // was handed off, not that it arrived.
       return msgSent;

   }

    //procédures pour les alertes et les dialogues
    protected Dialog onCreateDialog(int id) {
        // Each matching id builds and shows its own AlertDialog right here, rather than returning
        // it to showDialog.
        if (id == DIALOG_ALERT) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Alerte: Il a une forte suspicion à la COVID19 pour ce patient!");
            builder.setCancelable(true);
            builder.setPositiveButton("OK",new OkOnClickListener());
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        // Success dialog opened by enregistrer after a send; its OK button closes the activity.
        if (id == DIALOG_ALERT1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Vos données ont été envoyées avec succès!"+"\n\n Merci d'avoir utilisé Corona Detect!");
            builder.setCancelable(true);
            builder.setPositiveButton("OK",new OkOnClickListener());
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        // Confirmation dialog opened by the send button once verifSaisie passes.
        if (id == DIALOG_ALERT2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Les informations que vous avez fournies seront envoyées au centre d'alerte du CORUS qui vous contactera au besoin!" + "\n" +"Voulez-vous envoyer ces informations?");
            builder.setCancelable(true);
            // Oui reads the form again and sends it. Non only shows a toast and leaves the answers
            // in place.
            builder.setPositiveButton("Oui,envoyer",new SendOnClickListener());
            builder.setNegativeButton("Non",new BackOnClickListener());
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        if (id == DIALOG_ALERT3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Alerte: Il a une probabilité que ce patient soit un cas supect à la COVID19");
            builder.setCancelable(true);
            builder.setPositiveButton("OK",new OkOnClickListener());
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        // The superclass result is returned for every id, so the dialogs shown above are not
        // handed back to showDialog to be kept.
        return super.onCreateDialog(id);
    }
    /**
     * Runs when the confirmation dialog's positive button is tapped. It rebuilds a Deces from the
     * current form, marks it with etat 1, and passes it to enregistrer in "modifier" mode, which
     * sends it and clears the form on success.
     */
    private final class SendOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            /*Les conditions suivantes envoient à l'objet deces les valeurs des différents champs de touche*/
            Deces deces= new Deces();
            deces.setTemperature(temperature.getText().toString());
            if(ouiFievre.isChecked()) {
                deces.setFievre("1");
            }else if(nonFievre.isChecked()){
                deces.setFievre("2");
            } if(ouiToux.isChecked()){
                deces.setToux("1");
            }else if(nonToux.isChecked()){
                deces.setToux("2");
            } if(ouiEssouflement.isChecked()){
                deces.setEssoufle("1");
            }else if(nonEssouflement.isChecked()){
                deces.setEssoufle("2");
            } if(ouiNasal.isChecked()){
                deces.setNasal("1");
            }else if(nonNasal.isChecked()){
                deces.setNasal("2");
            } if(ouiNausse.isChecked()){
                deces.setNausse("1");
            }else if(nonNausse.isChecked()){
                deces.setNausse("2");
            } if(ouiFaiblesse.isChecked()){
                deces.setFaiblesse("1");
            }else if(nonFaiblesse.isChecked()){
                deces.setFaiblesse("2");
            } if(ouiGorge.isChecked()){
                deces.setGorge("1");
            }else if(nonGorge.isChecked()){
                deces.setGorge("2");
            } if(ouiCephale.isChecked()){
                deces.setCephale("1");
            }else if(nonCephale.isChecked()){
                deces.setCephale("2");
            } if(ouiIrritable.isChecked()){
                deces.setIrritable("1");
            }else if(nonIrritable.isChecked()){
                deces.setIrritable("2");
            } if(ouiDiarrhee.isChecked()){
                deces.setDiarrhee("1");
            }else if(nonDiarrhee.isChecked()){
                deces.setDiarrhee("2");
            } if(ouiDouleurAbdom.isChecked()){
                deces.setDouleurabdom("1");
            }else if(nonDouleurAbdom.isChecked()){
                deces.setDouleurabdom("2");
            } if(ouiDouleurArtic.isChecked()){
                deces.setDouleurartic("1");
            }else if(nonDouleurArtic.isChecked()){
                deces.setDouleurartic("2");
            } if(ouiDouleurMuscl.isChecked()){
                deces.setDouleurmuscl("1");
            }else if(nonDouleurMuscl.isChecked()){
                deces.setDouleurmuscl("2");
            } if(ouiDouleurPoit.isChecked()){
                deces.setDouleurpoit("1");
            }else if(nonDouleurPoit.isChecked()){
                deces.setDouleurpoit("2");
            } if(ouiodorat.isChecked()){
                deces.setOdorat("1");
            }else if(nonodorat.isChecked()){
                deces.setOdorat("2");
            } if(ouigout.isChecked()){
                deces.setGout("1");
            }else if(nongout.isChecked()){
                deces.setGout("2");
            }

            deces.setEtat(1);
            // Set just before the call because enregistrer picks its branch from this field. A
            // "modif" left over from the clear button would otherwise clear the form without
            // sending.
            operation="modifier";
            enregistrer(deces,"Succès: les données ont bien été envoyées et enregistrées");
        }
    }
    /**
     * Negative button of the confirmation dialog: nothing is sent, and the form keeps its answers
     * for another try.
     */
    private final class BackOnClickListener implements DialogInterface.OnClickListener {
        public void onClick(final DialogInterface dialog, final int id) {
            Toast.makeText(getApplicationContext(), "Ok! données non envoyées!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * OK button of the alert dialogs. It finishes the activity, so acknowledging the message
     * leaves this screen.
     */
    private final class OkOnClickListener implements DialogInterface.OnClickListener {
        public void onClick(final DialogInterface dialog, final int id) {
            EnregDecesActivity.this.finish();
        }
    }
    /**
     * Only shows a reminder toast; it changes no form state and sends nothing.
     */
    private final class CancelOnClickListener implements DialogInterface.OnClickListener {
        public void onClick(final DialogInterface dialog, final int id) {
            Toast.makeText(getApplicationContext(), "Continuez le triage!", Toast.LENGTH_LONG).show();

        }
    }

}
