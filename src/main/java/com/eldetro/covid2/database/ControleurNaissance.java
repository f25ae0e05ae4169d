/*
 * Reads and writes rows of the naissance table, copying each column to and from the field of the
 * same name on a Naissance object. Every method opens the database through the inherited
 * getWritableDatabase, runs one insert, query, update or delete, and closes it before returning,
 * so no connection is kept between calls. The etat column splits the records: rows holding 1 come
 * back from getAllNaissanceEnvoyer and rows holding 0 from getAllnaissanceNonEnvoyer. Because
 * update rewrites etat, it can move a row from one list to the other. Single reads, updates and
 * deletes find their row by the integer id column.
 */
package com.eldetro.covid2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.eldetro.covid2.models.Naissance;

import java.util.ArrayList;

public class ControleurNaissance extends BaseDonnees{

    /**
     * Log tag for the debug messages written by the constructor, the insert and the update.
     */
    private static final String TAG = "ControleurNaissance";

    /**
     * Only hands the context to the base class; all table work happens later, in the methods
     * below, each of which opens and closes its own connection.
     */
    public ControleurNaissance(Context context) {
        super(context);

        Log.d(TAG, "Controleurnaissance: Base de données crée avec succès");
    }

    /*** Create a naissance
     *
     * @param naissance the naissance object
     * @return true if create successful
     * */

    public boolean insertDeces(Naissance naissance) {

        Log.d(TAG, "insertNaissance: Nous sommes dans le INSERT");
        // Stays false unless insert returns a row id above 0; SQLiteDatabase.insert returns -1
        // when the row cannot be written.
        boolean createSuccessful = false;

        //create contentvalues to store data

        ContentValues values = new ContentValues();
        // The id comes from the object instead of being left to the database, so the caller
        // chooses the key; if the table rejects that row, insert returns -1 and the method returns
        // false.
        values.put("id", naissance.getId());
        values.put("idconfirm", naissance.getIdconfirm());
        values.put("age", naissance.getAge());
        values.put("nom", naissance.getNom());
        values.put("prenom", naissance.getPrenom());
        values.put("sexe", naissance.getSexe());
        values.put("lieu", naissance.getLieu());
        values.put("quartier", naissance.getQuartier());
        values.put("nomconfirm", naissance.getNomconfirm());
        values.put("telconfirm", naissance.getTelconfirm());
        values.put("jour", naissance.getJour());
        // Whatever etat holds decides which list query returns the row later; a value other than 0
        // or 1 is returned by neither of them.
        values.put("etat", naissance.getEtat());


        SQLiteDatabase db = this.getWritableDatabase();
        if (db.insert("naissance", null,values)>0L){
            createSuccessful=true;

        }

        // The connection is closed after every call, so the next method call opens it again.
        db.close();
        Log.d(TAG, "insertNaissance: Fin du INSERT");
        return createSuccessful;
    }

    /*** get naissance avec paramètre 1
     * @return arrrrylist de naissance task with etat == 1
     * */
    public ArrayList<Naissance> getAllNaissanceEnvoyer(){
        // Stays empty rather than null when no row has etat 1.
        ArrayList<Naissance> naissanceList = new ArrayList<Naissance>();

        String selectQuery = "SELECT * FROM naissance WHERE etat = 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst is false for an empty result, which skips the loop; otherwise the do-while
        // reads the current row before moving on, so the first row is not skipped.
        if (cursor.moveToFirst()){
            do {
                String idconfirm = cursor.getString(cursor.getColumnIndex("idconfirm"));
                String age = cursor.getString(cursor.getColumnIndex("age"));
                String nom = cursor.getString(cursor.getColumnIndex("nom"));
                String prenom = cursor.getString(cursor.getColumnIndex("prenom"));
                String sexe = cursor.getString(cursor.getColumnIndex("sexe"));
                String lieu = cursor.getString(cursor.getColumnIndex("lieu"));
                String quartier = cursor.getString(cursor.getColumnIndex("quartier"));
                String nomconfirm = cursor.getString(cursor.getColumnIndex("nomconfirm"));
                String telconfirm = cursor.getString(cursor.getColumnIndex("telconfirm"));
                String jour = cursor.getString(cursor.getColumnIndex("jour"));
                // etat is read as text and parsed; parseInt throws NumberFormatException if the
                // column holds NULL or text that is not a whole number.
                int etat = Integer.parseInt(cursor.getString(cursor.getColumnIndex("etat")));

                Naissance naissance = new Naissance();
                // id is read straight as an int, unlike etat, which goes through a string.
                naissance.setId(cursor.getInt(cursor.getColumnIndex("id")));
                naissance.setIdconfirm(idconfirm);
                naissance.setAge(age);
                naissance.setNom(nom);
                naissance.setPrenom(prenom);
                naissance.setSexe(sexe);
                naissance.setLieu(lieu);
                naissance.setQuartier(quartier);
                naissance.setNomconfirm(nomconfirm);
                naissance.setTelconfirm(telconfirm);
                naissance.setJour(jour);
                naissance.setEtat(etat);

                naissanceList.add(naissance);

            }while (cursor.moveToNext());
        }

        // The cursor is closed before its database, once every row has been copied into the list.
        cursor.close();
        db.close();
        return naissanceList;
    }

