/*
 * Holds one registration form as sixteen values and lets it travel between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must list the fields in the same order and
 * with the same types, because a Parcel carries no field names. CREATOR is what the platform calls
 * to rebuild an instance from that stream. The getter and setter pairs are plain field access with
 * no checks. Null, empty or malformed text, such as a non-numeric age, is kept exactly as given
 * and is only rejected, if at all, by the code that fills or sends the record.
 */
package com.eldetro.covid2.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plain holder for one registration: one String per form field, plus an int id and an int etat.
 * None of the setters validate or trim, so values are stored exactly as given.
 */
public class Naissance implements Parcelable {

    /**
     * The caller chooses this key. In DatabaseTest a record is stored with setId and later read,
     * updated and deleted by that same value.
     */
    private int id;
    private String idconfirm;
    private String nom;
    private String prenom;
    /**
     * Kept as text, so "30" and "thirty" are equally accepted here.
     */
    private String age;
    private String sexe;
    private String lieu;
    private String quartier;
    private String nomconfirm;
    private String telconfirm;
    private String jour;
    private String nationalite;
    private String profession;
    private String pays;
    private String ville;

    /**
     * In DatabaseTest a record saved with etat 0 is listed as not sent, and one saved with etat 1
     * is listed as sent.
     */
    private int etat;

    public Naissance() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    protected Naissance(Parcel in) {
        // Reading must mirror writeToParcel exactly. Swapping the nom and prenom reads would
        // quietly put the first name in nom and the surname in prenom. Adding a field on one side
        // only would shift every later value, so etat would be read from the wrong slot.
        id = in.readInt();
        // readString gives back a null that writeString wrote as null, so unset fields survive the
        // trip.
        idconfirm = in.readString();
        nom = in.readString();
        prenom = in.readString();
        age = in.readString();
        sexe = in.readString();
        lieu = in.readString();
        quartier = in.readString();
        nomconfirm = in.readString();
        telconfirm = in.readString();
        jour = in.readString();
        nationalite = in.readString();
        profession = in.readString();
        pays = in.readString();
        ville = in.readString();
        etat = in.readInt();
    }

    /**
     * Parcelable requires this public static field. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<Naissance> CREATOR = new Creator<Naissance>() {
        @Override
        public Naissance createFromParcel(Parcel in) {
            return new Naissance(in);
        }

        @Override
        public Naissance[] newArray(int size) {
            return new Naissance[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor: id first, then the fourteen
        // strings in declaration order, then etat last.
        dest.writeInt(id);
        dest.writeString(idconfirm);
        dest.writeString(nom);
        dest.writeString(prenom);
        dest.writeString(age);
        dest.writeString(sexe);
        dest.writeString(lieu);
        dest.writeString(quartier);
        dest.writeString(nomconfirm);
        dest.writeString(telconfirm);
        dest.writeString(jour);
        dest.writeString(nationalite);
        dest.writeString(profession);
        dest.writeString(pays);
        dest.writeString(ville);
        dest.writeInt(etat);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdconfirm() {
        return idconfirm;
    }

    public void setIdconfirm(String idconfirm) {
        this.idconfirm = idconfirm;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSexe() {
        return sexe;
    }

    public void setSexe(String sexe) {
        this.sexe = sexe;
    }

    public String getLieu() {
        return lieu;
    }

    public void setLieu(String lieu) {
        this.lieu = lieu;
    }

    public String getQuartier() {
        return quartier;
    }

    public void setQuartier(String quartier) {
        this.quartier = quartier;
    }

    public String getNomconfirm() {
        return nomconfirm;
    }

    public void setNomconfirm(String nomconfirm) {
        this.nomconfirm = nomconfirm;
    }

    public String getTelconfirm() {
        return telconfirm;
    }

    public void setTelconfirm(String telconfirm) {
        this.telconfirm = telconfirm;
    }

    public String getJour() {
        return jour;
    }

    public void setJour(String jour) {
        this.jour = jour;
    }

    public String getNationalite() {
        return nationalite;
    }

    public void setNationalite(String nationalite) {
        this.nationalite = nationalite;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getPays() {
        return pays;
    }

    public void setPays(String pays) {
        this.pays = pays;
    }

    public String getVille() {
        return ville;
    }

    public void setVille(String ville) {
        this.ville = ville;
    }

    public int getEtat() {
        return etat;
    }

    public void setEtat(int etat) {
        this.etat = etat;
    }
}
