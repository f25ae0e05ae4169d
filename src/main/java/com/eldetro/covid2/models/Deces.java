/*
 * Holds one record made of an int id, seventeen String values and an int etat, all mutable through
 * getters and setters. Instances can be passed between Android components as a Parcel:
 * writeToParcel flattens the fields in a fixed sequence, and CREATOR rebuilds an object through
 * the protected Parcel constructor, which reads them back in that same sequence.
 */
package com.eldetro.covid2.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Deces implements Parcelable {

    /**
     * Only the no-argument constructor, setId and the Parcel constructor affect id; the
     * field-taking constructor never assigns it, so it stays 0 until setId is called.
     */
    private int id;
    private String temperature;
    private String toux;
    private String essoufle;
    private String nasal;
    private String nausse;
    private String faiblesse;
    private String gorge;
    private String cephale;
    private String irritable;
    private String muscl;
    private String abdom;
    private String artic;
    private String diarrhee;
    private String poit;
    private String odorat;
    private String gout;
    private String fievre;

    /**
     * Stored as an int rather than a String, so it uses writeInt/readInt in the Parcel and is the
     * last value in the sequence.
     */
    private int etat;




    /**
     * Leaves every String field null and both ints 0; Parcel writeString and readString accept and
     * return null, so such an object still survives a round trip.
     */
    public Deces() {
    }

    /**
     * All seventeen String parameters share one type, so passing two of them in the wrong position
     * compiles without error. Their order (temperature, fievre, toux, ...) matches the Parcel
     * sequence, not the field declaration order, where fievre comes last.
     */
    public Deces(String temperature, String fievre, String toux, String essoufle, String nasal, String nausse, String faiblesse, String gorge, String cephale, String irritable, String muscl, String abdom, String artic, String diarrhee, String poit, String odorat, String gout, int etat) {
        this.temperature = temperature;
        this.fievre = fievre;
        this.toux = toux;
        this.essoufle = essoufle;
        this.nasal = nasal;
        this.nausse = nausse;
        this.faiblesse = faiblesse;
        this.gorge = gorge;
        this.cephale = cephale;
        this.irritable = irritable;
        this.muscl = muscl;
        this.abdom = abdom;
        this.artic = artic;
        this.diarrhee = diarrhee;
        this.poit = poit;
        this.odorat = odorat;
        this.gout = gout;
        this.etat = etat;
    }



    /**
     * Reads id, then the seventeen Strings, then etat, in exactly the order writeToParcel writes
     * them. Parcel values carry no names, so adding, removing or reordering a field here without
     * the same change in writeToParcel shifts every later value into the wrong field.
     */
    protected Deces(Parcel in) {
        id = in.readInt();
        temperature = in.readString();
        fievre = in.readString();
        toux = in.readString();
        essoufle = in.readString();
        nasal = in.readString();
        nausse = in.readString();
        faiblesse = in.readString();
        gorge = in.readString();
        cephale = in.readString();
        irritable = in.readString();
        muscl = in.readString();
        abdom = in.readString();
        artic = in.readString();
        diarrhee = in.readString();
        poit = in.readString();
        odorat = in.readString();
        gout = in.readString();
        etat = in.readInt();
    }

    /**
     * Android looks up a public static final field named CREATOR to rebuild Parcelable objects, so
     * this field must keep that name and modifiers.
     */
    public static final Creator<Deces> CREATOR = new Creator<Deces>() {
        @Override
        public Deces createFromParcel(Parcel in) {
            return new Deces(in);
        }

        @Override
        public Deces[] newArray(int size) {
            return new Deces[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id first and etat last, with the Strings between them in constructor order; the
     * Parcel constructor depends on this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(temperature);
        dest.writeString(fievre);
        dest.writeString(toux);
        dest.writeString(essoufle);
        dest.writeString(nasal);
        dest.writeString(nausse);
        dest.writeString(faiblesse);
        dest.writeString(gorge);
        dest.writeString(cephale);
        dest.writeString(irritable);
        dest.writeString(muscl);
        dest.writeString(abdom);
        dest.writeString(artic);
        dest.writeString(diarrhee);
        dest.writeString(poit);
        dest.writeString(odorat);
        dest.writeString(gout);
        dest.writeInt(etat);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getFievre() {
        return fievre;
    }

    public void setFievre(String fievre) {
        this.fievre = fievre;
    }

    public String getToux() {
        return toux;
    }

    public void setToux(String toux) {
        this.toux = toux;
    }

    public String getEssoufle() {
        return essoufle;
    }

    public void setEssoufle(String essoufle) {
        this.essoufle = essoufle;
    }

    public String getNasal() {
        return nasal;
    }

    public void setNasal(String nasal) {
        this.nasal = nasal;
    }

    public String getNausse() {
        return nausse;
    }

    public void setNausse(String nausse) {
        this.nausse = nausse;
    }

    public String getFaiblesse() {
        return faiblesse;
    }

    public void setFaiblesse(String faiblesse) {
        this.faiblesse = faiblesse;
    }

    public String getGorge() {
        return gorge;
    }

    public void setGorge(String gorge) {
        this.gorge = gorge;
    }

    public String getCephale() {
        return cephale;
    }

    public void setCephale(String cephale) {
        this.cephale = cephale;
    }

    public String getIrritable() {
        return irritable;
    }

    public void setIrritable(String irritable) {
        this.irritable = irritable;
    }

    public String getDiarrhee() {
        return diarrhee;
    }

    public void setDiarrhee(String diarrhee) {
        this.diarrhee = diarrhee;
    }

    /**
     * The accessor names here and for muscl, artic and poit carry a Douleur prefix that the
     * backing fields lack; for example, setDouleurabdom assigns the abdom field.
     */
    public String getDouleurabdom() {
        return abdom;
    }

    public void setDouleurabdom(String douleurabdom) {
        this.abdom = douleurabdom;
    }

    public String getDouleurmuscl() {
        return muscl;
    }

    public void setDouleurmuscl(String douleurmuscl) {
        this.muscl = douleurmuscl;
    }

    public String getDouleurartic() {
        return artic;
    }

    public void setDouleurartic(String douleurartic) {
        this.artic = douleurartic;
    }

    public String getDouleurpoit() {
        return poit;
    }

    public void setDouleurpoit(String douleurpoit) {
        this.poit = douleurpoit;
    }

    public String getOdorat() {
        return odorat;
    }

    public void setOdorat(String odorat) {
        this.odorat = odorat;
    }

    public String getGout() {
        return gout;
    }

    public void setGout(String gout) {
        this.gout = gout;
    }



    public int getEtat() {
        return etat;
    }

    public void setEtat(int etat) {
        this.etat = etat;
    }


}
