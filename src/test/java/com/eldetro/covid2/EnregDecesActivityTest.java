/*
 * Drives the triage form through Robolectric. fill types a temperature and checks one button in
 * each of the sixteen yes/no groups; the send button then opens a confirmation dialog that
 * Phone.answer resolves. A confirmed send must produce one SMS whose text is a fixed prefix, the
 * temperature, one digit per group and a closing code, then show a dialog and clear the form. A
 * refusal, a failed check or a cancel must leave no SMS. Further cases load the form from a
 * parcelled record and cover a missing permission grant and a missing SIM.
 */
package com.eldetro.covid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.eldetro.covid2.database.ControleurDeces;
import com.eldetro.covid2.models.Deces;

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
public class EnregDecesActivityTest {

    /** The yes buttons in the order the SMS carries the answers; each no button is at the same index. */
    private static final int[] OUI = {R.id.ouiFievre, R.id.ouiToux, R.id.ouiEssouflement, R.id.ouiodorat,
            R.id.ouigout, R.id.ouiNasal, R.id.ouiFaiblesse, R.id.ouiGorge, R.id.ouiDiarrhee, R.id.ouiNausse,
            R.id.ouiCephale, R.id.ouiIrritable, R.id.ouiDouleurMuscl, R.id.ouiDouleurPoit, R.id.ouiDouleurArtic,
            R.id.ouiDouleurAbdom};
    /**
     * Paired with OUI by index, so OUI[i] and NON[i] are the two answers of the same group.
     * Reordering one array alone breaks both fill and anyAnswered.
     */
    private static final int[] NON = {R.id.nonFievre, R.id.nonToux, R.id.nonEssouflement, R.id.nonodorat,
            R.id.nongout, R.id.nonNasal, R.id.nonFaiblesse, R.id.nonGorge, R.id.nonDiarrhee, R.id.nonNausse,
            R.id.nonCephale, R.id.nonIrritable, R.id.nonDouleurMuscl, R.id.nonDouleurPoit, R.id.nonDouleurArtic,
            R.id.nonDouleurAbdom};

    /** Types the temperature and answers oui to the even groups of OUI, non to the odd ones. */
    private static void fill(EnregDecesActivity activity, String temperature) {
        ((EditText) activity.findViewById(R.id.temperature)).setText(temperature);
        // Worked example: i 0 (fever) checks oui and i 1 (cough) checks non, so the answers
        // alternate 1, 2, 1, 2 across the sixteen groups, which is the string the send test
        // expects.
        for (int i = 0; i < OUI.length; i++) {
            activity.findViewById(i % 2 == 0 ? OUI[i] : NON[i]).performClick();
        }
    }

    /**
     * Returns at the first checked button in either array, so a false result proves that every
     * group was reset.
     */
    private static boolean anyAnswered(EnregDecesActivity activity) {
        for (int i = 0; i < OUI.length; i++) {
            if (((RadioButton) activity.findViewById(OUI[i])).isChecked()
                    || ((RadioButton) activity.findViewById(NON[i])).isChecked()) return true;
        }
        return false;
    }

    private static String temperature(EnregDecesActivity activity) {
        return ((EditText) activity.findViewById(R.id.temperature)).getText().toString();
    }

    @Test
    public void sendConfirmedSendsTheAnswersTo3350AndClearsTheForm() {
        EnregDecesActivity activity = Phone.startReady(EnregDecesActivity.class);
        fill(activity, "38");

        activity.findViewById(R.id.btnenregistrerenvoyerdeces).performClick();
        Phone.answer("Oui,envoyer");

        // The expected text is the prefix, then 38, then sixteen answers with oui sent as 1 and
        // non as 2, then fra, all joined by plus signs.
        assertEquals("3350", Phone.lastSms().getDestinationAddress());
        assertEquals("COVIDC21+38+1+2+1+2+1+2+1+2+1+2+1+2+1+2+1+2+fra", Phone.lastSms().getText());
        // The dialog checked here is the latest one, shown after the confirmation was answered.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("", temperature(activity));
        assertFalse(anyAnswered(activity));
    }

    @Test
    public void sendDeclinedKeepsTheForm() {
        EnregDecesActivity activity = Phone.startReady(EnregDecesActivity.class);
        fill(activity, "38");

        activity.findViewById(R.id.btnenregistrerenvoyerdeces).performClick();
        Phone.answer("Non");

        assertEquals("Ok! données non envoyées!", ShadowToast.getTextOfLatestToast());
        assertEquals("38", temperature(activity));
        assertNull(Phone.lastSms());
    }

