/*
 * Stores and reads records in the deces table created by BaseDonnees, copying each row to or from
 * a Deces object column by column. Callers insert or update a Deces, fetch all rows with etat 1 or
 * etat 0, fetch one row by id, or delete by id. Every method opens the database, runs one
 * statement and closes it before returning, so no connection or cursor is held between calls. The
 * three read methods share the same mapping of fifteen text columns plus etat and id.
 */
package com.eldetro.covid2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.eldetro.covid2.models.Deces;

import java.util.ArrayList;

public class ControleurDeces extends BaseDonnees{
    private static final String TAG = "ControleurDeces";

    /**
     * Goes through the BaseDonnees constructor with the fixed file name and version, so every
     * controller works on the same database file.
     */
    public ControleurDeces(Context context) {
        super(context);
        Log.d(TAG, "ControleurDeces: Base de données crée avec succès");
    }

    /**
     * Writes one Deces as a new row and returns true when SQLite hands back a row id above zero;
     * insert reports -1 on failure, which gives false. For example, the first insert into an empty
     * table gets row id 1, so the result is true.
     */
    public boolean insertDeces(Deces deces) {
        Log.d(TAG, "insertDeces: Nous sommes dans le INSERT");
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", deces.getId());
        contentValues.put("temperature", deces.getTemperature());
        contentValues.put("fievre", deces.getFievre());
        contentValues.put("toux", deces.getToux());
        contentValues.put("essoufle", deces.getEssoufle());
        contentValues.put("etat", deces.getEtat());
        contentValues.put("nasal", deces.getNasal());
        contentValues.put("nausse", deces.getNausse());
        contentValues.put("faiblesse", deces.getFaiblesse());
        contentValues.put("gorge", deces.getGorge());
        contentValues.put("cephale", deces.getCephale());
        contentValues.put("irritable", deces.getIrritable());
        // The four getDouleur getters feed the shorter columns abdom, muscl, artic and poit; the
        // read methods map those columns back to the matching setters.
        contentValues.put("abdom", deces.getDouleurabdom());
        contentValues.put("diarrhee", deces.getDiarrhee());
        contentValues.put("muscl", deces.getDouleurmuscl());
        contentValues.put("artic", deces.getDouleurartic());
        contentValues.put("poit", deces.getDouleurpoit());
        contentValues.put("etat", deces.getEtat());
        // The first call on a new install creates the file and runs BaseDonnees.onCreate before
        // the insert.
        SQLiteDatabase db = this.getWritableDatabase();
        boolean createSuccessful = db.insert("deces", null, contentValues) > 0;
        db.close();
        Log.d(TAG, "insertDeces: Fin du INSERT");
        return createSuccessful;
    }

