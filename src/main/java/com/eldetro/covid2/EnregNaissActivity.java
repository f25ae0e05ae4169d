/*
 * Collects a person's identity, residence, contact-with-case and travel details in a form and
 * sends them as one SMS from the device's first active SIM. The send button checks the form with
 * verifSaisie and opens a confirmation dialog. Its confirm handler rebuilds the record from the
 * views, fills blank optional fields with "99" and calls enregistrer, which sends through sendSMS
 * and clears the form only once a send call returned. The other button clears the form without
 * sending. The shared field operation picks enregistrer's path, SEND_SMS and READ_PHONE_STATE are
 * requested at start and before each button action, and a Naissance passed in the launching intent
 * prefills the form.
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.eldetro.covid2.models.Naissance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity holds every view reference and the operation flag, and all listeners below are
 * inner or anonymous classes that read and write these same fields, so a reset done in enregistrer
 * is what every later handler sees.
 */
public class EnregNaissActivity extends AppCompatActivity {
    private static final String TAG = "EnregNaissActivity";
    /**
     * Ids passed to showDialog and matched in onCreateDialog; they only need to differ from one
     * another.
     */
    private static final int DIALOG_ALERT1 = 8;
    private static final int DIALOG_ALERT2 = 9;
    private static final int DIALOG_ALERT = 10;
    private static final int DIALOG_ALERT3 = 11;


    EditText idconfirm;
    EditText etnom;
    EditText etprenom;
    EditText age;
    EditText etlieu;
    EditText etquartier;
    EditText etnomconfirm;
    EditText ettelconfirm;
    EditText etnbjour;
    EditText profession;
    EditText ville;

    Button enregistrer;
    Button envoyer;

    RadioButton ouicontact, noncontact;
    RadioButton ouivoyage, nonvoyage;

    /**
     * Rows shown or hidden by the radio buttons: ligne8, ligne10 and ligne11 hold the contact
     * fields, ligne21 and ligne22 the travel fields.
     */
    LinearLayout ligne10, ligne11;
    LinearLayout ligne21, ligne22;
    LinearLayout ligne8;


    /**
     * Selects the branch of enregistrer: "modif" clears the form without sending, "modifier" sends
     * the SMS first. It starts null, which neither branch matches.
     */
    String operation=null;


