/*
 * Describes a shop by its id, logo, name, phone and address strings.
 */
package org.ys.shopping.ui.model;

public class ShopInfo {
    private String sid;
    /**
     * Only sid and shopname have setters; shoplogo, shopphone and shopaddr stay null unless filled
     * reflectively.
     */
    private String shoplogo;
    private String shopname;
    private String shopphone;
    private String shopaddr;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getShoplogo() {
        return shoplogo;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getShopphone() {
        return shopphone;
    }

    public String getShopaddr() {
        return shopaddr;
    }
}
