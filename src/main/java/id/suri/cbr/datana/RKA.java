/*
 * Holds a budget record: identifying strings (code, year, program and activity names, account and
 * sequence number, description, unit), float amounts for budget, planned and realised volume and
 * unit price, and the absorbed amount. Apart from the private check flag, every field is
 * package-private. Code in this package can therefore assign fields directly and bypass the
 * setters. No constructor is declared, so a new instance has null strings, zero floats and check
 * false.
 */
package id.suri.cbr.datana;

public class RKA {
    /**
     * real is stored as a String, unlike the float amounts beside it, so any arithmetic on it
     * needs a parse first.
     */
    String idkode,tahun,kode,prog_nm,kegtn_nm,real,korek,nourut,uraian,sat;
    /**
     * Float keeps about 7 significant digits, so large money amounts round. For example,
     * setBudget(123456789) stores 123456792, because floats in that range are spaced 8 apart.
     */
    float budget,vol,harsat,vol_r,harsat_r,diserap;
    private boolean check;

    public String getIdkode() {
        return idkode;
    }

    public void setIdkode(String idkode) {
        this.idkode = idkode;
    }

    public String getTahun() {
        return tahun;
    }

    public void setTahun(String tahun) {
        this.tahun = tahun;
    }

    public String getKode() {
        return kode;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }

    public String getProg_nm() {
        return prog_nm;
    }

    public void setProg_nm(String prog_nm) {
        this.prog_nm = prog_nm;
    }

    public String getKegtn_nm() {
        return kegtn_nm;
    }

    public void setKegtn_nm(String kegtn_nm) {
        this.kegtn_nm = kegtn_nm;
    }

    public float getBudget() {
        return budget;
    }

    public void setBudget(float budget) {
        this.budget = budget;
    }

    public String getReal() {
        return real;
    }

    public void setReal(String real) {
        this.real = real;
    }

    public float getDiserap() {
        return diserap;
    }

    public void setDiserap(float diserap) {
        this.diserap = diserap;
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

    public String getSat() {
        return sat;
    }

    public void setSat(String sat) {
        this.sat = sat;
    }
    public float getVol() {
        return vol;
    }

    public void setVol(float vol) {
        this.vol = vol;
    }

    public float getHarsat() {
        return harsat;
    }

    public void setHarsat(float harsat) {
        this.harsat = harsat;
    }

    public float getVol_r() {
        return vol_r;
    }

    public void setVol_r(float vol_r) {
        this.vol_r = vol_r;
    }
    public float getHarsat_r() {
        return harsat_r;
    }

    public void setHarsat_r(float harsat_r) {
        this.harsat_r = harsat_r;
    }

    /**
     * As in DataStatusBank, the accessor pair is named checkbox while the field is called check.
     */
    public boolean isCheckbox() {
        return check;
    }

    public void setCheckbox(boolean check) {
        this.check = check;
    }
}
