/*
 * Checks the two SQLite controllers against the Robolectric application context. Records are
 * inserted under ids the test picks, split into sent and unsent lists by their etat, read back one
 * at a time, then updated and deleted by id. update and delete return false when no row has the
 * id, so their boolean is how a caller learns that nothing changed. The last test opens
 * BaseDonnees directly on the same file at version 2 and expects both tables to be empty
 * afterwards. Each test inserts id 1 again, which relies on the runner giving every test a fresh
 * database.
 */
package com.eldetro.covid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldetro.covid2.database.BaseDonnees;
import com.eldetro.covid2.database.ControleurDeces;
import com.eldetro.covid2.database.ControleurNaissance;
import com.eldetro.covid2.models.Deces;
import com.eldetro.covid2.models.Naissance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a record that differs from others only in nasal, its fifth constructor argument, and
     * in etat, so each assertion can tell rows apart by one column.
     */
    private static Deces deces(int id, String nasal, int etat) {
        Deces deces = new Deces("38", "1", "2", "1", nasal, "2", "1", "2", "1", "2", "1", "2", "1", "2",
                "1", null, null, etat);
        deces.setId(id);
        return deces;
    }

    private static Naissance naissance(int id, String nom, int etat) {
        Naissance naissance = new Naissance();
        naissance.setId(id);
        naissance.setIdconfirm("70123456");
        naissance.setNom(nom);
        naissance.setSexe("M");
        naissance.setEtat(etat);
        return naissance;
    }

    @Test
    public void decesAreStoredReadUpdatedAndDeletedByTheirOwnId() {
        ControleurDeces controleur = new ControleurDeces(context);
        assertTrue(controleur.insertDeces(deces(1, "1", 0)));
        assertTrue(controleur.insertDeces(deces(2, "2", 1)));

        // etat 0 puts record 1 in the unsent list and etat 1 puts record 2 in the sent list, one
        // record each.
        assertEquals(1, controleur.getAllDecesNonEnvoyer().size());
        assertEquals(1, controleur.getAllDecesNonEnvoyer().get(0).getId());
        assertEquals(1, controleur.getAllDecesEnvoyer().size());
        assertEquals(2, controleur.getAllDecesEnvoyer().get(0).getId());

        Deces lu = controleur.getOneDeces(1);
        assertEquals("1", lu.getNasal());
        assertEquals("2", lu.getDouleurabdom());
        // Changing etat to 1 through update moves record 1 across the lists, so the sent list
        // grows from 1 to 2.
        lu.setNasal("2");
        lu.setEtat(1);
        assertTrue(controleur.update(lu));
        assertEquals("2", controleur.getOneDeces(1).getNasal());
        assertEquals(2, controleur.getAllDecesEnvoyer().size());

        // The second delete of the same id, and an update of id 9, which was never inserted, both
        // return false.
        assertTrue(controleur.delete(1));
        assertNull(controleur.getOneDeces(1));
        assertFalse(controleur.delete(1));
        assertFalse(controleur.update(deces(9, "1", 0)));
    }

    @Test
    public void naissancesAreStoredReadUpdatedAndDeletedByTheirOwnId() {
        ControleurNaissance controleur = new ControleurNaissance(context);
        assertTrue(controleur.insertDeces(naissance(1, "Kone", 0)));
        assertTrue(controleur.insertDeces(naissance(2, "Traore", 1)));

        assertEquals(1, controleur.getAllnaissanceNonEnvoyer().size());
        assertEquals(1, controleur.getAllnaissanceNonEnvoyer().get(0).getId());
        assertEquals(1, controleur.getAllNaissanceEnvoyer().size());
        assertEquals(2, controleur.getAllNaissanceEnvoyer().get(0).getId());

        Naissance lue = controleur.getOneNaissance(1);
        assertEquals("Kone", lue.getNom());
        assertEquals("M", lue.getSexe());
        lue.setNom("Sanou");
        assertTrue(controleur.update(lue));
        assertEquals("Sanou", controleur.getOneNaissance(1).getNom());

        assertTrue(controleur.delete(1));
        assertNull(controleur.getOneNaissance(1));
        assertFalse(controleur.delete(1));
        assertFalse(controleur.update(naissance(9, "Kone", 0)));
    }

    @Test
    public void bothTablesAreCreatedOnFirstOpenAndRebuiltEmptyOnAVersionChange() {
        // Inserting through both controllers first creates both tables, which shows they exist
        // after the first open and before the version change is tested.
        new ControleurDeces(context).insertDeces(deces(1, "1", 0));
        new ControleurNaissance(context).insertDeces(naissance(1, "Kone", 0));

        // Version 2 must differ from the version the controllers open with, or the upgrade path
        // would not run. Zero rows afterwards show that the upgrade rebuilds the tables instead of
        // keeping their data.
        SQLiteDatabase db = new BaseDonnees(context, "dbcovidagent.db", null, 2).getWritableDatabase();
        assertEquals(0, count(db, "deces"));
        assertEquals(0, count(db, "naissance"));
        db.close();
    }

    private static int count(SQLiteDatabase db, String table) {
        // The table name is concatenated into the SQL, so only the fixed names above may be
        // passed. moveToFirst is needed because a fresh cursor sits before the first row.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
}