    /**
     * Returns a new Deces for every row whose etat is 1; when no row matches, the result is an
     * empty list rather than null.
     */
    public ArrayList<Deces> getAllDecesEnvoyer() {
        ArrayList<Deces> decesList = new ArrayList<>();
        String sql = "SELECT * FROM deces WHERE etat = 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        // moveToFirst returns false when nothing matched, which skips the do-while; without the
        // check the first read would run on an empty cursor.
        if (cursor.moveToFirst()) {
            do {
                String temperature = cursor.getString(cursor.getColumnIndex("temperature"));
                String fievre = cursor.getString(cursor.getColumnIndex("fievre"));
                String toux = cursor.getString(cursor.getColumnIndex("toux"));
                String essoufle = cursor.getString(cursor.getColumnIndex("essoufle"));
                String nasal = cursor.getString(cursor.getColumnIndex("nasal"));
                String nausse = cursor.getString(cursor.getColumnIndex("nausse"));
                String faiblesse = cursor.getString(cursor.getColumnIndex("faiblesse"));
                String gorge = cursor.getString(cursor.getColumnIndex("gorge"));
                String cephale = cursor.getString(cursor.getColumnIndex("cephale"));
                String irritable = cursor.getString(cursor.getColumnIndex("irritable"));
                String diarrhee = cursor.getString(cursor.getColumnIndex("diarrhee"));
                String abdom = cursor.getString(cursor.getColumnIndex("abdom"));
                String artic = cursor.getString(cursor.getColumnIndex("artic"));
                String muscl = cursor.getString(cursor.getColumnIndex("muscl"));
                String poit = cursor.getString(cursor.getColumnIndex("poit"));
                // etat is read as text and parsed, so a stored 1 comes back as "1" and then as 1;
                // a null etat would make parseInt throw NumberFormatException.
                int etat = Integer.parseInt(cursor.getString(cursor.getColumnIndex("etat")));
                Deces deces = new Deces();
                // The id column has TEXT affinity, so an int id is stored as text such as "12",
                // and getInt converts it back to 12.
                deces.setId(cursor.getInt(cursor.getColumnIndex("id")));
                deces.setTemperature(temperature);
                deces.setFievre(fievre);
                deces.setToux(toux);
                deces.setEssoufle(essoufle);
                deces.setEtat(etat);
                deces.setNasal(nasal);
                deces.setNausse(nausse);
                deces.setFaiblesse(faiblesse);
                deces.setGorge(gorge);
                deces.setCephale(cephale);
                deces.setIrritable(irritable);
                deces.setDiarrhee(diarrhee);
                deces.setDouleurabdom(abdom);
                deces.setDouleurartic(artic);
                deces.setDouleurmuscl(muscl);
                deces.setDouleurpoit(poit);
                deces.setEtat(etat);
                decesList.add(deces);
            } while (cursor.moveToNext());
        }
        // Both are closed before returning; the list holds only values copied out of the cursor,
        // so it stays usable afterwards.
        cursor.close();
        db.close();
        return decesList;
    }

    /**
     * Same mapping as getAllDecesEnvoyer but for rows whose etat is 0; a record moves from this
     * list to the other only when update writes a new etat.
     */
    public ArrayList<Deces> getAllDecesNonEnvoyer() {
        ArrayList<Deces> decesList = new ArrayList<>();
        String sql = "SELECT * FROM deces WHERE etat = 0";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                String temperature = cursor.getString(cursor.getColumnIndex("temperature"));
                String fievre = cursor.getString(cursor.getColumnIndex("fievre"));
                String toux = cursor.getString(cursor.getColumnIndex("toux"));
                String essoufle = cursor.getString(cursor.getColumnIndex("essoufle"));
                String nasal = cursor.getString(cursor.getColumnIndex("nasal"));
                String nausse = cursor.getString(cursor.getColumnIndex("nausse"));
                String faiblesse = cursor.getString(cursor.getColumnIndex("faiblesse"));
                String gorge = cursor.getString(cursor.getColumnIndex("gorge"));
                String cephale = cursor.getString(cursor.getColumnIndex("cephale"));
                String irritable = cursor.getString(cursor.getColumnIndex("irritable"));
                String diarrhee = cursor.getString(cursor.getColumnIndex("diarrhee"));
                String abdom = cursor.getString(cursor.getColumnIndex("abdom"));
                String artic = cursor.getString(cursor.getColumnIndex("artic"));
                String muscl = cursor.getString(cursor.getColumnIndex("muscl"));
                String poit = cursor.getString(cursor.getColumnIndex("poit"));
                int etat = Integer.parseInt(cursor.getString(cursor.getColumnIndex("etat")));
                Deces deces = new Deces();
                deces.setId(cursor.getInt(cursor.getColumnIndex("id")));

                deces.setTemperature(temperature);
                deces.setFievre(fievre);
                deces.setToux(toux);
                deces.setEssoufle(essoufle);
                deces.setNasal(nasal);
                deces.setNausse(nausse);
                deces.setFaiblesse(faiblesse);
                deces.setGorge(gorge);
                deces.setCephale(cephale);
                deces.setIrritable(irritable);
                deces.setDiarrhee(diarrhee);
                deces.setDouleurabdom(abdom);
                deces.setDouleurartic(artic);
                deces.setDouleurmuscl(muscl);
                deces.setDouleurpoit(poit);
                deces.setEtat(etat);
                decesList.add(deces);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return decesList;
    }

