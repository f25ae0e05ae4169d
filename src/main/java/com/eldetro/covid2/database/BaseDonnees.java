/*
 * Opens the app's SQLite database file and defines its two tables, naissance and deces, whose
 * columns are all text except the integer etat. Android calls onCreate only when the file does not
 * exist yet, and onUpgrade when the stored version is lower than the one passed to the
 * constructor. The upgrade drops both tables and rebuilds them through onCreate, so every stored
 * row is lost.
 */
package com.eldetro.covid2.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDonnees extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "dbcovidagent.db";
    /**
     * Raising this number is what makes existing installs run onUpgrade; a change made only in
     * onCreate reaches only new installs.
     */
    private static final int DATABASE_VERSION = 1 ;
    private String createTableNaissance,createTableDeces;

    /**
     * Uses the fixed file name and version 1; the other two constructors let a caller choose the
     * name, version, cursor factory and error handler.
     */
    public BaseDonnees(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public BaseDonnees(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public BaseDonnees(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTableNaissance = "CREATE TABLE naissance (" +
                "id TEXT," +
                "idconfirm TEXT," +
                "nom TEXT," +
                "prenom TEXT," +
                "age TEXT," +
                "sexe TEXT," +
                "lieu TEXT," +
                "quartier TEXT," +
                "nomconfirm TEXT," +
                "telconfirm TEXT," +
                "jour TEXT," +
                "etat INTEGER)";

        createTableDeces = "CREATE TABLE deces (" +
                "temperature TEXT," +
                "fievre TEXT," +
                "toux TEXT," +
                "id TEXT," +
                "essoufle TEXT," +
                "nasal TEXT," +
                "nausse TEXT," +
                "faiblesse TEXT," +
                "gorge TEXT," +
                "cephale TEXT," +
                "irritable TEXT," +
                "diarrhee TEXT," +
                "abdom TEXT," +
                "artic TEXT," +
                "muscl TEXT," +
                "poit TEXT," +
                "etat INTEGER)";
        // Neither table declares a primary key or unique column, so rows sharing the same id are
        // accepted.
        sqLiteDatabase.execSQL(createTableNaissance);
        sqLiteDatabase.execSQL(createTableDeces);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE if EXISTS naissance;");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS deces;");
        onCreate(sqLiteDatabase);
    }

}
