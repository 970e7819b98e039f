/*
 * Holds one message-box entry: an avatar image, a title, the chat content and an id. All are
 * strings with plain getters and setters.
 */
package org.ys.shopping.ui.model;

public class MsgBox {
    private String msg_img;//头像
    private String msg_titile;//标题
    private String msg_content;//聊天记录
    private String nid;//id

    public String getMsg_img() {
        return msg_img;
    }

    public void setMsg_img(String msg_img) {
        this.msg_img = msg_img;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public String getMsg_titile() {
        return msg_titile;
    }

    public void setMsg_titile(String msg_titile) {
        this.msg_titile = msg_titile;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }
}
