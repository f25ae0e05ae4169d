/*
 * Exercises the unsent list that MainActivity shows. setUp stores two records with etat 0 and one
 * with etat 1 before starting the activity, so the list loads two rows. A long-press opens a popup
 * menu whose delete, edit and send items each act on that row's record. Delete and send only act
 * after a confirmation that Phone.answer resolves. Assertions check both the adapter and the
 * database, so a delete must reach both.
 */
package com.eldetro.covid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldetro.covid2.database.ControleurDeces;
import com.eldetro.covid2.models.Deces;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListDecesNoSendFragmentTest {

    private ControleurDeces controleur;
    private MainActivity activity;
    private ListView list;

    /**
     * nasal and nausse, the fifth and sixth constructor arguments, are the only answers that vary.
     */
    private static Deces deces(int id, String nasal, String nausse, int etat) {
        Deces deces = new Deces("38", "1", "2", "1", nasal, nausse, "2", "1", "2", "1", "2", "1", "2", "1",
                "2", null, null, etat);
        deces.setId(id);
        return deces;
    }

    @Before
    public void setUp() {
        controleur = new ControleurDeces(RuntimeEnvironment.getApplication());
        // Ids 1 and 2 are unsent and id 3 is sent. They must be stored before the activity starts
        // for the list to show them.
        controleur.insertDeces(deces(1, "2", "1", 0));
        controleur.insertDeces(deces(2, "1", "2", 0));
        controleur.insertDeces(deces(3, "1", "1", 1));
        activity = Phone.startReady(MainActivity.class);
        list = activity.findViewById(R.id.listDecesEnvoye);
    }

    /** Long-presses the row at position and picks the popup menu's item. */
    private void choose(int position, int item) {
        // Calls the listener directly instead of simulating a touch, passing position as both the
        // position and the row id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void listsTheUnsentRecordsAndATapNamesOne() {
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_message).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        // Row 0 is record 1, whose nasal is 2, so the number shown comes from that column and not
        // from the id. Likewise position 1 is record 2 with nasal 1, hence the toast text.
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_numerodeces)).getText().toString());
        assertEquals("Date de deces: 1", ((TextView) row.findViewById(R.id.tv_datedeces)).getText().toString());
        // Unsent rows paint their etat view with colorPrimary.
        assertEquals(activity.getResources().getColor(R.color.colorPrimary),
                ((ColorDrawable) row.findViewById(R.id.etat).getBackground()).getColor());

        shadowOf(list).performItemClick(1);
        assertEquals("Vous avez cliquez sur : 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteConfirmedRemovesTheRowFromTheListAndTheDatabase() {
        choose(0, R.id.action_delete);
        Phone.answer("Oui");

        assertEquals("Enregistrement supprimé avec succès", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        // Record 2 moves to position 0 once record 1 is gone.
        assertEquals(2, ((Deces) list.getAdapter().getItem(0)).getId());
        assertNull(controleur.getOneDeces(1));
        assertEquals(1, controleur.getAllDecesNonEnvoyer().size());
    }

    @Test
    public void deleteDeclinedKeepsTheRow() {
        choose(0, R.id.action_delete);
        Phone.answer("NON");

        assertEquals("Suppression annulée", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, controleur.getAllDecesNonEnvoyer().size());
    }

    @Test
    public void editOpensTheTriageFormFilledWithTheRecord() {
        // Row 1 is record 2, with nasal 1 and nausse 2, so the form shows oui for nasal and non
        // for nausse: 1 maps to oui and 2 to non.
        choose(1, R.id.action_editer);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnregDecesActivity.class.getName(), intent.getComponent().getClassName());
        EnregDecesActivity form = Robolectric.buildActivity(EnregDecesActivity.class, Phone.parcelled(intent))
                .setup().get();
        assertTrue(((RadioButton) form.findViewById(R.id.ouiNasal)).isChecked());
        assertTrue(((RadioButton) form.findViewById(R.id.nonNausse)).isChecked());
    }

    @Test
    public void sendConfirmedSendsTheRecordToBothNumbers() {
        choose(0, R.id.action_envoyer);
        Phone.answer("Oui");

        assertEquals("+22600000002", Phone.lastMultipartSms().getDestinationAddress());
        assertEquals("Numero = 2; Date=1; Jour=1;Lieu=1;Sexe=2;Nom=1;Prenom=2;Quartier=2",
                String.join("", Phone.lastMultipartSms().getParts()));
        // A confirmed send shows two toasts.
        assertEquals(2, ShadowToast.shownToastCount());

        // A record longer than one SMS goes out whole, in several parts.
        String nasal = "Écoulement nasal clair depuis trois jours, avec une toux sèche la nuit, de la fièvre le soir "
                + "et une grande fatigue";
        // Restarting MainActivity reloads the list, which puts record 4 at position 2, after ids 1
        // and 2.
        controleur.insertDeces(deces(4, nasal, "1", 0));
        activity = Phone.startReady(MainActivity.class);
        list = activity.findViewById(R.id.listDecesEnvoye);

        choose(2, R.id.action_envoyer);
        Phone.answer("Oui");

        // The long nasal value forces a split, and the joined parts must still equal the whole
        // message.
        assertTrue(Phone.lastMultipartSms().getParts().size() > 1);
        assertEquals("Numero = " + nasal + "; Date=1; Jour=1;Lieu=1;Sexe=2;Nom=1;Prenom=2;Quartier=2",
                String.join("", Phone.lastMultipartSms().getParts()));
    }

    @Test
    public void sendDeclinedSendsNothing() {
        choose(0, R.id.action_envoyer);
        Phone.answer("NON");

        assertEquals("Envoi annulé", ShadowToast.getTextOfLatestToast());
        // Nothing is sent after refusing.
        assertNull(Phone.lastMultipartSms());
    }
}
