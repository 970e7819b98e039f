/*
 * Holds a user's username, nickname and head image string, read-only here since no field has a
 * setter.
 */
package org.ys.shopping.ui.model;

public class User {
    private String username;
    private String nickname;
    private String headimg;

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }
}
