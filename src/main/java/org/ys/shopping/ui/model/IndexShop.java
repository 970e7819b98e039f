/*
 * Pairs a shop id with an image string; being Serializable, it can pass through Java
 * serialization.
 */
package org.ys.shopping.ui.model;

import java.io.Serializable;

public class IndexShop implements Serializable {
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