    Spinner spsexe;
    AutoCompleteTextView pays;
    AutoCompleteTextView nationalite;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enreg_naiss);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("CORONA DETECT");

        // The request is asynchronous: onCreate goes on binding views whatever the user answers,
        // and the answer arrives later in onRequestPermissionsResult.
        checkPerms();

        idconfirm=(EditText) findViewById(R.id.idconfirm);
        etnom=(EditText) findViewById(R.id.etnom);
        etprenom=(EditText) findViewById(R.id.etprenom);
        age=(EditText) findViewById(R.id.etage);
        etlieu=(EditText) findViewById(R.id.etlieu);
        etquartier=(EditText) findViewById(R.id.etquartier);
        etnomconfirm=(EditText) findViewById(R.id.etnomconfirm);
        ettelconfirm=(EditText) findViewById(R.id.ettelconfirm);
        etnbjour=(EditText) findViewById(R.id.etnbjour);
        profession=(EditText) findViewById(R.id.profession);
        ville=(EditText) findViewById(R.id.ville);

        ouicontact=(RadioButton) findViewById(R.id.yescontact);
        noncontact=(RadioButton) findViewById(R.id.nocontact);
        ouivoyage=(RadioButton) findViewById(R.id.ouivoyage);
        nonvoyage=(RadioButton) findViewById(R.id.nonvoyage);

        ligne10 = (LinearLayout) findViewById(R.id.ligne10);
        ligne11 = (LinearLayout) findViewById(R.id.ligne11);
        ligne8 = (LinearLayout) findViewById(R.id.ligne8);

        ligne21 = (LinearLayout) findViewById(R.id.ligne21);
        ligne22 = (LinearLayout) findViewById(R.id.ligne22);

        spsexe = (Spinner) findViewById(R.id.spsexe);

        pays = (AutoCompleteTextView) findViewById(R.id.pays);

        // Get string array of names
        // and link it to adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,countryNameList);

        // Suggestions are displayed from the first typed letter
        pays.setAdapter(adapter);
        pays.setThreshold(1);
        pays.setAdapter(adapter);

        nationalite = (AutoCompleteTextView) findViewById(R.id.nationalite);

        // Nationalities get the same one-letter suggestions; the field still accepts any typed
        // text, and verifSaisie only checks that it is not empty.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,nationaliteList);

        nationalite.setAdapter(adapter1);
        nationalite.setThreshold(1);
        nationalite.setAdapter(adapter1);

        enregistrer=(Button)findViewById(R.id.boutonenregistrer);
        envoyer=(Button)findViewById(R.id.boutonenvoyer);

        // Choosing "oui" enables and shows the contact fields but also empties them, so clicking
        // it again after typing wipes what was entered.
        ouicontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etnbjour.setEnabled(true);
                ettelconfirm.setEnabled(true);
                etnomconfirm.setEnabled(true);

                etnbjour.setText("");
                ettelconfirm.setText("");
                etnomconfirm.setText("");

                ligne8.setVisibility(View.VISIBLE);
                ligne10.setVisibility(View.VISIBLE);
                ligne11.setVisibility(View.VISIBLE);

            }
        });

        // Hiding the contact rows also clears them, so text entered before switching to "non" is
        // not sent.
        noncontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etnomconfirm.setEnabled(false);
                ettelconfirm.setEnabled(false);
                etnbjour.setEnabled(false);

                etnbjour.setText("");
                ettelconfirm.setText("");
                etnomconfirm.setText("");

                ligne8.setVisibility(View.GONE);
                ligne10.setVisibility(View.GONE);
                ligne11.setVisibility(View.GONE);

            }
        });


        // Same pattern for travel: the city and country fields are enabled, emptied and shown.
        ouivoyage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ville.setEnabled(true);
                pays.setEnabled(true);

                ville.setText("");
                pays.setText("");

                ligne21.setVisibility(View.VISIBLE);
                ligne22.setVisibility(View.VISIBLE);

            }
        });

        // As with contact, the hidden travel fields are cleared.
        nonvoyage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ville.setEnabled(false);
                pays.setEnabled(false);

                ville.setText("");
                pays.setText("");

                ligne21.setVisibility(View.GONE);
                ligne22.setVisibility(View.GONE);
            }
        });


        // This button never sends. It fills a record with etat 0, sets operation to "modif" and
        // calls enregistrer, whose "modif" branch only shows the "Saisie annulé!" toast and clears
        // the form; no validation runs first.
        enregistrer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPerms();

                Naissance naissance = new Naissance();
                naissance.setIdconfirm(idconfirm.getText().toString());
                naissance.setAge(age.getText().toString());
                naissance.setNom(etnom.getText().toString());
                naissance.setPrenom(etprenom.getText().toString());
                naissance.setQuartier(etquartier.getText().toString());
                naissance.setNomconfirm(etnomconfirm.getText().toString());
                naissance.setTelconfirm(ettelconfirm.getText().toString());
                naissance.setLieu(etlieu.getText().toString());
                naissance.setJour(etnbjour.getText().toString());
                naissance.setNationalite(nationalite.getText().toString());
                naissance.setProfession(profession.getText().toString());
                naissance.setPays(pays.getText().toString());
                naissance.setVille(ville.getText().toString());

                naissance.setEtat(0);

                // The spinner text is matched exactly, so any other entry, such as the one at
                // index 0 restored by a reset, leaves the sex unset on the record.
                if (spsexe.getSelectedItem().toString().equals("Masculin")) {
                    naissance.setSexe("M");
                } else if (spsexe.getSelectedItem().toString().equals("Féminin")) {
                    naissance.setSexe("F");
                }

                operation = "modif";
                enregistrer(naissance, "Saisie annulé!");
            }
        });

        // Sending takes two steps: this handler validates and, only if verifSaisie passes, opens
        // the DIALOG_ALERT2 confirmation; the SMS goes out from SendOnClickListener once the user
        // confirms.
        envoyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPerms();

                Naissance naissance = new Naissance();
                naissance.setIdconfirm(idconfirm.getText().toString());

                naissance.setNom(etnom.getText().toString());
                naissance.setPrenom(etprenom.getText().toString());
                naissance.setAge(age.getText().toString());
                naissance.setQuartier(etquartier.getText().toString());
                naissance.setNomconfirm(etnomconfirm.getText().toString());
                naissance.setTelconfirm(ettelconfirm.getText().toString());
                naissance.setLieu(etlieu.getText().toString());
                naissance.setJour(etnbjour.getText().toString());

                naissance.setNationalite(nationalite.getText().toString());
                naissance.setProfession(profession.getText().toString());
                naissance.setPays(pays.getText().toString());
                naissance.setVille(ville.getText().toString());

                naissance.setEtat(1);

                if (spsexe.getSelectedItem().toString().equals("Masculin")) {
                    naissance.setSexe("M");
                } else if (spsexe.getSelectedItem().toString().equals("Féminin")) {
                    naissance.setSexe("F");
                }




                // Optional contact and travel fields left blank become "99" on the record; the
                // tests read the views, so a typed value is kept as entered.
                if(etnomconfirm.getText().toString().isEmpty()) {
                    naissance.setNomconfirm("99");
                }

                if(ettelconfirm.getText().toString().isEmpty()) {
                    naissance.setTelconfirm("99");
                }
                if(etnbjour.getText().toString().isEmpty()) {
                    naissance.setJour("99");
                }
                if(pays.getText().toString().isEmpty()) {
                    naissance.setPays("99");
                }
                if(ville.getText().toString().isEmpty()) {
                    naissance.setVille("99");
                }

                // On failure verifSaisie has already shown the reason as a toast, so nothing more
                // is done here.
                if (verifSaisie()) {
                    showDialog(DIALOG_ALERT2);
                }


            }
        });


        // A record passed under the key "naissance" prefills the form; without it
        // getParcelableExtra gives null and the form stays blank.
        Intent intent = getIntent();

        if (intent != null) {

            Naissance naissance = intent.getParcelableExtra("naissance");

            if (naissance != null) {

                // Each path into enregistrer assigns operation just before the call, so this value
                // is replaced before enregistrer reads it.
                operation = "modifier";
                idconfirm.setText(naissance.getIdconfirm());
                age.setText(naissance.getAge());
                etnom.setText(naissance.getNom());
                etprenom.setText(naissance.getPrenom());
                etquartier.setText(naissance.getQuartier());
                etnomconfirm.setText(naissance.getNomconfirm());
                ettelconfirm.setText(naissance.getTelconfirm());
                etlieu.setText(naissance.getLieu());
                etnbjour.setText(naissance.getJour());

                nationalite.setText(naissance.getNationalite());
                profession.setText(naissance.getProfession());
                pays.setText(naissance.getPays());
                ville.setText(naissance.getVille());


                // The spinner is moved to the record's sex: entry 1 is "Masculin", entry 2
                // "Féminin".
                if ("M".equals(naissance.getSexe())) {
                    spsexe.setSelection(1);
                } else if ("F".equals(naissance.getSexe())) {
                    spsexe.setSelection(2);
                }
            }
        }




    }



    /**
     * An instance initializer: the array is filled when the activity object is constructed, so it
     * is ready before onCreate hands it to the pays adapter, even though it is declared further
     * down. Entries are suggestions only.
     */
    String[] countryNameList = { "Afghanistan","Afrique duSud",
            "Albanie","Algérie","Allemagne",
            "Andorre","Angola","Angleterre",
            "Arabie Saoudite","Argentine","Arménie",
            "Australie","Autriche","Azerbaïdjan",
            "Bahamas","Bahreïn","Bangladesh","Barbade",
            "Bélarus","Belgique","Belize","Bénin",
            "Bermudes","Bolivie","Bosnie","Botswana",
            "Brésil","Bulgarie","Burkina Faso",
            "Burundi","Cambodge","Cameroun","Canada",
            "Cap-Vert","Chili", "Chine","Chypre",
            "Colombie","Comores","Costa Rica","Côte d'Ivoire",
            "Croatie","Cuba","Danemark","Djibouti",
            "Dominique","Égypte","EAU","Érythrée","Espagne",
            "Estonie","États Unis","Éthiopie",
            "Russie","Fidji","Finlande","France",
            "Gambie","Géorgie","Ghana","Gibraltar",
            "Grèce","Guadeloupe","Guinée","Guinée Équatoriale",
            "Guinée-Bissau","Guyane","Haïti","Honduras",
            "Hong-Kong","Hongrie","Inde","Indonésie","Iraq","Irlande",
            "Islande","Israël","Italie","Libye","Japon",
            "Jordanie","Kazakhstan","Kenya","Koweït",
            "Lesotho", "Lettonie","Liban","Libéria",
            "Lituanie","Luxembourg","Madagascar",
            "Malaisie","Malawi","Maldives","Mali",
            "Malte","Maroc","Martinique","Mauritanie",
            "Mayotte", "Mexique","Monaco","Mozambique",
            "Namibie", "Niger","Nigéria","Norvège",
            "Nouvelle-Zélande","Oman","Ouganda",
            "Ouzbékistan","Pakistan","Panama",
            "Paraguay","Pays-Bas","Pérou",
            "Philippines","Pologne","Porto Rico",
            "Portugal","Qatar","Syrie","Centrafricaine",
            "Corée","RDCongo","Congo","Iran",
            "Corée du Sud","Tchèque","Tanzanie",
            "Roumanie","Royaume-Uni","Rwanda",
            "Samoa","Sao Tomé","Sénégal","Serbie",
            "Seychelles","Sierra Leone","Singapour",
            "Slovaquie","Slovénie","Somalie",
            "Soudan","Sri Lanka","Suède","Suisse",
            "Swaziland","Tadjikistan",
            "Taïwan","Tchad","Thaïlande","Togo",
            "Trinité-et-Tobago", "Tunisie","Turquie",
            "Ukraine", "Uruguay",
            "Venezuela","Viet Nam","Yémen",
            "Zambie","Zimbabwe" };


    /**
     * Filled at construction like the country list, and read by the nationalite adapter in
     * onCreate.
     */
    String[] nationaliteList = { "AFGHAN","ALBANAIS","ALGERIEN",
            "ANDORRAN","ANGOLAIS","ANTIGUAN/BARBUDAN",
            "ARGENTIN","ARMENIEN",
            "AUSTRALIEN","AUTRICHIEN",
            "AZERI","BAHAMIEN",
            "BAHREÏN","BENGALI",
            "BARBADIEN","BIELORUSSE",
            "BELGE","BELIZE","BENINOIS",
            "BHOUTANAIS","BOLIVIEN","BOSNIE HERZEGOVINE",
            "MOTSWANA/BOTSWANAN", "BRESILIEN",
            "BRUNEIAN","BULGARE",
            "BURKINABE","BIRMAN","BURUNDI",
            "CABO VERDEAN",
            "CAMBODGIEN",
            "CAMEROUNAIS", "CANADIENNE",
            "CENTRAFRICAINE",
            "TCHADIEN",
            "CHILIEN",
            "CHINOIS",
            "COLOMBIEN",
            "COMORAN/COMORIEN",
            "CONGOLAIS/BRAZZAVILLE",
            "CONGOLAIS/KINSHASA",
            "COSTARICAIN",
            "IVOIRIEN",
            "CROATE",
            "CUBAIN",
            "CHYPRIOTE",
            "TCHEQUE", "DANOIS",
            "DJIBOUTIEN", "DOMINICAIN/DOMINIQUE", "DOMINICAIN/R DOMINICAINE",
            "TIMORAIS", "ÉQUATORIEN","ÉGYPTIEN", "SALVADORIEN", "ÉQUATO-GUINEENNE,EQUATO-GUINEEN",
            "ÉRYTHREEN","ESTONIEN","ÉTHIOPIEN","FIDJIEN","FINLANDAIS","FRANÇAIS","GABONAIS","GAMBIEN",
            "GEORGIEN", "ALLEMAND","GHANEEN",
            "GIBRALTARIEN", "GREC/HELLENIQUE",
            "GRENADIAN",
            "GUATEMALTEQUE",
            "GUINEEN",
            "BISSAU-GUINEEN",
            "GUYANAIS", "HAÏTIEN",
            "HONDURIEN",
            "HONGROIS",
            "ISLANDAIS","INDIEN","INDONESIAN","IRANIEN","IRAKIEN",
            "IRLANDAIS","ISRAELIEN", "ITALIEN", "IVOIRIEN","JAMAIQUAIN","JAPONAIS",
            "JORDANIEN","KAZAKHSTANAIS", "KENYEN",
            "KIRIBATI","NORD COREEN","SUD COREEN","KOWEITIEN","KIRGHIZ",
            "LAOTIEN","LETTON","LIBANAIS","BASOTHO","LIBERIEN","LIBYEN",
            "LIECHTENSTEINOIS", "LITUANIEN","LUXEMBOURGEOIS",
            "MACEDONIEN", "MALGACHE", "MALAWITE","MALAISIEN",
            "MALDIVIENS", "MALIEN", "MALTAIS", "MARSHALLAIS",
            "MARTINIQUAIS,","MAURITANIEN", "MAURICIEN",
            "MEXICAIN",
            "MICRONESIENS",
            "MOLDAVE","MONEGASQUE",
            "MONGOL",
            "MONTENEGRIN",
            "MAROCAIN", "MOZAMBICAIN", "NAMIBIEN",
            "NAURUAN", "NEPALAIS", "NEERLANDAIS",
            "NEO-ZELANDAIS",
            "NICARAGUAYEN",
            "NIGERIEN",
            "NIGERIAN", "MARIANAN DU NORD",
            "NORVEGIEN", "OMANAIS", "PAKISTANAIS",
            "PALAUAN", "PALESTINIEN","PANAMEEN", "PAPOUASIENS",
            "PARAGUAYEN", "PERUVIEN", "PHILIPPIN",
            "POLONAIS", "PORTUGAIS", "PORTORICAIN", "QATARI", "ROUMAIN",
            "RUSSE", "RWANDAIS", "KITTITIEN", "SAINT LUCIAN", "VINCENTIEN", "SAMOAN",
            "SAINT MARIN","SAO TOMEAN","SAOUDIEN", "SENEGALAIS","SERBE",
            "SEYCHELLOIS","SIERRA LEONAIS","SINGAPOURIEN","SLOVAQUE",
            "SLOVENE","SALOMONAIS", "SOMALIEN","SUD AFRICAIN", "SUD SOUDANAIS",
            "ESPAGNOL", "SRI LANKAIS","SOUDANAIS", "SURINAMAIS", "SWAZI", "SUEDOIS",
            "SUISSE",
            "SYRIEN",
            "TADJIK",
            "TANZANIEN",
            "THAI",
            "TIMORAIS",
            "TOGOLAIS",
            "TOKELAOUAN",
            "TONGAN",
            "TRINIDADIENS", "TUNISIEN","TURC","TURKMENE","TUVALUAN","OUGANDAIS","UKRAINIEN", "EMIRATI",
            "BRITANNIQUE",
            "AMERICAIN","URUGUAYEN",
            "OUZBEKISTAN,OUZBEK","VANUATUAN",
            "VENEZUELIEN", "VIETNAMIEN", "YEMENITE", "ZAMBIEN", "ZIMBABWEEN",

    };


    /**
     * The form is reset only for the two known operation values, and for "modifier" only once the
     * SMS went out. For any other value this method does nothing, not even show the toast. The
     * reset restores spinner index 0 and leaves all four radio buttons unchecked.
     */
    public void enregistrer(
            Naissance naissance, String msg) {
        // Logs operation before branching, so logcat shows which path a call took, including a
        // null flag that matches neither branch.
        Log.d(TAG, "enregistrer: "+
                "Opération est égal à: "+ operation);


        // operation is only ever assigned string literals in this class, and equal literals are
        // the same interned object, so these identity tests match them; a string built at run time
        // with the same text would match neither.
        if (operation == "modifier") {
            // The SMS goes out before the success dialog and the reset. sendSMS reads only the
            // passed record, not the fields cleared below, so this order keeps the content intact.
            // A failed send shows no success and keeps the form, so it can be sent again.
            if (!sendSMS(naissance)) {
                return;
            }
            // showDialog calls onCreateDialog at once, which builds and shows the success dialog;
            // the form below is cleared right after, behind it.
            showDialog(DIALOG_ALERT1);
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();


            idconfirm.setText("");
            age.setText("");
            etnom.setText("");
            etprenom.setText("");
            etquartier.setText("");
            etnomconfirm.setText("");
            ettelconfirm.setText("");
            etlieu.setText("");
            // Index 0 is neither "Masculin" nor "Féminin", which sit at 1 and 2, so a record built
            // after the reset carries no sex until one is picked again.
            spsexe.setSelection(0);
            etnbjour.setText("");

            nationalite.setText("");
            profession.setText("");
            pays.setText("");
            ville.setText("");

            // setChecked does not fire the radio buttons' click listeners, so the contact and
            // travel rows keep whatever visibility and enabled state they had; only their text was
            // cleared above.
            ouicontact.setChecked(false);
            noncontact.setChecked(false);

            ouivoyage.setChecked(false);
            nonvoyage.setChecked(false);



        }

        // The two branches cannot both run in one call, because enregistrer never changes
        // operation. This one sends no SMS and shows no dialog, only the toast and the same reset.
        if (operation == "modif") {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();


            idconfirm.setText("");
            age.setText("");
            etnom.setText("");
            etprenom.setText("");
            etquartier.setText("");
            etnomconfirm.setText("");
            ettelconfirm.setText("");
            etlieu.setText("");
            spsexe.setSelection(0);
            etnbjour.setText("");

            nationalite.setText("");
            profession.setText("");
            pays.setText("");
            ville.setText("");

            ouicontact.setChecked(false);
            noncontact.setChecked(false);

            ouivoyage.setChecked(false);
            nonvoyage.setChecked(false);
        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure, so each call shows at most one
     * toast and returns false; true means every rule passed. Neither radio pair has to be
     * answered.
     */
    public boolean verifSaisie(){
        if (idconfirm.getText().toString().isEmpty()){
            Toast.makeText(this, "Erreur: Veuillez renseigner votre numero!",
                    Toast.LENGTH_SHORT).show();
            return false;
        }else if (idconfirm.getText().toString().length()<8){
            Toast.makeText(this, "Erreur: Veuillez verifier votre numéro!",
                    Toast.LENGTH_SHORT).show();
            return false;
        }else if (etnom.getText().toString().isEmpty()){
            Toast.makeText(this, "Erreur: Veuillez renseigner votre nom!",
                    Toast.LENGTH_SHORT).show();
            return false;
        }else if (etprenom.getText().toString().isEmpty()){
            Toast.makeText(this, "Erreur: Veuillez renseigner votre prenom!",
                    Toast.LENGTH_SHORT).show();
            return false;
        }else if (age.getText().toString().isEmpty() || age.getText().toString().length()>2 || age.getText().toString().compareTo("99")>=1 ){
            Toast.makeText(this, "Erreur: Veuillez renseigner votre age!",
                    Toast.LENGTH_SHORT).show();
            return false;
        }else if (spsexe.getSelectedItem().toString().isEmpty()){
            Toast.makeText(this, "Erreur: Veuillez selectionner le sexe!",
                    Toast.LENGTH_SHORT).show();
            return false;
        }else if (etlieu.getText().toString().isEmpty()){
            Toast.makeText(this, "Erreur: Veuillez renseigner votre ville/village!",
                    Toast.LENGTH_SHORT).show();
            return false;
        }else if (etquartier.getText().toString().isEmpty()){
            Toast.makeText(this, "Erreur: Veuillez renseigner votre quartier!",
                    Toast.LENGTH_SHORT).show();
            return false;
        }else if (nationalite.getText().toString().isEmpty()){
            Toast.makeText(this, "Veuillez renseigner votre nationalité",
                    Toast.LENGTH_SHORT).show();
            return false;
        }else if (profession.getText().toString().isEmpty()){
            Toast.makeText(this, "Erreur: Veuillez renseigner votre profession!",
                    Toast.LENGTH_SHORT).show();
            return false;
        }else if (pays.getText().toString().isEmpty() && !ville.getText().toString().isEmpty()){
            Toast.makeText(this, "Erreur: Veuillez renseigner le pays visité!",
                    Toast.LENGTH_SHORT).show();
            return false;
        }else if (ville.getText().toString().isEmpty() && !pays.getText().toString().isEmpty()){
            Toast.makeText(this, "Erreur: Veuillez renseigner la ville visité!",
                    Toast.LENGTH_SHORT).show();
            return false;
        } else if (ouicontact.isChecked() && etnomconfirm.getText().toString().isEmpty() && ettelconfirm.getText().toString().isEmpty() && etnbjour.getText().toString().isEmpty()){
            Toast.makeText(this, "Veuillez renseigner les informations sur la personnes contact!",
                    Toast.LENGTH_SHORT).show();
            return false;
        }else if (ouivoyage.isChecked() && pays.getText().toString().isEmpty() && ville.getText().toString().isEmpty()){
            Toast.makeText(this, "Veuillez renseigner les informations sur le voyage!",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Returns true only when SEND_SMS and READ_PHONE_STATE are both already granted. Otherwise it
     * requests just the missing ones under request code 1 and returns false at once, before the
     * user answers.
     */
    private boolean checkPerms() {
        // Define permission
        String perm_send_sms = Manifest.permission.SEND_SMS;
        String perm_read_phone_state = Manifest.permission.READ_PHONE_STATE;
        // Check permission
        int permissionSendMessage = ContextCompat.checkSelfPermission(this,
                perm_send_sms);

        int permissionPhoneState = ContextCompat.checkSelfPermission(this,
                perm_read_phone_state);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionSendMessage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(perm_send_sms);
        }

        if (permissionPhoneState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(perm_read_phone_state);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(
                    this,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    1);
            return false;
        }

        return true;
    }

    /**
     * Handles only request code 1, the code checkPerms uses; any other code reaches default and
     * does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // Fill with first request
                Map<String, Integer> perms = new HashMap<>();

                // Initialize
                perms.put(Manifest.permission.SEND_SMS, PackageManager.PERMISSION_GRANTED);
                // Both start as granted, so a permission left out of this request because it was
                // already held counts as granted: if only SEND_SMS was asked for and allowed,
                // READ_PHONE_STATE keeps this default and the check below passes.
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                if (grantResults.length > 0) {

                    // The platform gives permissions and grantResults as parallel arrays, so index
                    // i pairs each name with its result; when the request was interrupted the
                    // arrays are empty and the block above is skipped.
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    // Check for SEND_SMS and READ_PHONE_STATE
                    if (perms.get(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    ) {

                        // Permission Denied
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.SEND_SMS)
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.READ_PHONE_STATE)) {
                                // When neither permission is flagged for a rationale, only this
                                // toast asks the user to check the permissions, and nothing is
                                // requested again.
                                Toast.makeText(
                                        this,
                                        "Veuillez vérifier les permissions",
                                        Toast.LENGTH_LONG).show();
                        } else {

                            Toast.makeText(getApplicationContext(),
                                    "Veuillez accepter toutes les permissions demandées pour pouvoir utiliser l'application",
                                    Toast.LENGTH_LONG).show();
                            // Otherwise the missing permissions are requested again, so each
                            // denial that still allows a rationale brings the prompt back.
                            checkPerms();
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Builds one SMS for the number "3350" and sends it through the first active SIM, in as many
     * parts as its length needs. Returns true only if at least one send call returned without
     * throwing; it returns false at once, sending nothing, when READ_PHONE_STATE is not granted.
     */
    public boolean sendSMS(Naissance naissance) {
        // The message goes to each number in this array; with one entry the loop below sends once.
        String[] numbs = {"3350"};
        String content;
        boolean msgSent = false;

        // Fields go in a fixed order separated by "+", with nom and prenom sharing one slot joined
        // by a space, between the fixed "COVIDB1+" prefix and "+fra" suffix. Blank optional fields
        // arrive as "99" from SendOnClickListener, so those slots are never empty. Etat is not
        // part of the message.
        content = "COVIDB1+"+ naissance.getIdconfirm()+"+"+naissance.getNom()+" "+naissance.getPrenom()+"+"+
                naissance.getAge()+"+"+naissance.getSexe()+"+"+naissance.getLieu()+"+"+naissance.getQuartier()+"+"+
                naissance.getProfession()+"+"+naissance.getNationalite()+"+"+naissance.getNomconfirm()+"+"+
                naissance.getTelconfirm()+"+"+naissance.getJour()+"+"+naissance.getPays()+"+"+naissance.getVille()+"+fra";



        ArrayList<Integer> simCardList = new ArrayList<Integer>();
        SubscriptionManager subscriptionManager = SubscriptionManager.from(this);
        // getActiveSubscriptionInfoList needs READ_PHONE_STATE, so without it the method returns
        // false before anything is sent, and enregistrer then keeps the form.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }else{
            List<SubscriptionInfo> sil = subscriptionManager.getActiveSubscriptionInfoList();
            // The list can be null when no subscription is active, leaving simCardList empty.
            if (sil != null) {
                for (SubscriptionInfo si : sil) {
                    int sid = si.getSubscriptionId();
                    simCardList.add(sid);
                }
            }
        }

        // Sends through the first active SIM card
        for (int j = 0; j < numbs.length; j++) {
            try {
                // Uses the first subscription id found. With no active SIM, get(0) throws
                // IndexOutOfBoundsException inside the try, so the error toast shows and msgSent
                // stays false.
                SmsManager sms = SmsManager.getSmsManagerForSubscriptionId(simCardList.get(0));
                // divideMessage splits long text into parts that each fit one SMS. With null sent
                // and delivery intents nothing reports back, so msgSent only means the call
                // returned, not that the message arrived.
                sms.sendMultipartTextMessage(numbs[j], null, sms.divideMessage(content), null, null);
                msgSent = true;
            }catch (Exception ex){
                Toast.makeText(this, "Erreur lors de l'envoi du SMS", Toast.LENGTH_SHORT).show();
            }
        }

        return msgSent;
    }

    /**
     * Each matching branch builds and shows its dialog itself, then returns the superclass result,
     * null for these ids, so showDialog keeps no managed copy and each call builds a fresh dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        if(id==DIALOG_ALERT)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Alerte: Il a une forte suspicion à la COVID19 pour ce patient!");
            // Cancelable: back or a tap outside closes the dialog without running
            // OkOnClickListener, so the activity stays open.
            builder.setCancelable(true);
            builder.setPositiveButton("OK", new OkOnClickListener());
            AlertDialog dialog1 = builder.create();
            dialog1.show();
        }

        if(id==DIALOG_ALERT1)
        {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage("Vous avez été enregistré avec succès dans le système!\n\nMerci d'avoir utiliser Corona Detect!");
            builder1.setCancelable(true);
            builder1.setPositiveButton("OK", new OkOnClickListener());
            AlertDialog dialog2 = builder1.create();
            dialog2.show();
        }

        if(id==DIALOG_ALERT2)
        {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
            builder2.setMessage("Vous êtes sur le point de vous enregistrer dans le système national de detection de cas suspect au covid\n\nVoulez-vous vous enregister?");
            builder2.setCancelable(true);
            // "Oui,enregistrer" runs SendOnClickListener, which sends; "Non" only shows a toast,
            // and the dialog closes either way with the form untouched.
            builder2.setPositiveButton("Oui,enregistrer", new SendOnClickListener());
            builder2.setNegativeButton("Non", new BackOnClickListener());
            AlertDialog dialog3 = builder2.create();
            dialog3.show();
        }

        if(id==DIALOG_ALERT3)
        {
            AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
            builder3.setMessage("Alerte: Il a une probabilité que ce patient soit un cas supect à la COVID19");
            builder3.setCancelable(true);
            builder3.setPositiveButton("OK", new OkOnClickListener());
            AlertDialog dialog4 = builder3.create();
            dialog4.show();
        }

        return super.onCreateDialog(id);

    }

    /**
     * OK on the alert and success dialogs closes this activity with finish(); after a successful
     * send the form was already cleared before this runs.
     */
    private final class OkOnClickListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            finish();
        }
    }

    /**
     * Declining only shows a toast; the form keeps its content, so it can be corrected and sent
     * again.
     */
    private final class BackOnClickListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which){
            Toast.makeText(getApplicationContext(), "Ok! enregistrement non effectué!", Toast.LENGTH_SHORT).show();
        }
    }

    private final class CancelOnClickListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which){
            Toast.makeText(getApplicationContext(), "Continuez le triage!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds the record from the current form at confirm time, so edits made while the dialog
     * was open are included. It applies the "99" defaults, sets operation to "modifier" so
     * enregistrer sends the SMS, then, once it went out, shows DIALOG_ALERT1 and resets the form.
     */
    private final class SendOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Naissance naissance = new Naissance();
            naissance.setIdconfirm(idconfirm.getText().toString());
            naissance.setNom(etnom.getText().toString());
            naissance.setPrenom(etprenom.getText().toString());
            naissance.setAge(age.getText().toString());
            naissance.setQuartier(etquartier.getText().toString());
            naissance.setNomconfirm(etnomconfirm.getText().toString());
            naissance.setTelconfirm(ettelconfirm.getText().toString());
            naissance.setLieu(etlieu.getText().toString());
            naissance.setJour(etnbjour.getText().toString());

            naissance.setNationalite(nationalite.getText().toString());
            naissance.setProfession(profession.getText().toString());
            naissance.setPays(pays.getText().toString());
            naissance.setVille(ville.getText().toString());

            // Etat matches envoyer's 1, against 0 in the other button's record; sendSMS leaves it
            // out of the message.
            naissance.setEtat(1);

            if (spsexe.getSelectedItem().toString().equals("Masculin")) {
                naissance.setSexe("M");
            } else if (spsexe.getSelectedItem().toString().equals("Féminin")) {
                naissance.setSexe("F");
            }

            // These "99" defaults repeat envoyer's rules, and this is the record that reaches
            // sendSMS, so a change to one set must be made in the other too.
            if(etnomconfirm.getText().toString().isEmpty()) {
                naissance.setNomconfirm("99");
            }

            if(ettelconfirm.getText().toString().isEmpty()) {
                naissance.setTelconfirm("99");
            }
            if(etnbjour.getText().toString().isEmpty()) {
                naissance.setJour("99");
            }
            if(pays.getText().toString().isEmpty()) {
                naissance.setPays("99");
            }
            if(ville.getText().toString().isEmpty()) {
                naissance.setVille("99");
            }

            operation = "modifier";
            enregistrer(naissance, "Succès: Enregistré reussi. Merci!");
        }
    }
}
