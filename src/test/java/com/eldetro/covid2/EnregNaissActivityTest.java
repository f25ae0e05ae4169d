/*
 * Drives the registration form through Robolectric. fill types every required field and picks the
 * second sex entry; the send button then opens a confirmation that Phone.answer resolves. A
 * confirmed send must produce one multipart SMS whose joined parts equal the whole record, then a
 * success dialog and an empty form. A refusal, each validation failure, a cancel, missing
 * permissions and a missing SIM must all leave no SMS. Other cases check that the contact and
 * travel answers show or hide their rows, that country and nationality suggest from lists, and
 * that an intent extra fills the form for editing.
 */
package com.eldetro.covid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.eldetro.covid2.models.Naissance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EnregNaissActivityTest {

    private static void type(EnregNaissActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(EnregNaissActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * Spinner position 1 is sent as M, while position 0 counts as no sex chosen. fill leaves pays,
     * ville and the contact fields untouched, so tests that set them must clear them again.
     */
    private static void fill(EnregNaissActivity activity) {
        type(activity, R.id.idconfirm, "70123456");
        type(activity, R.id.etnom, "Kone");
        type(activity, R.id.etprenom, "Ali");
        type(activity, R.id.etage, "30");
        ((Spinner) activity.findViewById(R.id.spsexe)).setSelection(1);
        type(activity, R.id.etlieu, "Bobo");
        type(activity, R.id.etquartier, "Sarfalao");
        type(activity, R.id.nationalite, "BURKINABE");
        type(activity, R.id.profession, "Enseignant");
    }

    @Test
    public void sendConfirmedSendsOneSmsTo3350AndClearsTheForm() {
        EnregNaissActivity activity = Phone.startReady(EnregNaissActivity.class);
        fill(activity);
        type(activity, R.id.pays, "Mali");
        type(activity, R.id.ville, "Bamako");

        activity.findViewById(R.id.boutonenvoyer).performClick();
        Phone.answer("Oui,enregistrer");

        // Even a short record goes through the multipart path, so its parts are joined before
        // comparing.
        assertEquals("3350", Phone.lastMultipartSms().getDestinationAddress());
        // Worked example: nom and prenom are joined by a space, and profession comes before
        // nationalite. The three empty contact fields are sent as 99, followed by Mali and Bamako,
        // then fra.
        assertEquals("COVIDB1+70123456+Kone Ali+30+M+Bobo+Sarfalao+Enseignant+BURKINABE+99+99+99+Mali+Bamako+fra",
                String.join("", Phone.lastMultipartSms().getParts()));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Vous avez été enregistré avec succès"));
        assertEquals("", text(activity, R.id.etnom));
        // Position 0 after sending is the same reset state that cancel leaves.
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spsexe)).getSelectedItemPosition());

        // A registration longer than one SMS goes out whole, in several parts.
        fill(activity);
        // These two long values push the text past one SMS, so the activity has to split it.
        type(activity, R.id.etquartier, "Secteur 22, derrière le marché central, près de l'école primaire publique");
        type(activity, R.id.profession, "Technicienne supérieure de laboratoire au centre médical");

        activity.findViewById(R.id.boutonenvoyer).performClick();
        Phone.answer("Oui,enregistrer");

        // More than one part, together with a join that matches the full text, shows that nothing
        // is cut.
        assertTrue(Phone.lastMultipartSms().getParts().size() > 1);
        assertEquals("COVIDB1+70123456+Kone Ali+30+M+Bobo+Secteur 22, derrière le marché central, près de "
                + "l'école primaire publique+Technicienne supérieure de laboratoire au centre médical+BURKINABE"
                + "+99+99+99+99+99+fra", String.join("", Phone.lastMultipartSms().getParts()));
    }

    @Test
    public void sendDeclinedKeepsTheFormAndSendsNothing() {
        EnregNaissActivity activity = Phone.startReady(EnregNaissActivity.class);
        fill(activity);

        activity.findViewById(R.id.boutonenvoyer).performClick();
        Phone.answer("Non");

        assertEquals("Ok! enregistrement non effectué!", ShadowToast.getTextOfLatestToast());
        // Refusing keeps every typed value so the user can correct the form and resend.
        assertEquals("Kone", text(activity, R.id.etnom));
        assertNull(Phone.lastMultipartSms());
    }

    @Test
    public void eachMissingOrWrongFieldHasItsOwnMessageAndNoDialog() {
        // Each row gives the field to change after fill, the value to put in it, and the expected
        // toast; null means resetting the sex spinner. The 7-digit number is rejected while fill's
        // 8 digits pass, and a pays without a ville, or a ville without a pays, each fails.
        Object[][] cases = {
                {R.id.idconfirm, "", "Erreur: Veuillez renseigner votre numero!"},
                {R.id.idconfirm, "7012345", "Erreur: Veuillez verifier votre numéro!"},
                {R.id.etnom, "", "Erreur: Veuillez renseigner votre nom!"},
                {R.id.etage, "", "Erreur: Veuillez renseigner votre age!"},
                {R.id.spsexe, null, "Erreur: Veuillez selectionner le sexe!"},
                {R.id.nationalite, "", "Veuillez renseigner votre nationalité"},
                {R.id.pays, "Mali", "Erreur: Veuillez renseigner la ville visité!"},
                {R.id.ville, "Bamako", "Erreur: Veuillez renseigner le pays visité!"},
        };
        EnregNaissActivity activity = Phone.startReady(EnregNaissActivity.class);
        for (Object[] c : cases) {
            fill(activity);
            // The spinner is not an EditText, so it is set by position instead of by typing.
            if (c[1] == null) {
                ((Spinner) activity.findViewById(R.id.spsexe)).setSelection(0);
            } else {
                type(activity, (Integer) c[0], (String) c[1]);
            }
            activity.findViewById(R.id.boutonenvoyer).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // Clearing the travel pair after each case is required. Otherwise the pays case would
            // leave Mali behind, and the ville case, with both fields filled, would pass instead
            // of failing.
            type(activity, R.id.pays, "");
            type(activity, R.id.ville, "");
        }
        // The form still holds the last case's valid values, so answering yes to contact with no
        // contact details is the only failure left.
        activity.findViewById(R.id.yescontact).performClick();
        activity.findViewById(R.id.boutonenvoyer).performClick();
        assertEquals("Veuillez renseigner les informations sur la personnes contact!", ShadowToast.getTextOfLatestToast());
        // None of the failures reached the confirmation dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void cancelClearsEveryField() {
        EnregNaissActivity activity = Phone.startReady(EnregNaissActivity.class);
        fill(activity);

        // The cancel button clears the form without showing a dialog.
        activity.findViewById(R.id.boutonenregistrer).performClick();

        assertEquals("Saisie annulé!", ShadowToast.getTextOfLatestToast());
        // Every text field that fill touched must be empty afterwards.
        for (int id : new int[] {R.id.idconfirm, R.id.etnom, R.id.etprenom, R.id.etage, R.id.etlieu,
                R.id.etquartier, R.id.nationalite, R.id.profession}) {
            assertEquals("", text(activity, id));
        }
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spsexe)).getSelectedItemPosition());
        assertNull(Phone.lastMultipartSms());
    }

    @Test
    public void contactAndTravelAnswersShowOrHideTheirRowsAndListsAreSuggested() {
        EnregNaissActivity activity = Phone.startReady(EnregNaissActivity.class);
        int[] contact = {R.id.ligne8, R.id.ligne10, R.id.ligne11};
        int[] voyage = {R.id.ligne21, R.id.ligne22};

        // Answering no to both questions hides the three contact rows and the two travel rows, and
        // disables the contact name.
        activity.findViewById(R.id.nocontact).performClick();
        activity.findViewById(R.id.nonvoyage).performClick();
        for (int id : contact) assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        for (int id : voyage) assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        assertFalse(activity.findViewById(R.id.etnomconfirm).isEnabled());

        // Text typed while the field is disabled must be wiped once contact turns to yes, as the
        // assertion below requires.
        type(activity, R.id.etnomconfirm, "Sawadogo");
        activity.findViewById(R.id.yescontact).performClick();
        activity.findViewById(R.id.ouivoyage).performClick();
        for (int id : contact) assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        for (int id : voyage) assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        assertEquals("", text(activity, R.id.etnomconfirm));

        AutoCompleteTextView pays = activity.findViewById(R.id.pays);
        AutoCompleteTextView nationalite = activity.findViewById(R.id.nationalite);
        // A threshold of 1 means suggestions start after one typed character. The pays adapter
        // holds countryNameList in the same order, so Burkina Faso sits at the same index in both.
        assertEquals(1, pays.getThreshold());
        assertEquals(Arrays.asList(activity.countryNameList).indexOf("Burkina Faso"),
                positionOf(pays, "Burkina Faso"));
        assertTrue(positionOf(nationalite, "BURKINABE") >= 0);
    }

    /**
     * Linear scan using equals on each adapter item. It returns -1 when the item is absent, which
     * makes the nationalite check fail.
     */
    private static int positionOf(AutoCompleteTextView field, String item) {
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (item.equals(field.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    @Test
    public void editFillsEveryFieldFromTheRecordIncludingTheSex() {
        // Built in memory and placed in the intent without going through the database.
        Naissance naissance = new Naissance();
        naissance.setIdconfirm("70123456");
        naissance.setNom("Ouedraogo");
        naissance.setPrenom("Awa");
        naissance.setAge("25");
        naissance.setSexe("F");
        naissance.setLieu("Koudougou");
        naissance.setQuartier("Secteur 1");
        naissance.setNationalite("BURKINABE");
        naissance.setProfession("Commerçante");
        naissance.setNomconfirm("Sawadogo");
        naissance.setTelconfirm("70000000");
        naissance.setJour("3");
        naissance.setPays("Ghana");
        naissance.setVille("Accra");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnregNaissActivity.class)
                .putExtra("naissance", naissance);
        Phone.grantPermissions();

        EnregNaissActivity activity = Robolectric.buildActivity(EnregNaissActivity.class, Phone.parcelled(intent))
                .setup().get();

        // The stored letter F must come back as the spinner entry Féminin.
        assertEquals("Féminin", ((Spinner) activity.findViewById(R.id.spsexe)).getSelectedItem().toString());
        String[] expected = {"70123456", "Ouedraogo", "Awa", "25", "Koudougou", "Secteur 1", "BURKINABE",
                "Commerçante", "Sawadogo", "70000000", "3", "Ghana", "Accra"};
        // ids and expected are parallel arrays: each index pairs a field with the value it must
        // show.
        int[] ids = {R.id.idconfirm, R.id.etnom, R.id.etprenom, R.id.etage, R.id.etlieu, R.id.etquartier,
                R.id.nationalite, R.id.profession, R.id.etnomconfirm, R.id.ettelconfirm, R.id.etnbjour,
                R.id.pays, R.id.ville};
        for (int i = 0; i < ids.length; i++) assertEquals(expected[i], text(activity, ids[i]));
    }

    @Test
    public void missingPermissionsAreAskedAndNothingIsSentWithoutThem() {
        EnregNaissActivity activity = Robolectric.setupActivity(EnregNaissActivity.class);
        // A SIM is present, so only the missing permissions block sending.
        Phone.insertSim(activity);

        // The request carries SEND_SMS first, then READ_PHONE_STATE.
        assertEquals(Arrays.asList(Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        fill(activity);
        activity.findViewById(R.id.boutonenvoyer).performClick();
        Phone.answer("Oui,enregistrer");
        assertNull(Phone.lastMultipartSms());
    }

    @Test
    public void withoutAnActiveSimTheSendFailsWithAMessage() {
        Phone.grantPermissions();
        EnregNaissActivity activity = Robolectric.setupActivity(EnregNaissActivity.class);
        fill(activity);

        activity.findViewById(R.id.boutonenvoyer).performClick();
        Phone.answer("Oui,enregistrer");

        // Without a SIM the failure is reported by a toast, the latest dialog is closed, and the
        // typed values remain.
        assertTrue(ShadowToast.showedToast("Erreur lors de l'envoi du SMS"));
        assertNull(Phone.lastMultipartSms());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Kone", text(activity, R.id.etnom));
    }
}
