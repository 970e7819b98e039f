/*
 * Holds one customer message as four strings, with a getter and a setter for each field except
 * strdate.
 */
package org.ys.shopping.ui.model;

public class CustomerMsg {
    private String wid;
    /**
     * No code in this class assigns strdate, so it stays null unless filled reflectively.
     */
    private String strdate;
    private String content;
    private String phonenum;

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getStrdate() {
        return strdate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }
}
