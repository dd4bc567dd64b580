/*
 * Holds one budget line item with planned volume and unit price, realised volume and unit price,
 * and a selection flag. Value.getResult returns a list of these items. Every field is private and
 * is read and written only through plain getters and setters, with no checks or derived values.
 * The no-argument constructor leaves numbers at zero, strings null and the flag false.
 */
package id.suri.cbr.datana;

public class DataStatusBank {
    /**
     * Unit prices are ints while volumes are doubles, so a price times a volume is computed in
     * double arithmetic.
     */
    private int idna,idrka,harsat,harsat_real;
    private String korek,nourut,uraian,sat;
    private double vol, vol_real;
    private boolean check;

    public DataStatusBank() {
    }

    /**
     * The parameter order differs from the field declarations: the strings korek and nourut come
     * after idna and idrka, sat sits between vol and harsat, and the realised values follow.
     * Callers must match this order, because several arguments share a type and would not be
     * caught if swapped.
     */
    public DataStatusBank(int idna,int idrka,String korek,String nourut ,String uraian, double vol, String sat ,int harsat,double vol_real ,int harsat_real,boolean check) {
        this.idna = idna;
        this.idrka=idrka;
        this.korek = korek;
        this.nourut = nourut;
        this.uraian = uraian;
        this.vol = vol;
        this.sat = sat;
        this.harsat = harsat;
        this.vol_real=vol_real;
        this.harsat_real=harsat_real;
        this.check=check;
    }


    public int getIdna() {
        return idna;
    }

    public void setIdna(int idna) {
        this.idna = idna;
    }

    public int getIdrka() {
        return idrka;
    }

    public void setIdrka(int idrka) {
        this.idrka = idrka;
    }

    public String getKorek() {
        return korek;
    }

    public void setKorek(String korek) {
        this.korek = korek;
    }

    public String getNoUrut() {
        return nourut;
    }

    public void setNoUrut(String nourut) {
        this.nourut = nourut;
    }

    public String getUraian() {
        return uraian;
    }

    public void setUraian(String uraian) {
        this.uraian = uraian;
    }

    public double getVol() {
        return vol;
    }

    public void setVol(double vol) {
        this.vol = vol;
    }

    public String getSat() {
        return sat;
    }

    public void setSat(String sat) {
        this.sat = sat;
    }
    public int getHarsat() {
        return harsat;
    }

    public void setHarsat(int harsat) {
        this.harsat = harsat;
    }

    public double getVol_real() {
        return vol_real;
    }

    public void setVol_real(double vol_real) {
        this.vol_real = vol_real;
    }

    public int getHarsat_real() {
        return harsat_real;
    }

    public void setHarsat_real(int harsat_real) {
        this.harsat_real = harsat_real;
    }
    /**
     * The accessor pair is named checkbox even though the field is called check.
     */
    public boolean isCheckbox() {
        return check;
    }

    public void setCheckbox(boolean check) {
        this.check = check;
    }
}