    /**
     * Maps only the first row that matches the id and returns null when none does, so callers must
     * check the result before using it.
     */
    public Deces getOneDeces(int id) {
        Deces deces = null;
        // The int is written into the SQL text as a number; against the TEXT id column SQLite
        // converts it to text before comparing, so 12 matches a stored "12".
        String sql = "SELECT * FROM deces WHERE id = " + id;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            String temperature = cursor.getString(cursor.getColumnIndex("temperature"));
            String fievre = cursor.getString(cursor.getColumnIndex("fievre"));
            String toux = cursor.getString(cursor.getColumnIndex("toux"));
            String essoufle = cursor.getString(cursor.getColumnIndex("essoufle"));
            String nasal = cursor.getString(cursor.getColumnIndex("nasal"));
            String nausse = cursor.getString(cursor.getColumnIndex("nausse"));
            String faiblesse = cursor.getString(cursor.getColumnIndex("faiblesse"));
            String gorge = cursor.getString(cursor.getColumnIndex("gorge"));
            String cephale = cursor.getString(cursor.getColumnIndex("cephale"));
            String irritable = cursor.getString(cursor.getColumnIndex("irritable"));
            String diarrhee = cursor.getString(cursor.getColumnIndex("diarrhee"));
            String abdom = cursor.getString(cursor.getColumnIndex("abdom"));
            String artic = cursor.getString(cursor.getColumnIndex("artic"));
            String muscl = cursor.getString(cursor.getColumnIndex("muscl"));
            String poit = cursor.getString(cursor.getColumnIndex("poit"));

            int etat = Integer.parseInt(cursor.getString(cursor.getColumnIndex("etat")));

            deces = new Deces();
            deces.setId(cursor.getInt(cursor.getColumnIndex("id")));

            deces.setTemperature(temperature);
            deces.setFievre(fievre);
            deces.setToux(toux);
            deces.setEssoufle(essoufle);
            deces.setNasal(nasal);
            deces.setNausse(nausse);
            deces.setFaiblesse(faiblesse);
            deces.setGorge(gorge);
            deces.setCephale(cephale);
            deces.setIrritable(irritable);
            deces.setDiarrhee(diarrhee);
            deces.setDouleurabdom(abdom);
            deces.setDouleurartic(artic);
            deces.setDouleurmuscl(muscl);
            deces.setDouleurpoit(poit);
            deces.setEtat(etat);
        }
        cursor.close();
        db.close();
        return deces;
    }

    /**
     * Rewrites every column except id for the rows whose id equals deces.getId(), and returns true
     * when at least one row changed. It returns false when no row has that id, and since the table
     * has no key, all rows sharing that id are overwritten.
     */
    public boolean update(Deces deces) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("temperature", deces.getTemperature());
        contentValues.put("fievre", deces.getFievre());
        contentValues.put("toux", deces.getToux());
        contentValues.put("essoufle", deces.getEssoufle());
        contentValues.put("nasal", deces.getNasal());
        contentValues.put("nausse", deces.getNausse());
        contentValues.put("faiblesse", deces.getFaiblesse());
        contentValues.put("gorge", deces.getGorge());
        contentValues.put("cephale", deces.getCephale());
        contentValues.put("irritable", deces.getIrritable());
        contentValues.put("abdom", deces.getDouleurabdom());
        contentValues.put("diarrhee", deces.getDiarrhee());
        contentValues.put("muscl", deces.getDouleurmuscl());
        contentValues.put("artic", deces.getDouleurartic());
        contentValues.put("poit", deces.getDouleurpoit());
        contentValues.put("etat", deces.getEtat());
        String where = "id = ?";
        // The id goes in as a bound argument, so an id of 7 becomes "7" and is compared as text
        // with the stored value.
        String[] whereArgs = {Integer.toString(deces.getId())};
        SQLiteDatabase db = this.getWritableDatabase();
        boolean updateSuccessful = db.update("deces", contentValues, where, whereArgs) > 0;
        db.close();
        Log.d(TAG, "update: " + updateSuccessful);
        return updateSuccessful;
    }

    /**
     * Removes every row with this id and returns true when at least one row went; the id is placed
     * in the clause as a quoted string, so 7 becomes id ='7'.
     */
    public boolean delete(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean deleteSuccessful = db.delete("deces", "id ='" + id + "'", null) > 0;
        db.close();
        return deleteSuccessful;
    }
}