    /*** get naissance avec paramètre 0
     * @return arraylist de naissance with etat == 0
     * */
    public ArrayList<Naissance> getAllnaissanceNonEnvoyer(){
        // Maps columns to fields in the same way as getAllNaissanceEnvoyer and differs only in the
        // etat filter; the list is empty when no row has etat 0.
        ArrayList<Naissance> naissancesList = new ArrayList<Naissance>();

        String selectQuery = "SELECT * FROM naissance WHERE etat = 0";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()){
            do {
                String idconfirm = cursor.getString(cursor.getColumnIndex("idconfirm"));
                String age = cursor.getString(cursor.getColumnIndex("age"));
                String nom = cursor.getString(cursor.getColumnIndex("nom"));
                String prenom = cursor.getString(cursor.getColumnIndex("prenom"));
                String sexe = cursor.getString(cursor.getColumnIndex("sexe"));
                String lieu = cursor.getString(cursor.getColumnIndex("lieu"));
                String quartier = cursor.getString(cursor.getColumnIndex("quartier"));
                String nomconfirm = cursor.getString(cursor.getColumnIndex("nomconfirm"));
                String telconfirm = cursor.getString(cursor.getColumnIndex("telconfirm"));
                String jour = cursor.getString(cursor.getColumnIndex("jour"));
                int etat = Integer.parseInt(cursor.getString(cursor.getColumnIndex("etat")));

                Naissance naissance = new Naissance();
                naissance.setId(cursor.getInt(cursor.getColumnIndex("id")));
                naissance.setIdconfirm(idconfirm);
                naissance.setAge(age);
                naissance.setNom(nom);
                naissance.setPrenom(prenom);
                naissance.setSexe(sexe);
                naissance.setQuartier(quartier);
                naissance.setNomconfirm(nomconfirm);
                naissance.setTelconfirm(telconfirm);
                naissance.setLieu(lieu);
                naissance.setJour(jour);
                naissance.setEtat(etat);

                naissancesList.add(naissance);

            }while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return naissancesList;
    }

    /***get one Naissance
     * @params naissance id
     * @return naissance, or null if not found
     * */
    public Naissance getOneNaissance(int naissanceId){
        Naissance naissance = null;
        // The id is joined into the SQL text; if several rows shared that id, only the first would
        // be read.
        String selectQuery = "SELECT * FROM naissance WHERE id = "+naissanceId;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // When no row matches, naissance stays null and null is returned.
        if (cursor.moveToFirst()){
            String idconfirm = cursor.getString(cursor.getColumnIndex("idconfirm"));
            String age = cursor.getString(cursor.getColumnIndex("age"));
            String nom = cursor.getString(cursor.getColumnIndex("nom"));
            String prenom = cursor.getString(cursor.getColumnIndex("prenom"));
            String sexe = cursor.getString(cursor.getColumnIndex("sexe"));
            String lieu = cursor.getString(cursor.getColumnIndex("lieu"));
            String quartier = cursor.getString(cursor.getColumnIndex("quartier"));
            String nomconfirm = cursor.getString(cursor.getColumnIndex("nomconfirm"));
            String telconfirm = cursor.getString(cursor.getColumnIndex("telconfirm"));
            String jour = cursor.getString(cursor.getColumnIndex("jour"));
            int etat = Integer.parseInt(cursor.getString(cursor.getColumnIndex("etat")));

            naissance = new Naissance();
            naissance.setId(cursor.getInt(cursor.getColumnIndex("id")));
            naissance.setIdconfirm(idconfirm);
            naissance.setAge(age);
            naissance.setNom(nom);
            naissance.setPrenom(prenom);
            naissance.setSexe(sexe);
            naissance.setLieu(lieu);
            naissance.setQuartier(quartier);
            naissance.setNomconfirm(nomconfirm);
            naissance.setTelconfirm(telconfirm);
            naissance.setJour(jour);
            naissance.setEtat(etat);
        }
        cursor.close();
        db.close();
        return naissance;

    }

    /*** Update a naissance
     *
     * @param naissance the naissance object
     * @return true if update successful**/

    public boolean update (Naissance naissance){
        // id is not placed in the values; it is used only in the where clause, so update never
        // changes a row's key.
        ContentValues values = new ContentValues();
        values.put("idconfirm", naissance.getIdconfirm());
        values.put("age", naissance.getAge());
        values.put("nom", naissance.getNom());
        values.put("prenom", naissance.getPrenom());
        values.put("sexe", naissance.getSexe());
        values.put("lieu", naissance.getLieu());
        values.put("quartier", naissance.getQuartier());
        values.put("nomconfirm", naissance.getNomconfirm());
        values.put("telconfirm", naissance.getTelconfirm());
        values.put("jour", naissance.getJour());
        values.put("etat", naissance.getEtat());

        boolean updateSuccessful=false;

        String where = "id = ?";
        // Example: getId() of 7 gives whereArgs {"7"}, which matches the row with id = 7; if no
        // such row exists, update returns 0 and the method returns false.
        String [] whereArgs={Integer.toString(naissance.getId())};
        SQLiteDatabase db = this.getWritableDatabase();
        if (db.update("naissance", values, where, whereArgs)>0){
            updateSuccessful=true;
        }
        db.close();
        Log.d(TAG, "update: "+updateSuccessful);
        return updateSuccessful;
    }

    /**
     * Delete one naissance
     *
     * @param id of naissance
     * @return boolean true if delete successfull*/
    public boolean delete(int id) {

        boolean deleteSuccessful = false;

        //delete naissance
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is written into the clause inside quotes, for example 7 becomes id ='7'; the
        // result is true only when at least one row was removed.
        deleteSuccessful = db.delete("naissance", "id ='" + id + "'", null) > 0;
        db.close();

        return deleteSuccessful;
    }

}
