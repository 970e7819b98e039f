/*
 * Plain holder for one mall: id, name, image and distance. All four are kept as strings, so the
 * distance must be parsed before any numeric use.
 */
package org.ys.shopping.ui.model;

public class Mall {
    private String malldistance;
    private String mallid;
    private String mallimg;
    private String mallname;

    public String getMalldistance() {
        return malldistance;
    }

    public void setMalldistance(String malldistance) {
        this.malldistance = malldistance;
    }

    public String getMallid() {
        return mallid;
    }

    public void setMallid(String mallid) {
        this.mallid = mallid;
    }

    public String getMallimg() {
        return mallimg;
    }

    public void setMallimg(String mallimg) {
        this.mallimg = mallimg;
    }

    public String getMallname() {
        return mallname;
    }

    public void setMallname(String mallname) {
        this.mallname = mallname;
    }
}
