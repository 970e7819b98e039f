package org.ys.shopping.ui.model;

public class IndexShop {
    private String sid;
    private String imgurl;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getImgurl() {
        return imgurl;
    }
}