    @Test
    public void temperatureOutOfRangeOrAnUnansweredGroupStopsTheSend() {
        EnregDecesActivity activity = Phone.startReady(EnregDecesActivity.class);
        // Each value gets the same temperature message: one digit, three digits, trailing letters,
        // 34 and 43. 38 and 39 pass in the other tests.
        for (String wrong : new String[] {"4", "400", "38abc", "34", "43"}) {
            fill(activity, wrong);
            activity.findViewById(R.id.btnenregistrerenvoyerdeces).performClick();
            assertEquals(wrong, "Erreur: Veuillez reprendre votre temperature!", ShadowToast.getTextOfLatestToast());
        }
        for (int i = 0; i < OUI.length; i++) {
            // Cancel clears the form first, so after fill only group i is left unanswered once
            // setChecked(false) undoes its button.
            activity.findViewById(R.id.btnenregistrerdeces).performClick();
            // 99 is typed in every pass. The assertion only fixes that an unanswered group yields
            // the symptoms message, whatever the temperature check makes of 99.
            fill(activity, "99");
            ((RadioButton) activity.findViewById(i % 2 == 0 ? OUI[i] : NON[i])).setChecked(false);
            activity.findViewById(R.id.btnenregistrerenvoyerdeces).performClick();
            assertEquals("Erreur: Tous les symptomes listés doivent être renseignés!",
                    ShadowToast.getTextOfLatestToast());
        }
        // None of the failed checks reached the confirmation dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void cancelClearsTheForm() {
        EnregDecesActivity activity = Phone.startReady(EnregDecesActivity.class);
        fill(activity, "38");

        activity.findViewById(R.id.btnenregistrerdeces).performClick();

        assertEquals("Selection annulée!", ShadowToast.getTextOfLatestToast());
        // Cancel resets the text field and every group, the same state a confirmed send leaves.
        assertEquals("", temperature(activity));
        assertFalse(anyAnswered(activity));
        assertNull(Phone.lastSms());
    }

    @Test
    public void editFillsTheFormFromARecordReadBackFromTheDatabase() {
        Deces deces = new Deces("39", "1", "2", "1", "2", "1", "2", "1", "2", "1", "2", "1", "2", "1",
                "2", null, null, 0);
        // The record is written and read back through ControleurDeces, so the form receives what
        // the database returns rather than the object built here.
        deces.setId(4);
        ControleurDeces controleur = new ControleurDeces(RuntimeEnvironment.getApplication());
        controleur.insertDeces(deces);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnregDecesActivity.class)
                .putExtra("deces", controleur.getOneDeces(4));
        // Granting before the activity is built keeps setup from requesting permissions, unlike
        // the permissions test below.
        Phone.grantPermissions();

        EnregDecesActivity activity = Robolectric.buildActivity(EnregDecesActivity.class, Phone.parcelled(intent))
                .setup().get();

        assertEquals("39", temperature(activity));
        int[] oui = {R.id.ouiFievre, R.id.ouiEssouflement, R.id.ouiNausse, R.id.ouiGorge, R.id.ouiIrritable,
                R.id.ouiDouleurAbdom, R.id.ouiDiarrhee};
        int[] non = {R.id.nonToux, R.id.nonNasal, R.id.nonFaiblesse, R.id.nonCephale, R.id.nonDouleurMuscl,
                R.id.nonDouleurArtic, R.id.nonDouleurPoit};
        // The fourteen listed groups must be checked as expected. For odorat and gout the test
        // only asserts that ouiodorat and nongout stay unchecked.
        for (int id : oui) assertTrue(((RadioButton) activity.findViewById(id)).isChecked());
        for (int id : non) assertTrue(((RadioButton) activity.findViewById(id)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.ouiodorat)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.nongout)).isChecked());
    }

    @Test
    public void missingPermissionsAreAskedAndNothingIsSentWithoutThem() {
        EnregDecesActivity activity = Robolectric.setupActivity(EnregDecesActivity.class);
        // A SIM is present, so the missing permissions are the only thing that stops the send.
        Phone.insertSim(activity);

        // setup asks for SEND_SMS and READ_PHONE_STATE together, in that order.
        assertEquals(Arrays.asList(Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        fill(activity, "38");
        activity.findViewById(R.id.btnenregistrerenvoyerdeces).performClick();
        Phone.answer("Oui,envoyer");
        // Confirming without the grant still sends nothing.
        assertNull(Phone.lastSms());
    }

    @Test
    public void withoutAnActiveSimTheSendFailsWithAMessage() {
        Phone.grantPermissions();
        EnregDecesActivity activity = Robolectric.setupActivity(EnregDecesActivity.class);
        fill(activity, "38");

        activity.findViewById(R.id.btnenregistrerenvoyerdeces).performClick();
        Phone.answer("Oui,envoyer");

        // With permissions granted but no SIM inserted, the send fails with a toast and no SMS is
        // recorded. The latest dialog is not showing, and the temperature stays typed.
        assertTrue(ShadowToast.showedToast("Erreur lors de l'envoi du SMS"));
        assertNull(Phone.lastSms());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("38", temperature(activity));
    }
}
